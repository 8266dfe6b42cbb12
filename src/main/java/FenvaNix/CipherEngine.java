package FenvaNix;

/**
 * A symmetric cipher of the JDK with its key size (bits), mode and padding (as in CipherTransform).
 */
class CipherEngine
{
	final String algorithm;
	final int keySize;
	int mode = 1;
	int padding = 2;

	CipherEngine(String algorithm, int keySize)
	{
		this.algorithm = algorithm;
		this.keySize = keySize;
	}

	/** An encryptor for the key and IV; a key, IV, mode or padding the JDK refuses fails here. */
	public CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException2
	{
		CipherTransform t = new CipherTransform(algorithm, true, key, iv, mode, padding);
		if (t.error != null)
			throw new CryptoException2(t.error);
		return t;
	}

	/** A decryptor for the key and IV; a key, IV, mode or padding the JDK refuses fails here. */
	public CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException2
	{
		CipherTransform t = new CipherTransform(algorithm, false, key, iv, mode, padding);
		if (t.error != null)
			throw new CryptoException2(t.error);
		return t;
	}
}
