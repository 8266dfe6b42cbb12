package FenvaNix;

/**
 * An INTEGER (tag 2); value holds its two's-complement contents octets.
 */
class Asn1Integer extends Asn1Object {
  byte[] value = new byte[0];

  Asn1Integer() {
    tag = 2;
  }

  /** Reads the INTEGER at the start of data. */
  @Override
  public void decode(byte[] data) {
    super.decode(data);
    if (tag != 2)
      throw new CertificateException2(222, "Type validation error: INTEGER expected.");
    value = contents;
  }

  @Override
  public byte[] encode() {
    contents = value;
    return super.encode();
  }
}
