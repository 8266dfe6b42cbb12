package FenvaNix;

/**
 * Encrypts whole blocks in CBC mode: each block of input is XORed with the previous output block
 * (the IV for the first) into block, and the subclass's processBlock encrypts block in place.
 */
abstract class BlockCipherMode {
  protected final int blockSize;
  protected final int ivSize;
  protected final int rounds;
  protected final int keySize;
  protected final byte[] iv;
  protected final byte[] block;
  protected boolean keyInitialized = false;
  protected boolean ivInitialized = false;

  BlockCipherMode(byte[] iv, int blockSize, int ivSize, int rounds, int keySize) {
    if (iv == null || iv.length != ivSize)
      throw new IllegalArgumentException("The IV must be " + ivSize + " bytes.");
    this.iv = iv.clone();
    this.blockSize = blockSize;
    this.ivSize = ivSize;
    this.rounds = rounds;
    this.keySize = keySize;
    this.block = new byte[blockSize];
  }

  protected abstract void processBlock() throws Exception;

  /** The CBC encryption of input, whose length must be a whole number of blocks. */
  byte[] encrypt(byte[] input) throws Exception {
    if (!keyInitialized || !ivInitialized)
      throw new IllegalStateException("The key and IV must be set first.");
    if (input.length % blockSize != 0)
      throw new IllegalArgumentException("The input must be a whole number of " + blockSize + "-byte blocks.");
    byte[] out = new byte[input.length];
    byte[] chain = iv;
    for (int off = 0; off < input.length; off += blockSize) {
      for (int j = 0; j < blockSize; j++)
        block[j] = (byte) (input[off + j] ^ chain[off == 0 ? j : off - blockSize + j]);
      processBlock();
      System.arraycopy(block, 0, out, off, blockSize);
      chain = out;
    }
    return out;
  }
}
