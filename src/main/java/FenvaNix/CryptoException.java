package FenvaNix;

/**
 * CryptoException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class CryptoException extends Exception {
  private int code;

  public CryptoException(String a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
