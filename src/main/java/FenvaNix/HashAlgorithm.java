package FenvaNix;

/**
 * A hash function of the JDK (MD5, SHA1, SHA224, SHA256, SHA384, SHA512) in block form.
 */
public class HashAlgorithm extends MessageDigest {
  private final java.security.MessageDigest md;

  private HashAlgorithm(java.security.MessageDigest md) {
    this.md = md;
    this.hashSize = md.getDigestLength() * 8;
    this.hashValue = new byte[md.getDigestLength()];
  }

  /** Names are matched case-insensitively, with or without a dash ("SHA1", "SHA-256"). */
  public static HashAlgorithm getInstance(String name) throws HashException {
    return new HashAlgorithm(DigestFactory.jdkDigest(name));
  }

  @Override
  public void reset() {
    md.reset();
  }

  @Override
  protected void update(byte[] src, int offset, int length) {
    md.update(src, offset, length);
  }

  @Override
  protected byte[] doFinal() {
    return md.digest();
  }
}
