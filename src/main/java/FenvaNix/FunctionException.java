package FenvaNix;

/**
 * FunctionException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class FunctionException extends Exception {
  private int code;
  private String name;

  public FunctionException(String a, String b) {
    super(b);
    this.name = a;
  }

  public int getCode() {
    return code;
  }
}
