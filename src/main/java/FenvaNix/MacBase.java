package FenvaNix;

/**
 * A hash function keyed by keyValue.
 */
public abstract class MacBase extends Hmac {
  protected byte[] keyValue = new byte[0];

  public abstract void setKey(byte[] key) throws CryptoException;
}
