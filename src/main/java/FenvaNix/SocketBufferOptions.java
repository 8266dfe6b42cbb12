package FenvaNix;

import java.net.Socket;
import java.net.SocketException;

/**
 * Socket buffer sizes through the platform support (sizes of 2048 or less leave the socket as it
 * is).
 */
final class SocketBufferOptions {
    /** The platform support of this JDK. */
    static final MulticastSupport support = new ExtendedSocketSupport();

    private SocketBufferOptions() {
    }

    static void setSendBufferSize(Socket s, int size) throws SocketException {
        support.setSendBufferSize(s, size);
    }

    static void setReceiveBufferSize(Socket s, int size) throws SocketException {
        support.setReceiveBufferSize(s, size);
    }
}
