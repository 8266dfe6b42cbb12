package FenvaNix;

/**
 * Reads a MySQL protocol packet: numbers are little-endian (least significant byte first).
 */
class PacketReader extends PacketBuffer {

    PacketReader(byte[] data) {
        super(data);
    }

    @Override
    protected ByteEncoder createEncoder() {
        return new ByteEncoder() {
            public void encode(long val, byte[] data, int pos, int len) {
                for (int i = 0; i < len; i++) {
                    data[pos + i] = (byte) val;
                    val >>>= 8;
                }
            }

            public long decode(byte[] data, int pos, int len) {
                long r = 0;
                for (int i = len - 1; i >= 0; i--) r = (r << 8) | (data[pos + i] & 0xff);
                return r;
            }
        };
    }

    /** The next 3-byte number (a packet length). */
    int readInt24() {
        return (int) readNumber(3);
    }
}
