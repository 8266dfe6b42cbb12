/*
 * HMAC on SHA1: both constructors pass "SHA1" to HmacAlgorithm, one also with a key.
 */
package FenvaNix;

/**
 * HMAC-SHA1 (RFC 2104).
 */
public class HmacSha1 extends HmacAlgorithm {
  public HmacSha1() throws CryptoException {
    super("SHA1");
  }

  public HmacSha1(byte[] key) throws CryptoException {
    super("SHA1", key);
  }
}
