/*
 * Sends mail through SmtpSender and the MailClient facade to a local SMTP server that stores each
 * accepted message as an .eml file under INBOX, then reads that file back to check envelope,
 * authentication, TLS use and content. Every test makes its subject unique with nanoTime, so
 * received can find its own message among earlier ones. The multipart tests build the body with
 * withAttachment, declare its boundary in a Content-Type header, pass its bytes as the message,
 * and parse the stored mail again with MimeMessage to compare the attachment byte for byte.
 * Refused recipients and queuing to a directory are checked as well.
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
 * SMTP sending to aiosmtpd on 127.0.0.1:9625 (AUTH test/secret, STARTTLS; refuses
 * any recipient at refused.test; keeps each message in /tmp/fmail/smtp), set up by
 * .ci/services/F_mail.sh.
 */
class SmtpJobTest {

    /**
     * The server writes its .eml files here, and received polls this directory.
     */
    private static final File INBOX = new File("/tmp/fmail/smtp");

    /**
     * Each sender adds its trail lines to the given list; startTlsAndAuthLogin searches that list
     * for the STARTTLS command.
     */
    private static SmtpSender sender(List<String> trail) throws Exception {
        MailListener listener = new MailListener() {
            public void onStatus(String command, int code, String description) { }
            public void onStartTransfer(int index) { }
            public void onTransfer(int direction, long bytesTransferred, int percentDone) { }
            public void onEndTransfer(int index) { }
            public void onMessage(int direction, String text) { }
            public void onTrail(int direction, String text) {
                trail.add(text);
            }
            public void onExpansion(String address) { }
        };
        SmtpSender s = new SmtpSender(listener, null);
        s.connectTo("127.0.0.1");
        s.setPort(9625);
        s.setTimeout(10);
        s.setFrom("Sender <sender@test.local>");
        return s;
    }

    private static byte[] attachment() {
        // The values are i*7 cast to byte, so they wrap around; for example index 37 gives 259,
        // stored as 3. A new array is built on each call, so parsed parts are compared against a
        // fresh copy.
        byte[] data = new byte[1000];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) (i * 7);
        return data;
    }

    /** A multipart message: the text, then attachment() as data.bin. */
    private static MimeMessage withAttachment(String text) throws Exception {
        MimeMessage body = new MimeMessage(null, null);
        // Part 0 is the text as US-ASCII; part 1 is the binary attachment, named in both
        // Content-Type and Content-Disposition.
        body.addPart(new MimePart(false, body));
        body.setPartContentType(0, "text/plain");
        body.setPartBytes(0, text.getBytes(StandardCharsets.US_ASCII));
        body.addPart(new MimePart(false, body));
        body.setPartContentType(1, "application/octet-stream; name=\"data.bin\"");
        body.setPartHeader(1, "Content-Disposition: attachment; filename=\"data.bin\"");
        body.setPartType(1, 2);
        body.setPartBytes(1, attachment());
        // Encodes the parts here, before callers read getBoundary and getBytes.
        body.writeToBytes();
        return body;
    }

    static String received(String subject) throws Exception {
        // Polls up to 50 times with 100 ms pauses, about 5 seconds, since the file may appear
        // after send returns; returns null if no file has the subject line.
        for (int i = 0; i < 50; i++) {
            for (File f : INBOX.listFiles((d, n) -> n.endsWith(".eml"))) {
                String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
                // The subject is matched together with its CRLF, so a subject that is a prefix of
                // another cannot match the longer one.
                if (s.contains("Subject: " + subject + "\r\n"))
                    return s;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    void sendsToTwoRecipientsWithAttachmentAndAuth() throws Exception {
        MimeMessage body = withAttachment("See the attached file.\r\n.A line with a leading dot");

        List<String> trail = new ArrayList<>();
        SmtpSender s = sender(trail);
        s.setTransferMode(4);
        s.setAuthUser("test");
        s.setAuthPassword("secret");
        s.setToAddresses("One <one@test.local>");
        s.setCcAddresses("two@test.local");
        String subject = "smtp-" + System.nanoTime();
        s.setSubject(subject);
        // These headers declare multipart/mixed with the boundary from withAttachment, so the
        // stored copy can be parsed back into its parts.
        s.setOtherHeaders("MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"" + body.getBoundary() + "\"");
        s.setMessageBytes(body.getBytes());
        s.send();

        String mail = received(subject);
        assertNotNull(mail, "message not received");
        // The server prefixes each stored message with the envelope sender, all recipients
        // comma-joined (To then Cc), the authenticated user and whether TLS was used;
        // setConnectMode is not called here, and X-TLS is False.
        assertTrue(mail.startsWith("X-Envelope-From: sender@test.local\r\nX-Envelope-To: one@test.local,two@test.local\r\n"
                + "X-Auth: test\r\nX-TLS: False\r\n"), mail);

        MimeMessage in = new MimeMessage(null, null);
        in.setBytes(mail.getBytes(StandardCharsets.ISO_8859_1));
        // performAction(2) parses the bytes into parts; the text part must still end with its
        // dot-started line after passing through SMTP's dot transparency.
        in.performAction(2);
        assertEquals(2, in.getParts().size());
        assertTrue(new String(in.getPartBytes(0), StandardCharsets.US_ASCII).endsWith("\r\n.A line with a leading dot"));
        assertArrayEquals(attachment(), in.getPartBytes(1));
    }

    @Test
    void startTlsAndAuthLogin() throws Exception {
        List<String> trail = new java.util.concurrent.CopyOnWriteArrayList<>();
        SmtpSender s = sender(trail);
        // setConnectMode(2), with any server certificate accepted, is the setting under which the
        // trail shows STARTTLS and the stored mail shows X-TLS True.
        s.setConnectMode(2);
        s.setAcceptAnyServerCert(true);
        s.setAuthUser("test");
        s.setAuthPassword("secret");
        s.setToAddresses("one@test.local");
        String subject = "tls-" + System.nanoTime();
        s.setSubject(subject);
        s.setMessageText("over TLS");
        s.send();
        String mail = received(subject);
        assertNotNull(mail, "message not received");
        assertTrue(mail.contains("X-Auth: test\r\nX-TLS: True\r\n"), mail);
        assertTrue(trail.contains("STARTTLS"), trail.toString());
    }

    @Test
    void refusedRecipientGivesTheServersError() throws Exception {
        SmtpSender s = sender(new ArrayList<>());
        s.setToAddresses("nobody@refused.test");
        s.setSubject("refused");
        s.setMessageText("not delivered");
        MailException e = assertThrows(MailException.class, s::send);
        // The refused recipient gives MailException code 161, and its message keeps the server's
        // 550 reply.
        assertEquals(161, e.getCode());
        assertTrue(e.getMessage().contains("550"), e.getMessage());
    }

    /** SMTP through the MailClient facade: STARTTLS (server certificate trusted), AUTH, To and Cc, an attachment. */
    @Test
    void mailClientSendsOverStartTlsWithAuth() throws Exception {
        MimeMessage body = withAttachment("See the attached file.");

        List<String> trail = new java.util.concurrent.CopyOnWriteArrayList<>(); // the reader thread may still log after startTransfer
        MailClient c = new MailClient(new MailListener2() {
            public void notifyListener(String command, int code, String description) { }
            public void notifyListenerCode(int index) { }
            public void notifyListenerResult(int code, String description) { }
            public void notifyListenerText(String address) { }
            public void notifyListenerPair(int direction, String text) { trail.add(direction + " " + text); }
            public void notifyListenerData(byte[] cert, String subject, String issuer, String status, boolean[] accept) { }
            public void notifyListenerMessage(String message) { }
            public void notifyListenerCount(int index) { }
            public void notifyListenerProgress(int direction, long bytes, int percent) { }
        });
        c.setSenderAddress("127.0.0.1");
        c.setServerPort(9625);
        // The facade's setters fill the sender's fields under other names: EXPLICIT gives
        // STARTTLS, addPart the server certificate to trust, LogPath and CertFile the AUTH user
        // and password, BindAddress the sender, CertThumbprint To, Password Cc, CertificateAlias
        // the subject and Alias the extra headers.
        c.setAuthSecurityModeName("EXPLICIT");
        c.addPart(new String(Files.readAllBytes(new File("/tmp/fmail/smtp.pem").toPath()), StandardCharsets.ISO_8859_1));
        c.setLogPath("test");
        c.setCertFile("secret");
        c.setBindAddress("sender@test.local");
        c.setCertThumbprint("one@test.local");
        c.setPassword("two@test.local");
        String subject = "client-" + System.nanoTime();
        c.setCertificateAlias(subject);
        c.setAlias("MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"" + body.getBoundary() + "\"");
        c.setBodyBytes(body.getBytes());
        c.startTransfer();

        // startTransfer must have sent MAIL FROM with the bare sender address and logged
        // Connected, each entry prefixed by its direction.
        assertTrue(trail.contains("0 MAIL FROM: <sender@test.local>") && trail.contains("2 Connected."), trail.toString());
        String mail = received(subject);
        assertNotNull(mail, "message not received");
        assertTrue(mail.startsWith("X-Envelope-From: sender@test.local\r\nX-Envelope-To: one@test.local,two@test.local\r\n"
                + "X-Auth: test\r\nX-TLS: True\r\n"), mail);
        MimeMessage in = new MimeMessage(null, null);
        in.setBytes(mail.getBytes(StandardCharsets.ISO_8859_1));
        in.performAction(2);
        assertArrayEquals(attachment(), in.getPartBytes(1));

        // Replacing To with a refused address and clearing Cc makes startTransfer fail; the facade
        // wraps the MailException with code 161 in a MailRuntimeException.
        c.setCertThumbprint("nobody@refused.test");
        c.setPassword("");
        MailRuntimeException e = assertThrows(MailRuntimeException.class, c::startTransfer);
        assertEquals(161, ((MailException) e.getCause()).getCode());
    }

    @Test
    void queueReturnsThePathOfTheQueuedFile() throws Exception {
        SmtpSender s = sender(new ArrayList<>());
        s.setToAddresses("test@test.local");
        s.setSubject("queued");
        s.setMessageText("queued text");
        // queue writes the message into the given new directory and returns the path of the file,
        // which must end in .queued and exist.
        String path = s.queue(Files.createTempDirectory("queue").toString());
        assertTrue(path.endsWith(".queued"), path);
        assertTrue(new File(path).isFile(), path);
    }
}
