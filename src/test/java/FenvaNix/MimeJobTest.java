/*
 * Round-trip tests for MimeMessage. One test builds a three-part multipart message from parts and
 * parses the written bytes back. The others parse hand-written messages to check quoted-printable
 * decoding, the part limit, an undecodable base64 part and a missing closing boundary. Parsing
 * always goes through setBytes followed by performAction with the ASSIGNBYTES action.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** MIME messages built with parts and decoded back into them. */
class MimeJobTest {

    /**
     * Action passed to performAction after setBytes to split the raw bytes into parts.
     */
    private static final int ASSIGNBYTES = 2;

    /**
     * 300 bytes that count up and wrap, so index 256 holds 0 and the attachment contains every
     * byte value.
     */
    private static byte[] sample() {
        byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        return data;
    }

    @Test
    void buildsMultipartWithAttachmentAndDecodesItBack() throws Exception {
        MimeMessage out = new MimeMessage(null, null);
        // Makes the written bytes start with the message headers, as the first assertion checks.
        out.config("IncludeHeaders=true");
        out.addPart(new MimePart(false, out));
        out.setPartContentType(0, "text/plain; charset=us-ascii");
        out.setPartBytes(0, "Hello, parts.".getBytes(StandardCharsets.US_ASCII));
        out.addPart(new MimePart(false, out));
        out.setPartContentType(1, "application/octet-stream");
        out.setPartHeader(1, "Content-Disposition: attachment; filename=\"data.bin\"");
        out.setPartType(1, 2);
        out.setPartBytes(1, sample());
        out.addPart(new MimePart(false, out));
        out.setPartContentType(2, "text/csv");
        out.setPartHeader(2, "Content-Disposition: attachment; filename=\"rates.csv\"");
        out.setPartType(2, 1);
        out.setPartBytes(2, "EUR;1,00\r\n".getBytes(StandardCharsets.US_ASCII));
        out.writeToBytes();
        String text = new String(out.getBytes(), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\""), text);
        assertTrue(text.contains("Content-Transfer-Encoding: base64\r\n"), text);
        // The message ends with the closing delimiter: the boundary with two hyphens before it and
        // two after it.
        assertTrue(text.endsWith("--" + out.getBoundary() + "--\r\n"), text);

        MimeMessage in = new MimeMessage(null, null);
        in.setBytes(out.getBytes());
        in.performAction(ASSIGNBYTES);
        assertEquals(3, in.getParts().size());
        assertEquals("Hello, parts.", new String(in.getPartBytes(0), StandardCharsets.US_ASCII));
        assertArrayEquals(sample(), in.getPartBytes(1));
        assertEquals("EUR;1,00\r\n", new String(in.getPartBytes(2), StandardCharsets.US_ASCII));
        assertTrue(in.getPart(1).getMimeType().startsWith("application/octet-stream"));
        // The attachment's Content-Disposition header survives the round trip.
        assertTrue(HeaderParser.containsHeader(in.getPart(1).getHeaders(), "Content-Disposition"));
    }

    @Test
    void decodesQuotedPrintablePartAndKeepsPartLimit() throws Exception {
        String msg = "Content-Type: multipart/alternative; boundary=b1\r\n\r\n"
                + "preamble\r\n--b1\r\nContent-Transfer-Encoding: quoted-printable\r\n\r\n"
                + "caf=C3=A9 soft=\r\nbreak\r\n--b1\r\n\r\nsecond\r\n--b1--\r\n";
        MimeMessage in = new MimeMessage(null, null);
        // Only the first part is kept, and the second part, holding "second", is dropped.
        in.setMaxParts(1);
        in.setBytes(msg.getBytes(StandardCharsets.ISO_8859_1));
        in.performAction(ASSIGNBYTES);
        assertEquals(1, in.getParts().size());
        // =C3=A9 are the UTF-8 octets of the accented letter, and the '=' at the end of a line is
        // a soft break that joins "soft" and "break". The CRLF before the boundary belongs to the
        // delimiter.
        assertEquals("café softbreak", new String(in.getPartBytes(0), StandardCharsets.UTF_8));
    }

    /** A base64 part that cannot be decoded. */
    @Test
    void brokenBase64PartIsAMailException() throws Exception {
        MimeMessage in = new MimeMessage(null, null);
        in.setBytes(("Content-Type: multipart/mixed; boundary=b\r\n\r\n--b\r\nContent-Transfer-Encoding: base64\r\n\r\n"
                + "QUJD=RA\r\n--b--\r\n").getBytes(StandardCharsets.ISO_8859_1));
        in.performAction(ASSIGNBYTES);
        // Parsing succeeds; the undecodable base64 fails only when the part's bytes are read.
        MailException e = assertThrows(MailException.class, () -> in.getPartBytes(0));
        assertEquals(304, e.getCode());
    }

    @Test
    void missingClosingBoundaryIsAnErrorUnlessAllowed() throws Exception {
        byte[] msg = ("Content-Type: multipart/mixed; boundary=\"zz\"\r\n\r\n--zz\r\n\r\nno end")
                .getBytes(StandardCharsets.ISO_8859_1);
        MimeMessage strict = new MimeMessage(null, null);
        strict.setBytes(msg);
        MailException e = assertThrows(MailException.class, () -> strict.performAction(ASSIGNBYTES));
        assertEquals(282, e.getCode());

        MimeMessage lenient = new MimeMessage(null, null);
        // With a missing boundary allowed, the data up to the end becomes the part's body.
        lenient.setAllowMissingBoundary(true);
        lenient.setBytes(msg);
        lenient.performAction(ASSIGNBYTES);
        assertEquals("no end", new String(lenient.getPartBytes(0), StandardCharsets.ISO_8859_1));
    }
}
