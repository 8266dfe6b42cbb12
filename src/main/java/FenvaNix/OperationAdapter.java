package FenvaNix;

import java.util.Vector;

/**
 * Runs an operation as a section: its inputs are the current item, and each record it pushes is
 * copied into the current output item.
 */
class OperationAdapter implements Section {
  private final Operation operation;

  OperationAdapter(Operation operation) {
    this.operation = operation;
  }

  public void execute(RequestExecutor context, boolean scoped) throws XeroException {
    OperationInput input = new OperationInput(context.currentItem(), context.getSettings());
    operation.execute(input);
    Item output = context.currentOutput();
    for (Item record : input.getResults()) {
      for (Object name : record.findNames("*")) {
        Vector values = record.getValues((String) name, false);
        for (Object v : values) {
          output.addValue((String) name, (String) v);
        }
      }
    }
  }

  public Expression compile(RequestExecutor context) throws XeroException {
    throw new XeroException("rsb:section", "The operation " + NameUtil.getOperationName(operation) + " is no expression.");
  }
}
