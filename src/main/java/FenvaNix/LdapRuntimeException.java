package FenvaNix;

/**
 * LdapRuntimeException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class LdapRuntimeException extends RuntimeException {
  private int code;

  public LdapRuntimeException(Throwable a) {
    super(a);
    code = MailException.getErrorCode(a);
  }

  public int getCode() {
    return code;
  }
}
