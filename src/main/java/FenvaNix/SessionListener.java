package FenvaNix;

/**
 * Receives the events of a ProxiedSession: the connection set up (code 0) or failed, its status,
 * data received, the connection closed, errors, ready to send, the server certificate to accept
 * and TLS status lines.
 */
public interface SessionListener {

  void onError(int code, String description);

  void onCommand(String connectionEvent, int code, String description);

  void onData(byte[] text, boolean eol);

  void onResponse(int code, String description);

  void onResult(int code, String description);

  void onComplete();

  void onMessage(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

  void onLine(String message);
}
