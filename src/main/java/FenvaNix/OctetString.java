/*
 * Models an ASN.1 OCTET STRING whose value field mirrors the inherited contents bytes.
 */
package FenvaNix;

/**
 * An OCTET STRING (tag 4); value is its contents.
 */
class OctetString extends Asn1Object {
  byte[] value = new byte[0];

  OctetString() {
    tag = 4;
  }

  @Override
  public void decode(byte[] data) {
    super.decode(data);
    value = contents;
  }

  @Override
  public void decode(Asn1Stream in) throws MailException {
    super.decode(in);
    value = contents;
  }

  @Override
  public byte[] encode() {
    // Copies value into contents before encoding, so changes made to value are written.
    contents = value;
    return super.encode();
  }
}
