package FenvaNix;

/**
 * Callbacks from the SSL layer to the socket it secures, and from a socket to the component that
 * owns it (its event target: a facade gets the server certificate and the SSL status this way).
 */
public interface SocketListener {
    /** The peer's certificate arrived; set accept[0] to take it. */
    default void certificateReceived(byte[] data, String location, String subject, String issuer, boolean[] accept) { }

    default void messageReceived(String message) { }

    /** The handshake ended: e is null on success; secured is the new socket. */
    default void sslNegotiated(MailException e, Object plain, Object secured) { }

    void notifyMessage(String message);

    void handleCertRequestDispatch(byte[] cert, String errorText, String expectedHost, String subject, boolean[] accept);
}
