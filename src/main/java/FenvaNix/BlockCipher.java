/*
 * Wraps a JDK Cipher for triple DES, DES, RC2 or AES with PKCS#5 padding. The constructor maps a
 * case-insensitive name to the JCA algorithm name. The package fields direction, mode and keyBits
 * must be set before init, which builds a new Cipher on each call. init must come before doFinal,
 * which runs one whole message. Security exceptions are rethrown as CryptoException, prefixed with
 * the algorithm name.
 */
package FenvaNix;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A block cipher of the JDK with PKCS#5 padding: set direction, mode and key size, then
 * init(key, iv) and doFinal.
 */
public class BlockCipher {
  /**
   * 1 encrypts; any other value, including the default 2, decrypts.
   */
  int direction = 2;
  /**
   * 0 selects ECB with no IV; any other value selects CBC.
   */
  int mode = 1;
  /**
   * Effective RC2 key bits; 0 uses the key length times 8, so a 16-byte key gives 128.
   */
  int keyBits = 0;
  private final String algorithm;
  private Cipher cipher;

  BlockCipher(String name) throws CryptoException {
    String n = name.toLowerCase();
    if (n.equals("3des")) algorithm = "DESede";
    else if (n.equals("des")) algorithm = "DES";
    else if (n.equals("rc2")) algorithm = "RC2";
    else if (n.equals("aes")) algorithm = "AES";
    else throw new CryptoException("Cipher " + name + " is not supported.");
  }

  public BlockCipher init(byte[] key, byte[] iv) throws CryptoException {
    try {
      byte[] k = key;
      // A 16-byte key becomes 24 bytes by appending its first 8 bytes, the 24-byte form DESede
      // keys take.
      if (algorithm.equals("DESede") && key.length == 16) {
        // Two-key triple DES: K1 K2 K1.
        k = new byte[24];
        System.arraycopy(key, 0, k, 0, 16);
        System.arraycopy(key, 0, k, 16, 8);
      }
      cipher = Cipher.getInstance(algorithm + (mode == 0 ? "/ECB" : "/CBC") + "/PKCS5Padding");
      int op = direction == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
      SecretKeySpec spec = new SecretKeySpec(k, algorithm);
      if (mode == 0)
        cipher.init(op, spec);
      else if (algorithm.equals("RC2"))
        cipher.init(op, spec, new RC2ParameterSpec(keyBits > 0 ? keyBits : key.length * 8, iv));
      else
        cipher.init(op, spec, new IvParameterSpec(iv));
      return this;
    }
    catch (java.security.GeneralSecurityException e) {
      throw new CryptoException(algorithm + ": " + e.getMessage());
    }
  }

  public byte[] doFinal(byte[] data, int offset, int length) throws CryptoException {
    try {
      return cipher.doFinal(data, offset, length);
    }
    catch (java.security.GeneralSecurityException e) {
      throw new CryptoException(algorithm + ": " + e.getMessage());
    }
  }
}
