package FenvaNix;

import java.security.spec.X509EncodedKeySpec;

/**
 * A DSA public key as a SubjectPublicKeyInfo.
 */
class DsaPublicKey extends KeyObject {
  DsaPublicKey(byte[] der, String alias) {
    super(alias);
    publicKey = publicKey("DSA", new X509EncodedKeySpec(der));
  }

  int getKeyType() {
    return 2;
  }
}
