package FenvaNix;

/**
 * HashException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class HashException extends Exception {
  private int code;

  public HashException(String a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
