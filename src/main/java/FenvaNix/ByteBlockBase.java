package FenvaNix;

/**
 * A block of bytes with the engine (from createEngine) that reads and writes its numbers.
 */
abstract class ByteBlockBase {
  protected byte[] data = new byte[0];
  protected final ByteEngine engine;

  protected ByteBlockBase() {
    engine = createEngine();
  }

  protected abstract ByteEngine createEngine();

  /** Takes a copy of length bytes from offset. */
  protected void setData(byte[] buffer, int offset, int length) {
    data = new byte[length];
    System.arraycopy(buffer, offset, data, 0, length);
  }
}
