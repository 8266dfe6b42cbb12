package FenvaNix;

/**
 * A source of random bytes.
 */
public abstract class RandomBase {
    /** Fills the whole buffer with random bytes. */
    public abstract void fillRandom(byte[] buffer);

    /** Fills the whole array with random bytes. */
    public abstract void fillBytes(byte[] result);
}
