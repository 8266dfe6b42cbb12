package FenvaNix;

/**
 * The SHA-256 hash function of the JDK.
 */
class Sha256Digest extends JdkDigest {
  public Sha256Digest() {
    super("SHA-256");
  }
}
