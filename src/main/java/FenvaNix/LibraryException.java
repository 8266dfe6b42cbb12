package FenvaNix;

/**
 * LibraryException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class LibraryException extends CertificateRuntimeException {
  private int code;

  public LibraryException(int a, String b) {
    super(a, b);
    this.code = a;
  }

  public int getCode() {
    return code;
  }
}
