package FenvaNix;

/**
 * What an expression is evaluated against: the current row's columns and the statement's
 * parameter values (index 1 first).
 */
interface EvalContext {
  Object getColumnValue(String name) throws XeroException;

  Object getParameter(int index) throws XeroException;
}
