/*
 * Runs a small HTTP listener on the loopback interface for OAuth's redirect. listen starts one
 * accept thread, which starts a daemon thread per connection running serve. serve reads only the
 * request head, gives it a numeric id, keeps its socket in connections and passes the request
 * target to OAuth.handleRedirect. The socket stays open until OAuth answers through send and
 * closeConnection, or serve fails. pollEvents and finishRequest share monitor; waiting is only a
 * flag that callers set and read.
 */
package FenvaNix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

/**
 * The small web server of OAuth that receives the browser's redirect to the redirect URI on
 * loopback. Each request line's target (path and query) is handed to OAuth.handleRedirect with
 * the connection id, which answers with send and closeConnection.
 */
class WebServer {
    private final OAuth oauth;
    private ServerSocket server = null;
    /**
     * Maps each connection id (a decimal string) to its open socket. An entry is added in serve
     * and removed only by closeConnection.
     */
    private final Hashtable connections = new Hashtable();
    private int nextId = 0;
    /**
     * Volatile, so a change made on one thread is seen by the others without locking.
     */
    private volatile boolean waiting = false;
    private final Object monitor = new Object();

    WebServer(OAuth oauth, Object config) {
        this.oauth = oauth;
    }

    boolean isListening() {
        return server != null && !server.isClosed();
    }

    /** The port listened on, 0 while not listening. */
    int getPort() {
        return isListening() ? server.getLocalPort() : 0;
    }

    void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    boolean isWaiting() {
        return waiting;
    }

    /** Lets the connection threads run for a moment; returns early when a request finishes. */
    void pollEvents() {
        HashUtil.waitFor(monitor, 20);
    }

    void finishRequest() {
        HashUtil.signal(monitor);
    }

    /** Listens on the loopback interface; port 0 takes a free port. */
    void listen(int port) throws MailException {
        try {
            server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new MailException(e, 100, "Cannot listen on port " + port + ": " + MailException.describe(e));
        }
        // The accept loop keeps its own reference, so stopListening nulling server or a later
        // listen replacing it does not affect this loop.
        final ServerSocket listening = server;
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        // accept throws once the socket is closed, and the catch ends the loop, so
                        // stopListening also stops this thread.
                        final Socket s = listening.accept();
                        Thread c = new Thread(new Runnable() {
                            public void run() {
                                serve(s);
                            }
                        });
                        c.setDaemon(true);
                        c.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    void stopListening() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
            }
        }
        server = null;
    }

    /** Reads one request head and hands its target to OAuth. */
    private void serve(Socket s) {
        String id;
        synchronized (connections) {
            // Ids are taken under the same lock as the table because several serve threads can run
            // at once; the first id is "1".
            id = "" + (++nextId);
            connections.put(id, s);
        }
        try {
            InputStream in = s.getInputStream();
            StringBuilder head = new StringBuilder();
            int c;
            // Reads byte by byte, each byte taken as one char, until the blank line ending the
            // head or past 65536 chars; any body is left unread.
            while ((c = in.read()) >= 0) {
                head.append((char) c);
                if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n"))
                    break;
                if (head.length() > 65536)
                    break;
            }
            String line = head.toString();
            int eol = line.indexOf("\r\n");
            if (eol >= 0)
                line = line.substring(0, eol);
            // For example, "GET /cb?code=x HTTP/1.1" gives parts[1] = "/cb?code=x".
            String[] parts = line.split(" ");
            if (parts.length < 2) {
                closeConnection(id);
                return;
            }
            oauth.handleRedirect(id, parts[1]);
        } catch (Exception e) {
            // A failure in reading or in handleRedirect drops the connection.
            closeConnection(id);
        }
    }

    void send(String connectionId, byte[] data) throws MailException {
        Socket s = (Socket) connections.get(connectionId);
        if (s == null)
            throw new MailException(101, "No such connection: " + connectionId);
        try {
            OutputStream out = s.getOutputStream();
            out.write(data);
            out.flush();
        } catch (IOException e) {
            throw new MailException(e, 102, "Cannot send: " + MailException.describe(e));
        }
    }

    void closeConnection(Object connectionId) {
        // Removing before closing means an unknown or already closed id does nothing.
        Socket s = (Socket) connections.remove(connectionId);
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }
}
