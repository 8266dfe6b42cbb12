package FenvaNix;

/**
 * EncodingException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class EncodingException extends Exception {
  private int code;

  public EncodingException(Throwable a, int b, String c) {
    super(c, a);
    this.code = b;
  }

  public EncodingException(int a, String b) {
    super(b);
    this.code = a;
  }

  public int getCode() {
    return code;
  }
}
