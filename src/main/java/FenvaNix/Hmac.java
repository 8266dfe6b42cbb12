package FenvaNix;

/**
 * A hash function fed in blocks: transformBlock adds data, transformFinalBlock adds the last data
 * and completes the hash, which is then kept in hashValue. hashSize is in bits.
 */
public abstract class Hmac {
  protected int hashSize = 0;
  protected byte[] hashValue = new byte[0];

  public abstract void reset() throws CryptoException;

  protected abstract void update(byte[] src, int offset, int length) throws CryptoException;

  protected abstract byte[] doFinal() throws CryptoException;

  /** Hashes the whole array from a fresh state. */
  public byte[] computeHash(byte[] data) throws CryptoException {
    return computeHash(data, 0, data.length);
  }

  public byte[] computeHash(byte[] data, int offset, int length) throws CryptoException {
    reset();
    update(data, offset, length);
    byte[] result = (byte[]) doFinal().clone();
    reset();
    return result;
  }

  /** Adds data to the hash and copies it to output (when output is not null). */
  public int transformBlock(byte[] input, int offset, int length, byte[] output, int outputOffset) throws CryptoException {
    update(input, offset, length);
    if (output != null && (output != input || offset != outputOffset))
      System.arraycopy(input, offset, output, outputOffset, length);
    return length;
  }

  /** Adds the last data, completes the hash and returns a copy of the last data. */
  public byte[] transformFinalBlock(byte[] input, int offset, int length) throws CryptoException {
    update(input, offset, length);
    this.hashValue = (byte[]) doFinal().clone();
    byte[] copy = new byte[length];
    System.arraycopy(input, offset, copy, 0, length);
    return copy;
  }

  public byte[] getHash() {
    return (byte[]) hashValue.clone();
  }
}
