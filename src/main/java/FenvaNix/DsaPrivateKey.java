/*
 * Reads the DER integers and builds both JCA DSA private and public keys from them.
 */
package FenvaNix;

import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

/**
 * An OpenSSL DSA private key: SEQUENCE { version, p, q, g, y, x }.
 */
class DsaPrivateKey extends KeyObject {
  DsaPrivateKey(byte[] der, String alias) {
    super(alias);
    BigInteger[] v = integers(der);
    if (v.length < 6)
      throw new CertificateException2(271, "Cannot open certificate store: invalid DSA private key.");
    // v[0] is the version, so v[1] to v[3] are p, q and g, v[4] is y and v[5] is x.
    privateKey = privateKey("DSA", new DSAPrivateKeySpec(v[5], v[1], v[2], v[3]));
    publicKey = publicKey("DSA", new DSAPublicKeySpec(v[4], v[1], v[2], v[3]));
  }

  int getKeyType() {
    return 2;
  }
}
