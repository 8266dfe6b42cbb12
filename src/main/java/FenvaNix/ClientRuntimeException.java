package FenvaNix;

/**
 * ClientRuntimeException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class ClientRuntimeException extends RuntimeException {
  private int code;

  public ClientRuntimeException(Throwable a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
