package FenvaNix;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Vector;

/**
 * Writes a PKCS#12 store (through the JDK's PKCS12 KeyStore) holding one certificate, given by
 * its encoded bytes or by the info of a listed certificate, and its private key (PEM, PKCS#8 or
 * PKCS#1 RSA), under the alias and password given. The key is protected with
 * PBE-SHA1-3DES, which CertificateStore reads back.
 */
class Pkcs12Builder {
  private Pkcs12Builder() {
  }

  static byte[] build(String alias, int publicAlgorithm, String password, int usage,
      EncodedCertificate certificate, CertificateInfo info, Vector extensions,
      int signatureAlgorithm, String privateKey) throws Exception {
    byte[] certBytes = certificate != null && certificate.getBytes().length > 0 ? certificate.getBytes()
      : info != null ? info.getEncoded() : new byte[0];
    if (certBytes.length == 0)
      throw new CertificateException2(291, "No certificate to store.");
    Certificate cert = CertUtil.toX509Certificate(certBytes);
    char[] pass = (password == null ? "" : password).toCharArray();
    KeyStore ks = KeyStore.getInstance("PKCS12");
    ks.load(null, pass);
    String name = alias == null || alias.length() == 0 ? "1" : alias;
    if (privateKey != null && privateKey.length() > 0) {
      PrivateKey key = readKey(CertUtil.decodePem(ByteUtils.toBytes(privateKey)), cert.getPublicKey().getAlgorithm());
      ks.setEntry(name, new KeyStore.PrivateKeyEntry(key, new Certificate[] { cert }),
        new KeyStore.PasswordProtection(pass, "PBEWithSHA1AndDESede", null));
    }
    else {
      ks.setCertificateEntry(name, cert);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ks.store(out, pass);
    return out.toByteArray();
  }

  private static PrivateKey readKey(byte[] der, String algorithm) throws Exception {
    try {
      return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(der));
    }
    catch (java.security.spec.InvalidKeySpecException e) {
      if (!algorithm.equals("RSA"))
        throw e;
      return new KeyHolder(der).getPrivateKey();
    }
  }
}
