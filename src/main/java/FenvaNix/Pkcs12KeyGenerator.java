package FenvaNix;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The PKCS#12 password-based key derivation (RFC 7292 appendix B): ID 1 gives key bytes, ID 2 the
 * IV; the password is taken as a BMPString with two zero bytes at the end.
 */
class Pkcs12KeyGenerator {
  private byte[] salt = new byte[0];
  private String hashAlgorithm = "SHA1";
  private byte[] password = new byte[0];

  void setSalt(byte[] salt) {
    this.salt = salt == null ? new byte[0] : salt;
  }

  void setHashAlgorithm(String name) {
    this.hashAlgorithm = name;
  }

  void setPassword(String pass) {
    String p = pass == null ? "" : pass;
    password = new byte[(p.length() + 1) * 2];
    for (int i = 0; i < p.length(); i++) {
      password[2 * i] = (byte) (p.charAt(i) >> 8);
      password[2 * i + 1] = (byte) p.charAt(i);
    }
  }

  byte[] deriveKey(int iterations, int length) throws java.security.GeneralSecurityException {
    return derive(1, iterations, length);
  }

  byte[] deriveIv(int iterations, int length) throws java.security.GeneralSecurityException {
    return derive(2, iterations, length);
  }

  private byte[] derive(int id, int iterations, int length) throws java.security.GeneralSecurityException {
    MessageDigest md = MessageDigest.getInstance(hashAlgorithm.equalsIgnoreCase("SHA1") ? "SHA-1" : hashAlgorithm);
    int u = md.getDigestLength();
    int v = 64;
    byte[] d = new byte[v];
    java.util.Arrays.fill(d, (byte) id);
    byte[] s = fill(salt, v);
    byte[] p = fill(password, v);
    byte[] i = CertUtil.concat(s, p);
    byte[] out = new byte[length];
    for (int done = 0; done < length; done += u) {
      md.update(d);
      byte[] a = md.digest(i);
      for (int r = 1; r < iterations; r++)
        a = md.digest(a);
      System.arraycopy(a, 0, out, done, Math.min(u, length - done));
      if (done + u >= length)
        break;
      // I_j = (I_j + B + 1) mod 2^(8v) for each v-byte block of I.
      BigInteger b = new BigInteger(1, fill(a, v)).add(BigInteger.ONE);
      for (int j = 0; j < i.length; j += v) {
        byte[] block = java.util.Arrays.copyOfRange(i, j, j + v);
        byte[] sum = new BigInteger(1, block).add(b).toByteArray();
        int n = Math.min(v, sum.length);
        java.util.Arrays.fill(i, j, j + v, (byte) 0);
        System.arraycopy(sum, sum.length - n, i, j + v - n, n);
      }
    }
    return out;
  }

  /** The data repeated to a multiple of v bytes (empty stays empty). */
  private static byte[] fill(byte[] data, int v) {
    if (data.length == 0)
      return data;
    byte[] r = new byte[v * ((data.length + v - 1) / v)];
    for (int k = 0; k < r.length; k++)
      r[k] = data[k % data.length];
    return r;
  }
}
