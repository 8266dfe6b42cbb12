package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The session facades on their engines, against the servers of .ci/services/D_sockets.sh
 * (9400 TCP echo) and F_mail.sh (NNTP). The facades' members stand for their engine's under other
 * names (position by position): ProxiedSession's sendCommandExpect(host, port) connects,
 * sendRaw sends a line, readResponse reads one, connect() disconnects, isAllowNonSSL is Connected.
 */
class SessionFacadesJobTest {

    @Test
    void proxiedSessionEchoesOverTcpAndReportsARefusedPort() {
        List<String> events = new ArrayList<>();
        ProxiedSession s = new ProxiedSession(new SessionListener() {
            public void onError(int code, String description) { events.add("connected " + code); }
            public void onCommand(String event, int code, String description) { }
            public void onData(byte[] text, boolean eol) { }
            public void onResponse(int code, String description) { events.add("disconnected"); }
            public void onResult(int code, String description) { }
            public void onComplete() { }
            public void onMessage(byte[] cert, String subject, String issuer, String status, boolean[] accept) { }
            public void onLine(String message) { }
        });
        s.setTimeout(10);
        s.setTlsModeName("NONE");
        s.setSupportUtf8(true);
        s.sendCommandExpect("127.0.0.1", 9400);
        assertTrue(s.isAllowNonSSL());
        s.sendRaw("hello through the session facade");
        assertEquals("hello through the session facade", s.readResponse());
        s.connect();
        assertFalse(s.isAllowNonSSL());
        assertEquals(List.of("connected 0", "disconnected"), events);

        ProxiedSession refused = new ProxiedSession();
        refused.setTimeout(10);
        refused.setTlsModeName("NONE");
        SessionException e = assertThrows(SessionException.class, () -> refused.sendCommandExpect("127.0.0.1", 9499));
        assertEquals(10061, ((MailException) e.getCause()).getCode());
    }

    /** Keeps Connected (with its code), ReadyToSend, the server certificate and the SSL status lines; accepts the certificate if told to. */
    static class Trail implements SessionListener {
        final List<String> seen = new ArrayList<>();
        boolean accept = false;

        public void onError(int code, String description) { seen.add("connected " + code); }
        public void onCommand(String event, int code, String description) { }
        public void onData(byte[] text, boolean eol) { }
        public void onResponse(int code, String description) { }
        public void onResult(int code, String description) { }
        public void onComplete() { seen.add("ready"); }
        public void onMessage(byte[] cert, String subject, String issuer, String status, boolean[] accept) { seen.add("certificate " + subject); accept[0] = this.accept; }
        public void onLine(String message) { seen.add("line " + message.replaceAll(": .*", "")); }
    }

    /** TLS by default (mode AUTOMATIC is implicit TLS on a bare socket): refused unless LocalPart (accepted server certificate) matches. */
    @Test
    void proxiedSessionTlsAcceptsOnlyTheGivenServerCertificate() throws Exception {
        Trail refusedTrail = new Trail();
        ProxiedSession refused = new ProxiedSession(refusedTrail);
        refused.setTimeout(10);
        refused.setTlsModeName("IMPLICIT");
        SessionException e = assertThrows(SessionException.class, () -> refused.sendCommandExpect("localhost", 9401));
        assertEquals(280, ((MailException) e.getCause()).getCode());
        // One Connected, with the handshake's error, and no ReadyToSend; the SSL status lines reach onLine.
        assertEquals(List.of("line Starting SSL handshake with localhost.", "certificate CN=localhost",
                "line SSL handshake failed", "connected 280"), refusedTrail.seen);

        ProxiedSession s = new ProxiedSession();
        s.setTimeout(10);
        s.setSupportUtf8(true);
        s.setLocalPart(java.nio.file.Files.readAllBytes(java.nio.file.Path.of("/tmp/dsock/server.pem")));
        s.sendCommandExpect("localhost", 9401);
        assertEquals(s.getLocalPartFingerprint(), s.getServerPartFingerprint());
        s.setServerPartFriendlyName("echo server");
        assertEquals("echo server", s.getServerPartFriendlyName());
        s.sendRaw("tls line");
        assertEquals("enil slt", s.readResponse());
        s.connect();

        // The server certificate is reported to the listener, which may accept it.
        Trail accepting = new Trail();
        accepting.accept = true;
        ProxiedSession byEvent = new ProxiedSession(accepting);
        byEvent.setTimeout(10);
        byEvent.sendCommandExpect("localhost", 9401);
        assertTrue(byEvent.isAllowNonSSL());
        String negotiated = accepting.seen.get(2);
        assertTrue(negotiated.startsWith("line Negotiated TLS"), negotiated);
        assertEquals(List.of("line Starting SSL handshake with localhost.", "certificate CN=localhost", negotiated,
                "connected 0", "ready"), accepting.seen);
        byEvent.connect();
    }

    /**
     * ClientWrapper is the NNTP facade on NntpClient (inn2 on 9619, group local.test): CipherName is
     * the news server, RetryCount the port, resume() lists groups, Password/Domain/SessionId set
     * subject, article text and newsgroups, login() posts, Label/TimeZone select group and article,
     * open() fetches it, ServerPath/KeyFile read subject and text back.
     */
    @Test
    void clientWrapperListsPostsAndFetchesNews() {
        List<String> groups = new ArrayList<>();
        ClientWrapper w = new ClientWrapper(new TransferListener() {
            public void onMessage(String event, int code, String description) { }
            public void onStatus(int direction) { }
            public void onValue(int code, String description) { }
            public void onTransfer(String group, int first, int last, boolean canPost) { groups.add(group + (canPost ? " y" : " n")); }
            public void onError(int number, String subject, String from, String date, String messageId,
                    String references, int size, int lines, String other) { }
            public void onReply(int number, String header) { }
            public void onInfo(String field, String value) { }
            public void onData(int direction, String message) { }
            public void onCertificate(byte[] cert, String subject, String issuer, String status, boolean[] accept) { }
            public void onText(String message) { }
            public void onCount(int direction) { }
            public void onBlock(int direction, long bytes, int percent, byte[] text, boolean eol) { }
        });
        w.setCipherName("127.0.0.1");
        w.setRetryCount(9619);
        w.setBufferCount(10);
        w.setStartMode("NONE");
        w.resume();
        assertTrue(groups.contains("local.test y"), groups.toString());

        String subject = "facade-" + System.nanoTime();
        w.setUser("poster@test.local");
        w.setPassword(subject);
        w.setSessionId("local.test");
        w.setDomain("Posted through the facade.");
        w.login();

        w.setLabel("local.test");
        w.setTimeZone("" + w.getPort());
        w.open();
        assertEquals(subject, w.getServerPath());
        assertTrue(w.getKeyFile().startsWith("Posted through the facade."), w.getKeyFile());
        w.disconnect();
        assertFalse(w.isSecure());
    }
}
