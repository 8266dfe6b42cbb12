package FenvaNix;

import java.math.BigInteger;
import java.security.spec.RSAPublicKeySpec;

/**
 * An "ssh-rsa" public key blob, read after its type string: mpint e, mpint n.
 */
class RsaSshPublicKey extends KeyObject {
  RsaSshPublicKey(SshReader sr, String alias) {
    super(alias);
    BigInteger e = sr.readMpint();
    BigInteger n = sr.readMpint();
    publicKey = publicKey("RSA", new RSAPublicKeySpec(n, e));
  }

  int getKeyType() {
    return 1;
  }
}
