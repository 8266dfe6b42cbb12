package FenvaNix;

/**
 * Receives the SSL events of the connections of a server.
 */
interface DataHandler {
    void onCertificate(byte[] cert, String errorText, String expectedHost, String subject, boolean[] accept);

    void onMessage(String message);

    /** A new connection starts. */
    void reset();
}
