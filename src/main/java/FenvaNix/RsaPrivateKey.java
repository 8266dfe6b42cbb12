package FenvaNix;

import java.math.BigInteger;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * A PKCS#1 RSAPrivateKey: SEQUENCE { version, n, e, d, p, q, dp, dq, qInv }.
 */
class RsaPrivateKey extends KeyObject {
  RsaPrivateKey(byte[] der, String alias) {
    super(alias);
    BigInteger[] v = integers(der);
    if (v.length < 9)
      throw new CertificateException2(271, "Cannot open certificate store: invalid RSA private key.");
    privateKey = privateKey("RSA", new RSAPrivateCrtKeySpec(v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8]));
    publicKey = publicKey("RSA", new RSAPublicKeySpec(v[1], v[2]));
  }

  int getKeyType() {
    return 1;
  }
}
