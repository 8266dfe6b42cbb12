/*
 * Exercises ProxySocket as a client over plain TCP, TLS, and SOCKS and HTTP CONNECT firewalls, and
 * ConnectionManager as a TLS server, against the local socket servers and sockets opened by the
 * tests themselves. client() gives a ProxySocket in single-line mode, in which sendCommand returns
 * one received line. firewall() fills DefaultSettings for one proxy type and port. For the server
 * test, pfx runs keytool to make a PKCS#12 store, load reads it, tlsClient builds a plain JSSE
 * client that trusts that store, and ask writes a CRLF line and reads one line back. Failures
 * arrive as MailException, whose code tells the cases apart.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Socket tests against the servers of .ci/services/D_sockets.sh on 127.0.0.1:
 * 9400 TCP echo, 9401 TLS line reverser, 9402 SOCKS, 9403 HTTP CONNECT proxy (test / secret).
 */
class SocketJobsTest {

    private static ProxySocket client() {
        ProxySocket s = new ProxySocket(null, new Object());
        s.setTimeout(10);
        // Single-line mode is what lets sendCommand return exactly one echoed line in these tests.
        s.setSingleLineMode(true);
        return s;
    }

    /**
     * Type codes as the tests use them: 2, 3 and 6 go to the SOCKS port 9402, and 1 goes to the
     * HTTP CONNECT port 9403.
     */
    private static DefaultSettings firewall(int type, int port, String user, String password) {
        DefaultSettings fw = new DefaultSettings();
        fw.setType(type);
        fw.setHost("127.0.0.1");
        fw.setPort(port);
        fw.setUser(user);
        fw.setPassword(password);
        return fw;
    }

    @Test
    void echoOverTcpAndRefusedPort() throws Exception {
        ProxySocket s = client();
        s.connect("127.0.0.1", 9400);
        s.sendLine("hello over tcp");
        assertEquals("hello over tcp", s.sendCommand());
        s.disconnect();
        assertFalse(s.isConnected());

        // Nothing listens on 9499, and the refused connection is reported with code 10061.
        MailException e = assertThrows(MailException.class, () -> client().connect("127.0.0.1", 9499));
        assertEquals(10061, e.getCode(), e.getMessage());
    }

    @Test
    void tlsServerCertificateRejectedOrAccepted() throws Exception {
        // The self-signed server certificate is not in the system trust store: refused by default.
        ProxySocket refused = client();
        // Mode 1 makes connect start TLS, as the certificate checks in this test show.
        refused.setConnectMode(1);
        MailException e = assertThrows(MailException.class, () -> refused.connect("localhost", 9401));
        // An untrusted certificate fails with code 280 and leaves the socket unconnected.
        assertEquals(280, e.getCode(), e.getMessage());
        assertFalse(refused.isConnected());

        ProxySocket s = client();
        s.setConnectMode(1);
        // Accepting any certificate skips the trust check, so the same self-signed server now
        // connects.
        s.setAcceptAnyServerCert(true);
        s.connect("localhost", 9401);
        assertTrue(new String(s.getPeerCertificate().getCommonName()).contains("localhost"));
        s.sendLine("tls line");
        // The server returns each line reversed.
        assertEquals("enil slt", s.sendCommand());
        s.disconnect();

        // Trusting the server's own certificate (made by the services script) also lets it in.
        ProxySocket trusting = client();
        trusting.setConnectMode(1);
        // Given the server's own PEM through setClientCertificate, the handshake succeeds without
        // setAcceptAnyServerCert.
        trusting.setClientCertificate(new CertificateEntry2(
                java.nio.file.Files.readAllBytes(java.nio.file.Path.of("/tmp/dsock/server.pem"))));
        trusting.connect("localhost", 9401);
        assertTrue(trusting.isConnected());
        trusting.disconnect();
    }

    @Test
    void throughSocksAndHttpConnectFirewalls() throws Exception {
        // Each pair is {firewall type, proxy port}; every pass reaches the same echo server at
        // 9400, so a correct echo shows the tunnel worked.
        int[][] kinds = {{2, 9402}, {6, 9402}, {3, 9402}, {1, 9403}};
        for (int[] kind : kinds) {
            ProxySocket s = client();
            s.setFirewall(firewall(kind[0], kind[1], "test", "secret"));
            s.connect("127.0.0.1", 9400);
            s.sendLine("via firewall " + kind[0]);
            assertEquals("via firewall " + kind[0], s.sendCommand());
            s.disconnect();
        }
        ProxySocket s = client();
        // A wrong password at the HTTP CONNECT proxy fails with code 118.
        s.setFirewall(firewall(1, 9403, "test", "wrong"));
        MailException e = assertThrows(MailException.class, () -> s.connect("127.0.0.1", 9400));
        assertEquals(118, e.getCode(), e.getMessage());
    }

    @Test
    void blockingCallTimesOutWithCode301() throws Exception {
        ProxySocket s = client();
        // A 1-unit timeout and no line sent: the echo server has nothing to return, so the
        // blocking read ends with code 301.
        s.setTimeout(1);
        s.connect("127.0.0.1", 9400);
        MailException e = assertThrows(MailException.class, s::sendCommand);
        assertEquals(301, e.getCode(), e.getMessage());
        s.disconnect();
    }

    @Test
    void socks5ReplyErrorIsReported() throws Exception {
        ProxySocket s = client();
        // Empty credentials; the SOCKS server cannot reach 9499, and its refusal comes back as
        // code 118 whose message names it.
        s.setFirewall(firewall(3, 9402, "", ""));
        MailException e = assertThrows(MailException.class, () -> s.connect("127.0.0.1", 9499));
        assertEquals(118, e.getCode(), e.getMessage());
        assertTrue(e.getMessage().contains("Connection refused"), e.getMessage());
    }

    /** The HTTP CONNECT proxy answers 500 when it cannot reach the target (nothing listens on 127.0.0.2). */
    @Test
    void httpConnectProxyServerErrorIsReported() throws Exception {
        ProxySocket s = client();
        s.setFirewall(firewall(1, 9403, "test", "secret"));
        MailException e = assertThrows(MailException.class, () -> s.connect("127.0.0.2", 9400));
        // Proxy failures share code 118 with authentication failures; only the message, here with
        // the proxy's 500, tells them apart.
        assertEquals(118, e.getCode(), e.getMessage());
        assertTrue(e.getMessage().contains("500"), e.getMessage());
    }

    /** A peer that sends bytes without the line terminator and closes leaves the client disconnected. */
    @Test
    void peerClosingAfterUnterminatedBytesDisconnects() throws Exception {
        // A fixed loopback port with a backlog of 1, because the test accepts exactly one
        // connection.
        try (java.net.ServerSocket peers = new java.net.ServerSocket(18050, 1, java.net.InetAddress.getLoopbackAddress())) {
            ProxySocket s = client();
            // With single-line mode off and LINE_END as terminator, "abc" stays incomplete, so
            // only the peer's close can end the connection.
            s.setSingleLineMode(false);
            s.setLineTerminator(SocketBase2.LINE_END);
            s.connect("127.0.0.1", 18050);
            try (java.net.Socket peer = peers.accept()) {
                // The try block closes the peer right after writing, with no terminator sent.
                peer.getOutputStream().write("abc".getBytes(StandardCharsets.US_ASCII));
            }
            // Polls up to 100 × 50 ms = 5 s for the client to notice the close.
            for (int i = 0; i < 100 && s.isConnected(); i++) Thread.sleep(50);
            assertFalse(s.isConnected());
        }
    }

    /** A PKCS#12 store (password "secret") with a new key and self-signed certificate for CN=cn. */
    static Path pfx(Path dir, String cn) throws Exception {
        Path store = dir.resolve(cn + ".pfx");
        // keytool must be on the PATH; the store password and the key password are both "secret".
        Process p = new ProcessBuilder("keytool", "-genkeypair", "-storetype", "PKCS12", "-keystore", store.toString(),
                "-storepass", "secret", "-alias", cn, "-dname", "CN=" + cn, "-keyalg", "RSA", "-keysize", "2048")
                .redirectErrorStream(true).start();
        // Draining the merged output before waitFor keeps keytool from blocking on a full pipe.
        p.getInputStream().readAllBytes();
        // A non-zero exit means no store was made, so the test stops here.
        assertEquals(0, p.waitFor());
        return store;
    }

    private static KeyStore load(Path pfx) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(pfx.toFile())) {
            ks.load(in, "secret".toCharArray());
        }
        return ks;
    }

    /** A plain JSSE client that trusts the server's store and shows the certificate of own (if any). */
    static SSLSocket tlsClient(Path server, Path own, int port) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(load(server));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // Key managers are set up only when a client store is given; otherwise init gets null and
        // the client presents no certificate.
        if (own != null) kmf.init(load(own), "secret".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(own == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        SSLSocket s = (SSLSocket) context.getSocketFactory().createSocket("127.0.0.1", port);
        // A 10 s read timeout turns a missing reply into a failure instead of a hang.
        s.setSoTimeout(10000);
        return s;
    }

    /** Sends a line and reads the answer. */
    static String ask(SSLSocket s, String line) throws Exception {
        s.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
        s.getOutputStream().flush();
        // One reply line is expected for each line sent.
        return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII)).readLine();
    }

    @Test
    void tlsServerAcceptsTwoClientsAndAnswersEach(@TempDir Path dir) throws Exception {
        Path pfx = pfx(dir, "localhost");
        // Records which connection sent each line, so the expected disconnect events can name the
        // right ids.
        Map<String, String> ids = new ConcurrentHashMap<String, String>(); // line received -> connection id
        List<String> events = Collections.synchronizedList(new ArrayList<String>());
        // A one-element array lets the listener, made first, reach the server it is later attached
        // to.
        ConnectionManager[] server = new ConnectionManager[1];
        ConnectionListener listener = new ConnectionListener() {
            public void onConnecting(String host, int port, boolean[] accept) {
            }

            public void onEvent(String id, int code, String message) {
                events.add("connected " + code);
            }

            public void onData(String id, byte[] data, boolean eol) {
                String line = new String(data);
                ids.put(line, id);
                events.add(line);
                try {
                    // Replies from inside the data callback, to the connection that sent the line.
                    server[0].sendLine(id, "re: " + line);
                } catch (MailException e) {
                    events.add(e.toString());
                }
            }

            public void onDisconnect(String id, int code, String reason) {
                events.add("disconnected " + id);
            }

            public void onClosed(String id) {
                events.add("closed " + id);
            }

            public void onStatus(String id, int code, String message) {
            }
        };
        server[0] = new ConnectionManager(listener, new Object());
        // With LINE_END set, onData receives each line without its terminator, as the "re: from a"
        // replies show.
        server[0].setBuffer(SocketBase2.LINE_END);
        server[0].setLocalHost("127.0.0.1");
        // Port 0 binds a free port, which getLocalPort reports to the clients.
        server[0].setLocalPort(0);
        server[0].setSslCertificate(new CertificateEntry2(2, pfx.toString(), "secret", "*"));
        server[0].setConnectMode(1);
        // Listening starts here, before either client connects.
        server[0].setListening(true);
        try (SSLSocket a = tlsClient(pfx, null, server[0].getLocalPort());
                SSLSocket b = tlsClient(pfx, null, server[0].getLocalPort())) {
            assertEquals("re: from a", ask(a, "from a"));
            assertEquals("re: from b", ask(b, "from b"));
            // Both clients are open and each has been answered, so two connections are listed.
            assertEquals(2, server[0].getConnections().size());
            a.close();
            // Waits up to 5 s for a's close to remove its connection before shutting down.
            for (int i = 0; i < 100 && server[0].getConnections().size() > 1; i++) Thread.sleep(50);
            server[0].shutdown();
            // a closed by its client; b closed by the server as it stopped
            assertEquals(List.of("connected 0", "from a", "connected 0", "from b", "disconnected " + ids.get("from a"),
                    "disconnected " + ids.get("from b"), "closed " + ids.get("from b")), events);
        } finally {
            // Stops listening even when an assertion above failed.
            server[0].setListening(false);
        }
    }
}
