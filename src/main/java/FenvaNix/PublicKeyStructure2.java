package FenvaNix;

/**
 * SubjectPublicKeyInfo ::= SEQUENCE { algorithm AlgorithmIdentifier, subjectPublicKey BIT STRING }.
 * publicKey is the key inside the bit string: an RsaPublicKeyStructure, a DsaPublicKeyStructure,
 * or for other algorithms the bit string itself.
 */
class PublicKeyStructure2 extends Asn1Object {
  CertStructure.AlgorithmId algorithm;
  Asn1Object publicKey;

  PublicKeyStructure2(Asn1Object seq) {
    tag = seq.tag;
    contents = seq.contents;
    java.util.List<Asn1Object> parts = CertUtil.children(contents);
    algorithm = new CertStructure.AlgorithmId(parts.get(0));
    Asn1Object bits = parts.get(1);
    // The first contents octet of the BIT STRING counts the unused bits.
    byte[] key = java.util.Arrays.copyOfRange(bits.contents, 1, bits.contents.length);
    if (algorithm.oid.id.equals("1.2.840.113549.1.1.1")) {
      publicKey = new RsaPublicKeyStructure();
      publicKey.decode(key);
    }
    else if (algorithm.oid.id.equals("1.2.840.10040.4.1")) {
      publicKey = new DsaPublicKeyStructure();
      publicKey.decode(key);
    }
    else {
      publicKey = bits;
    }
  }
}
