package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * RSS and Atom, the part that needs no network: an RSS item and an Atom entry
 * are read from their XML and written back; a feed is built.
 */
class FeedJobsTest {

    @Test
    void rssItemIsReadAndWrittenBack() throws Exception {
        RssItem item = new RssItem();
        item.parseXml("<item><title>News &amp; more</title><link>http://127.0.0.1/1</link>"
                + "<guid isPermaLink=\"false\">id-1</guid>"
                + "<enclosure url=\"http://127.0.0.1/a.mp3\" length=\"42\" type=\"audio/mpeg\"/></item>");
        assertEquals("News & more", item.getTitle());
        assertEquals("http://127.0.0.1/1", item.getLink());
        assertEquals("id-1", item.getGuid());
        assertFalse(item.isPermaLink());
        assertEquals("42", item.getEnclosureLength());

        item.setDescription("a < b");
        String xml = item.getXml();
        assertTrue(xml.contains("<description>a &lt; b</description>"), xml);
        RssItem again = new RssItem();
        again.parseXml(xml);
        assertEquals("a < b", again.getDescription());
        assertEquals("audio/mpeg", again.getEnclosureType());
    }

    @Test
    void rssItemIsBuilt() throws Exception {
        RssItem item = new RssItem("Title", "Text", "http://127.0.0.1/x");
        item.setGuid("g-7");
        assertEquals("<item>\r\n<title>Title</title>\r\n<description>Text</description>\r\n"
                + "<link>http://127.0.0.1/x</link>\r\n<guid isPermaLink=\"true\">g-7</guid>\r\n</item>",
                item.getXml());
        item.setGuid("");
        assertFalse(item.getXml().contains("guid"), item.getXml());
    }

    @Test
    void atomEntryIsReadAndWrittenBack() {
        AtomEntry entry = new AtomEntry();
        entry.fromXml("<entry xmlns=\"http://www.w3.org/2005/Atom\"><title type=\"html\">A &amp; B</title>"
                + "<author><name>Ann</name></author><link rel=\"alternate\" href=\"http://127.0.0.1/e\"/></entry>");
        assertEquals("A & B", entry.getTitle());
        assertEquals(1, entry.getTitleType());
        assertEquals("Ann", entry.getAuthorName());
        assertEquals("http://127.0.0.1/e", entry.getLinkHref());

        entry.setSummary("x<y");
        String xml = entry.toXml();
        assertTrue(xml.contains("<title type=\"html\">A &amp; B</title>"), xml);
        assertTrue(xml.contains("<summary type=\"text\">x&lt;y</summary>"), xml);
    }

    @Test
    void odataEntryIsReadAndBuiltForPosting() throws Exception {
        AtomEntry2 entry = new AtomEntry2();
        entry.fromXml("<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:m=\"urn:m\" xmlns:d=\"urn:d\">"
                + "<title>T</title><link rel=\"edit\" href=\"Items(1)\" m:etag=\"W/1\"/>"
                + "<content type=\"application/xml\"><m:properties><d:Name>N &amp; M</d:Name>"
                + "<d:Addr><d:City>X</d:City></d:Addr><d:Age m:type=\"Edm.Int32\" m:null=\"true\"/>"
                + "</m:properties></content></entry>");
        assertEquals("Items(1)", entry.getEditLink());
        assertEquals(3, entry.getProperties().size());

        String xml = new String(entry.toAtomXml(null, false), "UTF-8");
        assertTrue(xml.contains("<m:properties>\r\n   <d:Addr>\r\n    <d:City>X</d:City>\r\n   </d:Addr>"
                + "\r\n   <d:Age m:type=\"Edm.Int32\" m:null=\"true\"/>\r\n   <d:Name>N &amp; M</d:Name>"), xml);
    }

    @Test
    void atomFeedIsBuiltWithEntriesLast() {
        AtomFeed feed = new AtomFeed();
        feed.setValue("entry[1]/title", "First");
        feed.setTitle("Feed");
        feed.setAuthorName("Ann");
        assertEquals("Ann", feed.getAuthorName());
        ByteAccumulator out = new ByteAccumulator();
        feed.writeTo(out);
        assertEquals("\r\n\t<title type=\"text\">Feed</title>\r\n\t<author>\r\n\t\t<name>Ann</name>\r\n\t</author>"
                + "\r\n\t<entry>\r\n\t\t<title>First</title>\r\n\t</entry>", out.getText());
    }

    @Test
    void atomTextAndLinksWithAmpersandsAreEscaped() {
        AtomEntry entry = new AtomEntry("T", "", "http://127.0.0.1/e?a=1&b=2");
        entry.setAuthorName("Tom & Jerry");
        String xml = entry.toXml();
        assertTrue(xml.contains("href=\"http://127.0.0.1/e?a=1&amp;b=2\""), xml);
        assertTrue(xml.contains("<name>Tom &amp; Jerry</name>"), xml);

        AtomFeed feed = new AtomFeed();
        feed.setAuthorName("Tom & Jerry");
        ByteAccumulator out = new ByteAccumulator();
        feed.writeTo(out);
        assertTrue(out.getText().contains("<name>Tom &amp; Jerry</name>"), out.getText());
    }
}
