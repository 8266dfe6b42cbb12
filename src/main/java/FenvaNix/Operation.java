package FenvaNix;

/**
 * An operation a script runs with rsb:call op="name" (for example xeroadoXero). The engine finds
 * it by name in FunctionLibrary's registry (FunctionLibrary.registerOperation), creates one per
 * call, and runs execute with the call's inputs; the operation gives its result rows through
 * input.setOutput/set and input.push/pushResult.
 */
public interface Operation {
  void execute(OperationInput input) throws XeroException;
}
