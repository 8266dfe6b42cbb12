/*
 * Holds what every stored key has in common: an alias that is never null, the type number
 * subclasses report, and JDK key fields that start as null for subclasses to fill. The static
 * helpers turn raw key data into JDK keys: integers reads the numbers of a DER SEQUENCE, and
 * privateKey and publicKey build keys from a spec. Their failures are thrown as
 * CertificateException2 with code 271 or 280.
 */
package FenvaNix;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.KeySpec;
import java.util.List;

/**
 * A key read from a key store: its type (1 RSA, 2 DSA), its alias, and the JDK keys. A public key
 * gives no private key.
 */
abstract class KeyObject {
  protected final String alias;
  protected PrivateKey privateKey = null;
  protected PublicKey publicKey = null;

  protected KeyObject(String alias) {
    this.alias = alias == null ? "" : alias;
  }

  abstract int getKeyType();

  PrivateKey getPrivateKey() {
    return privateKey;
  }

  PublicKey getPublicKey() {
    return publicKey;
  }

  String getAlias() {
    return alias;
  }

  /** The INTEGER values of the DER SEQUENCE in data, unsigned. */
  protected static BigInteger[] integers(byte[] data) {
    try {
      Asn1Object seq = new Asn1Object();
      seq.decode(data);
      List<Asn1Object> parts = CertUtil.children(seq.contents);
      BigInteger[] r = new BigInteger[parts.size()];
      for (int i = 0; i < r.length; i++)
        r[i] = parts.get(i).tag == 2 ? new BigInteger(1, parts.get(i).contents) : null;
      return r;
    }
    catch (RuntimeException e) {
      throw new CertificateException2(e, 271, "Cannot open certificate store: invalid key data.");
    }
  }

  protected static PrivateKey privateKey(String alg, KeySpec spec) {
    try {
      return KeyFactory.getInstance(alg).generatePrivate(spec);
    }
    catch (Exception e) {
      // Both an unknown algorithm and a spec the factory rejects end up here as code 280.
      throw new CertificateException2(e, 280, "Could not validate key data.");
    }
  }

  protected static PublicKey publicKey(String alg, KeySpec spec) {
    try {
      return KeyFactory.getInstance(alg).generatePublic(spec);
    }
    catch (Exception e) {
      throw new CertificateException2(e, 280, "Could not validate key data.");
    }
  }
}
