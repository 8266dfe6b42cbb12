package FenvaNix;

/**
 * CertificateRuntimeException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class CertificateRuntimeException extends RuntimeException {
  private int code;

  public CertificateRuntimeException(Throwable a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
