package FenvaNix;

/**
 * An OBJECT IDENTIFIER (tag 6); value is its dotted form.
 */
class ObjectIdentifier extends Asn1Object {
  String value = "";

  ObjectIdentifier() {
    tag = 6;
  }

  @Override
  public void encode(Asn1Stream out) throws MailException {
    out.writeOid(value, tag);
  }

  @Override
  public void decode(Asn1Stream in) throws MailException {
    value = in.readOidString();
    tag = in.getIdentifier();
  }
}
