/*
 * Adapts a java.security.MessageDigest to DigestBase. update feeds bytes to it, finish returns its
 * digest (which also resets it), and digestLength is taken from the chosen algorithm.
 */
package FenvaNix;

/**
 * A hash function of the JDK, named as java.security.MessageDigest names it.
 */
class JdkDigest extends DigestBase {
  private final java.security.MessageDigest md;

  JdkDigest(String algorithm) {
    try {
      md = java.security.MessageDigest.getInstance(algorithm);
    }
    catch (java.security.NoSuchAlgorithmException e) {
      // An unknown algorithm name becomes an unchecked IllegalStateException.
      throw new IllegalStateException(e);
    }
    this.digestLength = md.getDigestLength();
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
