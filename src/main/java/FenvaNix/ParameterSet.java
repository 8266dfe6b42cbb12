package FenvaNix;

/**
 * A SHA-3 digest of the JDK: size is the digest length in bits and blockSize the rate in bytes
 * (136 for SHA3-256, 104 for SHA3-384). init picks the digest once size is set.
 */
class ParameterSet extends DigestBase {
  protected int size = 0;
  protected int blockSize = 0;
  private java.security.MessageDigest md;

  protected void init() throws SignatureException {
    try {
      md = java.security.MessageDigest.getInstance("SHA3-" + size);
    }
    catch (java.security.NoSuchAlgorithmException e) {
      throw new SignatureException("Hash algorithm SHA3-" + size + " is not supported.");
    }
    this.digestLength = md.getDigestLength();
  }

  /** Gives the other digest this one's sizes and state, so both go on from the same input. */
  protected void copyTo(ParameterSet other) throws CloneNotSupportedException {
    other.size = size;
    other.blockSize = blockSize;
    other.digestLength = digestLength;
    other.md = (java.security.MessageDigest) md.clone();
  }

  @Override
  public void reset() {
    md.reset();
  }

  @Override
  protected byte[] finish() {
    return md.digest();
  }

  @Override
  protected void update(byte[] buf, int offset, int len) {
    md.update(buf, offset, len);
  }
}
