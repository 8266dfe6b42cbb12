/*
 * Runs WebDAV, RSS, Atom and JSON feed jobs against a live WebDAV server at a fixed local address.
 * Each test creates a collection with a unique name, so repeated runs do not collide. The static
 * helpers wrap the request sequences that recur: newCollection calls makeCollection and requires
 * 201, putText stages an upload stream and sends it with post2, and getText fetches a resource and
 * decodes the transferred bytes. Results are read back from the same object's status line and
 * accessors after each call, so every assertion must follow the request whose state it checks.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * WebDAV, RSS and Atom against apache2 with mod_dav on 127.0.0.1:9501
 * (.ci/services/E_http.sh). Each test works in its own collection under /dav/.
 */
class DavFeedJobsTest {
    /**
     * Every test collection is created directly under this root, and the trailing slash lets names
     * be appended without a separator.
     */
    static final String DAV = "http://127.0.0.1:9501/dav/";

    /** Collects what the WebDavResource reports. */
    static class Events implements DavListener {
        /**
         * Filled in step with codes by notifyDetails, so the same index in both lists describes
         * one reported resource, in the order the listener was called.
         */
        Vector<String> hrefs = new Vector<>();
        Vector<String> codes = new Vector<>();

        /**
         * Keeps only href and statusCode, because the tests check only which resources were
         * reported and their per-resource status.
         */
        @Override
        public void notifyDetails(String href, String error, String statusCode, String statusText,
                String description, String location) {
            hrefs.add(href);
            codes.add(statusCode);
        }
    }

    /**
     * Appending System.nanoTime() gives each call a fresh name; for example "job3" becomes DAV +
     * "job3-<nanos>/". The trailing slash lets callers append file names directly. Requiring 201
     * means an existing collection fails here instead of being silently reused.
     */
    static String newCollection(WebDavResource dav, String name) throws Exception {
        String url = DAV + name + "-" + System.nanoTime() + "/";
        dav.makeCollection(url);
        assertTrue(dav.getStatusLine().contains("201"), dav.getStatusLine());
        return url;
    }

    /**
     * The regex accepts "HTTP/1.1 201 ..." for a new resource and "HTTP/1.1 204 ..." for a
     * replaced one, so the same helper serves both creating and overwriting a resource.
     */
    static void putText(WebDavResource dav, String url, String text) throws Exception {
        dav.setUploadStream(new ByteArrayInputStream(text.getBytes("UTF-8")));
        dav.post2(url);
        assertTrue(dav.getStatusLine().matches("HTTP/1.1 20[14] .*"), dav.getStatusLine());
    }

    /**
     * If get3 throws, for example on a 404, nothing is decoded and the exception reaches the
     * caller.
     */
    static String getText(WebDavResource dav, String url) throws Exception {
        dav.get3(url);
        return new String(dav.getTransferredData(), "UTF-8");
    }

    @Test
    void webDavCollectionPutListCopyMoveLockDelete() throws Exception {
        Events events = new Events();
        WebDavResource dav = new WebDavResource(events, new Object());
        String dir = newCollection(dav, "job3");
        putText(dav, dir + "a.txt", "hello dav");
        assertEquals("hello dav", getText(dav, dir + "a.txt"));

        // The listing returns the collection first and a.txt second, which is why exactly two
        // hrefs are expected with the file at index 1.
        dav.setDepth(2);
        dav.propfind(dir);
        assertEquals(2, events.hrefs.size(), events.hrefs.toString());
        assertTrue(events.hrefs.get(1).endsWith("/a.txt"), events.hrefs.toString());
        assertEquals("200", events.codes.get(1));
        // "hello dav" is 5 + 1 + 3 = 9 bytes in UTF-8.
        assertEquals("9", dav.getPropertyValue("getcontentlength"));

        // COPY and MOVE take Depth 0 or infinity only; 0 sends none.
        dav.setDepth(0);
        dav.copy(dir + "a.txt", dir + "b.txt");
        assertTrue(dav.getStatusLine().contains("201"), dav.getStatusLine());
        dav.move(dir + "b.txt", dir + "c.txt");
        assertEquals("hello dav", getText(dav, dir + "c.txt"));
        // b.txt no longer exists after the move, so get3 throws, yet the status line still holds
        // the 404 response that caused it.
        assertThrows(MailException.class, () -> dav.get3(dir + "b.txt"));
        assertTrue(dav.getStatusLine().contains("404"), dav.getStatusLine());

        // Each lock setting is read back after the lock through a differently named getter: owner
        // via checkStatus, scope via getSystemTrustManager, type via createProxy, and the 600
        // given to handleRedirect via clearFields.
        dav.setLockScope("exclusive");
        dav.setLockType("write");
        dav.setLockOwner("e5");
        dav.handleRedirect(600);
        dav.lock(dir + "c.txt");
        // The token stays on dav, so its later requests on c.txt can name the lock.
        String token = dav.requiresBody();
        assertTrue(token.startsWith("opaquelocktoken:"), token);
        assertEquals("e5", dav.checkStatus());
        assertEquals("exclusive", dav.getSystemTrustManager());
        assertEquals("write", dav.createProxy());
        assertEquals(600, dav.clearFields());

        // Without the token the locked resource cannot be deleted or replaced; the holder's PUT
        // and DELETE name its lock (If header) and succeed.
        WebDavResource other = new WebDavResource(null, new Object());
        // other holds no token, so both the delete and the upload are answered 423 and throw; the
        // status line is still readable after each exception.
        assertThrows(MailException.class, () -> other.delete2(dir + "c.txt"));
        assertTrue(other.getStatusLine().contains("423"), other.getStatusLine());
        assertThrows(MailException.class, () -> putText(other, dir + "c.txt", "not mine"));
        assertTrue(other.getStatusLine().contains("423"), other.getStatusLine());
        // dav still holds the token, so its overwrite and delete of the locked file succeed.
        putText(dav, dir + "c.txt", "mine");
        dav.delete2(dir + "c.txt");
        assertTrue(dav.getStatusLine().contains("204"), dav.getStatusLine());
        // Clears the held token so the collection delete does not name the lock on c.txt, which
        // was removed together with that file.
        dav.setLockToken("");
        dav.delete2(dir);
        assertTrue(dav.getStatusLine().contains("204"), dav.getStatusLine());
        // The 404 for a.txt shows that deleting the collection also removed its remaining member.
        assertThrows(MailException.class, () -> dav.get3(dir + "a.txt"));
        assertTrue(dav.getStatusLine().contains("404"), dav.getStatusLine());
    }

    @Test
    void rssFeedIsBuiltPutAndReadBack() throws Exception {
        WebDavResource dav = new WebDavResource(null, new Object());
        String dir = newCollection(dav, "job4rss");
        RssFeed out = new RssFeed(null, new Object());
        out.processHeader("title", "E5 news");
        out.processHeader("link", "http://127.0.0.1/news");
        // The "&" must survive as text: it is written into the feed and compared unchanged on
        // read-back below.
        out.processHeader("description", "Feed & items");
        // Items are added as Second, then First.
        out.addItem("Second", "http://127.0.0.1/2", "two");
        out.addItem("First", "http://127.0.0.1/1", "one");
        out.put(dir + "news.rss");
        assertTrue(out.getStatusLine().contains("201"), out.getStatusLine());

        RssFeed in = new RssFeed(null, new Object());
        in.parseRss(dir + "news.rss");
        assertEquals("E5 news", in.getProperty("title"));
        assertEquals("Feed & items", in.getProperty("description"));
        // clearFields reports the two items that were read.
        assertEquals(2, in.clearFields());
        // Read-back order is the reverse of the order added: get(0) is First, and get(1) carries
        // Second's description "two".
        RssItem first = (RssItem) in.checkStatus().get(0);
        assertEquals("First", first.getTitle());
        assertEquals("http://127.0.0.1/1", first.getLink());
        assertEquals("two", ((RssItem) in.checkStatus().get(1)).getDescription());
        dav.delete2(dir);
    }

    @Test
    void atomFeedIsBuiltPostedAndItsEntriesRead() throws Exception {
        AtomFeed feed = new AtomFeed();
        feed.setTitle("E5 atom");
        feed.setId("urn:e5:feed");
        // Entry paths use 1-based indices, and setting a value under entry[2] creates that second
        // entry.
        feed.setValue("entry[1]/title", "One");
        feed.setValue("entry[1]/id", "urn:e5:1");
        feed.setValue("entry[2]/title", "Two & more");
        ByteAccumulator body = new ByteAccumulator();
        feed.writeTo(body);
        // writeTo emits only the feed's children, so the test wraps them in a feed root element
        // carrying the Atom namespace.
        String xml = "<feed xmlns=\"http://www.w3.org/2005/Atom\">" + body.getText() + "\r\n</feed>";

        // The CGI echo answers with the body and content type it was sent; FeedReader parses the
        // answer as XML because of that type.
        FeedReader reader = new FeedReader(null, new Object());
        reader.setContentType("application/atom+xml");
        reader.setPostData(xml.getBytes("UTF-8"));
        reader.loadXhtml("http://127.0.0.1:9501/cgi-bin/echo");
        assertTrue(reader.getStatusLine().contains("200"), reader.getStatusLine());
        // setSource selects a path and getFeedLink returns the text found there; "Two & more"
        // shows the ampersand surviving the round trip.
        reader.setSource("/feed/title");
        assertEquals("E5 atom", reader.getFeedLink());
        reader.setSource("/feed/entry[2]/title");
        assertEquals("Two & more", reader.getFeedLink());
        assertTrue(reader.hasValue("/feed/entry[1]/id"));
        // Only two entries were built, so entry[3] has no value.
        assertFalse(reader.hasValue("/feed/entry[3]"));
    }

    @Test
    void feedReaderParsesJsonByContentType() throws Exception {
        WebDavResource dav = new WebDavResource(null, new Object());
        String dir = newCollection(dav, "json");
        putText(dav, dir + "feed.json", "{\"title\":\"J\",\"items\":[{\"id\":\"1\"},{\"id\":\"2\"}]}");
        FeedReader reader = new FeedReader(null, new Object());
        // No content type is set on the reader here; the JSON parse depends on the type the server
        // returns for the .json file.
        reader.loadText(dir + "feed.json");
        reader.setSource("/title");
        assertEquals("J", reader.getFeedLink());
        reader.setSource("/items");
        // /items selects the JSON array, and getFeedEntries returns its two elements.
        assertEquals(2, reader.getFeedEntries().size());
        assertFalse(reader.hasValue("/nothing"));
        dav.delete2(dir);
    }

    @Test
    void webDavThroughFileTransferClient() throws Exception {
        // The facade's members are the engine's under scrambled names: moveFile = MKCOL,
        // downloadFile = PUT of the upload stream, makeDirectory = PROPFIND, removeFile = DELETE.
        FileTransferClient c = new FileTransferClient();
        // Unique collection name, built by hand because the facade has no newCollection helper.
        String dir = DAV + "ftc-" + System.nanoTime() + "/";
        c.moveFile(dir);
        c.uploadFrom(new ByteArrayInputStream("via facade".getBytes("UTF-8")));
        c.downloadFile(dir + "f.txt");
        c.setRecursionMode(FileTransferClient.RECURSION_IMMEDIATE_CHILDREN);
        c.makeDirectory(dir);
        // The listing holds the collection plus f.txt, with the file at index 1.
        assertEquals(2, c.getCertificateEntryCount());
        assertTrue(c.getCertificateEntryName(1).endsWith("/f.txt"), c.getCertificateEntryName(1));
        // "via facade" is 3 + 1 + 6 = 10 bytes.
        assertEquals("10", c.getFileInfo("getcontentlength"));
        // Each listing holds its own entries only.
        c.makeDirectory(dir);
        // Still 2 rather than 4, so a second listing replaces the stored entries instead of
        // appending to them.
        assertEquals(2, c.getCertificateEntryCount());
        c.uploadFrom(new ByteArrayInputStream("second".getBytes("UTF-8")));
        c.downloadFile(dir + "g.txt");
        c.makeDirectory(dir);
        // Collection plus f.txt and g.txt.
        assertEquals(3, c.getCertificateEntryCount());
        // A LOCK (deleteFile) right after the children listing is granted.
        c.deleteFile(dir + "g.txt");
        assertTrue(c.getStatusLine().contains("200"), c.getStatusLine());
        c.authenticate(dir + "g.txt"); // UNLOCK
        c.setDescription(""); // LockToken
        // Removes the collection together with both files; 204 means the server reports no
        // content.
        c.removeFile(dir);
        assertTrue(c.getStatusLine().contains("204"), c.getStatusLine());
    }

    @Test
    void webDavThroughConnectionSettings() throws Exception {
        // sendTo = MKCOL, upload = PUT of the local file, download = GET, delete = DELETE.
        java.io.File local = java.io.File.createTempFile("e5cs", ".txt");
        // The bytes that upload sends while setLocalFile points at this file.
        java.nio.file.Files.write(local.toPath(), "from a file".getBytes("UTF-8"));
        ConnectionSettings cs = new ConnectionSettings(null);
        String dir = DAV + "cs-" + System.nanoTime() + "/";
        cs.sendTo(dir);
        cs.setLocalFile(local.getPath());
        cs.upload(dir + "g.txt");
        // With the local file cleared, download keeps the received bytes in memory, where
        // getTransferredData reads them.
        cs.setLocalFile("");
        cs.download(dir + "g.txt");
        assertEquals("from a file", new String(cs.getTransferredData(), "UTF-8"));
        // sendCommand = LOCK for Timeout seconds, send = PROPFIND of the folder's entries,
        // disconnect releases the lock on the locked file, not on the folder.
        cs.sendCommand(dir + "g.txt");
        assertTrue(cs.getLockToken().startsWith("opaquelocktoken:"), cs.getLockToken());
        // No timeout was set on cs, and "60" is what it reports for the granted lock.
        assertEquals("60", cs.getLockTimeout());
        cs.send(dir);
        assertTrue(cs.getStatusLine().contains("207"), cs.getStatusLine());
        // 207 is a multi-status reply, and the raw response body must list g.txt among the
        // folder's hrefs.
        assertTrue(new String(cs.getTransferredData(), "UTF-8").contains("/g.txt</D:href>"));
        cs.disconnect();
        assertTrue(cs.getStatusLine().contains("204"), cs.getStatusLine());
        // A fresh client without a token can overwrite g.txt, which shows that disconnect released
        // the lock.
        putText(new WebDavResource(null, new Object()), dir + "g.txt", "another client");
        cs.delete(dir);
        assertTrue(cs.getStatusLine().contains("204"), cs.getStatusLine());
        local.delete();
    }

    @Test
    void proppatchWithoutOperationsIsRefusedBeforeSending() throws Exception {
        WebDavResource dav = new WebDavResource(null, new Object());
        // One property is given a name but no operation, so proppatch refuses it locally with code
        // 477; the empty status line shows no request was sent.
        dav.resizeProperties(1);
        dav.getProperty(0).setName("displayname");
        MailException e = assertThrows(MailException.class, () -> dav.proppatch(DAV + "none"));
        assertEquals(477, e.getCode());
        assertEquals("", dav.getStatusLine());
    }

    @Test
    void maxResourcesLimitsStoredResultsButNotEvents() throws Exception {
        Events events = new Events();
        WebDavResource dav = new WebDavResource(events, new Object());
        String dir = newCollection(dav, "max");
        putText(dav, dir + "1.txt", "1");
        putText(dav, dir + "2.txt", "2");
        // The cap limits stored results to 2, while the listener still receives all three
        // resources: the collection and both files.
        dav.config("MaxResources=2");
        dav.setDepth(2);
        dav.propfind(dir);
        assertEquals(3, events.hrefs.size());
        assertEquals(2, dav.getPropertyResults().size());
        // Passing a key with no "=" returns its current value as a string.
        assertEquals("2", dav.config("MaxResources"));
        dav.delete2(dir);
    }

    @Test
    void rssReaderRefusesAtomUnlessContentTypeCheckIsOff() throws Exception {
        WebDavResource dav = new WebDavResource(null, new Object());
        String dir = newCollection(dav, "atomtype");
        // The body is RSS, but the file has an .atom name; by default parseRss rejects the content
        // type the server reports for it with code 230.
        putText(dav, dir + "f.atom", "<rss version=\"2.0\"><channel><title>T</title></channel></rss>");
        RssFeed rss = new RssFeed(null, new Object());
        MailException e = assertThrows(MailException.class, () -> rss.parseRss(dir + "f.atom"));
        assertEquals(230, e.getCode());
        // With the check disabled, the same body is parsed as RSS and its channel title is read.
        rss.config("CheckContentType=false");
        rss.parseRss(dir + "f.atom");
        assertEquals("T", rss.getProperty("title"));
        dav.delete2(dir);
    }

    @Test
    void propfindWithoutListenerFillsTheProperties() throws Exception {
        WebDavResource dav = new WebDavResource(null, new Object());
        String dir = newCollection(dav, "nolistener");
        putText(dav, dir + "a.txt", "hello dav");
        // Even with a null listener, propfind on a single file stores its properties for
        // getPropertyValue.
        dav.propfind(dir + "a.txt");
        assertEquals("9", dav.getPropertyValue("getcontentlength"));
        dav.delete2(dir);
    }
}
