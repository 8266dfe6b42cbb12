package FenvaNix;

/**
 * Told of each record an operation's response parser reads; the record's values are set on the
 * operation's input when onResult is called.
 */
public interface OperationListener {
  void onResult(OperationInput settings) throws XeroException;
}
