package FenvaNix;

/**
 * XeroException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class XeroException extends Exception {
  private int code;
  private String name;

  public XeroException(String a, String b) {
    super(b);
    this.name = a;
  }

  public int getCode() {
    return code;
  }
}
