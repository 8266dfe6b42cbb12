package FenvaNix;

/**
 * Static byte array and 8-bit string helpers used by the mail, news and SOAP components.
 * Works as ByteUtils does (8-bit strings, the same codec numbers).
 */
public final class ByteArrays {

    private ByteArrays() {
    }

    static byte[] asBytes(String s) {
        return ByteUtils.toBytes(s);
    }

    static byte[] stringToBytes(String s) {
        return ByteUtils.toBytes(s);
    }

    static byte[] encode(String s) {
        return ByteUtils.toBytes(s);
    }

    static String decode(byte[] b) {
        return ByteUtils.toText(b);
    }

    static String toText(byte[] b) {
        return ByteUtils.toText(b);
    }

    static String bytesToString(byte[] b) {
        return ByteUtils.toText(b);
    }

    /** A line of bytes as text, without its line end. */
    static String lineToString(byte[] b) {
        return StringUtil.trimLineEnds(ByteUtils.toText(b));
    }

    static String encode(int codec, String s) {
        return ByteUtils.encode(codec, s);
    }

    /** The bytes of the base64 text that starts at the given index. */
    static byte[] decodeFrom(String s, int start) {
        return ByteUtils.fromBase64(s.substring(start));
    }

    static byte[] copy(byte[] b) {
        return ByteUtils.copy(b);
    }

    public static byte[] copyRange(byte[] b, int offset, int count) {
        return ByteUtils.copyRange(b, offset, count);
    }

    static byte[] slice(byte[] b, int offset, int count) {
        return ByteUtils.copyRange(b, offset, count);
    }

    static byte[] subarray(byte[] b, int offset, int count) {
        return ByteUtils.copyRange(b, offset, count);
    }

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static boolean equalsValue(String a, String b) {
        return ByteUtils.equalsText(a, b);
    }

    static String normalize(String s) {
        return s == null ? "" : s;
    }

    static String sanitize(String s) {
        return s == null ? "" : s;
    }

    /** Header lines, each ended by CRLF. */
    static String sanitizeBlock(String s) {
        return ByteUtils.normalizeHeaders(s);
    }
}
