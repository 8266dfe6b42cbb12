package FenvaNix;

/**
 * Events of a socket component for the object that owns it.
 */
interface EventListener2 {
    /** The connection is up (code 0) or could not be made. */
    void onError(int code, String description);

    void onConnected();

    void onData(byte[] data, boolean eol);

    void onClosed(int code, String description);

    void onStatus(String status, int code, String description);

    /** An error met outside a call. */
    void onNotice(int code, String description);
}
