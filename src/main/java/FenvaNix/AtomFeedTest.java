/*
 * Checks XmlPathReader path queries against one fixed feed. Each test parses the feed into a fresh
 * reader, records the node count, runs one selectNodes or selectValues query, checks the returned
 * values and then checks how far the node count grew. runAll runs the five tests in a fixed order,
 * and any failure throws before the success line prints.
 */
package FenvaNix;

import java.util.Hashtable;
import java.util.Vector;

class AtomFeedTest {

    /**
     * One entry whose content holds an m:properties group followed by two a:properties groups,
     * with children under the d, b and c prefixes; the CreatedOn seconds 01, 02 and 03 show which
     * group a result came from.
     */
    public static String feedXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<feed xmlns=\"http://www.w3.org/2005/Atom\">\n"
            + "  <entry xml:base=\"https://server.example/MSCRM2011/XRMServices/2011/OrganizationData.svc/\">\n"
            + "    <content type=\"application/xml\">\n"
            + "      <m:properties>\n"
            + "        <d:CreatedOn m:type=\"Edm.DateTime\">2011-08-24T19:07:01Z</d:CreatedOn>\n"
            + "        <d:new_FieldOne m:null=\"true\"/>\n"
            + "        <d:OverriddenCreatedOn m:type=\"Edm.DateTime\" m:null=\"true\"/>\n"
            + "        <d:statecode m:type=\"Microsoft.Crm.Sdk.Data.Services.OptionSetValue\">\n"
            + "          <Value m:type=\"Edm.Int32\">0</Value>\n"
            + "        </d:statecode>\n"
            + "      </m:properties>\n"
            + "      <a:properties>\n"
            + "        <b:CreatedOn m:type=\"Edm.DateTime\">2011-08-24T19:07:02Z</b:CreatedOn>\n"
            + "        <b:new_FieldOne m:null=\"true\"/>\n"
            + "        <b:OverriddenCreatedOn m:type=\"Edm.DateTime\" m:null=\"true\"/>\n"
            + "      </a:properties>\n"
            + "      <a:properties>\n"
            + "        <c:CreatedOn m:type=\"Edm.DateTime\">2011-08-24T19:07:03Z</c:CreatedOn>\n"
            + "        <c:new_FieldOne m:null=\"true\"/>\n"
            + "        <c:OverriddenCreatedOn m:type=\"Edm.DateTime\" m:null=\"true\"/>\n"
            + "      </a:properties>\n"
            + "    </content>\n"
            + "  </entry>\n"
            + "</feed>";
    /**
     * Null until setFeed runs; each test replaces it, so no reader state carries over between
     * tests.
     */
    private XmlPathReader entryReader = null;

    /**
     * Each test gets a new instance, and the first failed assertion throws out of this method.
     */
    public static void runAll(String[] args) throws Exception {
        new AtomFeedTest().testNotFound();
        new AtomFeedTest().testPropertiesOne();
        new AtomFeedTest().testPropertiesTwo();
        new AtomFeedTest().testPropertiesThree();
        new AtomFeedTest().testContentPaths();
        System.out.println("ALL PASS");
    }

    public AtomFeedTest() {
        super();
    }

    /**
     * Load a XmlReader from an XmlFeed
     */
    private void setFeed(String feed) throws Exception {
        entryReader = new XmlPathReader(null, feed);
    }

    public void testNotFound() throws Exception {
        setFeed(feedXml);
        // The baseline is taken after parsing, so the final check measures only what the query
        // itself added.
        int nodeCount = this.entryReader.nodeCount();

        // No element is named nofound, so the result is an empty vector.
        Vector foundNodes = this.entryReader.selectNodes("/feed/entry/content/nofound/");
        assertCount(foundNodes.size(), 0);

        // Even with no match the count is expected to grow by 2; across the tests the growth is 2
        // plus the number of matches (0→2, 1→3, 2→4, 3→5).
        assertCount(this.entryReader.nodeCount(), nodeCount + 2);
    }

    public void testPropertiesOne() throws Exception {
        setFeed(feedXml);
        int nodeCount = this.entryReader.nodeCount();

        // A prefixed last step matches only m:properties; each result is a Hashtable from child
        // element name to a Vector of its text values.
        Vector foundNodes = this.entryReader.selectNodes("/feed/entry/content/m:properties/");
        assertCount(foundNodes.size(), 1);

        Hashtable attrs1 = (Hashtable) foundNodes.get(0);

        Vector v = (Vector) attrs1.get("d:CreatedOn");
        String strVal = (String) v.get(0);

        assertEquals(strVal, "2011-08-24T19:07:01Z");

        assertCount(this.entryReader.nodeCount(), nodeCount + 3);
    }

    public void testPropertiesTwo() throws Exception {
        setFeed(feedXml);
        int nodeCount = this.entryReader.nodeCount();

        // Both a:properties groups match in document order, so index 0 holds the b: children and
        // index 1 holds the c: children.
        Vector foundNodes = this.entryReader.selectNodes("/feed/entry/content/a:properties/");
        assertCount(foundNodes.size(), 2);

        Hashtable attrs1 = (Hashtable) foundNodes.get(0);

        Vector v = (Vector) attrs1.get("b:CreatedOn");
        String strVal = (String) v.get(0);

        assertEquals(strVal, "2011-08-24T19:07:02Z");

        Hashtable attrs2 = (Hashtable) foundNodes.get(1);

        Vector v2 = (Vector) attrs2.get("c:CreatedOn");
        String strVal2 = (String) v2.get(0);

        assertEquals(strVal2, "2011-08-24T19:07:03Z");

        assertCount(this.entryReader.nodeCount(), nodeCount + 4);
    }

    public void testPropertiesThree() throws Exception {
        setFeed(feedXml);
        int nodeCount = this.entryReader.nodeCount();

        // An unprefixed step matches properties under every prefix, giving m, a, a in document
        // order, so three results and growth of 5.
        Vector foundNodes = this.entryReader.selectNodes("/feed/entry/content/properties/");
        assertCount(foundNodes.size(), 3);

        Hashtable attrs1 = (Hashtable) foundNodes.get(0);

        Vector v = (Vector) attrs1.get("d:CreatedOn");
        String strVal = (String) v.get(0);

        assertEquals(strVal, "2011-08-24T19:07:01Z");

        Hashtable attrs2 = (Hashtable) foundNodes.get(1);

        Vector v2 = (Vector) attrs2.get("b:CreatedOn");
        String strVal2 = (String) v2.get(0);

        assertEquals(strVal2, "2011-08-24T19:07:02Z");

        Hashtable attrs3 = (Hashtable) foundNodes.get(2);

        Vector v3 = (Vector) attrs3.get("c:CreatedOn");
        String strVal3 = (String) v3.get(0);

        assertEquals(strVal3, "2011-08-24T19:07:03Z");

        assertCount(this.entryReader.nodeCount(), nodeCount + 5);
    }

    public void testContentPaths() throws Exception {
        setFeed(feedXml);
        int nodeCount = this.entryReader.nodeCount();

        // With an empty second argument, the result lists the positional path of each child of
        // content, with a 1-based index counted per name: m:properties[1], a:properties[1],
        // a:properties[2].
        Vector foundNodes = this.entryReader.selectValues("/feed/entry/content/", "");

        assertEquals((String) foundNodes.get(0), "/feed/entry[1]/content[1]/m:properties[1]");
        assertEquals((String) foundNodes.get(1), "/feed/entry[1]/content[1]/a:properties[1]");
        assertEquals((String) foundNodes.get(2), "/feed/entry[1]/content[1]/a:properties[2]");
        assertCount(this.entryReader.nodeCount(), nodeCount + 2);
    }

    /**
     * The first argument is the actual value and the second is the expected value, as the message
     * wording shows.
     */
    private void assertCount(int i, int j) throws Exception {
        if (i != j) {
            throw new Exception("This input doesn't match the expected number.\r\n"
                    + "This input is " + i + ".\r\n"
                    + "The expected number is " + j + ".\r\n");
        }
    }

    /**
     * s1 is the actual value, and equals is called on it.
     */
    private void assertEquals(String s1, String s2) throws Exception {
        if (!s1.equals(s2)) {
            throw new Exception("This input doesn't match the expected string.\r\n"
                    + "This input is " + s1 + ".\r\n"
                    + "The expected string is " + s2 + ".\r\n");
        }
    }
}
