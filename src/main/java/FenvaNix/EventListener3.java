package FenvaNix;

/**
 * Listener of an HttpClientConfig: the form upload's events, forwarded unchanged (Connected,
 * ConnectionStatus, Disconnected, EndTransfer, Error, Header, Redirect, SetCookie,
 * SSLServerAuthentication, SSLStatus, StartTransfer, Status, Transfer, UploadProgress).
 */
public interface EventListener3 {
  void onStatus(int statusCode, String description);
  void onEvent(String connectionEvent, int statusCode, String description);
  void onProgress(int statusCode, String description);
  void onStep(int direction);
  void onMessage(int errorCode, String description);
  void onHeader(String field, String value);
  void onFlags(String location, boolean[] accept);
  void onDetails(String name, String value, String domain, String path, String expires, boolean secure);
  void onData(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);
  void onText(String message);
  void onCount(int direction);
  void onRecord(String httpVersion, int statusCode, String description);
  void onBlock(int direction, long bytesTransferred, int percentDone, byte[] text);
  void onState(int percentDone);
}
