package FenvaNix;

/**
 * The http service of a request (RequestExecutor.getService).
 */
public class HttpService {
}
