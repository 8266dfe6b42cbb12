package FenvaNix;

/**
 * Events of the connections that a ConnectionManager accepts; each connection is named by its id.
 */
public interface ConnectionListener {
    /** A client connects from host:port; accept[0] decides whether it is taken. */
    void onConnecting(String host, int port, boolean[] accept);

    /** The connection is up (code 0) or could not be set up. */
    void onEvent(String connectionId, int code, String message);

    void onData(String connectionId, byte[] data, boolean eol);

    void onDisconnect(String connectionId, int code, String reason);

    /** The server closed the connection as it stopped (shutdown). */
    void onClosed(String connectionId);

    void onStatus(String connectionId, int code, String message);
}
