package FenvaNix;

/**
 * TagException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class TagException extends Exception {
  private int code;

  public int getCode() {
    return code;
  }
}
