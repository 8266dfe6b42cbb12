package FenvaNix;

/**
 * Static array and 8-bit string helpers used by the packet, key and feed classes.
 * Works as ByteUtils does (8-bit strings).
 */
final class ArrayUtils {

    private ArrayUtils() {
    }

    static byte[] copyOf(byte[] b) {
        return ByteUtils.copy(b);
    }

    static byte[] copyOf(byte[] b, int offset, int length) {
        return ByteUtils.copyRange(b, offset, length);
    }

    static byte[] subArray(byte[] b, int offset, int length) {
        return ByteUtils.copyRange(b, offset, length);
    }

    static boolean bytesEqual(byte[] a, byte[] b) {
        return ByteUtils.bytesEqual(a, b);
    }

    static byte[] toBytes(String s) {
        return ByteUtils.toBytes(s);
    }

    static String bytesToString(byte[] b) {
        return ByteUtils.toText(b);
    }

    static String decodeString(byte[] b, int offset, int length) {
        return ByteUtils.toText(b, offset, length);
    }

    /** The bytes as UTF-8 text. */
    static String decodeText(byte[] b) {
        return ByteUtils.fromUtf8(b);
    }

    /** Splits at each literal separator, keeping empty parts. */
    static String[] split(String s, String separator) {
        return ByteUtils.split(s, separator);
    }

    static String substring(String s, int start, int end) {
        return s.substring(start, end);
    }

    static String substringFrom(String s, int start) {
        return s.substring(start);
    }

    /** Whether the filter occurs in the name, ignoring case; an empty filter matches every name. */
    static boolean namesMatch(String name, String filter) {
        return filter == null || filter.length() == 0
            || (name != null && name.toLowerCase().contains(filter.toLowerCase()));
    }
}
