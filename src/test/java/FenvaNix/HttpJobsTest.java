package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

/**
 * HTTP requests, TLS and decompression through HttpConnection, against
 * apache2 of .ci/services/E_http.sh (127.0.0.1:9501 http, 9502 https with a certificate made when
 * the service starts).
 */
class HttpJobsTest {
    static final String BASE = "http://127.0.0.1:9501";

    static HttpConnection http() {
        HttpConnection h = new HttpConnection(null, null);
        h.setTimeout(20);
        return h;
    }

    static String body(HttpConnection h) {
        return new String(h.getTransferredData(), StandardCharsets.ISO_8859_1);
    }

    @Test
    void methodsSendHeadersAndBodies() {
        HttpConnection h = http();
        h.setContentType("application/x-www-form-urlencoded");
        h.setOtherHeaders("X-Test: yes");
        h.setPostData("a=1&b=two".getBytes());
        h.post(BASE + "/cgi-bin/req?q=1");
        String post = body(h);
        assertTrue(h.getStatusLine().startsWith("HTTP/1.1 200"), h.getStatusLine());
        assertTrue(post.startsWith("Method: POST\nQuery: q=1\nContent-Type: application/x-www-form-urlencoded\n"), post);
        assertTrue(post.contains("X-Test: yes\n") && post.endsWith("Body: a=1&b=two\n"), post);

        h.setPostData("put data".getBytes());
        h.put(BASE + "/cgi-bin/req");
        assertTrue(body(h).startsWith("Method: PUT") && body(h).endsWith("Body: put data\n"), body(h));
        h.setPostData(new byte[0]);
        h.delete(BASE + "/cgi-bin/req");
        assertTrue(body(h).startsWith("Method: DELETE"), body(h));

        h.head(BASE + "/files/hello.txt");
        assertEquals(0, h.getTransferredData().length);
        assertTrue(h.getTransferredHeaders().contains("Content-Length: 9090"), h.getTransferredHeaders());
    }

    @Test
    void cookiesAreStoredAndSentBack() {
        HttpConnection h = http();
        h.get2(BASE + "/cookie");
        assertEquals("[session=abc123, theme=dark]", h.getCookies().toString());
        h.get2(BASE + "/cgi-bin/req");
        assertTrue(body(h).contains("Cookie: session=abc123; theme=dark\n"), body(h));
    }

    @Test
    void redirectIsFollowedOnlyWhenAsked() {
        HttpConnection h = http();
        MailException e = assertThrows(MailException.class, () -> h.get2(BASE + "/old"));
        assertEquals(151, e.getCode());
        assertTrue(h.getStatusLine().contains("302"));
        h.setFollowRedirects(1);
        h.get2(BASE + "/old");
        assertEquals(BASE + "/files/hello.txt", h.getUrl());
        assertTrue(body(h).startsWith("Hello from apache, line 0"));
    }

    @Test
    void gzipAndChunkedAnswersAreDecoded() {
        HttpConnection h = http();
        h.get2(BASE + "/gz/hello.txt");
        assertTrue(h.getTransferredHeaders().contains("Content-Encoding: gzip"), h.getTransferredHeaders());
        assertEquals(9090, h.getTransferredData().length);
        assertTrue(body(h).endsWith("line 199 of the test file.\n"));
        // The same file as a deflate (ZLIB) answer, through the library's Inflater.
        h.get2(BASE + "/cgi-bin/deflate");
        assertTrue(h.getTransferredHeaders().contains("Content-Encoding: deflate"), h.getTransferredHeaders());
        assertTrue(body(h).startsWith("Hello from apache, line 0") && body(h).endsWith("line 199 of the test file.\n"));
        // The CGI answer has no length, so apache sends it chunked.
        h.get2(BASE + "/cgi-bin/req");
        assertTrue(h.getTransferredHeaders().contains("Transfer-Encoding: chunked"), h.getTransferredHeaders());
        assertTrue(body(h).startsWith("Method: GET\n") && body(h).endsWith("Body: \n"), body(h));
    }

    @Test
    void basicAndDigestAuthentication() {
        HttpConnection h = http();
        h.setUser("test");
        h.setPassword("wrong");
        MailException e = assertThrows(MailException.class, () -> h.get2(BASE + "/basic/hello.txt"));
        assertTrue(e.getMessage().contains("401"), e.getMessage());
        h.setPassword("secret");
        h.get2(BASE + "/basic/hello.txt");
        assertEquals(9090, h.getTransferredData().length);

        h.setAuthScheme(1);
        h.setUser("test");
        h.setPassword("secret");
        h.get2(BASE + "/digest/hello.txt");
        assertTrue(h.getStatusLine().endsWith("200 OK"));
        assertTrue(h.getAuthorization().startsWith("Digest username=\"test\", realm=\"E Realm\""), h.getAuthorization());
    }

    @Test
    void notFoundGivesErrorWithStatus() {
        HttpConnection h = http();
        MailException e = assertThrows(MailException.class, () -> h.get2(BASE + "/nothere"));
        assertEquals(151, e.getCode());
        assertEquals("HTTP protocol error. 404 Not Found.", e.getMessage());
        assertEquals("HTTP/1.1 404 Not Found", h.getStatusLine());
    }

    @Test
    void httpsWithCertificateMadeAtRunTime() throws Exception {
        HttpConnection h = http();
        MailException e = assertThrows(MailException.class, () -> h.get2("https://127.0.0.1:9502/files/hello.txt"));
        assertTrue(e.getMessage().contains("SSL handshake failed"), e.getMessage());
        String pem = new String(Files.readAllBytes(Paths.get("/tmp/e_http/tls/server.crt")), StandardCharsets.US_ASCII);
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        // The server certificate to accept (SSLAcceptServerCert).
        h.setClientCertificate(new CertificateEntry2(der));
        h.get2("https://127.0.0.1:9502/files/hello.txt");
        assertEquals(9090, h.getTransferredData().length);
    }

    @Test
    void platformClientKeepsItsTlsFactoryPerSettings() {
        // Through the JDK's client the TLS socket factory is kept while the trust settings stay
        // (SslSocketConfig); other settings get a new one, so the old connection is
        // not reused and the self-signed server is refused.
        HttpConnection h = http();
        h.config("UsePlatformHTTPClient=true");
        h.setAcceptAnyServerCert(true);
        h.get2("https://127.0.0.1:9502/files/hello.txt");
        h.get2("https://127.0.0.1:9502/files/hello.txt");
        assertEquals(9090, h.getTransferredData().length);
        h.setAcceptAnyServerCert(false);
        MailException e = assertThrows(MailException.class, () -> h.get2("https://127.0.0.1:9502/files/hello.txt"));
        assertTrue(e.getMessage().contains("SSL server certificate rejected"), e.getMessage());
    }

    @Test
    void platformClientAsksTheCertificateListener() {
        // The listener gets subject, issuer and status in their places and decides.
        String[] seen = new String[3];
        boolean[] take = {true};
        HttpEventListener listener = (HttpEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpEventListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onBodyPartEvent")) {
                        System.arraycopy(a, 1, seen, 0, 3);
                        ((boolean[]) a[4])[0] = take[0];
                    }
                    return null;
                });
        HttpConnection h = new HttpConnection(listener, null);
        h.config("UsePlatformHTTPClient=true");
        h.get2("https://127.0.0.1:9502/files/hello.txt");
        assertEquals("HTTP/1.1 200 OK", h.getStatusLine());
        assertEquals("CN=127.0.0.1|CN=127.0.0.1", seen[0] + "|" + seen[1]);
        assertTrue(seen[2].contains("PKIX"), seen[2]);
        take[0] = false;
        HttpConnection refusing = new HttpConnection(listener, null);
        refusing.config("UsePlatformHTTPClient=true");
        MailException e = assertThrows(MailException.class, () -> refusing.get2("https://127.0.0.1:9502/files/hello.txt"));
        assertTrue(e.getMessage().contains("SSL server certificate rejected"), e.getMessage());
    }

    @Test
    void urlPartsAndCredentialsAreParsed() {
        HttpConnection h = http();
        h.setUrl("https://bob:s3cret@example.org:8443/a/b.txt?x=1&y=2");
        assertEquals("https", h.getScheme());
        assertEquals("example.org", h.getHost());
        assertEquals(8443, h.getPort());
        assertEquals("/a/b.txt?x=1&y=2", h.getPath());
        assertEquals("bob", h.getUser());
        assertEquals("s3cret", h.getPassword());
        h.setUrl("http://example.org");
        assertEquals(80, h.getPort());
        assertEquals("/", h.getPath());
    }

    @Test
    void sessionCookiesAreDroppedOnHostChange() {
        HttpConnection h = http();
        h.setUrl("http://one.example/");
        h.storeCookie(HeaderEntry.parse("sid=1; Path=/; Secure"));
        h.storeCookie(HeaderEntry.parse("keep=2; Path=/; Max-Age=3600"));
        h.storeCookie(HeaderEntry.parse("sid=3; Path=/"));
        assertEquals("[sid=3, keep=2]", h.getCookies().toString());
        h.setUrl("http://two.example/");
        assertEquals("[keep=2]", h.getCookies().toString());
    }

    @Test
    void foldedHeaderLinesJoinTheirValue() {
        Vector headers = new Vector();
        HeaderParser.parse(headers, "A: 1\r\nB: two\r\n  more\r\nno colon\r\nC:3\r\n");
        assertEquals(3, headers.size());
        CertificateEntry b = (CertificateEntry) headers.get(1);
        assertEquals("B", b.getName());
        assertEquals("two more", b.getValue());
        assertEquals("3", ((CertificateEntry) headers.get(2)).getValue());
    }

    @Test
    void platformClientDecodesDeflateAndKeepsTheLimit() {
        HttpConnection h = http();
        h.config("UsePlatformHTTPClient=true");
        h.get2(BASE + "/cgi-bin/deflate");
        assertTrue(body(h).startsWith("Hello from apache, line 0"), body(h));
        h.setTransferredDataLimit(5000);
        h.get2(BASE + "/files/hello.txt");
        assertEquals(5000, h.getTransferredData().length);
    }

    @Test
    void gzipAnswerWithACommentIsDecoded() throws Exception {
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (GZIPOutputStream g = new GZIPOutputStream(z)) {
            g.write("commented".getBytes());
        }
        byte[] plain = z.toByteArray();
        byte[] gz = new byte[plain.length + 5]; // the FCOMMENT flag and "note\0" after the fixed header
        System.arraycopy(plain, 0, gz, 0, 10);
        gz[3] = 0x10;
        System.arraycopy("note\0".getBytes(), 0, gz, 10, 5);
        System.arraycopy(plain, 10, gz, 15, plain.length - 10);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18040), 0);
        server.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
            ex.sendResponseHeaders(200, gz.length);
            ex.getResponseBody().write(gz);
            ex.close();
        });
        server.start();
        try {
            HttpConnection h = http();
            h.get2("http://127.0.0.1:18040/");
            assertEquals("commented", body(h));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void pathOnlyUrlGoesToTheSameServer() {
        HttpConnection h = http();
        h.get2(BASE + "/cgi-bin/req");
        h.get2("/files/hello.txt");
        assertEquals(9090, h.getTransferredData().length);
    }
}
