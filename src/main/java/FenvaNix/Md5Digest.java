package FenvaNix;

/**
 * The MD5 hash function of the JDK.
 */
class Md5Digest extends DigestBase {
  private final java.security.MessageDigest md;

  public Md5Digest() {
    try {
      md = java.security.MessageDigest.getInstance("MD5");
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
