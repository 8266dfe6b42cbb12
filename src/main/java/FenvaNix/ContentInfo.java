package FenvaNix;

import java.util.List;

/**
 * PKCS#7 ContentInfo ::= SEQUENCE { contentType OID, content [0] EXPLICIT ANY }. content.value is
 * a DataContent for data, an EncryptedDataContent for encryptedData, else the element as read.
 */
class ContentInfo extends Asn1Object {
  ObjectIdentifier contentType = new ObjectIdentifier();
  ExplicitTag content = new ExplicitTag(160);

  @Override
  public void decode(byte[] bytes) {
    super.decode(bytes);
    List<Asn1Object> parts = CertUtil.children(contents);
    contentType.value = new CertStructure.Oid(parts.get(0)).id;
    if (parts.size() < 2)
      return;
    byte[] inner = CertUtil.children(parts.get(1).contents).get(0).encode();
    Asn1Object value;
    if (contentType.value.equals("1.2.840.113549.1.7.1"))
      value = new DataContent();
    else if (contentType.value.equals("1.2.840.113549.1.7.6"))
      value = new EncryptedDataContent();
    else
      value = new Asn1Object();
    value.decode(inner);
    content.value = value;
  }
}
