package FenvaNix;

/**
 * NullArgumentException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class NullArgumentException extends IllegalArgumentException {
  private int code;

  public NullArgumentException(String a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
