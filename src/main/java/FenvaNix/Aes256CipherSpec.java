/*
 * Describes a cipher with 128-bit blocks, a 256-bit default key and a 128-bit IV, and builds
 * encryptors and decryptors from a key, an IV and the mode and padding it sets.
 */
package FenvaNix;

public class Aes256CipherSpec extends CipherSpec {

    public Aes256CipherSpec() {
        keySizes = new SizeRange[]{new SizeRange(128, 256, 8) };
        blockSizes = new SizeRange[]{new SizeRange(128, 128, 0) };
        blockSize = 128;
        ivSize = 128;
        keySize = 256;
        mode = 1;
        padding = 1;
    }

    @Override
    public CipherTransform createEncryptor(byte[] key, byte[] iv) throws SignatureException {
        return new BlockEncryptor(key, iv, mode, padding);
    }


    @Override
    public CipherTransform createDecryptor(byte[] key, byte[] iv) throws SignatureException {
        return new BlockDecryptor(key, iv, mode, padding);
    }

    @Override
    public void generateKey() throws SignatureException {
        // keySize 256 / 8 gives 32 random bytes, stored through setKey.
        setKey(BigIntegerUtils.randomBytes(keySize / 8));
    }

    @Override
    public void generateIv() throws SignatureException {
        // ivSize 128 / 8 gives a 16-byte IV.
        setIv(BigIntegerUtils.randomBytes(ivSize / 8));
    }

    @Override
    public void setKey(byte[] key) throws SignatureException{
        super.setKey(key);
    }
}
