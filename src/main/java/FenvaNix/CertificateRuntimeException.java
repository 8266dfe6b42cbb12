package FenvaNix;

/**
 * CertificateRuntimeException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class CertificateRuntimeException extends RuntimeException {
  private int code;

  public CertificateRuntimeException(Throwable a) {
    super(a);
    code = a instanceof MailException ? ((MailException) a).getCode()
        : a instanceof CertificateRuntimeException ? ((CertificateRuntimeException) a).getCode() : 0;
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
