package FenvaNix;

/**
 * A symmetric cipher's settings: legal key and block sizes (bits), the current sizes, mode and
 * padding (as in CipherTransform), key and IV. A key or IV not set yet is generated on first use.
 */
public abstract class CipherSpec {
    protected SizeRange[] keySizes = new SizeRange[0];
    protected SizeRange[] blockSizes = new SizeRange[0];
    protected int blockSize = 0;
    protected int ivSize = 0;
    protected int keySize = 0;
    protected int mode = 1;
    protected int padding = 1;
    protected byte[] key = null;
    protected byte[] iv = null;

    public abstract CipherTransform createEncryptor(byte[] key, byte[] iv) throws SignatureException;

    public abstract CipherTransform createDecryptor(byte[] key, byte[] iv) throws SignatureException;

    public abstract void generateKey() throws SignatureException;

    public abstract void generateIv() throws SignatureException;

    /** Takes a key of a legal size; keySize follows it. */
    public void setKey(byte[] key) throws SignatureException {
        if (key == null)
            throw new SignatureException("Key cannot be null.");
        boolean legal = false;
        for (SizeRange r : keySizes)
            legal |= r.allows(key.length * 8);
        if (!legal)
            throw new SignatureException("Invalid key size: " + key.length * 8 + " bits.");
        this.key = (byte[]) key.clone();
        this.keySize = key.length * 8;
    }

    public byte[] getKey() throws SignatureException {
        if (key == null) generateKey();
        return (byte[]) key.clone();
    }

    /** Takes an IV of ivSize bits. */
    public void setIv(byte[] iv) throws SignatureException {
        if (iv == null || iv.length * 8 != ivSize)
            throw new SignatureException("Invalid IV size.");
        this.iv = (byte[]) iv.clone();
    }

    public byte[] getIv() throws SignatureException {
        if (iv == null) generateIv();
        return (byte[]) iv.clone();
    }
}
