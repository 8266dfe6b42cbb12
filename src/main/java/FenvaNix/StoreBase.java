package FenvaNix;

/**
 * Base of the certificate stores: the lock object they were made with and the empty byte array
 * their fields start from.
 */
public class StoreBase {
  protected static final byte[] EMPTY = new byte[0];
  protected final Object lock;

  public StoreBase(Object lock) {
    this.lock = lock;
  }
}
