package FenvaNix;

import java.math.BigInteger;
import java.security.spec.DSAPublicKeySpec;

/**
 * An "ssh-dss" public key blob, read after its type string: mpint p, q, g, y.
 */
class DsaSshPublicKey extends KeyObject {
  DsaSshPublicKey(SshReader sr, String alias) {
    super(alias);
    BigInteger p = sr.readMpint();
    BigInteger q = sr.readMpint();
    BigInteger g = sr.readMpint();
    BigInteger y = sr.readMpint();
    publicKey = publicKey("DSA", new DSAPublicKeySpec(y, p, q, g));
  }

  int getKeyType() {
    return 2;
  }
}
