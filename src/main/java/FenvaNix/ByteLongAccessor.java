package FenvaNix;

/**
 * Both directions delegate to ByteUtils, so its byte order and width rules apply here.
 */
class ByteLongAccessor extends ByteAccessor {
  /** Store a long value into an array of bytes. */
  @Override
  public void putLong(long v, byte[] dest, int destOffset, int numBytes) {
    ByteUtils.writeLong(v, dest, destOffset, numBytes);
  }

  /** Retrieve a long value from an array of bytes. */
  @Override
  public long getLong(byte[] source, int sourceOffset, int numBytes) {
    return ByteUtils.readLong(source, sourceOffset, numBytes);
  }
}
