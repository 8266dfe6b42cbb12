package FenvaNix;

/**
 * The SHA-1 hash function of the JDK.
 */
class Sha1Digest extends JdkDigest {
  public Sha1Digest() {
    super("SHA-1");
  }
}
