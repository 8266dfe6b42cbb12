package FenvaNix;

/**
 * ConnectionRuntimeException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class ConnectionRuntimeException extends RuntimeException {
  private int code;

  public ConnectionRuntimeException(Throwable a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
