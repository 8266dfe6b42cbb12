/*
 * Integration tests that send and fetch mail through three facade classes and check what the
 * servers actually stored or returned. The POP3 test drops a message straight into the mailbox
 * folder, finds it by subject among the retrieved messages and checks that it is gone once the
 * session ends. The SMTP tests send a message, fetch the received copy through
 * SmtpJobTest.received by its unique subject and parse it with MimeMessage to compare headers,
 * parts and bytes. Subjects carry System.nanoTime, so each run finds only its own message.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * The remaining mail facades, against the servers of .ci/services/F_mail.sh:
 * MailClient2 (POP3 on its Pop3Client engine, dovecot 127.0.0.1:9610, test / secret) and
 * MailClient3 and SmtpMailer (SMTP with attachments on NamedPair, aiosmtpd 127.0.0.1:9625, STARTTLS,
 * AUTH test / secret).
 */
class MailFacadesJobTest {

    /**
     * Mailbox folder of the test user where newly delivered messages appear. The test writes into
     * the sibling tmp folder and then moves the file here.
     */
    private static final Path NEW = Paths.get("/tmp/fmail/mail/test/new");

    /**
     * Holds characters outside ASCII, so the tests can check that the body both travels in UTF-8
     * and declares it.
     */
    private static final String PRICE = "<p>Prix: 12 \u20ac \u2013 net</p>";

    /** POP3 through MailClient2: list the sizes, retrieve a delivered message and delete it. */
    @Test
    void mailClient2ListsRetrievesAndDeletes() throws Exception {
        // A unique subject names both the file and the message, so messages from earlier runs
        // cannot match.
        String subject = "facade-pop-" + System.nanoTime();
        String msg = "From: a@test.local\r\nTo: test@test.local\r\nSubject: " + subject + "\r\n\r\nbody line\r\n";
        Path tmp = NEW.resolveSibling("tmp").resolve(subject);
        // Written into tmp first and then moved into new, so the server never picks up a
        // half-written file.
        Files.write(tmp, msg.getBytes(StandardCharsets.ISO_8859_1));
        Files.move(tmp, NEW.resolve(subject + ".facade"));

        Map<Integer, Integer> sizes = new HashMap<>();
        MailClient2 c = new MailClient2(new MailClient2Listener() {
            public void onStatus(String location, int serverCode, String message) { }
            public void onProgress(int direction) { }
            public void onResponse(int code, String description) { }
            public void onText(String field, String value) { }
            // Records one size per message number during the listing.
            public void onCode(int messageNumber, String uid, int size) { sizes.put(messageNumber, size); }
            public void onLine(int direction, String line) { }
            public void onData(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) { }
            public void onMessage(String message) { }
            public void onStatusCode(int direction) { }
            public void onBlock(int direction, long bytesTransferred, int percentDone, byte[] data, boolean endOfLine) { }
        });
        c.setUserName("127.0.0.1");
        c.setTimeout(9610);
        c.setBufferSize(10);
        c.setEncoding("test");
        c.setFolder("secret");
        c.setSslModeName("NONE");
        c.connect();
        // The message count reported on connect, which includes at least the message just
        // delivered.
        int count = c.getResponseCode();
        assertTrue(count >= 1);
        // Triggers the size listing, which must report one entry per message.
        c.readResponse();
        assertEquals(count, sizes.size());

        int found = -1;
        // Retrieves messages one by one until the subject matches; the loop condition stops at the
        // first match.
        for (int n = 1; n <= count && found < 0; n++) {
            c.setRetryCount(n);
            c.interrupt();
            if (subject.equals(c.getLocalName()))
                found = n;
        }
        assertTrue(found > 0, "delivered message not retrieved");
        // Checks the sender and the body of the retrieved message; the body excludes the headers
        // and the blank line.
        assertEquals("a@test.local", c.getResponseLine());
        assertEquals("body line\r\n", new String(c.getResponseData(), StandardCharsets.ISO_8859_1));
        // The listed size equals the written length because the message is ASCII with CRLF line
        // ends, one byte per character.
        assertEquals(msg.length(), (int) sizes.get(found));
        c.disconnect();
        c.login();

        // Reconnecting shows one message fewer, so the first session deleted the retrieved message
        // when it ended.
        c.connect();
        assertEquals(count - 1, c.getResponseCode());
        c.login();
    }

    /** SMTP through MailClient3: STARTTLS, AUTH, To and Cc, an attachment; a refused recipient gives the error. */
    @Test
    void mailClient3SendsWithAttachment() throws Exception {
        // 700 bytes of i * 13 truncated to a byte; for example, i = 20 gives 260, which is stored
        // as 4, so the attachment covers many byte values.
        byte[] data = new byte[700];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 13);
        MailClient3 c = new MailClient3();
        c.setSender("127.0.0.1");
        c.setTimeout(9625);
        c.setSslModeName("EXPLICIT");
        // The PEM file is read as ISO-8859-1 text and handed to the client before sending.
        c.addPart(new String(Files.readAllBytes(Paths.get("/tmp/fmail/smtp.pem")), StandardCharsets.ISO_8859_1));
        c.setSslTrustStore("test");
        c.setPartEncoding("secret");
        c.setLocale("sender@test.local");
        c.setContentId("one@test.local");
        c.setUserName("two@test.local");
        String subject = "client3-" + System.nanoTime();
        c.setSslProtocols(subject);
        c.setPartName("See the attached file.");
        c.addAttachment("data.bin", new ByteArrayInputStream(data), "application/octet-stream");
        // flush sends the message, and the received copy is then looked up by its subject.
        c.flush();

        String mail = SmtpJobTest.received(subject);
        assertNotNull(mail, "message not received");
        // The server's prefix lines record the envelope sender, both recipients in order, the
        // authenticated user and that TLS was active.
        assertTrue(mail.startsWith("X-Envelope-From: sender@test.local\r\nX-Envelope-To: one@test.local,two@test.local\r\n"
                + "X-Auth: test\r\nX-TLS: True\r\n"), mail);
        MimeMessage in = new MimeMessage(null, null);
        in.setBytes(mail.getBytes(StandardCharsets.ISO_8859_1));
        // Action 2 is the value MimeJobTest names ASSIGNBYTES; it splits the received message into
        // its parts.
        in.performAction(2);
        assertEquals(2, in.getParts().size());
        // trim drops the line breaks around the text part.
        assertEquals("See the attached file.", new String(in.getPartBytes(0), StandardCharsets.US_ASCII).trim());
        assertArrayEquals(data, in.getPartBytes(1));

        // An HTML message goes out in UTF-8, which it declares.
        c.clearAttachments();
        subject = "client3-html-" + System.nanoTime();
        c.setSslProtocols(subject);
        c.setPartType("Content-Type: text/html");
        c.setPartName(PRICE);
        c.flush();
        mail = SmtpJobTest.received(subject);
        assertNotNull(mail, "message not received");
        assertTrue(mail.contains("\r\nContent-Type: text/html; charset=UTF-8\r\n"), mail);
        // Re-encoding the body after the first blank line as ISO-8859-1 turns each character below
        // 256 back into one byte, so the UTF-8 decode sees the octets that were sent.
        assertEquals(PRICE, new String(mail.substring(mail.indexOf("\r\n\r\n") + 4).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim());

        // A recipient the server refuses, with the second recipient emptied, makes flush fail, and
        // the engine's MailException is the cause of the runtime exception.
        c.setContentId("nobody@refused.test");
        c.setUserName("");
        MailRuntimeException e = assertThrows(MailRuntimeException.class, c::flush);
        assertEquals(161, ((MailException) e.getCause()).getCode());
    }

    /**
     * SMTP through SmtpMailer: STARTTLS (the server certificate reaches the listener, which accepts it),
     * AUTH, To and Cc, an HTML body with its text alternative and an attachment.
     */
    @Test
    void smtpMailerSendsHtmlWithAttachment() throws Exception {
        byte[] data = "attached data\r\n".getBytes(StandardCharsets.US_ASCII);
        List<String> reported = new ArrayList<>();
        SmtpMailer m = new SmtpMailer(new MailListener3() {
            public void onMessage(String connectionEvent, int statusCode, String description) { }
            public void onStatus(int direction) { }
            public void onLog(int errorCode, String description) { }
            public void onResponse(int direction, String message) { }
            public void onCertificate(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) { reported.add(certSubject); accept[0] = true; }
            public void onDebug(String message) { }
            public void onBytesRead(int direction) { }
            public void onProgress(int direction, long bytesTransferred, int percentDone) { }
        });
        m.setHost("127.0.0.1");
        m.setPort(9625);
        m.setSslModeName("EXPLICIT");
        m.setSslTrustStore("test");
        m.setCharset("secret");
        m.setOrganization("sender@test.local");
        m.setCertName("one@test.local");
        m.setAuthPassword("two@test.local");
        String subject = "mailer-" + System.nanoTime();
        m.setSslProtocol(subject);
        m.setPassword(PRICE);
        m.addAttachment("notes.txt", new ByteArrayInputStream(data), "text/plain");
        m.close();

        String mail = SmtpJobTest.received(subject);
        assertNotNull(mail, "message not received");
        assertTrue(mail.startsWith("X-Envelope-From: sender@test.local\r\nX-Envelope-To: one@test.local,two@test.local\r\n"
                + "X-Auth: test\r\nX-TLS: True\r\n"), mail);
        // Exactly one certificate report for the whole session.
        assertEquals(1, reported.size());
        assertTrue(reported.get(0).contains("CN="), reported.toString());
        MimeMessage in = new MimeMessage(null, null);
        in.setBytes(mail.getBytes(StandardCharsets.ISO_8859_1));
        in.performAction(2);
        assertEquals(2, in.getParts().size());
        // The first part is itself multipart. Prefixing its own Content-Type header, which carries
        // the boundary parameter, lets a second MimeMessage split it into the text and HTML
        // alternatives.
        MimeMessage alternative = new MimeMessage(null, null);
        alternative.setBytes(("Content-Type: " + in.getPart(0).getMimeType() + "\r\n\r\n"
                + new String(in.getPartBytes(0), StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1));
        alternative.performAction(2);
        assertEquals("text/plain; charset=UTF-8", alternative.getPart(0).getMimeType());
        // Only HTML was set, so the text alternative is derived from it: the tags are gone and the
        // characters outside ASCII survive.
        assertEquals("Prix: 12 \u20ac \u2013 net", new String(alternative.getPartBytes(0), StandardCharsets.UTF_8).trim());
        assertEquals("text/html; charset=UTF-8", alternative.getPart(1).getMimeType());
        assertEquals(PRICE, new String(alternative.getPartBytes(1), StandardCharsets.UTF_8));
        // Part 1 of the outer message is the attachment, unchanged.
        assertArrayEquals(data, in.getPartBytes(1));
    }

    /** SmtpMailer's images: the HTML and the image it refers to by Content-ID go out as multipart/related. */
    @Test
    void smtpMailerEmbedsImagesInHtml() throws Exception {
        Path image = Files.createTempFile("logo", ".png");
        // A short byte sequence written as the image file; its exact bytes are compared after the
        // trip.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2, 3};
        Files.write(image, png);
        SmtpMailer m = new SmtpMailer();
        m.setHost("127.0.0.1");
        m.setPort(9625);
        m.setSslModeName("NONE");
        m.setOrganization("sender@test.local");
        m.setCertName("one@test.local");
        String subject = "images-" + System.nanoTime();
        m.setSslProtocol(subject);
        m.setFrom("Logo below.");
        // The HTML refers to the image through cid:logo1, which must match the Content-ID given to
        // the image.
        m.setPassword("<p>Logo: <img src=\"cid:logo1\"></p>");
        m.addHeader(image.toString());
        m.setHeaderValue(0, "logo1");
        m.close();
        // The temporary image is deleted once the message has been sent.
        Files.delete(image);

        String mail = SmtpJobTest.received(subject);
        assertNotNull(mail, "message not received");
        assertTrue(mail.contains("Content-Type: multipart/related; boundary="), mail);
        assertTrue(mail.contains("Logo below."), mail);
        int at = mail.indexOf("Content-ID: <logo1>");
        assertTrue(at > 0 && mail.indexOf("Content-Type: image/png") > 0, mail);
        // The base64 body runs from the blank line after the Content-ID header to the next
        // boundary line, and the MIME decoder skips the line breaks inside it.
        String b64 = mail.substring(mail.indexOf("\r\n\r\n", at) + 4, mail.indexOf("\r\n--", at));
        assertArrayEquals(png, java.util.Base64.getMimeDecoder().decode(b64.trim()));
    }
}
