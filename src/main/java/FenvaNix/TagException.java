package FenvaNix;

/**
 * TagException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class TagException extends FunctionException {
  private int code;

  /**
   * An error of the tag name at the script position of context.
   */
  public TagException(String name, String message, TagContext context) {
    super(name, context == null ? message : message + " (position " + context.position + ")");
  }

  public int getCode() {
    return code;
  }
}
