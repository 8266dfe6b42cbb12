package FenvaNix;

/**
 * Receives the events ConnectionSettings3 passes on from its web form engine. Each method does
 * nothing unless overridden, so a listener overrides only the events it wants.
 */
public interface EventHandler {
    /** Connected: status code and description of the connection attempt. */
    default void onStatus(int statusCode, String description) { }

    /** ConnectionStatus: connection event, status code, description. */
    default void onResult(String connectionEvent, int statusCode, String description) { }

    /** Disconnected: status code and description. */
    default void onData(int statusCode, String description) { }

    /** EndTransfer: direction (0 request, 1 response). */
    default void onCode(int direction) { }

    /** Error: error code and description. */
    default void onHeader(int errorCode, String description) { }

    /** Header: a response header field and its value. */
    default void onPair(String field, String value) { }

    /** Redirect: the new location; accept[0] says whether to follow it. */
    default void onFlags(String location, boolean[] accept) { }

    /** SetCookie: name, value, domain, path, expires, secure. */
    default void onDetails(String name, String value, String domain, String path, String expires, boolean secure) { }

    /** SSLServerAuthentication: the server certificate; accept[0] says whether to trust it. */
    default void onBytes(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) { }

    /** SSLStatus: a message about the TLS handshake. */
    default void onMessage(String message) { }

    /** StartTransfer: direction. */
    default void onCount(int direction) { }

    /** Status: HTTP version, status code and description of the response status line. */
    default void onEvent(String httpVersion, int statusCode, String description) { }

    /** Transfer: direction, bytes transferred, percent done, the data. */
    default void onBlock(int direction, long bytesTransferred, int percentDone, byte[] text) { }
}
