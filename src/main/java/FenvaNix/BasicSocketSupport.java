/*
 * Supplies socket, datagram and file helpers built on the standard java.net and java.io classes.
 * The buffer-size setters ignore any size of 2048 or below, so small requests leave the platform
 * default in place. Temporary files fall back to the default directory, and random-access files
 * are opened positioned and cut to length for writing.
 */
package FenvaNix;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

class BasicSocketSupport implements SocketSupport {
    public boolean isReusable(DatagramSocket socket) {
        return false;
    }

    public void setReceiveBufferSize(Socket socket, int size) throws SocketException {
        // Example: a request of 2048 changes nothing, while 4096 is passed on to the socket.
        if(size <= 2048) return;
        socket.setReceiveBufferSize(size);
    }

    public void setSendBufferSize(Socket socket, int size) throws SocketException {
        if(size <= 2048) return;
        socket.setSendBufferSize(size);
    }

    public DatagramSocket createDatagramSocket(InetAddress localAddress, int localPort,
                                               boolean bReusable) throws IOException {
        return new DatagramSocket(localPort, localAddress);
    }

    public void connectSocket(DatagramSocket socket, InetAddress address, int dport) throws IllegalArgumentException, SecurityException {
        socket.connect(address, dport);
    }

    public void setReceiveBufferSize(DatagramSocket socket, int size) throws SocketException {
        if(size <= 2048) return;
        socket.setReceiveBufferSize(size);
    }

    public void setSendBufferSize(DatagramSocket socket, int size) throws SocketException {
        if(size <= 2048) return;
        socket.setSendBufferSize(size);
    }

    public void setPacketData(DatagramPacket packet, byte[] buffer, int index, int length) {
        packet.setData(buffer, index, length);
    }

    public File createTempFile() throws KeyDecodeException {
        return createTempFileIn((String) null);
    }

    public File createTempFileIn(String dir) throws KeyDecodeException {
        try {
            File parent = null;
            // A null, empty or nonexistent directory leaves parent null, so File.createTempFile
            // uses the system temporary directory; the name starts with "ipw" and, with a null
            // suffix, ends in ".tmp".
            if(dir != null && dir.length() > 0) {
                parent = new File(dir);
                if(!parent.exists()) parent = null;
            }

            return File.createTempFile("ipw", null, parent);
        } catch(IOException ex) {
            String message = "Error creating temporary file: " + MailException.describe(ex);
            throw new KeyDecodeException(285, message);
        }
    }

    public File[] listRoots() {
        return File.listRoots();
    }

    public RandomAccessFile openRandomAccessFile(String file, long pos) throws IOException {
        RandomAccessFile rf;
        // Mode "rw" creates the file when it is absent. Seeking to pos and then setting the length
        // to pos drops everything from pos on, so the next write lands at pos; e.g. pos 100 on a
        // 500-byte file leaves 100 bytes.
        rf = new RandomAccessFile(file, "rw");
        try {
            rf.seek(pos);
            rf.setLength(pos);
        } catch(IOException ex) {
            // The handle is closed before rethrowing, so a failed seek or resize does not leave
            // the file open.
            try { rf.close(); } catch(IOException ignored) { }
            throw ex;
        }
        return rf;
    }
}
