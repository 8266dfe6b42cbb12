package FenvaNix;

/**
 * A first-in first-out store of bits. Bits are written least significant first, as DEFLATE packs
 * them, and read back as whole bytes. pendingBits is the number of bits of the byte not yet full.
 */
class BitStream {
    private byte[] bytes = new byte[64];
    private int start, end;       // complete bytes are bytes[start..end)
    private int bitBuffer;        // bits of the incomplete byte
    int pendingBits;

    void reset() {
        start = end = 0;
        bitBuffer = 0;
        pendingBits = 0;
    }

    /** True when no byte and no pending bit is held. */
    boolean isEmpty() {
        return start == end && pendingBits == 0;
    }

    void writeBits(int value, int count) {
        for (int i = 0; i < count; i++) {
            bitBuffer |= ((value >>> i) & 1) << pendingBits;
            if (++pendingBits == 8) {
                put((byte) bitBuffer);
                bitBuffer = 0;
                pendingBits = 0;
            }
        }
    }

    /** Fills the incomplete byte with zero bits. */
    void alignToByte() {
        if (pendingBits > 0) {
            put((byte) bitBuffer);
            bitBuffer = 0;
            pendingBits = 0;
        }
    }

    private void put(byte b) {
        if (end == bytes.length) {
            int n = end - start;
            byte[] target = n * 2 < bytes.length ? bytes : new byte[bytes.length * 2];
            System.arraycopy(bytes, start, target, 0, n);
            bytes = target;
            start = 0;
            end = n;
        }
        bytes[end++] = b;
    }

    /** Moves up to len complete bytes to out and returns how many. */
    int read(byte[] out, int offset, int len) {
        int n = Math.min(len, end - start);
        System.arraycopy(bytes, start, out, offset, n);
        start += n;
        if (start == end) start = end = 0;
        return n;
    }
}
