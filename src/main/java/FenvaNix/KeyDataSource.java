package FenvaNix;

/**
 * Reads the length-prefixed fields of an SSH key blob in turn: a 4-byte big-endian length, then
 * that many bytes.
 */
class KeyDataSource {
  protected final byte[] data;
  protected int pos = 0;

  KeyDataSource(byte[] data) {
    this.data = data;
  }

  byte[] readBytes() {
    if (pos + 4 > data.length)
      throw new KeyDecodeException(447, "No more data.");
    int len = ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16) | ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
    pos += 4;
    if (len < 0 || len > data.length - pos)
      throw new KeyDecodeException(447, "No more data.");
    byte[] out = ArrayUtils.subArray(data, pos, len);
    pos += len;
    return out;
  }
}
