/*
 * Supplies random bytes from one SecureRandom made in the constructor; fillBytes forwards to
 * fillRandom, and fillRange fills a new count-length buffer and copies it into result at start.
 */
package FenvaNix;

import java.security.SecureRandom;

/**
 * Random source that relies on the Java SecureRandom class.
 */
public class SecureRandomSource extends RandomBase {

    /* Source of random data. */
    private SecureRandom random = null;

    public SecureRandomSource() {
        random = new SecureRandom();
    }

    @Override
    public void fillRandom(byte[] buffer) {
        random.nextBytes(buffer);
    }

    @Override
    public void fillBytes(byte[] result) {
        fillRandom(result);
    }

    public void fillRange(byte[] result, int start, int count) {
        byte[] buffer = new byte[count];
        fillRandom(buffer);
        // Throws IndexOutOfBoundsException when start + count exceeds result.length.
        System.arraycopy(buffer, 0, result, start, count);
    }

}
