/*
 * HMAC on MD5: both constructors pass "MD5" to HmacAlgorithm, one also with a key.
 */
package FenvaNix;

/**
 * HMAC-MD5 (RFC 2104).
 */
public class HmacMd5 extends HmacAlgorithm {
  public HmacMd5() throws CryptoException {
    super("MD5");
  }

  public HmacMd5(byte[] key) throws CryptoException {
    super("MD5", key);
  }
}
