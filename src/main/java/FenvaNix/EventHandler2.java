package FenvaNix;

/**
 * Listener of an HttpClient3: the HTTP connection's events, forwarded unchanged (Connected,
 * ConnectionStatus, Disconnected, EndTransfer, Error, Header, Redirect, SetCookie,
 * SSLServerAuthentication, SSLStatus, StartTransfer, Status, Transfer).
 */
public interface EventHandler2 {
	void onStatus(int statusCode, String description);
	void onHeader(String connectionEvent, int statusCode, String description);
	void onHeaderValue(int statusCode, String description);
	void onProgress(int direction);
	void onComplete(int errorCode, String description);
	void onCookie(String field, String value);
	void onCookieCheck(String location, boolean[] accept);
	void onBody(String name, String value, String domain, String path, String expires, boolean secure);
	void onBodyPart(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);
	void onText(String message);
	void onIndex(int direction);
	void onNamed(String httpVersion, int statusCode, String description);
	void onLength(int direction, long bytesTransferred, int percentDone, byte[] text);
}
