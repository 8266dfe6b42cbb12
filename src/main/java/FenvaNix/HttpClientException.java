package FenvaNix;

/**
 * HttpClientException: carries a message and, where the thrower gives one, a code and a cause.
 */
public class HttpClientException extends RuntimeException {
  private int code;

  public HttpClientException(Throwable a) {
    super(a);
  }

  public int getCode() {
    return code;
  }
}
