package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;
import org.junit.jupiter.api.Test;

/**
 * IMAP (engine) against dovecot on 127.0.0.1:9643 (user test / secret, set up by
 * .ci/services/F_mail.sh): list and select mailboxes, search, fetch headers and parts, set flags,
 * append, copy and delete.
 */
class ImapJobTest {

    static final String MESSAGE = "From: a@test.local\r\nTo: test@test.local\r\nSubject: imap job\r\n"
            + "MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"b\"\r\n\r\n"
            + "--b\r\nContent-Type: text/plain\r\n\r\npart one\r\n"
            + "--b\r\nContent-Type: text/plain; charset=utf-8; name*=UTF-8''%E2%82%AC%20rates.txt\r\n"
            + "Content-Disposition: attachment\r\nContent-Transfer-Encoding: quoted-printable\r\n\r\n"
            + "part two =E2=82=AC\r\n--b--\r\n";

    /** A client logged on to dovecot as test / secret. */
    private static ImapClient login() throws Exception {
        ImapClient c = new ImapClient(null, null);
        c.setMailServer("127.0.0.1");
        c.setMailPort(9643);
        c.setTimeout(10);
        c.setUser("test");
        c.setPassword("secret");
        c.login();
        return c;
    }

    @Test
    void listsSelectsSearchesFetchesFlagsAppendsCopiesAndDeletes() throws Exception {
        ImapClient c = login();

        String box = "job" + System.nanoTime(), copy = box + "copy";
        c.setMailbox(copy);
        c.createMailbox();
        c.setMailbox(box);
        c.createMailbox();
        c.selectMailbox();
        c.setMessageText(MESSAGE);
        c.appendToMailbox();

        c.setMailbox("job*");
        c.listMailboxes();
        boolean listed = false;
        for (Object o : c.getMailboxList()) listed |= ((MailboxInfo) o).getName().equals(box);
        assertTrue(listed, "created mailbox is listed");

        c.setMailbox(box);
        c.selectMailbox();
        assertEquals(1, c.getMessageCount());
        c.search("SUBJECT \"imap job\"");
        assertEquals(1, c.getMessageInfoCount());
        c.search("SUBJECT \"no such subject\"");
        assertEquals(0, c.getMessageInfoCount());

        c.setMessageSet("1");
        c.fetchMessageInfo();
        assertEquals("imap job", c.getMessageSubject());
        assertEquals(2, c.getMessagePartCount());
        c.fetchMessageHeaders();
        assertTrue(c.getMessageHeadersString().matches("(?s).*Subject:\\s+imap job.*"));
        // The attachment's RFC 2231 name, and its text in the charset of its MIME headers
        assertEquals("\u20ac rates.txt", ((MessagePart) c.getMessageParts().elementAt(1)).getFilename());
        c.setMimeMode(true);
        c.fetchMessagePart("2");
        assertEquals("part two \u20ac", c.getMessageText().trim());

        c.addMessageFlags("\\Flagged");
        c.fetchMessageInfo();
        assertTrue(c.getMessageFlags().contains("\\Flagged"), c.getMessageFlags());

        c.setMailbox(copy);
        c.copyMessages();
        c.deleteMessages();
        c.expungeMailbox();

        c.selectMailbox();
        assertEquals(1, c.getMessageCount());
        c.closeMailbox();
        c.deleteMailbox();
        c.setMailbox(box);
        c.selectMailbox();
        assertEquals(0, c.getMessageCount());
        c.closeMailbox();
        c.deleteMailbox();
        c.logout();
    }

    @Test
    void refusedAppendLeavesTheSessionUsable() throws Exception {
        ImapClient c = login();
        c.setMailbox("INBOX");
        c.selectMailbox();
        c.setMailbox("nosuch" + System.nanoTime());
        c.setMessageText(MESSAGE + "more text\r\n".repeat(20));
        assertThrows(MailException.class, c::appendToMailbox);
        c.setMailbox("INBOX");
        c.selectMailbox();
        c.logout();
    }
}
