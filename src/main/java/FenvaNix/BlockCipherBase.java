package FenvaNix;

/**
 * A symmetric cipher's settings: legal key and block sizes (bits), the current sizes, mode and
 * padding (as in CipherTransform), key and IV. A key or IV not set yet is generated on first use.
 */
public abstract class BlockCipherBase {
    protected KeySpecParam[] keySpecs = new KeySpecParam[0];
    protected KeySpecParam[] blockSpecs = new KeySpecParam[0];
    protected int blockSize = 0;
    protected int ivSize = 0;
    protected int feedbackSize = 0;
    protected int keySize = 0;
    protected int mode = 1;
    protected int padding = 1;
    protected byte[] key = null;
    protected byte[] iv = null;

    public abstract CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException2;

    public abstract CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException2;

    public abstract void generateKey() throws CryptoException2;

    public abstract void generateIv() throws CryptoException2;

    /** Takes a key of a legal size; keySize follows it. */
    public void setKey(byte[] key) throws CryptoException2 {
        if (key == null)
            throw new CryptoException2("Key cannot be null.");
        boolean legal = false;
        for (KeySpecParam r : keySpecs)
            legal |= r.allows(key.length * 8);
        if (!legal)
            throw new CryptoException2("Invalid key size: " + key.length * 8 + " bits.");
        this.key = (byte[]) key.clone();
        this.keySize = key.length * 8;
    }

    public byte[] getKey() throws CryptoException2 {
        if (key == null) generateKey();
        return (byte[]) key.clone();
    }

    /** Takes an IV of ivSize bits. */
    public void setIv(byte[] iv) throws CryptoException2 {
        if (iv == null || iv.length * 8 != ivSize)
            throw new CryptoException2("Invalid IV size.");
        this.iv = (byte[]) iv.clone();
    }

    public byte[] getIv() throws CryptoException2 {
        if (iv == null) generateIv();
        return (byte[]) iv.clone();
    }
}
