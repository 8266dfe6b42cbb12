/*
 * Decodes an attribute SEQUENCE: the first child gives the OID, the second child's SET contents
 * the values.
 */
package FenvaNix;

import java.util.List;

/**
 * Attribute ::= SEQUENCE { type OID, values SET OF ANY } (friendlyName, localKeyId...).
 */
class Pkcs9Attribute extends Asn1Object {
  ObjectIdentifier type = new ObjectIdentifier();
  AsnItemList values = new AsnItemList();

  @Override
  public void decode(byte[] bytes) {
    super.decode(bytes);
    List<Asn1Object> parts = CertUtil.children(contents);
    type.value = new CertStructure.Oid(parts.get(0)).id;
    // Cleared first so a second decode keeps no old values; without a SET the list stays empty.
    values.items.clear();
    if (parts.size() > 1)
      values.items.addAll(CertUtil.children(parts.get(1).contents));
  }
}
