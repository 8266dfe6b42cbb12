package FenvaNix;

/**
 * CertificateRuntimeException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class CertificateRuntimeException extends RuntimeException {
  private int code;

  public CertificateRuntimeException(Throwable a) {
    super(a);
  }

  public CertificateRuntimeException(int a, String b) {
    super(b);
    this.code = a;
  }

  public CertificateRuntimeException(Throwable a, int b, String c) {
    super(c, a);
    this.code = b;
  }

  public int getCode() {
    return code;
  }
}
