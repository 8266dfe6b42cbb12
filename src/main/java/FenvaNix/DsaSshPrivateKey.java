package FenvaNix;

import java.math.BigInteger;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;

/**
 * The decrypted key of an ssh.com "SSH2 ENCRYPTED PRIVATE KEY" of type dl-modp{sign{dsa...}}:
 * uint32 length, uint32 (0 for explicit parameters), then the ssh.com mpints p, g, q, y, x.
 */
class DsaSshPrivateKey extends KeyObject {
  DsaSshPrivateKey(byte[] blob, String alias) {
    super(alias);
    SshReader sr = new SshReader(blob);
    sr.readInt();
    if (sr.readInt() != 0)
      throw new CertificateException2(271, "Cannot open certificate store: predefined DSA parameters are not supported.");
    BigInteger p = sr.readBitMpint();
    BigInteger g = sr.readBitMpint();
    BigInteger q = sr.readBitMpint();
    BigInteger y = sr.readBitMpint();
    BigInteger x = sr.readBitMpint();
    privateKey = privateKey("DSA", new DSAPrivateKeySpec(x, p, q, g));
    publicKey = publicKey("DSA", new DSAPublicKeySpec(y, p, q, g));
  }

  int getKeyType() {
    return 2;
  }
}
