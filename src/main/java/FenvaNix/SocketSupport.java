package FenvaNix;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.SocketException;

/**
 * What the components ask of the platform: socket buffer sizes and local files. Reached through
 * SocketBufferOptions and FileAccess.
 */
interface SocketSupport {
    void setReceiveBufferSize(Socket socket, int size) throws SocketException;

    void setSendBufferSize(Socket socket, int size) throws SocketException;

    RandomAccessFile openRandomAccessFile(String file, long pos) throws IOException;
}
