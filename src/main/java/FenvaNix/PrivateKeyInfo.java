package FenvaNix;

import java.util.List;

/**
 * PKCS#8 PrivateKeyInfo ::= SEQUENCE { version, privateKeyAlgorithm, privateKey OCTET STRING,
 * attributes [0] OPTIONAL }; encode writes version, algorithm and key.
 */
class PrivateKeyInfo extends Asn1Object {
  IntegerValue version = new IntegerValue();
  AlgorithmIdentifier algorithm = new AlgorithmIdentifier();
  OctetString privateKey = new OctetString();

  PrivateKeyInfo() {
    tag = 48;
  }

  @Override
  public void decode(byte[] bytes) {
    super.decode(bytes);
    List<Asn1Object> parts = CertUtil.children(contents);
    version.decode(parts.get(0).encode());
    algorithm.decode(parts.get(1).encode());
    privateKey.decode(parts.get(2).encode());
  }

  @Override
  public byte[] encode() {
    contents = CertUtil.concat(version.encode(), algorithm.encode(), privateKey.encode());
    return super.encode();
  }
}
