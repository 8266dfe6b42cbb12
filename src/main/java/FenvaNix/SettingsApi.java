package FenvaNix;

/**
 * Receives the events of a MultipartFormBuilder (the owner passed to its constructor, when it
 * implements this interface). In order: Connected, ConnectionStatus, Disconnected, EndTransfer,
 * Error, Header, Redirect, SetCookie, SSLServerAuthentication, SSLStatus, StartTransfer, Status,
 * Transfer and UploadProgress.
 */
public interface SettingsApi {
  /** Connected: status code and description of the connection attempt. */
  void notifyStatus(int statusCode, String description);
  /** ConnectionStatus: event name, status code and description. */
  void notifyEvent(String connectionEvent, int statusCode, String description);
  /** Disconnected: status code and description. */
  void notifyProgress(int statusCode, String description);
  /** EndTransfer: direction (0 request, 1 response). */
  void notifyStep(int direction);
  /** Error: error code and description. */
  void notifyMessage(int errorCode, String description);
  /** Header: one response header field and its value. */
  void notifyHeader(String field, String value);
  /** Redirect: the new location; setting accept[0] to false refuses the redirect. */
  void notifyFlags(String location, boolean[] accept);
  /** SetCookie: a cookie the server sets. */
  void notifyDetails(String name, String value, String domain, String path, String expires, boolean secure);
  /** SSLServerAuthentication: the server certificate; accept[0] accepts it. */
  void notifyData(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);
  /** SSLStatus: progress of the TLS handshake. */
  void notifyText(String message);
  /** StartTransfer: direction (0 request, 1 response). */
  void notifyCount(int direction);
  /** Status: the response status line, split. */
  void notifyRecord(String httpVersion, int statusCode, String description);
  /** Transfer: direction, bytes so far, percent done and the data of this piece. */
  void notifyBlock(int direction, long bytesTransferred, int percentDone, byte[] text);
  /** UploadProgress: percent of the form body sent. */
  void notifyState(int percentDone);
}
