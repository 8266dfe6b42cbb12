package FenvaNix;

/**
 * Encrypts with Blowfish (modes and paddings of CipherTransform).
 */
public class CbcEncryptor extends CipherTransform {
    public CbcEncryptor(byte[] key, byte[] iv, int mode, int padding) throws CryptoException2 {
        super("Blowfish", true, key, iv, mode, padding);
        if (error != null)
            throw new CryptoException2(error);
    }
}
