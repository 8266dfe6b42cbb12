package FenvaNix;

/**
 * MailRuntimeException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class MailRuntimeException extends RuntimeException {
  private int code;

  public MailRuntimeException(Throwable a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
