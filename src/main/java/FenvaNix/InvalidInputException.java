package FenvaNix;

/**
 * InvalidInputException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class InvalidInputException extends XeroException {
  private int code;

  public InvalidInputException(String a) {
    super("InvalidInput", a);
  }

  public int getCode() {
    return code;
  }
}
