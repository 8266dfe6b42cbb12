/*
 * Lists the callbacks ClientEngine makes as it connects, transfers data and reports progress,
 * errors, headers, cookies and certificates; an implementer receives each event with its
 * arguments.
 */
package FenvaNix;

/**
 * The events ClientEngine reports to its facade (ClientFacade), which passes each on to its
 * ClientListener.
 */
public interface EngineCallbacks {

  void fireConnected(int status_code, String description);

  void fireDisconnected(int status_code, String description);

  void fireEndTransfer(int direction);

  void fireNotification(String message);

  void fireProperty(String name, String value, String type, String attributes);

  void fireError(int code, String description);

  void fireHeader(String field, String value);

  void fireRedirect(String location, String target, boolean accept);

  void fireSetCookie(String name, String value, String expires, String domain, String path, boolean secure);

  /**
   * accept is a one-element array so the implementer can write its decision into accept[0] for the
   * caller to read.
   */
  void fireServerAuthentication(byte[] cert_encoded, String cert_subject, String cert_issuer, String status,
      boolean[] accept);

  void fireStatusMessage(String message);

  void fireStartTransfer(int direction);

  void fireStatus(String http_version, int status_code, String description);

  void fireTransfer(int percentcomplete, long totaltransferred, int bytessec, byte[] data);
}
