package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Jobs of issue 6 against the servers of .ci/services/D_sockets.sh on 127.0.0.1:
 * 9400 TCP echo, 9401 TLS line reverser, 9402 SOCKS, 9403 HTTP CONNECT proxy (test / secret).
 */
class SocketJobsTest {

    private static ProxySocket client() {
        ProxySocket s = new ProxySocket(null, new Object());
        s.setTimeout(10);
        s.setSingleLineMode(true);
        return s;
    }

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

        MailException e = assertThrows(MailException.class, () -> client().connect("127.0.0.1", 9499));
        assertEquals(10061, e.getCode(), e.getMessage());
    }

    @Test
    void tlsServerCertificateRejectedOrAccepted() throws Exception {
        // The self-signed server certificate is not in the system trust store: refused by default.
        ProxySocket refused = client();
        refused.setConnectMode(1);
        MailException e = assertThrows(MailException.class, () -> refused.connect("localhost", 9401));
        assertEquals(280, e.getCode(), e.getMessage());
        assertFalse(refused.isConnected());

        ProxySocket s = client();
        s.setConnectMode(1);
        s.setAcceptAnyServerCert(true);
        s.connect("localhost", 9401);
        assertTrue(new String(s.getPeerCertificate().getCommonName()).contains("localhost"));
        s.sendLine("tls line");
        assertEquals("enil slt", s.sendCommand());
        s.disconnect();

        // Trusting the server's own certificate (made by the services script) also lets it in.
        ProxySocket trusting = client();
        trusting.setConnectMode(1);
        trusting.setClientCertificate(new CertificateEntry2(
                java.nio.file.Files.readAllBytes(java.nio.file.Path.of("/tmp/dsock/server.pem"))));
        trusting.connect("localhost", 9401);
        assertTrue(trusting.isConnected());
        trusting.disconnect();
    }

    @Test
    void throughSocksAndHttpConnectFirewalls() throws Exception {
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
        s.setFirewall(firewall(1, 9403, "test", "wrong"));
        MailException e = assertThrows(MailException.class, () -> s.connect("127.0.0.1", 9400));
        assertEquals(118, e.getCode(), e.getMessage());
    }

    @Test
    void blockingCallTimesOutWithCode301() throws Exception {
        ProxySocket s = client();
        s.setTimeout(1);
        s.connect("127.0.0.1", 9400);
        MailException e = assertThrows(MailException.class, s::sendCommand);
        assertEquals(301, e.getCode(), e.getMessage());
        s.disconnect();
    }

    @Test
    void socks5ReplyErrorIsReported() throws Exception {
        ProxySocket s = client();
        s.setFirewall(firewall(3, 9402, "", ""));
        MailException e = assertThrows(MailException.class, () -> s.connect("127.0.0.1", 9499));
        assertEquals(118, e.getCode(), e.getMessage());
        assertTrue(e.getMessage().contains("Connection refused"), e.getMessage());
    }

    @Test
    void serverAcceptsTwoClientsAndAnswersEach() throws Exception {
        List<String> received = Collections.synchronizedList(new ArrayList<String>());
        ConnectionManager[] server = new ConnectionManager[1];
        ConnectionListener listener = new ConnectionListener() {
            public void onConnecting(String host, int port, boolean[] accept) {
            }

            public void onEvent(String id, int code, String message) {
            }

            public void onData(String id, byte[] data, boolean eol) {
                String line = new String(data);
                received.add(line);
                try {
                    server[0].sendLine(id, "re: " + line);
                } catch (MailException e) {
                    received.add(e.toString());
                }
            }

            public void onDisconnect(String id, int code, String reason) {
            }

            public void onClosed(String id) {
            }

            public void onStatus(String id, int code, String message) {
            }
        };
        server[0] = new ConnectionManager(listener, new Object());
        server[0].setBuffer(SocketBase2.LINE_END);
        server[0].setLocalHost("127.0.0.1");
        server[0].setLocalPort(9410);
        server[0].setListening(true);
        try {
            ProxySocket a = client();
            ProxySocket b = client();
            a.connect("127.0.0.1", 9410);
            b.connect("127.0.0.1", 9410);
            a.sendLine("from a");
            b.sendLine("from b");
            assertEquals("re: from a", a.sendCommand());
            assertEquals("re: from b", b.sendCommand());
            assertEquals(2, server[0].getConnections().size());
            assertTrue(received.containsAll(List.of("from a", "from b")), received.toString());
            a.disconnect();
            b.disconnect();
        } finally {
            server[0].setListening(false);
        }
    }
}
