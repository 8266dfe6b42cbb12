package FenvaNix;

/**
 * PKCS#7 data: an OCTET STRING; data holds its octets (the chunks of a constructed one joined).
 */
class DataContent extends Asn1Object {
  byte[] data = new byte[0];

  @Override
  public void decode(byte[] bytes) {
    super.decode(bytes);
    data = octets(this);
  }

  /** The octets of a primitive or constructed (BER) OCTET STRING. */
  static byte[] octets(Asn1Object o) {
    if ((o.tag & 0x20) == 0)
      return o.contents;
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    for (Asn1Object part : CertUtil.children(o.contents)) {
      byte[] b = octets(part);
      out.write(b, 0, b.length);
    }
    return out.toByteArray();
  }
}
