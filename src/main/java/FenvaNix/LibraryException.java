package FenvaNix;

/**
 * LibraryException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class LibraryException extends Exception {
  private int code;

  public LibraryException(int a, String b) {
    super(b);
    this.code = a;
  }

  public int getCode() {
    return code;
  }
}
