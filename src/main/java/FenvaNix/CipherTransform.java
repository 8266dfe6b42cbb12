package FenvaNix;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts or decrypts with a block cipher of the JDK. Modes: 1 CBC, 2 ECB, 3 OFB, 4 CFB.
 * Paddings: 1 none, 2 PKCS#7. transformBlock passes whole blocks; transformFinalBlock ends the
 * data and returns the rest of the output.
 */
public class CipherTransform {
    private Cipher cipher;
    /** Set when the key, IV, mode or padding was refused; the subclass throws it as its own error. */
    protected String error = null;

    protected CipherTransform(String algorithm, boolean encrypt, byte[] key, byte[] iv, int mode, int padding) {
        String m = mode == 1 ? "CBC" : mode == 2 ? "ECB" : mode == 3 ? "OFB" : mode == 4 ? "CFB" : null;
        String p = padding == 1 ? "NoPadding" : padding == 2 ? "PKCS5Padding" : null;
        if (m == null || p == null) {
            error = "Cipher mode " + mode + " with padding " + padding + " is not supported.";
            return;
        }
        try {
            cipher = Cipher.getInstance(algorithm + "/" + m + "/" + p);
            int op = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            if (mode == 2)
                cipher.init(op, new SecretKeySpec(key, algorithm));
            else
                cipher.init(op, new SecretKeySpec(key, algorithm), new IvParameterSpec(iv));
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            error = algorithm + ": " + e.getMessage();
        }
    }

    /** Transforms input (whole blocks) into output; returns the bytes written. */
    public int transformBlock(byte[] input, int offset, int length, byte[] output, int outputOffset) throws CryptoException2 {
        try {
            return cipher.update(input, offset, length, output, outputOffset);
        } catch (java.security.GeneralSecurityException e) {
            throw new CryptoException2(e.getMessage());
        }
    }

    /** Transforms the last input and returns the output still pending. */
    public byte[] transformFinalBlock(byte[] input, int offset, int length) throws CryptoException2 {
        try {
            return cipher.doFinal(input, offset, length);
        } catch (java.security.GeneralSecurityException e) {
            throw new CryptoException2(e.getMessage());
        }
    }
}
