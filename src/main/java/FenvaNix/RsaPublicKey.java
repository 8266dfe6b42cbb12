package FenvaNix;

import java.math.BigInteger;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * An RSA public key: PKCS#1 RSAPublicKey (n, e) or a SubjectPublicKeyInfo.
 */
class RsaPublicKey extends KeyObject {
  RsaPublicKey(byte[] der, String alias) {
    super(alias);
    BigInteger[] v = integers(der);
    if (v.length == 2 && v[0] != null && v[1] != null)
      publicKey = publicKey("RSA", new RSAPublicKeySpec(v[0], v[1]));
    else
      publicKey = publicKey("RSA", new X509EncodedKeySpec(der));
  }

  int getKeyType() {
    return 1;
  }
}
