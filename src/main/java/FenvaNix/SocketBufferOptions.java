package FenvaNix;

import java.net.Socket;
import java.net.SocketException;

/**
 * Socket buffer sizes; a size of 0 or less leaves the system default in place.
 */
final class SocketBufferOptions {
    private SocketBufferOptions() {
    }

    static void setSendBufferSize(Socket s, int size) throws SocketException {
        if (s != null && size > 0) s.setSendBufferSize(size);
    }

    static void setReceiveBufferSize(Socket s, int size) throws SocketException {
        if (s != null && size > 0) s.setReceiveBufferSize(size);
    }
}
