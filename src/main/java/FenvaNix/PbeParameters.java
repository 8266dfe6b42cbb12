/*
 * Decodes a PBE parameter SEQUENCE, filling salt and iterations from its first two children.
 */
package FenvaNix;

import java.util.List;

/**
 * pkcs-12PbeParams ::= SEQUENCE { salt OCTET STRING, iterations INTEGER }.
 */
class PbeParameters extends Asn1Object {
  OctetString salt = new OctetString();
  IntegerValue iterations = new IntegerValue();

  @Override
  public void decode(byte[] bytes) {
    super.decode(bytes);
    List<Asn1Object> parts = CertUtil.children(contents);
    // Children are re-encoded whole; fewer than two throws from get.
    salt.decode(parts.get(0).encode());
    iterations.decode(parts.get(1).encode());
  }
}
