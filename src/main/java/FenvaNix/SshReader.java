package FenvaNix;

import java.math.BigInteger;

/**
 * Reads the fields of an SSH key blob: uint32, length-prefixed strings and multi-precision
 * integers (SSH mpint, or ssh.com's bit-count form). Running out of data is a store error (271).
 */
class SshReader extends KeyDataSource {
  SshReader(byte[] data) {
    super(data == null ? new byte[0] : data);
  }

  int readInt() {
    if (pos + 4 > data.length)
      throw new CertificateException2(271, "Invalid SSH key data: no more data.");
    int v = ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16) | ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
    pos += 4;
    return v;
  }

  @Override
  byte[] readBytes() {
    int len = readInt();
    if (len < 0 || len > data.length - pos)
      throw new CertificateException2(271, "Invalid SSH key data: no more data.");
    byte[] b = java.util.Arrays.copyOfRange(data, pos, pos + len);
    pos += len;
    return b;
  }

  String readString() {
    return ByteUtils.toText(readBytes());
  }

  /** An SSH mpint (two's complement, length-prefixed). */
  BigInteger readMpint() {
    byte[] b = readBytes();
    return b.length == 0 ? BigInteger.ZERO : new BigInteger(b);
  }

  /** An ssh.com mpint: uint32 bit count, then the unsigned big-endian bytes. */
  BigInteger readBitMpint() {
    int bits = readInt();
    int len = (bits + 7) / 8;
    if (bits < 0 || len < 0 || pos + len > data.length)
      throw new CertificateException2(271, "Invalid SSH key data: no more data.");
    byte[] b = java.util.Arrays.copyOfRange(data, pos, pos + len);
    pos += len;
    return new BigInteger(1, b);
  }
}
