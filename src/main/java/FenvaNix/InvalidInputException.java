package FenvaNix;

/**
 * InvalidInputException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class InvalidInputException extends Exception {
  private int code;

  public InvalidInputException(String a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
