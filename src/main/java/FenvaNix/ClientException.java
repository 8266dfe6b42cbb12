package FenvaNix;

/**
 * ClientException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class ClientException extends Exception {
  private int code;

  public ClientException(Throwable a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
