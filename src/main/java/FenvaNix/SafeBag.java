package FenvaNix;

import java.util.List;

/**
 * SafeBag ::= SEQUENCE { bagId OID, bagValue [0] EXPLICIT ANY, bagAttributes SET OF Attribute
 * OPTIONAL }. bagValue.value is a SignedDataContent (certId plus [0] OCTET STRING) for a
 * certificate bag, an EncryptedKeyInfo for a shrouded key bag, else the element as read.
 */
class SafeBag extends Asn1Object {
  ObjectIdentifier bagId = new ObjectIdentifier();
  ExplicitTag bagValue = new ExplicitTag(160);
  AsnItemList bagAttributes = new AsnItemList();

  @Override
  public void decode(byte[] bytes) {
    super.decode(bytes);
    List<Asn1Object> parts = CertUtil.children(contents);
    bagId.value = new CertStructure.Oid(parts.get(0)).id;
    Asn1Object inner = CertUtil.children(parts.get(1).contents).get(0);
    if (bagId.value.equals("1.2.840.113549.1.12.10.1.3")) {
      SignedDataContent cert = new SignedDataContent();
      List<Asn1Object> certParts = CertUtil.children(inner.contents);
      cert.contentType.value = new CertStructure.Oid(certParts.get(0)).id;
      OctetString octets = new OctetString();
      octets.value = DataContent.octets(CertUtil.children(certParts.get(1).contents).get(0));
      cert.content.value = octets;
      bagValue.value = cert;
    }
    else if (bagId.value.equals("1.2.840.113549.1.12.10.1.2")) {
      EncryptedKeyInfo key = new EncryptedKeyInfo();
      key.decode(inner.encode());
      bagValue.value = key;
    }
    else {
      bagValue.value = inner;
    }
    bagAttributes.items.clear();
    if (parts.size() > 2) {
      for (Asn1Object a : CertUtil.children(parts.get(2).contents)) {
        Pkcs9Attribute att = new Pkcs9Attribute();
        att.decode(a.encode());
        bagAttributes.items.add(att);
      }
    }
  }
}
