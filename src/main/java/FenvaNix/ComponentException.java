package FenvaNix;

/**
 * ComponentException: carries a message and, where the thrower gives one, a code and a cause. Unchecked,
 * as SmtpMailer, which throws it, declares no exceptions.
 */
public class ComponentException extends RuntimeException {
  private int code;

  public ComponentException(Throwable a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
