package FenvaNix;

/**
 * Creates the hash functions of the HMAC classes and the block ciphers of the key stores.
 */
public class DigestUtil {
  private DigestUtil() {
  }

  /** A JDK hash function in block form. */
  private static final class JdkHash extends Hmac {
    private final java.security.MessageDigest md;

    JdkHash(java.security.MessageDigest md) {
      this.md = md;
      this.hashSize = md.getDigestLength() * 8;
      this.hashValue = new byte[md.getDigestLength()];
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

  /** "MD5", "SHA1", "SHA256"... (case-insensitive, dash optional). */
  public static Hmac create(String algorithm) throws CryptoException {
    try {
      return new JdkHash(DigestFactory.jdkDigest(algorithm));
    }
    catch (HashException e) {
      throw new CryptoException("Hash algorithm " + algorithm + " is not supported.");
    }
  }

  /** The hash size in bits. */
  public static int getHashSize(Hmac hash) {
    return hash.hashSize;
  }

  /** The hash completed by the last transformFinalBlock. */
  public static byte[] getHash(Hmac hash) {
    return hash.getHash();
  }

  /** "3des", "des", "rc2" or "aes", in CBC mode, decrypting, until changed. */
  public static BlockCipher createCipher(String name) throws CryptoException {
    return new BlockCipher(name);
  }

  /** 1 encrypts, 2 decrypts. */
  public static void setDirection(BlockCipher cipher, int direction) {
    cipher.direction = direction;
  }

  /** 0 is ECB, 1 is CBC. */
  public static void setCipherMode(BlockCipher cipher, int mode) {
    cipher.mode = mode;
  }

  /** The effective key size in bits (RC2). */
  public static void setKeySize(BlockCipher cipher, int bits) {
    cipher.keyBits = bits;
  }
}
