package FenvaNix;

/**
 * LdapException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class LdapException extends MailException {
  private int code;

  public LdapException(String a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
