/*
 * Reads and writes the SEQUENCE of an algorithm OID and its optional parameters, splitting the
 * contents into child elements on decode and joining them on encode.
 */
package FenvaNix;

/**
 * AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL };
 * absent parameters are read as NULL.
 */
class AlgorithmIdentifier extends Asn1Object {
  ObjectIdentifier oid = new ObjectIdentifier();
  Asn1Object parameters = new Asn1Object(5, new byte[0]);

  AlgorithmIdentifier() {
    tag = 48;
  }

  @Override
  public void decode(byte[] data) {
    super.decode(data);
    java.util.List<Asn1Object> parts = CertUtil.children(contents);
    oid.value = new CertStructure.Oid(parts.get(0)).id;
    // A missing second child becomes NULL (tag 5, no contents), so encode always writes two
    // children.
    parameters = parts.size() > 1 ? parts.get(1) : new Asn1Object(5, new byte[0]);
  }

  @Override
  public byte[] encode() {
    contents = CertUtil.concat(CertUtil.encodeOid(oid.value), parameters.encode());
    return super.encode();
  }
}
