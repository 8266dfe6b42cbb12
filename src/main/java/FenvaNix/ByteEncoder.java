package FenvaNix;

/**
 * Writes and reads whole numbers as a given count of bytes in one byte order.
 */
interface ByteEncoder {

    /** Writes the low len bytes of val at data[pos]. */
    void encode(long val, byte[] data, int pos, int len);

    /** Reads len bytes at data[pos] as an unsigned number. */
    long decode(byte[] data, int pos, int len);
}
