package FenvaNix;

import java.util.Enumeration;

/**
 * A conditional tag: compares the attribute attrExpression of an item (itemExpression, else the
 * current item) with valueExpression by operation ("equals", "equalsignorecase"). When the
 * comparison holds, the tag's body runs except its rsb:else; otherwise only the rsb:else runs.
 */
abstract class BaseTag implements Executable {
  protected TagContext context;
  protected Boolean result;
  protected TagExpression attrExpression;
  protected TagExpression itemExpression;
  protected TagExpression valueExpression;
  protected String action;
  protected String operation;

  protected boolean test(RequestExecutor request) throws FunctionException {
    Item item = itemExpression == null ? request.currentItem() : request.findItem(itemExpression.evaluate(request));
    String actual = item == null ? null : item.getValue(attrExpression.evaluate(request));
    String expected = valueExpression.evaluate(request);
    if (actual == null) {
      return false;
    }
    return operation.endsWith("ignorecase") ? actual.equalsIgnoreCase(expected) : actual.equals(expected);
  }

  public void emit(RequestExecutor request) throws FunctionException {
    result = Boolean.valueOf(test(request));
    request.setPosition(context.position);
    Enumeration en = context.getChildren().elements();
    while (en.hasMoreElements()) {
      TagContext child = (TagContext) en.nextElement();
      Executable exe = (Executable) child.executable;
      if (exe != null && (exe instanceof ElseElement) != result.booleanValue()) {
        exe.emit(request);
      }
    }
  }
}
