package FenvaNix;

/**
 * MailRuntimeException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class MailRuntimeException extends RuntimeException {
  private int code;

  public MailRuntimeException(Throwable a) {
    super(a);
    code = a instanceof MailException ? ((MailException) a).getCode() : 0;
  }

  public int getCode() {
    return code;
  }
}
