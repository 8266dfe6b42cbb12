package FenvaNix;

/**
 * CryptoException2: carries a message and, where the thrower gives one, a code and a cause.
 */
public class CryptoException2 extends Exception {
  private int code;

  public CryptoException2(String a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
