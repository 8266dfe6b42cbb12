package FenvaNix;

/**
 * Base class for Hmac functions with a 64-byte block
 *
 */
public abstract class HmacAlgorithm extends MacBase {
  private static final int BLOCK_SIZE = 64;
  private static final int IPAD = 0x36;
  private static final int OPAD = 0x5C;

  /**
   * Have we begun hashing data?
   **/
  private boolean started = false;
  /**
   * The inner digest
   **/
  private Hmac innerHash = null;
  /**
   * The outer digest
   **/
  private Hmac outerHash = null;

  /**
   * The name of the hash algorithm.
   **/
  private String algorithm;

  /**
   * The inner pad.
   **/
  private byte[] innerPad;

  /**
   * The outer pad.
   **/
  private byte[] outerPad;

  /**
   * The buffer which will contain the inner prepended bytes.
   **/
  private byte[] buffer = null;

  /**
   * The number of bytes that have been written to the buffer.
   **/
  private int bufferLength = 0;

  public static Hmac createHmac() throws CryptoException {
    return createHmac("HMAC");
  }
  
  public static Hmac createHmac(String algorithm) throws CryptoException {
    if (AlgorithmUtil.matches(algorithm, "HMACSHA1")) {
      return new HmacSha1();
    }
    if (AlgorithmUtil.matches(algorithm, "HMACMD5")) {
      return new HmacMd5();
    }
    
    throw new CryptoException("Keyed hash algorithm " + algorithm + " is not supported.");
  }
  
  /**
   * Initializes a new instance of the HmacAlgorithm class with the specified hashing algorithm.
   *
   * @param **algorithm - the hashing algorithm to be used.
   **/
  protected HmacAlgorithm(String algorithm) throws CryptoException {  
    this(algorithm, null);
  }

  /**
   * Initializes a new instance of the HmacAlgorithm class with the specified hashing algorithm.
   *
   * @param **algorithm - the hashing algorithm to be used.
   **/
  protected HmacAlgorithm(String algorithm, byte[] key) throws CryptoException {  
    this.innerPad = new byte[BLOCK_SIZE];
    this.outerPad = new byte[BLOCK_SIZE];

    setAlgorithm(algorithm);
    
    setKey(key);
  }

  public String getAlgorithm() {
    return this.algorithm;
  }
  
  /**
   * Sets the hashing algorithm.
   *
   * @param **algorithm - the hashing algorithm to be used.
   **/
  public void setAlgorithm(String algorithm) throws CryptoException {
    this.algorithm = algorithm;
    this.innerHash = DigestUtil.create(this.algorithm);
    this.outerHash = DigestUtil.create(this.algorithm);
    this.started = false;
    this.hashSize = DigestUtil.getHashSize(outerHash);
    this.hashValue = new byte[this.hashSize/8];    
  }

  /**
   * Sets the key used by the HMAC.
   *
   * @param **key - the HMAC key.  This may be any length; however, lengths longer than 64 bytes
   *                are hashed using the currently selected algorithm.
   **/
  @Override
  public void setKey(byte[] key) throws CryptoException {
    if (started) {
      throw new CryptoException("Cannot set key once hashing has begun.");
    }

    if (key == null) {
      // Just create an empty array for the key
      keyValue = new byte[0];
    }
    else if (key.length > BLOCK_SIZE) {
      // Use the hash of the key as the KeyData
      keyValue = this.innerHash.computeHash(key);
    }
    else {
      // Just copy the KeyData
      keyValue = (byte[]) key.clone();
    }

    // initialize the ipad and opad
    for (int i = 0; i < BLOCK_SIZE; i++) {
      innerPad[i] = outerPad[i] = 0;
    }
    System.arraycopy(keyValue, 0, innerPad, 0, keyValue.length);
    System.arraycopy(keyValue, 0, outerPad, 0, keyValue.length);

    // XOR with the pads
    for (int i = 0; i < BLOCK_SIZE; i++) {
      innerPad[i] ^= IPAD;
      outerPad[i] ^= OPAD;
    }
  }

  /**
   * Resets the keyed hashing algorithm.
   *
   **/
  @Override
  public void reset() throws CryptoException {
    started = false;
    bufferLength = 0;
  }

  /**
   * Add data to be hashed.
   *
   * @param **src - the source data to be added to the hash.
   * @param **offset - the offset within <i>src</i> to begin reading bytes.
   * @param **length - the number of bytes from <i>src</i> to add to the hash.
   *
   **/
  @Override
  protected void update(byte[] src, int offset, int length) throws CryptoException {
    int bufferFreeSize;

    if (started == false) {
      // This is the first data added
      innerHash.reset();
      innerHash.transformBlock(innerPad, 0, BLOCK_SIZE, innerPad, 0);
      buffer = new byte[BLOCK_SIZE];

      started = true;
    }
    // copy bytes to buffer and transform if needed
    int i = 0;
    while (i < length) {
      bufferFreeSize = (buffer.length - bufferLength);
      int copyLength = Math.min(bufferFreeSize, length - i);
      System.arraycopy(src, offset + i, buffer, bufferLength, copyLength);

      bufferLength += copyLength;
      i += copyLength;
      // Have we filled the buffer?
      if (bufferLength == buffer.length) {
        innerHash.transformBlock(buffer, 0, buffer.length, buffer, 0);

        bufferLength = 0;
      }
    }
  }

  /**
   * Finalizes the HMAC computation.
   *
   * @return the HMAC of the data passed into calls to update.
   **/
  @Override
  protected byte[] doFinal() throws CryptoException {
    innerHash.transformFinalBlock(buffer, 0, bufferLength);

    bufferLength = 0;
    byte[] step2 = DigestUtil.getHash(innerHash);

    outerHash.reset();
    outerHash.transformBlock(outerPad, 0, BLOCK_SIZE, outerPad, 0);
    outerHash.transformFinalBlock(step2, 0, step2.length);
    System.arraycopy(DigestUtil.getHash(outerHash), 0, this.hashValue, 0, hashSize/8);
    return this.hashValue;
  }
}
