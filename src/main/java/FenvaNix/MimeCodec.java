/*
 * The codec settings and input are kept in fields, so callers set the format, direction,
 * strictness and input first. process then rebuilds output from those fields. Base-64 is handled
 * by the JDK's MIME codec, while quoted-printable is done byte by byte here. The mailbox-name
 * methods use none of this state.
 */
package FenvaNix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encodes or decodes a block of bytes (setInput, then process, then getOutput): format 1 is
 * base-64, 2 is quoted-printable, any other format copies the input. In strict mode a malformed
 * quoted-printable escape is an error. It also converts mailbox names to and from IMAP's modified
 * UTF-7 (RFC 3501 5.1.3).
 */
class MimeCodec {
    private boolean strict = false;
    private boolean encode = true;
    private int format = 0;
    private byte[] input = new byte[0];
    private byte[] output = new byte[0];

    MimeCodec(Object owner, Object lock) {
    }

    void setStrict(boolean strict) {
        this.strict = strict;
    }

    void setEncode(boolean encode) {
        this.encode = encode;
    }

    void setFormat(int format) {
        this.format = format;
    }

    void setInput(byte[] input) {
        this.input = input != null ? input : new byte[0];
    }

    byte[] getOutput() {
        return output;
    }

    void process() throws ImapException {
        if (format == 1) {
            try {
                // The MIME encoder breaks lines at 76 characters with CRLF. The MIME decoder skips
                // characters outside the base-64 alphabet, so wrapped input still decodes.
                output = encode ? Base64.getMimeEncoder().encode(input) : Base64.getMimeDecoder().decode(input);
            } catch (IllegalArgumentException ex) {
                throw new ImapException(ex);
            }
        } else if (format == 2) {
            output = encode ? encodeQuotedPrintable(input) : decodeQuotedPrintable(input);
        } else {
            // A copy, so later changes to the caller's input array leave output as it was.
            output = input.clone();
        }
    }

    private byte[] decodeQuotedPrintable(byte[] in) throws ImapException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++) {
            byte b = in[i];
            if (b != '=') {
                out.write(b);
                continue;
            }
            // A soft line break (= followed by CRLF, LF or a lone CR) is dropped, so "ab=", CRLF,
            // "cd" decodes to "abcd".
            if (i + 1 < in.length && (in[i + 1] == '\r' || in[i + 1] == '\n')) {
                i += (in[i + 1] == '\r' && i + 2 < in.length && in[i + 2] == '\n') ? 2 : 1;
                continue;
            }
            // A trailing = has nothing to escape and is dropped.
            if (i == in.length - 1)
                continue;
            int hi = i + 2 < in.length ? Character.digit(in[i + 1], 16) : -1;
            int lo = i + 2 < in.length ? Character.digit(in[i + 2], 16) : -1;
            // Both hex digits must be present and valid. In lenient mode "=G1" stays "=G1",
            // because only the = is written here and the following bytes are read as plain ones.
            if (hi < 0 || lo < 0) {
                if (strict)
                    throw new ImapException(1, "Invalid quoted-printable data.");
                out.write(b);
                continue;
            }
            // "=41" gives 4*16+1 = 65, the byte 'A'. Lower-case hex digits are accepted too.
            out.write(hi * 16 + lo);
            i += 2;
        }
        return out.toByteArray();
    }

    private byte[] encodeQuotedPrintable(byte[] in) {
        StringBuilder sb = new StringBuilder();
        int lineLength = 0;
        for (int i = 0; i < in.length; i++) {
            int b = in[i] & 0xff;
            // Only a CRLF pair stays a line break. A lone CR or LF is escaped as =0D or =0A.
            if (b == '\r' && i + 1 < in.length && in[i + 1] == '\n') {
                sb.append("\r\n");
                i++;
                lineLength = 0;
                continue;
            }
            String piece = (b >= 33 && b <= 126 && b != '=') || b == ' ' || b == '\t'
                    ? String.valueOf((char) b) : String.format("=%02X", b);
            // Breaking before any piece that would pass 75 keeps each line, with its trailing =,
            // at no more than 76. For example, after 74 characters a "=E9" moves to the next line.
            if (lineLength + piece.length() > 75) {
                sb.append("=\r\n");
                lineLength = 0;
            }
            sb.append(piece);
            lineLength += piece.length();
        }
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    String encodeUtf7(String s) throws IOException {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c >= 0x20 && c <= 0x7e) {
                // & opens an encoded run, so a literal & is written as &-.
                sb.append(c == '&' ? "&-" : String.valueOf(c));
                i++;
                continue;
            }
            int j = i;
            while (j < s.length() && (s.charAt(j) < 0x20 || s.charAt(j) > 0x7e))
                j++;
            byte[] utf16 = s.substring(i, j).getBytes(StandardCharsets.UTF_16BE);
            // A run of characters outside printable ASCII becomes UTF-16BE bytes in unpadded base
            // 64, with , in place of /. For example, "é" is 00 E9, which encodes to "AOk" and is
            // written "&AOk-".
            String b64 = Base64.getEncoder().withoutPadding().encodeToString(utf16).replace('/', ',');
            sb.append('&').append(b64).append('-');
            i = j;
        }
        return sb.toString();
    }

    String decodeUtf7(String s) throws IOException {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c != '&') {
                sb.append(c);
                i++;
                continue;
            }
            // The first - after the & closes the run, so "&-" alone stands for &.
            int end = s.indexOf('-', i);
            if (end < 0)
                throw new IOException("Unterminated modified UTF-7 sequence.");
            if (end == i + 1) {
                sb.append('&');
            } else {
                try {
                    // The JDK decoder accepts the missing padding. A character outside the base-64
                    // alphabet throws, and that is rethrown as IOException.
                    byte[] utf16 = Base64.getDecoder().decode(s.substring(i + 1, end).replace(',', '/'));
                    sb.append(new String(utf16, StandardCharsets.UTF_16BE));
                } catch (IllegalArgumentException ex) {
                    throw new IOException(ex);
                }
            }
            i = end + 1;
        }
        return sb.toString();
    }
}
