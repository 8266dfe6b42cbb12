package FenvaNix;

/**
 * A runnable part of a request: a script section or an operation.
 */
public interface Section {
  void execute(RequestExecutor context, boolean scoped) throws XeroException;

  Expression compile(RequestExecutor context) throws XeroException;
}
