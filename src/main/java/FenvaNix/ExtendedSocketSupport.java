/*
 * Provides the same socket, datagram and file helpers as BasicSocketSupport, and adds buffer-size
 * getters, multicast socket creation with time-to-live access, URL encoding and literal substring
 * replacement. The buffer-size setters skip sizes of 2048 or less, while the getters report the
 * socket's current value directly.
 */
package FenvaNix;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLEncoder;

class ExtendedSocketSupport implements MulticastSupport {
  public boolean isReusable(DatagramSocket socket) { return false; }
  public void setReceiveBufferSize(Socket socket, int size) throws SocketException {
    // A size of 2048 or less is ignored, so a getter called afterwards reports whatever value the
    // socket already had.
    if (size <= 2048) return;
    socket.setReceiveBufferSize(size);
  }
  public int getReceiveBufferSize(Socket socket) throws SocketException { return socket.getReceiveBufferSize(); }
  public void setSendBufferSize(Socket socket, int size) throws SocketException {
    if (size <= 2048) return;
    socket.setSendBufferSize(size);
  }
  public int getSendBufferSize(Socket socket) throws  SocketException { return socket.getSendBufferSize(); }
  public DatagramSocket createDatagramSocket(InetAddress localAddress, int localPort, boolean reuse) throws IOException {
    return new DatagramSocket(localPort, localAddress);
  }
  public void connectSocket(DatagramSocket socket, InetAddress address, int port) throws IllegalArgumentException, SecurityException {
    socket.connect(address, port);
  }
  public void setReceiveBufferSize(DatagramSocket socket, int size) throws SocketException {
    if (size <= 2048) return;
    socket.setReceiveBufferSize(size);
  }
  public int getReceiveBufferSize(DatagramSocket socket) throws SocketException { return socket.getReceiveBufferSize(); }
  public void setSendBufferSize(DatagramSocket socket, int size) throws SocketException {
    if (size <= 2048) return;
    socket.setSendBufferSize(size);
  }
  public int getSendBufferSize(DatagramSocket socket) throws SocketException { return socket.getSendBufferSize(); }

  // MulticastSocket
  public MulticastSocket createMulticastSocket(InetAddress localAddress, int localPort, boolean reuse) throws IOException {
    return new MulticastSocket(localPort);
  }
  public void setTimeToLive(MulticastSocket socket, int ttl) throws IOException {
    socket.setTimeToLive(ttl);
  }
  public int getTimeToLive(MulticastSocket socket) throws IOException { return socket.getTimeToLive(); }
  public void setPacketData(DatagramPacket packet, byte[] buffer, int offset, int length) { packet.setData(buffer, offset, length); }

  public File createTempFile() throws MailException
  {
    return createTempFileIn((String) null);
  }

  public File createTempFileIn(String dir)
      throws MailException
  {
    try {
      File parent = null;
      // A null, empty or nonexistent directory leaves parent null, so the file goes to the system
      // temporary directory with the prefix "ipw" and the suffix ".tmp".
      if (dir != null && dir.length() > 0) {
        parent = new File(dir);
        if (!parent.exists()) parent = null;
      }
      return File.createTempFile("ipw", null, parent);
    }
    catch (IOException ex) {
      String message = "Error creating temporary file: " + MailException.describe(ex);
      // I/O failures surface as MailException with code 285.
      throw new MailException(285, message);
    }
  }

  public String urlEncode(String value) throws IOException
  {
    // The one-argument URLEncoder.encode uses the platform default charset: spaces become "+", and
    // other unsafe characters become %XX escapes.
    return URLEncoder.encode(value);
  }

  public String replaceAll(String source, String toReplace, String replacement) {
    int j = toReplace.length();
    StringBuffer b = new StringBuffer();

    // Replaces each non-overlapping occurrence of toReplace as literal text, scanning from left to
    // right, with no regular expressions. Example: for source "aaa", toReplace "aa" and
    // replacement "b", the match at 0 appends "b" and moves index to 2. No further match is found,
    // and the tail "a" gives "ba".
    for (int index = 0; index < source.length(); ) {
      int i = source.indexOf(toReplace, index);
      if (i == -1) {
        // With no more matches, the rest of source is copied and the loop stops; an empty source
        // skips the loop and yields an empty string.
        b.append(source.substring(index));
        break;
      }
      else {
        b.append(source.substring(index, i))
            .append(replacement);
        index = i + j;
      }
    }

    return b.toString();
  }

  public File[] listRoots() { return File.listRoots(); }
  public RandomAccessFile openRandomAccessFile(String file, long pos) throws IOException {
    RandomAccessFile rf;
    rf = new RandomAccessFile(file, "rw");
    try {
      rf.seek(pos);
      // Cutting the length to pos makes writing resume exactly at pos with nothing after it; the
      // handle is closed before any failure is rethrown.
      rf.setLength(pos);
    } catch(IOException ex) {
      try { rf.close(); } catch(IOException ignored) { }
      throw ex;
    }
    return rf;
  }
}
