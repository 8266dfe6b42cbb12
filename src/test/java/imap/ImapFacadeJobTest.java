package imap;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * IMAP through the facade imap.ImapClient, against dovecot on 127.0.0.1:9643 (user test /
 * secret, .ci/services/F_mail.sh): create, select, append, list, search, fetch and delete.
 */
class ImapFacadeJobTest {

    @Test
    void facadeAppendsListsSearchesFetchesAndDeletes() {
        ImapClient c = new ImapClient();
        c.setMailServer("127.0.0.1");
        c.setMailPort(9643);
        c.setTimeout(10);
        c.setUser("test");
        c.setPassword("secret");
        c.setSslStartModeName("NONE"); // AUTOMATIC means implicit TLS on a port other than 143
        c.connect();
        String box = "facade" + System.nanoTime();
        c.setMailbox(box);
        c.createMailbox();
        c.selectMailbox();
        c.setMessageText("From: a@test.local\r\nSubject: facade job\r\n\r\nbody\r\n");
        c.appendToMailbox();

        c.setMailbox("facade*");
        c.listMailboxes();
        boolean listed = false;
        for (int i = 0; i < c.getMailboxListCount(); i++) listed |= c.getMailboxListName(i).equals(box);
        assertTrue(listed);

        c.setMailbox(box);
        c.selectMailbox();
        c.searchMailbox("SUBJECT \"facade job\"");
        assertEquals(1, c.getMessageInfoCount());
        c.setMessageSet("1");
        c.fetchMessageInfo();
        assertEquals("facade job", c.getMessageSubject());

        c.closeMailbox();
        c.deleteMailbox();
        c.disconnect();
    }
}
