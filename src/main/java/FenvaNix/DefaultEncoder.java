package FenvaNix;

/**
 * Network byte order: most significant byte first.
 */
class DefaultEncoder implements ByteEncoder {

    public void encode(long val, byte[] data, int pos, int len) {
        ByteUtils.writeLong(val, data, pos, len);
    }

    public long decode(byte[] data, int pos, int len) {
        return ByteUtils.readLong(data, pos, len);
    }
}
