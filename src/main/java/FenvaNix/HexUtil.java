package FenvaNix;

/**
 * Hexadecimal digits in byte arrays.
 */
final class HexUtil {
    private HexUtil() {
    }

    /** The byte written as the two hex digits at data[offset] and data[offset + 1]. */
    static byte parseByte(byte[] data, int offset) {
        return (byte) ((Character.digit((char) data[offset], 16) << 4) | Character.digit((char) data[offset + 1], 16));
    }
}
