package FenvaNix;

/**
 * A formatter or SQL function usable from a script value ("[value | name(args)]") or from a
 * query's select list and WHERE. evaluate receives the value being formatted and the arguments.
 */
public interface Formatter {
  String evaluate(String value, String[] args) throws XeroException;
}
