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

  /**
   * A script's rsb:throw: the code it gives and its description as the message.
   */
  public XeroException(String a, int code, String b) {
    this(a, b);
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public int getCode() {
    return code;
  }
}
