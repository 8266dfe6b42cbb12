package FenvaNix;

/**
 * Stores and reads long values in byte arrays, numBytes bytes wide.
 */
abstract class ByteEngine {
  public abstract void putLong(long v, byte[] dest, int destOffset, int numBytes);

  public abstract long getLong(byte[] source, int sourceOffset, int numBytes);
}
