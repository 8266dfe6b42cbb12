package FenvaNix;

/**
 * Decrypts with Blowfish (modes and paddings of CipherTransform).
 */
public class CbcDecryptor extends CipherTransform {
    public CbcDecryptor(byte[] key, byte[] iv, int mode, int padding) throws CryptoException2 {
        super("Blowfish", false, key, iv, mode, padding);
        if (error != null)
            throw new CryptoException2(error);
    }
}
