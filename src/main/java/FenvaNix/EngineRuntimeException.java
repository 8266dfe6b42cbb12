package FenvaNix;

/**
 * EngineRuntimeException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class EngineRuntimeException extends RuntimeException {
  private int code;

  public EngineRuntimeException(Throwable a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
