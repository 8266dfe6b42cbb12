/*
 * After the base decode fills contents, its children are read in order: first the version, then
 * the inner SEQUENCE's content type, algorithm and optional encrypted content.
 */
package FenvaNix;

import java.util.List;

/**
 * PKCS#7 EncryptedData ::= SEQUENCE { version, encryptedContentInfo EncryptedContentInfo }.
 */
class EncryptedDataContent extends Asn1Object {
  IntegerValue version = new IntegerValue();
  EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo();

  /**
   * EncryptedContentInfo ::= SEQUENCE { contentType, contentEncryptionAlgorithm,
   * encryptedContent [0] IMPLICIT OCTET STRING OPTIONAL }.
   */
  static class EncryptedContentInfo {
    ObjectIdentifier contentType = new ObjectIdentifier();
    AlgorithmIdentifier algorithm = new AlgorithmIdentifier();
    OctetString encryptedContent = new OctetString();
  }

  @Override
  public void decode(byte[] bytes) {
    super.decode(bytes);
    List<Asn1Object> parts = CertUtil.children(contents);
    version.decode(parts.get(0).encode());
    // The second child is itself a SEQUENCE, so its contents are split again rather than decoded
    // into an object.
    List<Asn1Object> eci = CertUtil.children(parts.get(1).contents);
    encryptedContentInfo.contentType.value = new CertStructure.Oid(eci.get(0)).id;
    encryptedContentInfo.algorithm.decode(eci.get(1).encode());
    // A third inner element exists only when the encrypted content is present; without it the
    // value stays as constructed.
    if (eci.size() > 2)
      encryptedContentInfo.encryptedContent.value = DataContent.octets(eci.get(2));
  }
}
