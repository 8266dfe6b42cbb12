package FenvaNix;

/**
 * One AttributeTypeAndValue of an X.509 name: the type OID and the value element (its tag tells
 * the string type).
 */
class NameAttribute {
  CertStructure.Oid type = new CertStructure.Oid();
  Asn1Object value = new Asn1Object();

  NameAttribute(Asn1Object seq) {
    java.util.List<Asn1Object> parts = CertUtil.children(seq.contents);
    type = new CertStructure.Oid(parts.get(0));
    value = parts.get(1);
  }
}
