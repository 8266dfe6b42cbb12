package FenvaNix;

/**
 * Base class for Hmac digest functions - i.e MD5, SHA1, RIPMD160, Sha256 etc
 *
 */
abstract class HmacDigest extends ByteArrayHolder {
  /**
   * Have we begun hashing data?
   **/
  private boolean started = false;
  /**
   * The inner digest
   **/
  private MessageDigest innerHash = null;
  /**
   * The outer digest
   **/
  private MessageDigest outerHash = null;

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
      
  private int blockSize = 64;

  /**
   * Initializes a new instance of the HmacDigest class with the specified hashing algorithm.
   *
   * @param **algorithm - the hashing algorithm to be used.
   **/
  protected HmacDigest(String algorithm, byte[] key) throws HashException {
    setAlgorithm(algorithm);
    initDigests(algorithm);
    setData(key);    
  }

  /**
   * Sets the hashing algorithm.
   *
   * @param **algorithm - the hashing algorithm to be used.  One of
   *                      {SHA1|SHA224|SHA256|SHA384|SHA512|MD5|RIPEMD160}.
   **/
  public void setAlgorithm(String algorithm) throws HashException {
    if (AlgorithmUtil.matches(algorithm, "SHA1")) {
      blockSize = 64;
    }
    else if (AlgorithmUtil.matches(algorithm, "SHA224")) {
      blockSize = 64;
    }
    else if (AlgorithmUtil.matches(algorithm, "SHA256")) {
      blockSize = 64;
    }
    else if (AlgorithmUtil.matches(algorithm, "SHA384")) {
      blockSize = 128;
    }
    else if (AlgorithmUtil.matches(algorithm, "SHA512")) {
      blockSize = 128;
    }
    else if (AlgorithmUtil.matches(algorithm, "MD5")) {
      blockSize = 64;
    }
    else if (AlgorithmUtil.matches(algorithm, "RIPEMD160")) {
      blockSize = 64;
    }
    else {
      throw new HashException("Keyed hash algorithm " + algorithm + " is not supported.");
    }

    innerPad = new byte[blockSize];
    outerPad = new byte[blockSize];
  }

  /**
   * Creates the digests used by the HMAC.
   *
   * @param **algorithm - the hashing algorithm to be used.
   **/
  public void initDigests(String algorithm) throws HashException {
    this.algorithm = algorithm;
    innerHash = createDigest(this.algorithm);
    outerHash = createDigest(this.algorithm);
    started = false;
    hashSize = DigestFactory.getHashSize(outerHash);
    hashValue = new byte[hashSize/8];
  }
  
  /**
   * Create the hashing instance
   */
  protected MessageDigest createDigest(String algorithm) throws HashException {
    return DigestFactory.create(algorithm);
  }

  /**
   * Sets the key used by the HMAC.
   *
   * @param **key - the HMAC key.  This may be any length; however, keys longer than the block size
   *                are hashed using the currently selected algorithm.
   **/
  @Override
  public void setData(byte[] key) throws HashException {
    if (started) {
      throw new HashException("Cannot set key once hashing has begun.");
    }

    if (key == null) {
      // Just create an empty array for the key
      data = new byte[0];
    }
    else if (key.length > blockSize) {
      // Use the hash of the key as the KeyData
      data = innerHash.computeHash(key);
    }
    else {
      // Just copy the KeyData
      data = (byte[]) key.clone();
    }

    // initialize the ipad and opad
    for (int i = 0; i < blockSize; i++) {
      innerPad[i] = outerPad[i] = 0;
    }
    System.arraycopy(data, 0, innerPad, 0, data.length);
    System.arraycopy(data, 0, outerPad, 0, data.length);

    // XOR with the pads
    for (int i = 0; i < blockSize; i++) {
      innerPad[i] ^= 0x36;
      outerPad[i] ^= 0x5C;
    }
  }

  /**
   * Resets the keyed hashing algorithm.
   **/
  @Override
  public void reset() throws HashException {
    started = false;
    bufferLength = 0;
    innerHash.reset();
    outerHash.reset();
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
  protected void update(byte[] src, int offset, int length) throws HashException {
    int bufferFreeSize;

    if (started == false) {
      // This is the first data added
      innerHash.reset();
      innerHash.transformBlock(innerPad, 0, blockSize, innerPad, 0);
      buffer = new byte[blockSize];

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
  protected byte[] doFinal() throws HashException {
    innerHash.transformFinalBlock(buffer, 0, bufferLength);

    bufferLength = 0;
    byte[] step2 = DigestFactory.getHash(innerHash);

    outerHash.reset();
    outerHash.transformBlock(outerPad, 0, blockSize, outerPad, 0);
    outerHash.transformFinalBlock(step2, 0, step2.length);
    System.arraycopy(DigestFactory.getHash(outerHash), 0, this.hashValue, 0, hashSize/8);
    return this.hashValue;
  }
}
