package FenvaNix;

/**
 * SettingsRuntimeException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class SettingsRuntimeException extends RuntimeException {
  private int code;

  public SettingsRuntimeException(Throwable a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
