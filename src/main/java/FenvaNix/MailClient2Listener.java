package FenvaNix;

/**
 * Receives the events a MailClient2 forwards from its Pop3Client engine: connection notices, the
 * end and start of a transfer, errors, message headers, LIST/UIDL entries, the protocol trail, the
 * server certificate and TLS status, and the data transferred.
 */
public interface MailClient2Listener {

	void onStatus(String location, int serverCode, String message);

	void onProgress(int direction);

	void onResponse(int code, String description);

	void onText(String field, String value);

	void onCode(int messageNumber, String uid, int size);

	void onLine(int direction, String line);

	void onData(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

	void onMessage(String message);

	void onStatusCode(int direction);

	void onBlock(int direction, long bytesTransferred, int percentDone, byte[] data, boolean endOfLine);
}
