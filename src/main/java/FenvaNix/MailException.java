package FenvaNix;

/**
 * MailException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class MailException extends RuntimeException {
  private int code;

  public MailException(String a) {
    super(a);
  }

  public MailException(Throwable a) {
    super(a);
    this.code = getErrorCode(a);
  }

  public MailException(Throwable a, int b, String c) {
    super(c, a);
    this.code = b;
  }

  public MailException(int a, String b) {
    super(b);
    this.code = a;
  }

  /** The text that an error message shows for t: its message, else its type. */
  public static String describe(Throwable t) {
    String message = t.getMessage();
    return message != null ? message : t.toString();
  }

  /** The code that t carries where it is one of these, else 0. */
  public static int getErrorCode(Throwable t) {
    return t instanceof MailException ? ((MailException) t).getCode() : 0;
  }

  public int getCode() {
    return code;
  }
}
