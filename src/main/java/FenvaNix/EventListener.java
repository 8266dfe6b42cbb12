package FenvaNix;

/**
 * Receives the events HttpClient2 passes on from its HTTP engine. Each method does nothing unless
 * overridden, so a listener overrides only the events it wants.
 */
public interface EventListener {
    /** Connected: status code and description of the connection attempt. */
    default void onProgress(int statusCode, String description) { }

    /** ConnectionStatus: connection event, status code, description. */
    default void onHeader(String connectionEvent, int statusCode, String description) { }

    /** Disconnected: status code and description. */
    default void onStatus(int statusCode, String description) { }

    /** EndTransfer: direction (0 request, 1 response). */
    default void onCode(int direction) { }

    /** Error: error code and description. */
    default void onData(int errorCode, String description) { }

    /** Header: a response header field and its value. */
    default void onMessage(String field, String value) { }

    /** Redirect: the new location; accept[0] says whether to follow it. */
    default void onFlags(String location, boolean[] accept) { }

    /** SetCookie: name, value, domain, path, expires, secure. */
    default void onDetail(String name, String value, String domain, String path, String expires, boolean secure) { }

    /** SSLServerAuthentication: the server certificate; accept[0] says whether to trust it. */
    default void onBinary(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) { }

    /** SSLStatus: a message about the TLS handshake. */
    default void onText(String message) { }

    /** StartTransfer: direction. */
    default void onLevel(int direction) { }

    /** Status: HTTP version, status code and description of the response status line. */
    default void onEntry(String httpVersion, int statusCode, String description) { }

    /** Transfer: direction, bytes transferred, percent done, the data. */
    default void onRaw(int direction, long bytesTransferred, int percentDone, byte[] text) { }

    // ConnectionSettings' own events, which its engine does not raise.
    default void onData(byte[] data) { }

    default void onDirectoryListing(String directoryLine) { }

    default void onMessage(String message) { }

    default void onStartTransfer(String label) { }
}
