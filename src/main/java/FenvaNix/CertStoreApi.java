package FenvaNix;

/**
 * The events a CertSettings server raises on its owner (a CertStore); each connection is named by
 * its id.
 */
public interface CertStoreApi {
    void onConnected(String connectionId, int code, String text);

    void onConnectionRequest(String address, int port, boolean[] accept);

    void onDataIn(String connectionId, byte[] data, boolean eol);

    void onDisconnected(String connectionId, int code, String text);

    void onError(String connectionId, int code, String text);

    void onReadyToSend(String connectionId);

    void onSslClientAuthentication(String connectionId, byte[] certEncoded, String subject, String issuer, String status, boolean[] accept);

    void onSslStatus(String connectionId, String message);
}
