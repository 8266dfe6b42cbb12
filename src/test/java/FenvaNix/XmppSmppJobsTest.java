/*
 * Integration tests against a live XMPP server. Events turns listener callbacks into queue entries
 * and fields that the tests poll or read. The login helper drives XmppCore directly, while agent
 * goes through XmppAgent, and each calls start only after every setting is in place. The tests
 * cover a refused password and an untrusted certificate, each checked through both the thrown code
 * and the last status reported, the roster and roster pushes, and message and presence delivery
 * between two logged-in accounts.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

/**
 * XMPP against prosody (.ci/services/J_xmpp_smpp.sh: 127.0.0.1:9250, domain
 * localhost, STARTTLS with a self-signed certificate, alice/alicepw and bob/bobpw, each in the
 * other's roster). The SMPP job is tested by SmppClientTest.
 */
class XmppSmppJobsTest {

    /** Records messages ("from|type|body") and presences ("user|availability|status"). */
    static class Events implements XmppAgentListener {
        /**
         * Filled by onPresenceDetails with "from|type|body"; being a blocking queue, it lets the
         * test wait up to a timeout for an entry.
         */
        final BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        final BlockingQueue<String> presences = new LinkedBlockingQueue<>();
        /**
         * Stays -1 until a status is reported. The tests read it as the last code: 0 after a
         * successful login, or the error code after a failure.
         */
        int connected = -1;
        /**
         * Copied into accept[0], the out-parameter through which the certificate check returns its
         * decision.
         */
        boolean acceptCert = true;
        /**
         * The subject of the last certificate checked; it stays null if no check took place.
         */
        String certChecked = null;

        public void onCertificateCheck(byte[] der, String status, String subject, String issuer, boolean[] accept) {
            certChecked = subject;
            accept[0] = acceptCert;
        }

        public void onStatusDescription(int code, String description) {
            connected = code;
        }

        public void onPresenceDetails(String id, String from, String domain, String resource, int type, String subject,
                String thread, String body, String html, String stanza) {
            messages.add(from + "|" + type + "|" + body);
        }

        public void onMessageHeader(String user, String domain, String resource, int availability, String status) {
            // Filled by onMessageHeader with "user|availability|status"; the presence test looks
            // for its entries here.
            presences.add(user + "|" + availability + "|" + status);
        }
    }

    private static XmppCore login(String user, String password, Events events) throws Exception {
        XmppCore c = new XmppCore(events, new Object());
        c.setHost("127.0.0.1");
        c.setDomain("localhost");
        c.setTimeout(9250);
        c.setReceiveTimeout(10);
        c.setUser(user);
        c.setPassword(password);
        c.setResource("test");
        // Errors from start reach the caller as MailException, carrying the code the tests assert.
        c.start();
        return c;
    }

    /** The tests go through the facade XmppAgent, as callers do. */
    private static XmppAgent agent(String user, String password, Events events) {
        XmppAgent c = new XmppAgent(events);
        c.setHost("127.0.0.1");
        c.setDomain("localhost");
        c.setTimeout(9250);
        c.setReceiveTimeout(10);
        c.setUser(user);
        c.setPassword(password);
        c.setResource("test");
        // agent declares no checked exceptions, so a failed start surfaces as the unchecked
        // AgentRuntimeException.
        c.start();
        return c;
    }

    @Test
    void loginRosterPresenceAndMessage() throws Exception {
        Events a = new Events(), b = new Events();
        // The wrong password gives code 272 here, just as it does through XmppCore in
        // wrongPasswordIsRefused.
        AgentRuntimeException refused = assertThrows(AgentRuntimeException.class, () -> agent("bob", "wrong", b));
        assertEquals(272, refused.getCode(), refused.getMessage());
        XmppAgent alice = agent("alice", "alicepw", a);
        XmppAgent bob = agent("bob", "bobpw", b);
        try {
            // 0 is the last status reported to the listener after a successful login.
            assertEquals(0, a.connected);
            assertTrue(a.certChecked.contains("CN=localhost"), a.certChecked); // STARTTLS taken
            assertTrue(alice.isActive());
            assertEquals("", alice.getReplyBody());   // no client certificate: an empty entry
            assertEquals("test", alice.getBindResource());
            // The roster holds exactly one contact, whose address, name, subscription and group
            // are checked below.
            assertEquals(1, alice.getItemCount());
            assertEquals("bob@localhost", alice.getItemValue(0));
            assertEquals("Bob", alice.getItemName(0));
            assertEquals("both", alice.getItemType(0));
            assertEquals("Friends", alice.getItemGroup(0));

            // no presence set: both announced themselves at login, so bob gets live messages
            for (int i = 1; i <= 2; i++) {
                // The <, > and & test escaping in both directions, and nanoTime makes each body
                // unique, so an older message left in the queue cannot match.
                String text = "hi <bob> & " + i + " " + System.nanoTime();
                alice.sendTo("bob@localhost", text);
                // poll waits up to 10 s and gives null on timeout, which fails the comparison. The
                // listener gets the bare address, while getMessageFrom includes the sending
                // resource.
                assertEquals("alice@localhost|1|" + text, b.messages.poll(10, TimeUnit.SECONDS));
                assertEquals("alice@localhost/test", bob.getMessageFrom());
                assertEquals(text, bob.getMessageBody());
            }

            // Status and type are set before sendPresence, so the presence that is sent carries
            // both.
            bob.setPresenceStatus("at lunch");
            bob.setPresenceType(2);
            bob.sendPresence();
            for (int seen = 0; seen < 2; ) { // from setPresenceType, then from sendPresence
                // Entries that don't match are skipped. A missing presence ends the test through
                // assertNotNull after 10 s instead of hanging.
                String p = a.presences.poll(10, TimeUnit.SECONDS);
                assertNotNull(p, "no presence from bob");
                if (p.equals("bob@localhost|2|at lunch")) seen++;
            }
        } finally {
            // Both sessions are stopped even if an assertion failed, and isActive is false once
            // stop has returned.
            alice.stop();
            bob.stop();
        }
        assertFalse(alice.isActive());
    }

    @Test
    void wrongPasswordIsRefused() {
        Events e = new Events();
        // The server's not-authorized condition appears in the message, and the listener was also
        // given code 272.
        MailException ex = assertThrows(MailException.class, () -> login("alice", "wrong", e));
        assertEquals(272, ex.getCode());
        assertTrue(ex.getMessage().contains("not-authorized"), ex.getMessage());
        assertEquals(272, e.connected);
    }

    @Test
    void rosterPushAddsAndRemovesContact() throws Exception {
        XmppCore alice = login("alice", "alicepw", new Events());
        try {
            // The roster change arrives back from the server later, so the loop polls up to 50 ×
            // 100 ms = 5 s for the new item.
            alice.registerUserInGroup("carol@localhost", "Carol", "Work");
            RosterItem carol = null;
            for (int i = 0; i < 50 && carol == null; i++) {
                for (Object o : alice.getItems())
                    if (((RosterItem) o).getValue().equals("carol@localhost")) carol = (RosterItem) o;
                if (carol == null) Thread.sleep(100);
            }
            assertNotNull(carol, "roster push not applied");
            assertEquals("Carol", carol.getName());
            assertEquals("Work", carol.getGroup());
            // After removal the roster shrinks back to its single original contact, again waited
            // for up to 5 s.
            alice.removeSource("carol@localhost");
            for (int i = 0; i < 50 && alice.getItems().size() > 1; i++) Thread.sleep(100);
            assertEquals(1, alice.getItems().size());
        } finally {
            alice.stop();
        }
    }

    @Test
    void untrustedServerCertificateIsRefused() throws Exception {
        Events e = new Events();
        // The listener refuses the certificate, so login fails with code 280, which is also the
        // last status the listener got.
        e.acceptCert = false;
        MailException ex = assertThrows(MailException.class, () -> login("alice", "alicepw", e));
        assertEquals(280, ex.getCode(), ex.getMessage());
        assertEquals(280, e.connected);
    }
}
