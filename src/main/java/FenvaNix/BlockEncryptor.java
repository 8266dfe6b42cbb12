package FenvaNix;

/**
 * Encrypts with AES (modes and paddings of CipherTransform).
 */
public class BlockEncryptor extends CipherTransform {
    public BlockEncryptor(byte[] key, byte[] iv, int mode, int padding) throws SignatureException {
        super("AES", true, key, iv, mode, padding);
        if (error != null)
            throw new SignatureException(error);
    }
}
