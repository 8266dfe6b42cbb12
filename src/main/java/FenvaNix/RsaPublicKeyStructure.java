/*
 * Decodes a DER RSA public key sequence into its two integers.
 */
package FenvaNix;

/**
 * RSAPublicKey ::= SEQUENCE { modulus INTEGER, publicExponent INTEGER }.
 */
class RsaPublicKeyStructure extends Asn1Object {
  Asn1Integer modulus = new Asn1Integer();
  Asn1Integer publicExponent = new Asn1Integer();

  @Override
  public void decode(byte[] data) {
    super.decode(data);
    // The children keep their sequence order, so index 0 is the modulus and index 1 is the
    // exponent.
    java.util.List<Asn1Object> parts = CertUtil.children(contents);
    modulus.decode(parts.get(0).encode());
    publicExponent.decode(parts.get(1).encode());
  }
}
