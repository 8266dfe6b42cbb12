package FenvaNix;

/**
 * Receives the events of an HttpConnection (the owner passed to its constructor, when it
 * implements this interface). In order: Connected, ConnectionStatus, Disconnected, EndTransfer,
 * Error, Header, Redirect, SetCookie, SSLServerAuthentication, SSLStatus, StartTransfer, Status
 * and Transfer.
 */
public interface HttpEventListener {
	/** Connected: status code and description of the connection attempt. */
	void onStatusEvent(int statusCode, String description);
	/** ConnectionStatus: event name, status code and description. */
	void onHeaderEvent(String connectionEvent, int statusCode, String description);
	/** Disconnected: status code and description. */
	void onHeaderValueEvent(int statusCode, String description);
	/** EndTransfer: direction (0 request, 1 response). */
	void onProgressEvent(int direction);
	/** Error: error code and description. */
	void onCompleteEvent(int errorCode, String description);
	/** Header: one response header field and its value. */
	void onCookieEvent(String field, String value);
	/** Redirect: the new location; setting accept[0] to false refuses the redirect. */
	void onCookieCheckEvent(String location, boolean[] accept);
	/** SetCookie: a cookie the server sets. */
	void onBodyEvent(String name, String value, String domain, String path, String expires, boolean secure);
	/** SSLServerAuthentication: the server certificate; accept[0] accepts it. */
	void onBodyPartEvent(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);
	/** SSLStatus: progress of the TLS handshake. */
	void onTextEvent(String message);
	/** StartTransfer: direction (0 request, 1 response). */
	void onIndexEvent(int direction);
	/** Status: the response status line, split. */
	void onNamedEvent(String httpVersion, int statusCode, String description);
	/** Transfer: direction, bytes so far, percent done and the data of this piece. */
	void onLengthEvent(int direction, long bytesTransferred, int percentDone, byte[] text);
	/** LaunchBrowser (OAuth only): the authorization URL; command[0] opens it, "" opens nothing. */
	default void onList(String url, String[] command) {
	}
	/** ReturnURL (OAuth only): path and query of the redirect; headers[0] and html[0] are the answer. */
	default void onLists(String resource, String query, String[] headers, String[] html) {
	}
}
