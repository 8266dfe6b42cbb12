package FenvaNix;

/**
 * EngineException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class EngineException extends Exception {
  private int code;

  public EngineException(String a) {
    super(a);
  }

  public EngineException(Throwable a) {
    super(a);
  }

  public EngineException(Throwable a, int b, String c) {
    super(c, a);
    this.code = b;
  }

  public EngineException(int a, String b) {
    super(b);
    this.code = a;
  }

  public int getCode() {
    return code;
  }
}
