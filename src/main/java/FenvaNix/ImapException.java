package FenvaNix;

/**
 * ImapException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class ImapException extends EngineException {
  private int code;

  public ImapException(Throwable a) {
    super(a);
  }

  public ImapException(int a, String b) {
    super(b);
    this.code = a;
  }

  public int getCode() {
    return code;
  }
}
