package FenvaNix;

/**
 * SessionException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class SessionException extends RuntimeException {
  private int code;

  public SessionException(Throwable a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
