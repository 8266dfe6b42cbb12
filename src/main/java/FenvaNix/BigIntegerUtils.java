package FenvaNix;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Helpers of the signers and ciphers for big integers, random bytes and key sizes.
 */
public class BigIntegerUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    private BigIntegerUtils() {
    }

    /** count bytes from a secure random source. */
    public static byte[] randomBytes(int count) {
        byte[] b = new byte[count];
        RANDOM.nextBytes(b);
        return b;
    }

    /** The magnitude as big-endian bytes without a sign byte (zero gives one 0 byte). */
    public static byte[] toUnsignedBytes(BigInteger value) {
        byte[] b = value.toByteArray();
        if (b.length > 1 && b[0] == 0) {
            byte[] r = new byte[b.length - 1];
            System.arraycopy(b, 1, r, 0, r.length);
            return r;
        }
        return b;
    }

    public static boolean isLegalSize(KeySizeSpec[] sizes, int size) {
        for (KeySizeSpec s : sizes)
            if (s.allows(size)) return true;
        return false;
    }

    public static void reportIllegalKeySize(KeySizeSpec[] sizes) throws SignatureException {
        StringBuilder sb = new StringBuilder();
        for (KeySizeSpec s : sizes)
            sb.append(sb.length() > 0 ? ", " : "").append(s.min).append('-').append(s.max).append(" step ").append(s.skip);
        throw new SignatureException("Illegal key size; legal sizes are " + sb + " bits.");
    }

    /**
     * Signs data with the key: hash "sha1", "sha256", "sha384" or "sha512" with the key's algorithm
     * (RSA PKCS#1 v1.5, DSA or ECDSA), as the JDK's Signature does it.
     */
    public static byte[] sign(java.security.PrivateKey key, byte[] data, String hash) throws java.security.GeneralSecurityException {
        String alg = key.getAlgorithm().equals("EC") ? "ECDSA" : key.getAlgorithm();
        java.security.Signature signature = java.security.Signature.getInstance(hash.toUpperCase().replace("-", "") + "with" + alg);
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }
}
