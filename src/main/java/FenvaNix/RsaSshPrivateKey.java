package FenvaNix;

import java.math.BigInteger;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * The decrypted key of an ssh.com "SSH2 ENCRYPTED PRIVATE KEY" of type if-modn{sign{rsa...}}:
 * uint32 length, then the ssh.com mpints e, d, n, u (q^-1 mod p), p, q.
 */
class RsaSshPrivateKey extends KeyObject {
  RsaSshPrivateKey(byte[] blob, String alias) {
    super(alias);
    SshReader sr = new SshReader(blob);
    sr.readInt();
    BigInteger e = sr.readBitMpint();
    BigInteger d = sr.readBitMpint();
    BigInteger n = sr.readBitMpint();
    BigInteger u = sr.readBitMpint();
    BigInteger p = sr.readBitMpint();
    BigInteger q = sr.readBitMpint();
    // The JDK's CRT form wants qInv = q^-1 mod p; u is given in that role.
    privateKey = privateKey("RSA", new RSAPrivateCrtKeySpec(n, e, d, p, q,
      d.mod(p.subtract(BigInteger.ONE)), d.mod(q.subtract(BigInteger.ONE)), u));
    publicKey = publicKey("RSA", new RSAPublicKeySpec(n, e));
  }

  int getKeyType() {
    return 1;
  }
}
