package FenvaNix;

/**
 * The Log service of a request (RequestExecutor.getService).
 */
public class LogService {
  final RequestExecutor context;

  public LogService(RequestExecutor context) {
    this.context = context;
  }
}
