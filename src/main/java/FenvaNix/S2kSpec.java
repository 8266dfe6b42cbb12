package FenvaNix;

import java.nio.charset.StandardCharsets;

/**
 * An OpenPGP string-to-key specifier (RFC 4880 section 3.7.1): type 0 simple, 1 salted, 3 iterated
 * and salted; the hash algorithm id, an 8-byte salt and the coded iteration count. A new specifier
 * is iterated and salted with SHA-256, a random salt and count byte 96 (65536 bytes).
 */
class S2kSpec
{
	int type = 3;
	int hashAlgorithm = 8;
	byte[] salt = BigIntegerUtils.randomBytes(8);
	int count = 96;

	/** The number of bytes hashed by an iterated and salted specifier. */
	private int byteCount()
	{
		return (16 + (count & 15)) << ((count >> 4) + 6);
	}

	/**
	 * Derives keyLength key bytes from the passphrase (UTF-8) into the buffer, replacing its
	 * contents. Longer keys use more hash contexts, each preloaded with one more zero byte.
	 */
	public void write(ByteBuffer3 buffer, String passphrase, int keyLength) throws EncodingException
	{
		byte[] pass = passphrase.getBytes(StandardCharsets.UTF_8);
		byte[] input = pass;
		if (type != 0)
		{
			input = new byte[salt.length + pass.length];
			System.arraycopy(salt, 0, input, 0, salt.length);
			System.arraycopy(pass, 0, input, salt.length, pass.length);
		}
		buffer.clear();
		try
		{
			for (int context = 0; buffer.length() < keyLength; context++)
			{
				java.security.MessageDigest md = java.security.MessageDigest.getInstance(PgpCipherUtil.getHashName(hashAlgorithm));
				md.update(new byte[context]);
				if (type == 3)
				{
					long total = Math.max(byteCount(), input.length);
					for (; total >= input.length; total -= input.length)
						md.update(input);
					md.update(input, 0, (int) total);
				}
				else
				{
					md.update(input);
				}
				byte[] hash = md.digest();
				buffer.append(hash, 0, Math.min(hash.length, keyLength - buffer.length()));
			}
		}
		catch (java.security.NoSuchAlgorithmException e)
		{
			throw new EncodingException(e, 100, "Unsupported S2K hash algorithm " + hashAlgorithm + ".");
		}
	}

	@Override
	public String toString()
	{
		String name = type == 0 ? "Simple" : type == 1 ? "Salted" : "Iterated and Salted";
		StringBuilder sb = new StringBuilder(name).append(", Hash: ").append(PgpCipherUtil.getHashName(hashAlgorithm));
		if (type != 0)
			sb.append(", Salt: ").append(AlgorithmUtil.toHex(salt, 0, salt.length));
		if (type == 3)
			sb.append(", Count: ").append(byteCount());
		return sb.toString();
	}
}
