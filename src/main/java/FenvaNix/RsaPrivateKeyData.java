package FenvaNix;

import java.util.List;

/**
 * PKCS#1 RSAPrivateKey ::= SEQUENCE { version, modulus, publicExponent, privateExponent, prime1,
 * prime2, exponent1, exponent2, coefficient }.
 */
class RsaPrivateKeyData extends Asn1Object {
  IntegerValue version = new IntegerValue();
  Asn1Integer modulus = new Asn1Integer();
  Asn1Integer publicExponent = new Asn1Integer();
  Asn1Integer privateExponent = new Asn1Integer();
  Asn1Integer prime1 = new Asn1Integer();
  Asn1Integer prime2 = new Asn1Integer();
  Asn1Integer exponent1 = new Asn1Integer();
  Asn1Integer exponent2 = new Asn1Integer();
  Asn1Integer coefficient = new Asn1Integer();

  @Override
  public void decode(byte[] bytes) {
    super.decode(bytes);
    List<Asn1Object> p = CertUtil.children(contents);
    version.decode(p.get(0).encode());
    Asn1Integer[] fields = { modulus, publicExponent, privateExponent, prime1, prime2, exponent1, exponent2, coefficient };
    for (int i = 0; i < fields.length; i++)
      fields[i].decode(p.get(i + 1).encode());
  }
}
