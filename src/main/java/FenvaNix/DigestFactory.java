package FenvaNix;

/**
 * Creates the hash functions used by HmacDigest and the key derivers.
 */
public class DigestFactory {
  private DigestFactory() {
  }

  static java.security.MessageDigest jdkDigest(String name) throws HashException {
    String n = name == null ? "" : name.toUpperCase().replace("-", "");
    String jdk = n.equals("MD5") ? "MD5" : n.startsWith("SHA") && n.length() > 3 ? "SHA-" + n.substring(3) : null;
    try {
      if (jdk != null) return java.security.MessageDigest.getInstance(jdk);
    }
    catch (java.security.NoSuchAlgorithmException e) {
      // not supported
    }
    throw new HashException("Hash algorithm " + name + " is not supported.");
  }

  public static MessageDigest create(String algorithm) throws HashException {
    return HashAlgorithm.getInstance(algorithm);
  }

  /** The digest size in bits. */
  public static int getHashSize(MessageDigest digest) {
    return digest.hashSize;
  }

  /** The hash completed by the last transformFinalBlock. */
  public static byte[] getHash(MessageDigest digest) {
    return (byte[]) digest.hashValue.clone();
  }

  /** Completes the hash of the data given so far. */
  public static byte[] finish(MessageDigest digest) throws HashException {
    digest.hashValue = (byte[]) digest.doFinal().clone();
    return (byte[]) digest.hashValue.clone();
  }
}
