package FenvaNix;

/**
 * FunctionException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class FunctionException extends XeroException {

  public FunctionException(String a, String b) {
    super(a, b);
  }
}
