package FenvaNix;

final class ByteUtils {

    private ByteUtils() {
    }

    /** ISO-8859-1 bytes of s; null gives an empty array. */
    static byte[] getBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** ISO-8859-1 bytes of s; null gives an empty array. */
    static byte[] toBytes(String s) {
        return getBytes(s);
    }

    /** The ISO-8859-1 text of the bytes. */
    static String toText(byte[] b) {
        return new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** The ISO-8859-1 text of the bytes. */
    static String getString(byte[] b) {
        return new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    static byte[] toUtf8(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    static String fromUtf8(byte[] b) {
        return new String(b, java.nio.charset.StandardCharsets.UTF_8);
    }

    static byte[] toLatin1(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    static String fromLatin1(byte[] b) {
        return new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** s trimmed; null gives "". */
    static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** True for null or "". */
    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The ISO-8859-1 text of length bytes from offset. */
    static String bytesToString(byte[] b, int offset, int length) {
        return new String(b, offset, length, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** A copy of length bytes from offset; null gives null. */
    static byte[] copyRange(byte[] b, int offset, int length) {
        if (b == null) return null;
        byte[] result = new byte[length];
        System.arraycopy(b, offset, result, 0, length);
        return result;
    }

    /** True when one element equals s. */
    static boolean contains(String[] list, String s) {
        for (int i = 0; i < list.length; i++) if (list[i] != null && list[i].equals(s)) return true;
        return false;
    }

    /** Null-safe equality. */
    static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The elements from start (count of them) joined with the separator. */
    static String join(String separator, String[] parts, int start, int count) {
        StringBuffer sb = new StringBuffer();
        for (int i = start; i < start + count; i++) {
            if (i > start) sb.append(separator);
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    static String join(String separator, String[] parts) {
        return join(separator, parts, 0, parts.length);
    }

    /** s cut at each separator, each part trimmed; with dropEmpty empty parts are left out. */
    static String[] splitTrim(String s, String separator, boolean dropEmpty) {
        return splitFiltered(s, separator, true, dropEmpty);
    }

    /** s cut at each separator; parts trimmed if trim, empty parts left out if dropEmpty. */
    static String[] splitFiltered(String s, String separator, boolean trim, boolean dropEmpty) {
        java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
        int start = 0;
        while (true) {
            int end = s.indexOf(separator, start);
            String part = end < 0 ? s.substring(start) : s.substring(start, end);
            if (trim) part = part.trim();
            if (!dropEmpty || part.length() > 0) parts.add(part);
            if (end < 0) break;
            start = end + separator.length();
        }
        return parts.toArray(new String[0]);
    }

    /** The elements joined with the separator. */
    static String join(String[] parts, String separator) {
        return join(separator, parts, 0, parts.length);
    }

    /** A copy of b; null gives an empty array. */
    static byte[] copy(byte[] b) {
        return b == null ? new byte[0] : b.clone();
    }
    /** A copy of b; null gives an empty array. */
    static byte[] copyBytes(byte[] b) {
        return copy(b);
    }
    /** s trimmed; null gives "". */
    static String clean(String s) {
        return s == null ? "" : s.trim();
    }
    /** The text of the bytes in the named charset; an unknown charset falls back to ISO-8859-1. */
    static String decode(byte[] b, String charset) {
        try {
            return new String(b, charset);
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
        }
    }
    /** The ISO-8859-1 text of length bytes of b from offset. */
    static String toText(byte[] b, int offset, int length) {
        return new String(b, offset, length, java.nio.charset.StandardCharsets.ISO_8859_1);
    }
    static byte[] getAsciiBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }
    static String getAsciiString(byte[] b) {
        return new String(b, java.nio.charset.StandardCharsets.US_ASCII);
    }
    static byte[] base64Encode(byte[] b) {
        return java.util.Base64.getEncoder().encode(b);
    }
    /** Decodes Base64, skipping line breaks and other characters outside the alphabet. */
    static byte[] base64Decode(byte[] b) {
        return java.util.Base64.getMimeDecoder().decode(b);
    }
    static boolean bytesEqual(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }
    /** Hex digits of the unsigned value, without leading zeros. */
    static String toHexString(int value) {
        return Integer.toHexString(value);
    }
    /** Two upper-case hex digits of the byte. */
    static String toHex(byte b) {
        return String.format("%02X", b & 0xff);
    }
    /** The bytes as text, with bytes outside printable ASCII shown as '.'. */
    static String toPrintable(byte[] b) {
        if (b == null) return "";
        StringBuilder sb = new StringBuilder(b.length);
        for (byte x : b) sb.append(x >= 32 && x < 127 ? (char) x : '.');
        return sb.toString();
    }
    /**
     * Whether a certificate name matches a host name, without regard to case; a leading "*."
     * matches one label.
     */
    static boolean hostMatches(byte[] pattern, byte[] host) {
        String p = new String(pattern, java.nio.charset.StandardCharsets.ISO_8859_1).trim().toLowerCase();
        String h = new String(host, java.nio.charset.StandardCharsets.ISO_8859_1).trim().toLowerCase();
        if (p.startsWith("*.")) {
            int dot = h.indexOf('.');
            return dot > 0 && h.substring(dot).equals(p.substring(1));
        }
        return p.equals(h);
    }
}
