package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The Atom facade HttpClient3 (engine HttpSession) and the form-upload facade
 * HttpClientConfig (engine MultipartFormBuilder), against apache2 on 127.0.0.1:9501
 * (.ci/services/E_http.sh: WebDAV under /dav/, a CGI echo under /cgi-bin/).
 */
class HttpClientFacadesTest {
    static final String BASE = "http://127.0.0.1:9501";

    /** Records the Status and Header events of an HttpClient3. */
    static class AtomEvents implements EventHandler2 {
        Vector<Integer> statuses = new Vector<>();
        Vector<String> headers = new Vector<>();
        public void onStatus(int statusCode, String description) {}
        public void onHeader(String connectionEvent, int statusCode, String description) {}
        public void onHeaderValue(int statusCode, String description) {}
        public void onProgress(int direction) {}
        public void onComplete(int errorCode, String description) {}
        public void onCookie(String field, String value) { headers.add(field); }
        public void onCookieCheck(String location, boolean[] accept) {}
        public void onBody(String name, String value, String domain, String path, String expires, boolean secure) {}
        public void onBodyPart(byte[] cert, String subject, String issuer, String status, boolean[] accept) {}
        public void onText(String message) {}
        public void onIndex(int direction) {}
        public void onNamed(String httpVersion, int statusCode, String description) { statuses.add(statusCode); }
        public void onLength(int direction, long bytes, int percent, byte[] text) {}
    }

    /** Through the Atom facade: a feed is built, put on the server, then read back. */
    @Test
    void atomFeedBuiltPutAndReadBackThroughHttpClient3() throws Exception {
        AtomEvents events = new AtomEvents();
        HttpClient3 atom = new HttpClient3(events);
        // Channel title and id (facade names ProxyPath / SslPassword), one entry (title, content, link).
        atom.setProxyPath("E3 feed");
        atom.setSslPassword("urn:e3:feed");
        atom.addHeader("First post", "Hello Atom", "http://127.0.0.1/1");
        File file = File.createTempFile("e3feed", ".xml");
        file.deleteOnExit();
        atom.setPairKey(file.getPath());                      // WriteFile
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(">First post</title>"));

        String url = BASE + "/dav/e3-" + System.nanoTime() + ".atom";
        atom.setProxyHostName(file.getPath());                // UpdateFile
        atom.setCustomPath(url);                              // PutResource
        atom.setProxyHostName("");
        assertTrue(events.statuses.contains(201), events.statuses.toString());

        HttpClient3 reader = new HttpClient3(events);
        reader.setCustom(url);                                // GetFeed
        assertEquals("E3 feed", reader.getProxyPath());
        assertEquals("urn:e3:feed", reader.getSslPassword());
        assertEquals(1, reader.getHeaderCount());
        assertEquals("First post", reader.getHeaderSerial(0));
        assertEquals("Hello Atom", reader.getHeaderMaxAge(0));
        assertEquals("http://127.0.0.1/1", reader.getHeaderUser(0));
        assertTrue(events.statuses.contains(200), events.statuses.toString());
        assertTrue(events.headers.contains("Content-Length"), events.headers.toString());
        reader.setLookup(url);                                // DeleteResource
        assertTrue(events.statuses.contains(204), events.statuses.toString());
    }

    /** Records the Header and StartTransfer events of an HttpClientConfig. */
    static class UploadEvents implements EventListener3 {
        Vector<String> headers = new Vector<>();
        Vector<Integer> starts = new Vector<>();
        public void onStatus(int statusCode, String description) {}
        public void onEvent(String connectionEvent, int statusCode, String description) {}
        public void onProgress(int statusCode, String description) {}
        public void onStep(int direction) {}
        public void onMessage(int errorCode, String description) {}
        public void onHeader(String field, String value) { headers.add(field + ": " + value); }
        public void onFlags(String location, boolean[] accept) {}
        public void onDetails(String name, String value, String domain, String path, String expires, boolean secure) {}
        public void onData(byte[] cert, String subject, String issuer, String status, boolean[] accept) {}
        public void onText(String message) {}
        public void onCount(int direction) { starts.add(direction); }
        public void onRecord(String httpVersion, int statusCode, String description) {}
        public void onBlock(int direction, long bytes, int percent, byte[] text) {}
        public void onState(int percentDone) {}
    }

    /** Multipart upload through the form facade: the CGI echo returns the posted body. */
    @Test
    void multipartFormUploadThroughHttpClientConfig() throws Exception {
        UploadEvents events = new UploadEvents();
        HttpClientConfig form = new HttpClientConfig(events);
        File file = File.createTempFile("e3upload", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "file body 42".getBytes("UTF-8"));
        form.appendOption("greeting", "hello form");          // AddFormVar
        form.addOption("upload", file.getPath());             // AddFileVar
        assertEquals(1, form.getCookieCount());
        assertEquals(1, form.getFileCount());
        form.sendFile(BASE + "/cgi-bin/echo");                // UploadTo
        String echoed = new String(form.getRequestBody(), "UTF-8");
        assertTrue(echoed.contains("name=\"greeting\"") && echoed.contains("hello form"), echoed);
        assertTrue(echoed.contains("filename=\"" + file.getName() + "\"") && echoed.contains("file body 42"), echoed);
        assertTrue(form.getTempFolder().contains(" 200 "), form.getTempFolder());   // StatusLine
        // The echo answers with the Content-Type it was sent.
        assertTrue(events.headers.stream().anyMatch(h -> h.startsWith("Content-Type: multipart/form-data; boundary=")),
                events.headers.toString());
        assertFalse(events.starts.isEmpty());
    }

    /** A feed that is not there: the server's 404 reaches the caller as HttpClientException. */
    @Test
    void missingFeedGivesHttpClientException() {
        HttpClient3 reader = new HttpClient3();
        HttpClientException e = assertThrows(HttpClientException.class,
                () -> reader.setCustom(BASE + "/dav/e3-missing-" + System.nanoTime() + ".atom"));
        assertTrue(String.valueOf(e.getMessage()).contains("404"), String.valueOf(e.getMessage()));
        assertEquals(0, reader.getHeaderCount());
    }
}
