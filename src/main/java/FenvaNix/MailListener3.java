package FenvaNix;

/**
 * Receives the events an SmtpMailer forwards from its engine: connection status, the end and start
 * of the message transfer and its progress, errors, the protocol trail, the server certificate and
 * the TLS status.
 */
public interface MailListener3 {

	void onMessage(String connectionEvent, int statusCode, String description);

	void onStatus(int direction);

	void onLog(int errorCode, String description);

	void onResponse(int direction, String message);

	void onCertificate(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

	void onDebug(String message);

	void onBytesRead(int direction);

	void onProgress(int direction, long bytesTransferred, int percentDone);
}
