package FenvaNix;

/**
 * A data source scope of a request: attaches the items of a scope.
 */
public interface ProfileProvider {
  void attachScope(RequestExecutor context, Item scopeItem) throws XeroException;
}
