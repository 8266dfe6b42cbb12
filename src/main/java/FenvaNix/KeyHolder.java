package FenvaNix;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * The numbers of an RSA key read from a key file, and the password it was opened with; as a key of
 * a store it gives the JDK keys made from them (the public key from modulus and publicExponent, the
 * private key when privateExponent and the primes are known).
 */
class KeyHolder extends KeyObject {
  BigInteger modulus;
  BigInteger publicExponent;
  BigInteger privateExponent;
  BigInteger primeP;
  BigInteger primeQ;
  BigInteger crtCoefficient;
  BigInteger first;
  BigInteger second;
  String password;

  KeyHolder() {
    super("");
  }

  /** A PKCS#1 RSAPrivateKey (DER), read with BitStreamCodec. */
  KeyHolder(byte[] pkcs1) {
    super("");
    BitStreamCodec k = new BitStreamCodec();
    try {
      k.decode(pkcs1, 0);
    }
    catch (RuntimeException e) {
      throw new CertificateException2(e, 271, "Cannot open certificate store: invalid RSA private key.");
    }
    if (!k.decoded)
      throw new CertificateException2(271, "Cannot open certificate store: invalid RSA private key.");
    modulus = new BigInteger(1, k.lengthCodec.contents);
    publicExponent = new BigInteger(1, k.valueCodec.contents);
    privateExponent = new BigInteger(1, k.tagCodec.contents);
    primeP = new BigInteger(1, k.countCodec.contents);
    primeQ = new BigInteger(1, k.dataCodec.contents);
    crtCoefficient = new BigInteger(1, k.trailerCodec.contents);
  }

  void setPassword(String password) {
    this.password = password;
  }

  int getKeyType() {
    return 1;
  }

  @Override
  PublicKey getPublicKey() {
    if (publicKey == null && modulus != null && publicExponent != null)
      publicKey = publicKey("RSA", new RSAPublicKeySpec(modulus, publicExponent));
    return publicKey;
  }

  @Override
  PrivateKey getPrivateKey() {
    if (privateKey == null && privateExponent != null && primeP != null && primeQ != null)
      privateKey = privateKey("RSA", new RSAPrivateCrtKeySpec(modulus, publicExponent, privateExponent, primeP, primeQ,
        privateExponent.mod(primeP.subtract(BigInteger.ONE)), privateExponent.mod(primeQ.subtract(BigInteger.ONE)),
        crtCoefficient));
    return privateKey;
  }
}
