package FenvaNix;

/**
 * ClientException: carries a message and, where the thrower gives one, a code and a cause. Unchecked,
 * as the facades that throw it declare no exceptions.
 */
public class ClientException extends RuntimeException {
  private int code;

  public ClientException(Throwable a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
