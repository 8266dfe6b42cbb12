package FenvaNix;

/**
 * AgentRuntimeException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class AgentRuntimeException extends RuntimeException {
  private int code;

  public AgentRuntimeException(Throwable a) {
    super(a);
    code = MailException.getErrorCode(a);
  }

  public int getCode() {
    return code;
  }
}
