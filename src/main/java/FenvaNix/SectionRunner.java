package FenvaNix;

import java.util.Properties;

/**
 * Runs an operation by name for RequestExecutor.callOperation; its records go to output when one
 * is given.
 */
public class SectionRunner {
  private final Properties settings;

  public SectionRunner(Properties settings) {
    this.settings = settings;
  }

  public void run(String operationName, Item options, Item output) throws XeroException {
    OperationInput input = new OperationInput(options == null ? new Item() : options, settings);
    FunctionLibrary.createOperation(operationName).execute(input);
    if (output != null) {
      for (Item record : input.getResults()) {
        output.copyFrom(record);
      }
    }
  }
}
