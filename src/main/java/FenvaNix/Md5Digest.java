package FenvaNix;

/**
 * The MD5 hash function of the JDK.
 */
class Md5Digest extends JdkDigest {
  public Md5Digest() {
    super("MD5");
  }
}
