package FenvaNix;

public class CipherSuiteSpec extends BlockCipherSpec
{
    public CipherSuiteSpec()
    {
        // Keys of 1 to 448 bits in 1-bit steps are accepted. The block size is fixed at 64 bits.
        keySpecs = new KeySpecParam[]
            {
                new KeySpecParam(1, 448, 1)
            };

        blockSpecs = new KeySpecParam[]
            {
                new KeySpecParam(64, 64, 0)
            };

        feedbackSize = 64;
        blockSize = 64;
        // generateKey draws keySize / 8 bytes, i.e. 16 bytes for the default of 128 bits.
        // generateIv draws blockSize / 8, i.e. 8 bytes.
        keySize = 128;
        mode = 1;
        padding = 1;
    }

    /**
     * Creates an encryptor object of the specified parameters.
     * @param key The key used to initialize the encryptor.
     * @param iv The initialization vector used to create the encryptor.
     * @return The CipherTransform object.
     */
    @Override
    public CipherTransform createEncryptor(
        byte[] key,
        byte[] iv)
        throws CryptoException2
    {
        // The mode and padding set in the constructor are passed unchanged to both CBC engines.
        return new CbcEncryptor(key, iv, mode, padding);
    }

    /**
     * Creates a decryptor object of the specified parameters.
     * @param key The key used to initialize the decryptor.
     * @param iv The initialization vector used to create the decryptor.
     * @return The CipherTransform object.
     */
    @Override
    public CipherTransform createDecryptor(
        byte[] key,
        byte[] iv)
        throws CryptoException2
    {
        return new CbcDecryptor(key, iv, mode, padding);
    }

    /**
     * Initializes the algorithm with a new key.
     */
    @Override
    public void generateKey()
        throws CryptoException2
    {
        setKey(BigIntegerUtils.randomBytes(this.keySize / 8));
    }

    /**
     * Initializes the algorithm using a new Initialization Vector.
     */
    @Override
    public void generateIv()
        throws CryptoException2
    {
        setIv(BigIntegerUtils.randomBytes(this.blockSize / 8));
    }

    /**
     * Initializes a cipher key with a pre-generated value.
     * @param key The new key for this cipher.
     */
    @Override
    public void setKey(
        byte[] key)
        throws CryptoException2
    {
        super.setKey(key);
    }
}
