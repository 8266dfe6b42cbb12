/*
 * Collects static conversions between strings, bytes and encoded forms for the protocol code. Most
 * methods are aliases that forward to a small core. toBytes and toText handle ISO-8859-1,
 * writeLong and readLong handle big-endian integers, encode and decode switch on the codec
 * constants, and splitFiltered and join handle delimited text. Null usually becomes an empty array
 * or string, but copy and copyRange return null, and several helpers dereference their argument
 * without a check. No state is kept.
 */
package FenvaNix;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers for byte arrays and 8-bit strings shared by the protocol components.
 * <p>
 * Strings without a named charset are 8-bit strings: each char holds one byte (ISO-8859-1),
 * so bytes survive a round trip through a String unchanged.
 * <p>
 * Codec numbers used by encode/decode: 1 base64, 3 URL (form) encoding, 6 MD5, 7 SHA-1,
 * 8 hex, 14 base64url without padding.
 */
final class ByteUtils {

    /**
     * decode has no case for MD5 or SHA1, so those two codecs are one-way and decoding them throws
     * IllegalArgumentException.
     */
    static final int BASE64 = 1;
    static final int URL = 3;
    static final int MD5 = 6;
    static final int SHA1 = 7;
    static final int HEX = 8;
    static final int BASE64URL = 14;

    /**
     * Uppercase digits, so toHex and the HEX codec give "AB" for 0xAB.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private ByteUtils() {
    }

    // ---- 8-bit strings and charsets

    static byte[] toBytes(String s) {
        // ISO-8859-1 maps each char below 256 to one byte; chars above that become '?'.
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.ISO_8859_1);
    }

    static byte[] getBytes(String s) {
        return toBytes(s);
    }

    static byte[] asciiBytes(String s) {
        // Non-ASCII chars become '?'.
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.US_ASCII);
    }

    static byte[] toAsciiBytes(String s) {
        return asciiBytes(s);
    }

    static byte[] getAsciiBytes(String s) {
        return asciiBytes(s);
    }

    static byte[] toLatin1(String s) {
        return toBytes(s);
    }

    static byte[] toUtf8(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    /** The UTF-8 bytes of a string (used for URL parts). */
    static byte[] m(String s) {
        return toUtf8(s);
    }

    /** The 8-bit bytes of a string in the given charset, 8-bit when the name is empty or unknown. */
    static byte[] b(String s, String charset) {
        return s == null ? new byte[0] : s.getBytes(charsetOf(charset));
    }

    static String toText(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.ISO_8859_1);
    }

    static String toText(byte[] b, int offset, int length) {
        return b == null ? "" : new String(b, offset, length, StandardCharsets.ISO_8859_1);
    }

    static String asString(byte[] b) {
        return toText(b);
    }

    static String getString(byte[] b) {
        return toText(b);
    }

    static String bytesToString(byte[] b) {
        return toText(b);
    }

    static String bytesToString(byte[] b, int offset, int length) {
        return toText(b, offset, length);
    }

    static String partToString(byte[] b, int offset, int length) {
        return toText(b, offset, length);
    }

    static String getAsciiString(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.US_ASCII);
    }

    static String fromLatin1(byte[] b) {
        return toText(b);
    }

    static String fromUtf8(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    static String fromBytes(byte[] b) {
        return toText(b);
    }

    /** An 8-bit string from bytes. */
    static String k(byte[] b) {
        return toText(b);
    }

    /** An 8-bit string from bytes (header lines). */
    static String l(byte[] b) {
        return toText(b);
    }

    static String decode(byte[] b, String charset) {
        return b == null ? "" : new String(b, charsetOf(charset));
    }

    static String decodeText(byte[] b, String charset) {
        return decode(b, charset);
    }

    /**
     * Charset.forName signals bad or unsupported names with runtime exceptions. Any such failure
     * yields ISO-8859-1 instead of an error.
     */
    private static Charset charsetOf(String name) {
        if (name == null || name.length() == 0) return StandardCharsets.ISO_8859_1;
        try {
            return Charset.forName(name);
        } catch (RuntimeException e) {
            return StandardCharsets.ISO_8859_1;
        }
    }

    // ---- copies

    static byte[] copy(byte[] b) {
        // Unlike the text helpers, null passes through as null.
        return b == null ? null : b.clone();
    }

    static byte[] copyBytes(byte[] b) {
        return copy(b);
    }

    static byte[] c(byte[] b) {
        return copy(b);
    }

    /** Copies count bytes from offset; a null array gives null. */
    static byte[] copyRange(byte[] b, int offset, int count) {
        // offset and count are not checked here; System.arraycopy throws IndexOutOfBoundsException
        // when the range runs past the array.
        if (b == null) return null;
        byte[] r = new byte[count];
        System.arraycopy(b, offset, r, 0, count);
        return r;
    }

    static byte[] copyOfRange(byte[] b, int offset, int count) {
        return copyRange(b, offset, count);
    }

    static byte[] slice(byte[] b, int offset, int count) {
        return copyRange(b, offset, count);
    }

    static byte[] b(byte[] b, int offset, int count) {
        return copyRange(b, offset, count);
    }

    static boolean bytesEqual(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }

    // ---- integers in big-endian byte order

    static byte[] intToBytes(int value, int length) {
        // Big-endian in exactly length bytes; intToBytes(258, 2) gives 01 02.
        byte[] r = new byte[length];
        writeInt(value, r, 0, length);
        return r;
    }

    static void writeInt(int value, byte[] dest, int offset, int length) {
        writeLong(value, dest, offset, length);
    }

    static void writeLong(long value, byte[] dest, int offset, int length) {
        // Fills from the last byte backwards, keeping only the low length bytes. Writing
        // 0x01020304 with length 2 gives 03 04, and lengths above 8 leave the leading bytes zero.
        for (int i = length - 1; i >= 0; i--) {
            dest[offset + i] = (byte) value;
            value >>>= 8;
        }
    }

    static int readInt(byte[] src, int offset, int length) {
        return (int) readLong(src, offset, length);
    }

    static long readLong(byte[] src, int offset, int length) {
        long r = 0;
        // Each byte is masked to 0..255 before it is shifted in, so FF FF reads as 65535. readInt
        // keeps only the low 32 bits when length exceeds 4.
        for (int i = 0; i < length; i++) r = (r << 8) | (src[offset + i] & 0xff);
        return r;
    }

    // ---- numbers as text

    static String intToString(int i) {
        return Integer.toString(i);
    }

    /** Lower-case hexadecimal of a count (chunk sizes). */
    static String d(int i) {
        return Integer.toHexString(i);
    }

    static String toHexString(int i) {
        return Integer.toHexString(i);
    }

    /** Two hex digits of a byte. */
    static String toHex(byte b) {
        // Masking after the arithmetic shift keeps negative bytes right: (byte) 0xF0 gives "F0".
        return "" + HEX_DIGITS[(b >> 4) & 0xf] + HEX_DIGITS[b & 0xf];
    }

    static long parseHex(String s) {
        // Trims first, then throws NumberFormatException on non-hex text or values above
        // Long.MAX_VALUE.
        return Long.parseLong(s.trim(), 16);
    }

    static String padLeft(int width, String s) {
        StringBuilder sb = new StringBuilder();
        // Pads with '0' only; a string already width long or longer is returned unchanged, never
        // cut.
        for (int i = s.length(); i < width; i++) sb.append('0');
        return sb.append(s).toString();
    }

    // ---- codecs

    static byte[] encode(int codec, byte[] data) {
        switch (codec) {
            // Standard base64 with padding and no line breaks.
            case BASE64: return Base64.getEncoder().encode(data);
            // The bytes become an 8-bit string, which URLEncoder then writes as UTF-8, so byte
            // 0xE9 becomes %C3%A9.
            case URL: return toBytes(urlEncode(toText(data)));
            case MD5: return digest("MD5", data);
            case SHA1: return digest("SHA-1", data);
            case HEX: return toBytes(hex(data));
            case BASE64URL: return Base64.getUrlEncoder().withoutPadding().encode(data);
            default: throw new IllegalArgumentException("Unknown encoding: " + codec);
        }
    }

    static byte[] decode(int codec, byte[] data) {
        switch (codec) {
            // The MIME decoder skips characters outside the base64 alphabet, so line-wrapped input
            // decodes.
            case BASE64: return Base64.getMimeDecoder().decode(data);
            // URLDecoder turns '+' into a space and reads %XX runs as UTF-8. The result is stored
            // as 8-bit text, so chars above 255 become '?'.
            case URL: return toBytes(urlDecode(toText(data)));
            case HEX: return unhex(toText(data));
            // Surrounding whitespace is trimmed, since this decoder rejects it; padding may be
            // present or absent.
            case BASE64URL: return Base64.getUrlDecoder().decode(toText(data).trim());
            default: throw new IllegalArgumentException("Unknown encoding: " + codec);
        }
    }

    static String encode(int codec, String s) {
        // Only BASE64URL takes the string's UTF-8 bytes; every other codec uses the 8-bit bytes.
        // So "é" encodes to "6Q==" in base64 but to "w6k" in base64url.
        if (codec == BASE64URL) return toText(encode(codec, toUtf8(s)));
        return toText(encode(codec, toBytes(s)));
    }

    static String decode(int codec, String s) {
        // The decoded bytes come back as 8-bit text, one char per byte, with no UTF-8 decoding.
        return toText(decode(codec, toBytes(s)));
    }

    static String decodeString(int codec, String s) {
        return decode(codec, s);
    }

    static byte[] encodeBytes(int codec, byte[] data) {
        return encode(codec, data);
    }

    static String e(int codec, String s) {
        return encode(codec, s);
    }

    /** Hex digits of the string's bytes. */
    static String encodeString(String s) {
        return encode(HEX, s);
    }

    static byte[] base64Encode(byte[] b) {
        return encode(BASE64, b);
    }

    static byte[] base64Decode(byte[] b) {
        return decode(BASE64, b);
    }

    static byte[] fromBase64(String s) {
        return decode(BASE64, toBytes(s));
    }

    /** The base64 text of the bytes. */
    static String f(byte[] b) {
        return toText(encode(BASE64, b));
    }

    /** A new unique id. */
    static String f() {
        // A random version 4 UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }

    /** The bytes of base64 text. */
    static byte[] k(String s) {
        return fromBase64(s);
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) sb.append(toHex(b));
        return sb.toString();
    }

    private static byte[] unhex(String s) {
        // Whitespace is dropped first, so "0a 1B" decodes to 0A 1B. An odd digit count throws, and
        // a pair Integer.parseInt cannot read in base 16 throws NumberFormatException.
        s = s.replaceAll("\\s", "");
        if (s.length() % 2 != 0) throw new IllegalArgumentException("Odd number of hex digits.");
        byte[] r = new byte[s.length() / 2];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return r;
    }

    private static byte[] digest(String alg, byte[] data) {
        try {
            // A missing algorithm surfaces as IllegalStateException; every Java platform must
            // provide MD5 and SHA-1.
            return MessageDigest.getInstance(alg).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlEncode(String s) {
        try {
            // Every Java platform supports UTF-8, so this catch and the one in urlDecode are not
            // reached in practice.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- string helpers

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static boolean s(String s) {
        return isEmpty(s);
    }

    static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    static String normalize(String s) {
        return nullToEmpty(s);
    }

    static String h(String s) {
        return nullToEmpty(s);
    }

    static String clean(String s) {
        // String.trim removes leading and trailing chars up to U+0020, control chars included.
        return s == null ? "" : s.trim();
    }

    static String trim(String s) {
        return clean(s);
    }

    /** An address without surrounding blanks and angle brackets. */
    static String cleanAddress(String s) {
        s = clean(s);
        // Removes one pair of brackets only when it encloses the whole value, then trims again: "
        // < x > " gives "x".
        if (s.startsWith("<") && s.endsWith(">")) s = s.substring(1, s.length() - 1).trim();
        return s;
    }

    /** Header lines, each ended by CRLF; empty stays empty. */
    static String normalizeHeaders(String s) {
        if (isEmpty(s)) return "";
        // CRLF and lone CR become LF, and trailing line ends are dropped. Each LF then becomes
        // CRLF and one CRLF is appended: "A\rB\n\n" gives "A\r\nB\r\n".
        s = s.replace("\r\n", "\n").replace('\r', '\n');
        while (s.endsWith("\n")) s = s.substring(0, s.length() - 1);
        return s.replace("\n", "\r\n") + "\r\n";
    }

    static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    static boolean equalsText(String a, String b) {
        // A null first argument is never equal, even to null; a null second argument also gives
        // false.
        return a != null && a.equalsIgnoreCase(b);
    }

    static boolean equalsIgnoreCase(String a, String b) {
        return equalsText(a, b);
    }

    static boolean c(String a, String b) {
        return equalsText(a, b);
    }

    static boolean contains(String[] values, String s) {
        for (String v : values) {
            // Matching is case-sensitive, and values must not contain null.
            if (v.equals(s)) return true;
        }
        return false;
    }

    static String tail(String s, int from) {
        return s.substring(from);
    }

    static String join(String[] parts, String separator) {
        return join(separator, parts, 0, parts.length);
    }

    static String join(String separator, String[] parts) {
        return join(separator, parts, 0, parts.length);
    }

    static String join(String separator, String[] parts, int start, int count) {
        StringBuilder sb = new StringBuilder();
        // start and count index parts directly; a null element is written as "null".
        for (int i = start; i < start + count; i++) {
            if (i > start) sb.append(separator);
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    static String[] split(String s, String separator) {
        return splitFiltered(s, separator, false, false);
    }

    static String[] split(String s, String separator, boolean trim) {
        return splitFiltered(s, separator, trim, false);
    }

    static String[] splitTrim(String s, String separator, boolean trim) {
        return splitFiltered(s, separator, trim, false);
    }

    /** Splits at each literal separator; trims the parts and drops empty ones when asked. */
    static String[] splitFiltered(String s, String separator, boolean trim, boolean dropEmpty) {
        List<String> parts = new ArrayList<>();
        // Null or empty input gives no parts. "a," gives "a" and an empty part unless dropEmpty is
        // set.
        if (s == null || s.length() == 0) return new String[0];
        int start = 0;
        while (true) {
            int i = s.indexOf(separator, start);
            String part = i < 0 ? s.substring(start) : s.substring(start, i);
            if (trim) part = part.trim();
            if (!(dropEmpty && part.length() == 0)) parts.add(part);
            if (i < 0) break;
            // The search resumes after the whole separator, so separators of several characters
            // split literally, with no regular expression.
            start = i + separator.length();
        }
        return parts.toArray(new String[0]);
    }

    /** Whether a host name matches another, where a leading "*." on either side stands for one label. */
    static boolean hostMatches(byte[] a, byte[] b) {
        String x = toText(a).toLowerCase(), y = toText(b).toLowerCase();
        if (x.equals(y)) return true;
        // Trying both orders lets either argument carry the wildcard.
        return wildcardMatch(x, y) || wildcardMatch(y, x);
    }

    private static boolean wildcardMatch(String pattern, String host) {
        if (!pattern.startsWith("*.")) return false;
        int dot = host.indexOf('.');
        // The wildcard covers exactly the first label: "*.b.c" matches "a.b.c" but not "b.c" or
        // "x.a.b.c".
        return dot > 0 && host.substring(dot).equals(pattern.substring(1));
    }

    /** The bytes as text with control and 8-bit bytes shown as [hex]. */
    static String toPrintable(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // Bytes are signed, so bytes of 0x80 and above are negative and also get the bracketed
            // form; CR shows as [0D].
            if (x >= 32 && x < 127) sb.append((char) x);
            else sb.append('[').append(toHex(x)).append(']');
        }
        return sb.toString();
    }

    // ---- StringBuffer helpers

    static char charAt(StringBuffer sb, int i) {
        return sb.charAt(i);
    }

    static String substring(StringBuffer sb, int start, int end) {
        return sb.substring(start, end);
    }

    static String bufferTail(StringBuffer sb, int start) {
        return sb.substring(start);
    }

    /** Equal text, ignoring case; null equals nothing. */
    static boolean textEquals(String a, String b) {
        // Both null also gives false.
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    /** The first length bytes, padded with zeros when shorter. */
    static byte[] resize(int length, byte[] b) {
        // Longer input is cut to length, and null is treated as empty, giving length zero bytes.
        return java.util.Arrays.copyOf(b == null ? new byte[0] : b, length);
    }

    /** A PEM block of the given label. */
    static byte[] toPem(byte[] der, String label) {
        return AlgorithmUtil.toPem(der, label);
    }

    /** The bytes as 8-bit text. */
    static String toRawText(byte[] b) {
        return toText(b);
    }
}
