/*
 * Checks Pop3Client against a local POP3 server by dropping a message straight into the mailbox's
 * maildir, then logging in, listing, retrieving and deleting it. deliver writes the file under tmp
 * and then moves it into new, so the server does not pick up a half-written message. login builds
 * a client whose listener fills listed with each message's number and size. The test finds its own
 * message by scanning numbers for its unique subject, since other messages may already be in the
 * box.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * POP3 list, retrieve and delete against dovecot on 127.0.0.1:9610 (user test /
 * secret, maildir /tmp/fmail/mail/test, set up by .ci/services/F_mail.sh).
 */
class Pop3JobTest {

    private static final Path NEW = Paths.get("/tmp/fmail/mail/test/new");

    /**
     * Maps message number to size, filled by onMessageInfo with one entry per listed message.
     */
    private final Map<Integer, Integer> listed = new HashMap<>();

    private Pop3Client login(String password) throws Exception {
        MailEventListener listener = new MailEventListener() {
            public void onNotice(String text, int code, String detail) { }
            public void onStartTransfer(int index) { }
            public void onTransfer(int part, long offset, int percentDone, byte[] data, boolean endOfLine) { }
            public void onEndTransfer(int index) { }
            public void onEvent(int code, String data) { }
            public void onMessageInfo(int number, String uid, int size) {
                listed.put(number, size);
            }
            public void onLog(int direction, String text) { }
            public void onHeader(String name, String value) { }
        };
        Pop3Client c = new Pop3Client(listener, null);
        c.setRemoteHost("127.0.0.1");
        c.setRemotePort(9610);
        c.setTimeout(10);
        c.setUsername("test");
        c.setPassword(password);
        // This call connects and authenticates: with a wrong password it throws, and afterwards
        // getLastHeaderIndex holds the message count.
        c.sendHttpConnectBasic();
        return c;
    }

    private static void deliver(String subject, String body) throws Exception {
        String msg = "From: a@test.local\r\nTo: test@test.local\r\nCc: c@test.local\r\nSubject: " + subject
                + "\r\n\r\n" + body + "\r\n";
        Path tmp = NEW.resolveSibling("tmp").resolve(subject);
        Files.write(tmp, msg.getBytes(StandardCharsets.ISO_8859_1));
        Files.move(tmp, NEW.resolve(subject + ".pop3test"));
    }

    @Test
    void listsRetrievesAndDeletesMessages() throws Exception {
        String subject = "pop-" + System.nanoTime();
        deliver(subject, "first line\r\n.dot-stuffed line");

        Pop3Client c = login("secret");
        // Used as the message count; it is at least 1 because of the delivery above.
        int count = c.getLastHeaderIndex();
        assertTrue(count >= 1);
        // Lists the messages, reporting each through onMessageInfo, so listed must end up with
        // count entries.
        c.sendSocks4aConnect();
        assertEquals(count, listed.size());

        int found = -1;
        // Numbers run from 1 to count; sendNtlmConnect retrieves message n, and the loop stops at
        // the first whose subject matches.
        for (int n = 1; n <= count && found < 0; n++) {
            c.setMessageNumber(n);
            c.sendNtlmConnect();
            if (subject.equals(c.getSubject()))
                found = n;
        }
        assertTrue(found > 0, "delivered message not retrieved");
        assertEquals("a@test.local", c.getFrom());
        assertEquals("first line\r\n.dot-stuffed line\r\n",
                new String(c.getMessageBytes(), StandardCharsets.ISO_8859_1));
        java.util.Vector recipients = c.getHeaders();
        // getHeaders holds the recipients, To then Cc, so the second entry is the Cc address with
        // type 1.
        assertEquals(2, recipients.size());
        assertEquals("c@test.local", ((Recipient) recipients.elementAt(1)).getAddress());
        assertEquals(1, ((Recipient) recipients.elementAt(1)).getType());

        // This call deletes the current message, after which the count within the session drops by
        // one.
        c.getProxyAuthScheme();
        assertEquals(count - 1, c.getLastHeaderIndex());
        c.disconnect();

        // A fresh login must still show one message fewer, so the deletion took effect when
        // disconnect ended the first session.
        Pop3Client again = login("secret");
        assertEquals(count - 1, again.getLastHeaderIndex());
        again.disconnect();
    }

    @Test
    void wrongPasswordIsAProtocolError() throws Exception {
        MailException e = assertThrows(MailException.class, () -> login("wrong"));
        assertEquals(171, e.getCode());
    }
}
