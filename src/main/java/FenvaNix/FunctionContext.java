package FenvaNix;

/**
 * Handed as the first argument to a function invoked with one parameter more than its arguments.
 */
public class FunctionContext {
  public final RequestExecutor context;

  public FunctionContext(RequestExecutor context) {
    this.context = context;
  }
}
