/*
 * A tag-3 packet holding a version, an algorithm byte, an S2K spec and an encrypted key, where
 * each getter and setter calls ensureParsed before it reads the fields. writeBody and parseBody
 * handle the fields in the same order: a version byte, an algorithm byte, the S2K spec, then the
 * encrypted key bytes. writeSessionKey turns a passphrase into key bytes through the S2K spec and,
 * when an encrypted key is present, decrypts that key with them.
 */
package FenvaNix;

/**
* Symmetric-key encrypted session key packet.
*/
public class SymmetricKeySessionPacket extends PacketBase
{

	private int version;
	private byte algorithm;
	private S2kSpec s2k = new S2kSpec();
	private ByteBuffer3 encryptedKey = new ByteBuffer3();

	public SymmetricKeySessionPacket()
	{
		setPacketTag(3);
		// New packets default to version 4, which is the only version parseBody accepts.
		version = 4;
		algorithm = 3;
	}

	public int getVersion()
	{
		ensureParsed();
		return version;
	}

	public byte getAlgorithm()
	{
		ensureParsed();
		return algorithm;
	}

	public void setAlgorithm(byte alg)
	{
		ensureParsed();
		// Setting the algorithm to its current value leaves the packet unmarked.
		if (algorithm != alg)
		{
			algorithm = alg;
			markDirty();
		}
	}

	public S2kSpec getS2k()
	{
		ensureParsed();
		return s2k;
	}

	public byte[] getEncryptedKey()
	{
		ensureParsed();
		return encryptedKey.toByteArray();
	}

	public int getEncryptedKeyLength()
	{
		ensureParsed();
		return encryptedKey.length();
	}

	/**
	* Derives the key from the passphrase into the buffer; if an encrypted
	* session key is present, the buffer is replaced by that key run through
	* the cipher with the derived key and a zero IV.
	*/
	public void writeSessionKey(String passphrase, ByteBuffer3 buffer)
		throws EncodingException
	{

		try
		{
			// The buffer first receives the key derived from the passphrase, as long as a key of
			// this algorithm.
			getS2k().write(buffer, passphrase, PgpCipherUtil.getKeyLength(algorithm));

			if (getEncryptedKey() != null && getEncryptedKeyLength() > 0)
			{
				CipherEngine cipher = PgpCipherUtil.createCipher(algorithm);

				PgpCipherUtil.setMode(cipher, 4);
				PgpCipherUtil.setPadding(cipher, 1);

				byte[] key = buffer.toByteArray();
				// The IV length is PgpCipherUtil.getKeySize(cipher) in bits divided by 8, so a
				// value of 128 gives a 16-byte IV.
				int blockSize = PgpCipherUtil.getKeySize(cipher) / 8;
				byte[] iv = new byte[blockSize];
				byte[] encrypted = cipher.createDecryptor(key, iv).transformFinalBlock(getEncryptedKey(), 0, getEncryptedKeyLength());
				buffer.set(encrypted);
			}
		}
		catch (Exception ex)
		{
			// Any failure, whether in S2K derivation or in decryption, is reported as
			// EncodingException code 130 with the original exception kept as its cause.
			throw new EncodingException(ex, 130,
				PgpCipherUtil.getErrorMessage(130));
		}
	}

	@Override
	protected void writeBody(ByteBuffer3 buffer) throws EncodingException
	{
		writeNumber(buffer, version, 1);
		writeNumber(buffer, algorithm & 0xFF, 1);
		writeS2k(buffer, s2k);
		if (encryptedKey.length() >= 0)
		{
			buffer.append(encryptedKey.toByteArray(), encryptedKey.length());
		}
	}

	@Override
	protected void parseBody() throws EncodingException
	{
		version = readNumber(1);
		// The algorithm is narrowed from readNumber's int to a byte, and writeBody masks it with
		// 0xFF, so codes above 127 round-trip unchanged.
		algorithm = (byte)readNumber(1);
		readS2k(s2k);
		encryptedKey.clear();
		readInto(encryptedKey, -1);

		// The version check runs only after all fields are read, so a rejected packet has still
		// overwritten its fields.
		if (version != 4)
		{
			ByteBuffer3 msg = new ByteBuffer3();
			msg.set("Do not support version ");
			msg.append(version);
			msg.append(" symmetric key encrypted session key packet.");

			throw new EncodingException(108, msg.asString());
		}
	}

	@Override
	public String toString()
	{
		// super.toString() is called for its effect on the shared out buffer, which this method
		// extends and returns; the returned string itself is discarded.
		super.toString();

		out.append("\r\n\tVersion: ");
		out.append(getVersion());

		out.append("\r\n\tSymmetric Algorithm: ");
		out.append(PgpCipherUtil.getAlgorithmName(getAlgorithm()));

		out.append("\r\n\tS2K: ");
		out.append(s2k.toString());

		out.append("\r\n\tEncrypted Session Key: ");
		PgpCipherUtil.appendBytes(getEncryptedKey(), getEncryptedKeyLength(), out);

		return out.asString();
	}

}
