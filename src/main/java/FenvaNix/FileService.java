package FenvaNix;

/**
 * The File service of a request (RequestExecutor.getService).
 */
public class FileService {
  final RequestExecutor context;

  public FileService(RequestExecutor context) {
    this.context = context;
  }
}
