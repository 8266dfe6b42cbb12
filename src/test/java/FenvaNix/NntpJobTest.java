/*
 * Exercises NntpClient against a local news server: listing groups, posting an article, and
 * fetching it back by number, including bodies that begin with a dot or a blank line. Each test
 * builds a fresh client through client(), whose listener records only group listings into the
 * groups list and ignores every other callback. A posted article is found again by selecting the
 * group and reading getLastArticle, so the tests take the highest-numbered article in local.test
 * to be the one just posted.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * NNTP against inn2 (nnrpd on 127.0.0.1:9619, group local.test with posting
 * allowed), set up by .ci/services/F_mail.sh.
 */
class NntpJobTest {

    /**
     * Filled by onGroup as "name y" or "name n" by the posting flag; JUnit creates a new test
     * instance per method, so it starts empty in each test.
     */
    private final List<String> groups = new ArrayList<>();

    private NntpClient client() throws Exception {
        NntpListener listener = new NntpListener() {
            public void onStatus(String localIp, int localPort, String method) { }
            public void onStart(int part) { }
            public void onEnd(int part) { }
            public void onChunk(int part, long offset, int percentDone, byte[] chunk, boolean includesEoln) { }
            public void onMessage(int severity, String text) { }
            public void onHeader(String name, String value) { }
            public void onGroup(String name, int firstArticle, int lastArticle, boolean postingAllowed) {
                groups.add(name + (postingAllowed ? " y" : " n"));
            }
            public void onOverview(int number, String subject, String from, String date, String messageId,
                    String references, int articleSize, int lineCount, String xrefs) { }
            public void onXpat(int articleNumber, String headerValue) { }
            public void onNotice(int direction, String line) { }
        };
        NntpClient c = new NntpClient(listener, null);
        c.setRemoteHost("127.0.0.1");
        c.setRemotePort(9619);
        c.setMode(3);
        c.setTimeout(10);
        return c;
    }

    @Test
    void listsGroupsPostsAnArticleAndReadsItBack() throws Exception {
        NntpClient c = client();
        // performAction(3) is the step after which groups must hold local.test with posting
        // allowed, so it is what triggers the onGroup callbacks.
        c.performAction(3);
        assertTrue(groups.contains("local.test y"), groups.toString());

        // nanoTime makes the subject unique across runs, so the fetched article can be matched to
        // this post.
        String subject = "nntp-" + System.nanoTime();
        c.setFrom("poster@test.local");
        c.setSubject(subject);
        c.setNewsgroups("local.test");
        // The second line starts with a dot, which must come back unchanged; startsWith below
        // allows anything the fetched body carries after the posted text.
        c.setArticleData("Hello news.\r\n.leading dot line");
        c.postArticle();

        c.setCurrentGroup("local.test");
        // getLastArticle is read after selecting the group, so it holds the group's highest
        // article number, taken to be the post just made.
        c.setArticleId("" + c.getLastArticle());
        c.fetchArticle();
        assertEquals(subject, c.getSubject());
        assertEquals("poster@test.local", c.getFrom());
        assertTrue(c.getArticleData().startsWith("Hello news.\r\n.leading dot line"), c.getArticleData());
        c.close();
    }

    @Test
    void postingWithoutSubjectIsRefusedBeforeSending() throws Exception {
        NntpClient c = client();
        c.setFrom("poster@test.local");
        c.setNewsgroups("local.test");
        // No setSubject call was made, so postArticle must throw MailException with code 185.
        MailException e = assertThrows(MailException.class, c::postArticle);
        assertEquals(185, e.getCode());
        c.close();
    }

    /** Posts an article with the given body and returns its number in local.test. */
    private String post(String body) throws Exception {
        NntpClient c = client();
        c.setFrom("poster@test.local");
        c.setSubject("nntp-" + System.nanoTime());
        c.setNewsgroups("local.test");
        c.setArticleData(body);
        c.postArticle();
        c.setCurrentGroup("local.test");
        // The number is read before close, while the group selected by this client is current.
        String id = "" + c.getLastArticle();
        c.close();
        return id;
    }

    @Test
    void bodiesStartingWithADotOrABlankLineArriveWhole() throws Exception {
        // Posts one body whose first line starts with a dot and one whose first line is empty;
        // each post uses and closes its own client.
        String dot = post(".dot first\r\nsecond"), blank = post("\r\nafter blank");
        NntpClient c = client();
        c.setCurrentGroup("local.test");
        c.setArticleId(dot);
        c.fetchBody(); // the first command of a fresh client
        assertTrue(c.getArticleData().startsWith(".dot first\r\nsecond"), c.getArticleData());
        c.setArticleId(blank);
        // The empty first line of this body must remain in getArticleData rather than being taken
        // as the separator after the headers.
        c.fetchArticle();
        assertTrue(c.getArticleData().startsWith("\r\nafter blank"), c.getArticleData());
        c.close();
    }
}
