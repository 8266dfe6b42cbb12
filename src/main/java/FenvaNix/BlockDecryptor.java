package FenvaNix;

/**
 * Decrypts with AES (modes and paddings of CipherTransform).
 */
public class BlockDecryptor extends CipherTransform {
    public BlockDecryptor(byte[] key, byte[] iv, int mode, int padding) throws SignatureException {
        super("AES", false, key, iv, mode, padding);
        if (error != null)
            throw new SignatureException(error);
    }
}
