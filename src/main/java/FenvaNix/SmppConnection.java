/*
 * Adapts SMPP client events to a ConnectionSettings2 facade. The constructor builds an Events
 * object bound to the owner and hands it to SmppClient together with the shared lock, so every
 * callback the client raises ends in one of the facade's notify methods. Events implements both
 * SmppListener and SocketListener, so the same object also receives the SSL status lines and
 * certificate checks of the socket layer. Several events reach a facade method of another name,
 * such as onConnected ending in notifyStatus and onDisconnected in notifyError.
 */
package FenvaNix;

/**
 * The SMPP engine of a ConnectionSettings2 facade: an SmppClient whose events go to the facade's
 * notify methods.
 */
class SmppConnection extends SmppClient {
    /** Set by the facade while it applies its defaults. */
    boolean initializing = false;

    /**
     * Events is created before super runs, so it can hold only the owner passed in here, not this
     * connection.
     */
    SmppConnection(ConnectionSettings2 owner, Object lock) {
        super(new Events(owner), lock);
    }

    private static class Events implements SmppListener, SocketListener {
        private final ConnectionSettings2 owner;

        Events(ConnectionSettings2 owner) {
            this.owner = owner;
        }

        public void onConnected(int code, String message) {
            owner.notifyStatus(code, message);
        }

        public void onStatus(String event, int code, String message) {
            owner.notifyDetail(event, code, message);
        }

        public void onDisconnected(int code, String message) {
            owner.notifyError(code, message);
        }

        public void onError(int code, String message) {
            owner.notifyWarning(code, message);
        }

        public void onMessageIn(String originAddress, String scheduledDeliveryTime, String validityPeriod,
                String message, int part, int totalParts, int messageReference, String destinationAddress,
                int[] returnCode) {
            owner.notifySubmit(originAddress, scheduledDeliveryTime, validityPeriod, message, part, totalParts,
                    messageReference, destinationAddress, returnCode);
        }

        public void onMessageStatus(String messageId, int status, int errorCode, String text) {
            owner.notifyDeliver(messageId, status, errorCode, text);
        }

        public void onPduTrail(int direction, byte[] pdu, int length, int commandId, String commandDescription,
                String statusDescription, int sequenceNumber) {
            owner.notifyData(direction, pdu, length, commandId, commandDescription, statusDescription,
                    sequenceNumber);
        }

        public void onReadyToSend() {
            owner.notifyReady();
        }

        /** The socket's SSLServerAuthentication (cert, status, subject, issuer) and SSLStatus events. */
        public void handleCertRequestDispatch(byte[] cert, String status, String subject, String issuer, boolean[] accept) {
            // The accept array is passed through as is, so whatever the facade stores in accept[0]
            // is what the caller reads back; status moves after issuer in the facade's argument
            // order.
            owner.notifyResponse(cert, subject, issuer, status, accept);
        }

        public void notifyMessage(String message) {
            owner.notifyText(message);
        }
    }
}
