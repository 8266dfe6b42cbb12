package FenvaNix;

/**
 * KeyDecodeException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class KeyDecodeException extends RuntimeException {
  private int code;

  public KeyDecodeException(int a, String b) {
    super(b);
    this.code = a;
  }

  public int getCode() {
    return code;
  }
}
