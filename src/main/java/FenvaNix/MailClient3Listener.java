package FenvaNix;

/**
 * Receives the events a MailClient3 forwards from its engine: connection status, the end and start
 * of the message transfer and its progress, errors, the protocol trail, the server certificate
 * and the TLS status.
 */
public interface MailClient3Listener {

    void onLog(String connectionEvent, int statusCode, String description);

    void onProgress(int direction);

    void onStatus(int code, String description);

    void onError(int direction, String message);

    void onData(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

    void onMessage(String message);

    void onPercent(int direction);

    void onSize(int direction, long bytesTransferred, int percentDone);
}
