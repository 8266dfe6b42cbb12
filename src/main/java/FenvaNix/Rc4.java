package FenvaNix;

/**
 * RC4 through the JDK (ARCFOUR); the same call encrypts and decrypts.
 */
class Rc4 {
  private Rc4() {
  }

  static byte[] crypt(byte[] data, byte[] key) throws java.security.GeneralSecurityException {
    javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("ARCFOUR");
    c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "ARCFOUR"));
    return c.doFinal(data);
  }
}
