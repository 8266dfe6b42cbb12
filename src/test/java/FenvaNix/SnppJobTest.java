/*
 * Drives SnppClient against the local SNPP server on port 9644 and checks delivery by reading the
 * text files that server writes, one per page. The client helper builds a client whose listener
 * keeps only log messages, so a test can assert on the commands the client logged. sendsAPage
 * makes three page attempts on one client and only afterwards scans the page directory for the two
 * that should have arrived. The other tests check the EngineException codes for a page with no
 * pager id and for an error reply to a raw command.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * A page sent to the SNPP stand-in (stubs/SnppStub.java on 127.0.0.1:9644, started
 * by .ci/services/F_mail.sh, which keeps each page in /tmp/fmail/snpp).
 */
class SnppJobTest {

    /**
     * The test tells its own pages apart from other files here by unique nanoTime text, not by
     * file name or file count.
     */
    private static final File PAGES = new File("/tmp/fmail/snpp");

    /**
     * Only fireLog is recorded; the two status callbacks do nothing, so the list holds log
     * messages in the order the client reported them.
     */
    private static SnppClient client(List<String> log) throws Exception {
        SnppEventListener listener = new SnppEventListener() {
            public void fireStatus(String cmd, int code, String message) {
            }

            public void fireLog(int logType, String message) {
                log.add(message);
            }

            public void fireStatusLine(int code, String description) {
            }
        };
        SnppClient c = new SnppClient(listener, null);
        c.setRemoteHost("127.0.0.1");
        c.setRemotePort(9644);
        c.setTimeout(10);
        return c;
    }

    @Test
    void sendsAPage() throws Exception {
        List<String> log = new ArrayList<>();
        SnppClient c = client(log);
        // The nanoTime suffix makes the text unique, so the scan at the end can pick this run's
        // page by content.
        String text = "Disk full on host " + System.nanoTime();
        c.config("LoginId=ops");
        c.setPagerId("5551234");
        c.setMessage(text);
        // The test expects each getCredentialsBlob call to deliver the current pager id and
        // message; the log check below expects "PAGE 5551234" from this call.
        c.getCredentialsBlob();

        // Lines beginning with "." arrive whole; a pager id that is not digits is refused.
        String pager = "" + System.nanoTime();
        // A nanoTime value is all digits, so the server accepts it, and the file that starts with
        // "Pager: <that id>" can only be this page.
        c.setPagerId(pager);
        // Two lines begin with "." and one is a lone "."; the expected file below holds them
        // unchanged, with CRLF turned into LF.
        c.setMessage(".start\r\n.\r\nend");
        c.getCredentialsBlob();
        c.setPagerId("not a pager!");
        c.setMessage("lost");
        // The server's 550 refusal of the non-digit pager id surfaces as code 321, with the reply
        // text kept in the message.
        EngineException e = assertThrows(EngineException.class, c::getCredentialsBlob);
        assertEquals(321, e.getCode());
        assertTrue(e.getMessage().contains("550"), e.getMessage());
        c.disconnect();

        String page = null, lines = null;
        for (File f : PAGES.listFiles((d, n) -> n.endsWith(".txt"))) {
            // ISO-8859-1 maps every byte to one char, so reading cannot fail on any byte the
            // server wrote.
            String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
            if (s.contains(text))
                page = s;
            if (s.startsWith("Pager: " + pager + "\n"))
                lines = s;
        }
        assertNotNull(page, "page not received by the SNPP server");
        assertTrue(page.startsWith("Pager: 5551234\nLogin: ops\n"), page);
        assertTrue(log.contains("PAGE 5551234"), log.toString());
        // Expected layout: the pager line, the Login line from the LoginId setting, an empty Call
        // line, a blank line, then the body with LF line ends.
        assertEquals("Pager: " + pager + "\nLogin: ops\nCall: \n\n.start\n.\nend\n", lines);
    }

    @Test
    void pageWithoutPagerIdIsRefusedBeforeSending() throws Exception {
        SnppClient c = client(new ArrayList<>());
        c.setMessage("no pager");
        // The client raises code 324 with no pager id set, and the test makes no connect call of
        // its own.
        EngineException e = assertThrows(EngineException.class, c::getCredentialsBlob);
        assertEquals(324, e.getCode());
        c.disconnect();
    }

    @Test
    void errorReplyFromServerIsAProtocolError() throws Exception {
        SnppClient c = client(new ArrayList<>());
        c.sendHttpConnectBasic();
        // The unknown command draws a 500 reply, which surfaces as the same code 321 as the 550
        // refusal above; only the reply number in the message tells them apart.
        EngineException e = assertThrows(EngineException.class, () -> c.runCommand("BOGUS"));
        assertEquals(321, e.getCode());
        assertTrue(e.getMessage().contains("500"), e.getMessage());
        c.disconnect();
    }
}
