package FenvaNix;

/**
 * CertificateException2: carries a message and, where the thrower gives one, a code and a cause.
 */
public class CertificateException2 extends CertificateRuntimeException {
  private int code;

  public CertificateException2(Throwable a, int b, String c) {
    super(a, b, c);
    this.code = b;
  }

  public CertificateException2(int a, String b) {
    super(a, b);
    this.code = a;
  }

  public int getCode() {
    return code;
  }
}
