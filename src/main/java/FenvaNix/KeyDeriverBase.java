package FenvaNix;

/**
 * Derives key bytes of a given length from a seed.
 */
public abstract class KeyDeriverBase {
  public abstract byte[] deriveKey(byte[] seedBytes, int cbReturn) throws HashException;
}
