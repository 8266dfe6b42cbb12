package FenvaNix;

import java.net.Socket;

/**
 * One connection accepted by a ConnectionManager: a ProxySocket over the accepted socket whose
 * events go to the manager under the connection's id.
 */
class SocketConnection extends ProxySocket {
    private final ConnectionManager manager;
    private final String id;
    private boolean acceptData = true;

    SocketConnection(ConnectionManager manager, Socket socket, Object lock, String id) {
        super(null, socket, lock);
        this.manager = manager;
        this.id = id;
    }

    String getId() {
        return id;
    }

    /** False pauses reading from this connection (no DataIn) until it is set true again. */
    void setAcceptData(boolean value) throws MailException {
        connection.setReadPaused(!value);
        acceptData = value;
    }

    boolean isAcceptData() {
        return acceptData;
    }

    /** Automatic SSL (mode 0) on the server side: SSL at once with a certificate, else plain. */
    @Override
    void updateEffectiveMode() {
        super.updateEffectiveMode();
        if (getConnectMode() == 0 && getSslCertificate() == null) effectiveMode = 3;
    }

    /** The connection is set up (code 0) or failed. */
    @Override
    public void fireError(int code, String description) {
        manager.onConnectionEvent(id, code, description);
    }

    @Override
    public void fireData(byte[] data, boolean eol) {
        manager.onData(id, data, eol);
    }

    @Override
    public void fireClosed(int code, String description) {
        manager.onDisconnect(id, code, description);
    }

    @Override
    public void fireStatus(String status, int code, String description, String content) {
        manager.onStatus(id, code, status);
    }

    @Override
    public void fireNotice(int code, String message) {
        manager.onStatus(id, code, message);
    }

    /** Ready to send (ReadyToSend). */
    @Override
    public void fireConnected() {
        manager.forwardReadyToSend(id);
    }

    /** A status line of the SSL handshake. */
    @Override
    public void notifyMessage(String message) {
        manager.onStatus(id, 0, message);
    }

    /** The client's certificate, when the server asked for one. */
    @Override
    public void handleCertRequestDispatch(byte[] cert, String status, String subject, String issuer, boolean[] accept) {
        manager.forwardCertificate(id, cert, status, subject, issuer, accept);
    }
}
