package FenvaNix;

/**
 * The SHA-256 hash function of the JDK.
 */
class Sha256Digest extends DigestBase {
  private final java.security.MessageDigest md;

  public Sha256Digest() {
    try {
      md = java.security.MessageDigest.getInstance("SHA-256");
    }
    catch (java.security.NoSuchAlgorithmException e) {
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
