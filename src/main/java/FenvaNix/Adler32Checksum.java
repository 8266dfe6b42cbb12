package FenvaNix;

import java.util.zip.Adler32;

/**
 * The Adler-32 checksum of the data given to update (RFC 1950), as zlib stores it.
 */
class Adler32Checksum {
    private final Adler32 adler = new Adler32();

    void update(byte[] b, int off, int len) {
        adler.update(b, off, len);
    }

    long getValue() {
        return adler.getValue();
    }

    void reset() {
        adler.reset();
    }

    /** The checksum as four bytes, most significant first (the zlib trailer order). */
    byte[] toBytes() {
        long v = adler.getValue();
        return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
    }
}
