package FenvaNix;

import java.util.List;

/**
 * EncryptedPrivateKeyInfo ::= SEQUENCE { encryptionAlgorithm AlgorithmIdentifier,
 * encryptedData OCTET STRING } (the PKCS#12 shrouded key bag).
 */
class EncryptedKeyInfo extends Asn1Object {
  AlgorithmIdentifier algorithm = new AlgorithmIdentifier();
  OctetString encryptedData = new OctetString();

  @Override
  public void decode(byte[] bytes) {
    super.decode(bytes);
    List<Asn1Object> parts = CertUtil.children(contents);
    algorithm.decode(parts.get(0).encode());
    encryptedData.value = DataContent.octets(parts.get(1));
  }
}
