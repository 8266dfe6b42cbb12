package FenvaNix;

/**
 * ComponentException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class ComponentException extends Exception {
  private int code;

  public ComponentException(Throwable a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
