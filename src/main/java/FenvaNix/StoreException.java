package FenvaNix;

/**
 * StoreException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class StoreException extends RuntimeException {
  private int code;

  public StoreException(Throwable a) {
    super(a);
    code = a instanceof MailException ? ((MailException) a).getCode() : 0;
  }

  public int getCode() {
    return code;
  }
}
