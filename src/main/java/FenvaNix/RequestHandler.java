package FenvaNix;

/**
 * Notified by RequestExecutor.notifyHandler.
 */
public interface RequestHandler {
  void handle(RequestExecutor context);
}
