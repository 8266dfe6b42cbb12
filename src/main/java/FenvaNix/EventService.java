package FenvaNix;

/**
 * The Event service of a request (RequestExecutor.getService).
 */
public class EventService {
  final RequestExecutor context;

  public EventService(RequestExecutor context) {
    this.context = context;
  }
}
