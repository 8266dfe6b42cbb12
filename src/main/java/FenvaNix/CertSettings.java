package FenvaNix;

import java.net.Socket;

/**
 * The TCP server behind a CertStore: a ConnectionManager whose connection events go to the
 * owner's on* methods (CertStoreApi) under the connection's id.
 */
class CertSettings extends ConnectionManager {
    /** Set by the owner while it applies its defaults. */
    boolean initializing = false;
    private CertStoreApi owner = null;
    private boolean sslAuthenticateClients = false;

    CertSettings(Object listener, Object gui) throws MailException {
        super(listener, gui);
        if (listener instanceof CertStoreApi) {
            owner = (CertStoreApi) listener;
        }
    }

    /**
     * Whether SSL clients are to show a certificate, which onSslClientAuthentication accepts or
     * refuses; taken by the connections accepted afterwards.
     */
    public void setSslAuthenticateClients(boolean value) throws MailException {
        sslAuthenticateClients = value;
    }

    public boolean isSslAuthenticateClients() {
        return sslAuthenticateClients;
    }

    /** Starts SSL on an accepted connection (the server side of the handshake). */
    public void startSsl(Object connectionId) throws MailException {
        getConnection(connectionId).startSsl();
    }

    /** Ends a send running on the connection by dropping it. */
    public void interrupt(Object connectionId) throws MailException {
        getConnection(connectionId).close();
    }

    @Override
    protected ProxySocket createConnection(Socket socket, String remoteId) {
        ProxySocket conn = super.createConnection(socket, remoteId);
        conn.sslAuthenticateClients = sslAuthenticateClients;
        return conn;
    }

    @Override
    protected void notifyConnecting(String host, int port, boolean[] result) {
        if (owner != null) owner.onConnectionRequest(host, port, result);
    }

    @Override
    protected void forwardEvent(String remoteId, int msgId, String message) {
        if (owner != null) owner.onConnected(remoteId, msgId, message);
    }

    @Override
    protected void forwardData(String remoteId, byte[] data, boolean remaining) {
        if (owner != null) owner.onDataIn(remoteId, data, remaining);
    }

    @Override
    protected void forwardDisconnect(String remoteId, int code, String reason) {
        if (owner != null) owner.onDisconnected(remoteId, code, reason);
    }

    @Override
    protected void forwardReadyToSend(String remoteId) {
        if (owner != null) owner.onReadyToSend(remoteId);
    }

    @Override
    protected void forwardCertificate(String remoteId, byte[] cert, String status, String subject, String issuer,
            boolean[] accept) {
        if (owner != null) owner.onSslClientAuthentication(remoteId, cert, subject, issuer, status, accept);
    }

    @Override
    protected void forwardStatus(String remoteId, int eventId, String message) {
        if (owner != null) owner.onSslStatus(remoteId, message);
    }

    /** Errors of the server itself (accepting, out of slots) carry no connection id. */
    @Override
    public void fireError(int code, String description) {
        if (owner != null) owner.onError("", code, description);
    }

    @Override
    public void fireNotice(int code, String message) {
        if (owner != null) owner.onError("", code, message);
    }
}
