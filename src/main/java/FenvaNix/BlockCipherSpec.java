/*
 * Configures a cipher description with 64-bit block, IV and key sizes, one key-size spec and one
 * block-size spec, and passes its current mode and padding to each CbcEncryptor or CbcDecryptor it
 * creates.
 */
package FenvaNix;

public class BlockCipherSpec extends BlockCipherBase
{

  /***
  * <p>Constructor.</p>
  **/
	public BlockCipherSpec()
	{

		super();
		
		keySpecs = new KeySpecParam[] { new KeySpecParam(8, 128, 8) };
		blockSpecs = new KeySpecParam[] { new KeySpecParam(64, 64, 0) };

		blockSize = 64;
		ivSize = 64;
		keySize = 64;
		
		mode = 1;
		padding = 1;
	}

	@Override
	public void generateKey() throws CryptoException2
	{
		// keySize is in bits, so the default of 64 produces 8 random bytes; generateIv divides
		// ivSize the same way.
		setKey(BigIntegerUtils.randomBytes(keySize / 8));
	}

	@Override
	public void generateIv() throws CryptoException2
	{
		setIv(BigIntegerUtils.randomBytes(ivSize / 8));
	}

	@Override
	public CipherTransform createDecryptor(byte[] k, byte[] i) throws CryptoException2
	{
		return new CbcDecryptor(k, i, mode, padding);
	}

	@Override
	public CipherTransform createEncryptor(byte[] k, byte[] i) throws CryptoException2
	{
		return new CbcEncryptor(k, i, mode, padding);
	}

}
