package FenvaNix;

/**
 * SignatureException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class SignatureException extends Exception {
  private int code;

  public SignatureException(String a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
