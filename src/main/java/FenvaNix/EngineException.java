package FenvaNix;

/**
 * EngineException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class EngineException extends MailException {
  private int code;

  public EngineException(String a) {
    super(a);
  }

  public EngineException(Throwable a) {
    super(a);
  }

  public EngineException(Throwable a, int b, String c) {
    super(a, b, c);
    this.code = b;
  }

  public EngineException(int a, String b) {
    super(a, b);
    this.code = a;
  }

  public int getCode() {
    return code;
  }
}
