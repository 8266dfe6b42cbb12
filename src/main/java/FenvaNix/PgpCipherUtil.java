package FenvaNix;

/**
 * OpenPGP symmetric and hash algorithm ids (RFC 4880 sections 9.2 and 9.4): names, key lengths and
 * the ciphers of the JDK for them.
 */
class PgpCipherUtil
{
	private PgpCipherUtil()
	{
	}

	static String getAlgorithmName(int id)
	{
		switch (id)
		{
			case 0: return "Plaintext";
			case 1: return "IDEA";
			case 2: return "TripleDES";
			case 3: return "CAST5";
			case 4: return "Blowfish";
			case 7: return "AES128";
			case 8: return "AES192";
			case 9: return "AES256";
			case 10: return "Twofish";
			default: return "Unknown (" + id + ")";
		}
	}

	/** The key length in bytes of a symmetric algorithm (0 when unknown). */
	static int getKeyLength(int id)
	{
		switch (id)
		{
			case 1: case 3: case 4: case 7: return 16;
			case 2: case 8: return 24;
			case 9: case 10: return 32;
			default: return 0;
		}
	}

	/** The JDK cipher for a symmetric algorithm; IDEA, CAST5 and Twofish are not in the JDK. */
	static CipherEngine createCipher(int id) throws CryptoException2
	{
		String jdk = id == 2 ? "DESede" : id == 4 ? "Blowfish" : (id >= 7 && id <= 9) ? "AES" : null;
		if (jdk == null)
			throw new CryptoException2("Unsupported symmetric algorithm " + getAlgorithmName(id) + ".");
		return new CipherEngine(jdk, getKeyLength(id) * 8);
	}

	static void setMode(CipherEngine cipher, int mode)
	{
		cipher.mode = mode;
	}

	static void setPadding(CipherEngine cipher, int padding)
	{
		cipher.padding = padding;
	}

	/** The cipher's block size in bits (AES 128, TripleDES and Blowfish 64): its callers size the IV with it. */
	static int getKeySize(CipherEngine cipher)
	{
		return cipher.algorithm.equals("AES") ? 128 : 64;
	}

	/** The name of a public-key algorithm id (RFC 4880 section 9.1). */
	static String getPublicKeyAlgorithmName(int id)
	{
		switch (id)
		{
			case 1: return "RSA";
			case 2: return "RSA Encrypt-Only";
			case 3: return "RSA Sign-Only";
			case 16: return "Elgamal";
			case 17: return "DSA";
			case 18: return "ECDH";
			case 19: return "ECDSA";
			case 22: return "EdDSA";
			default: return "Unknown (" + id + ")";
		}
	}

	/** The JDK name of a hash algorithm id. */
	static String getHashName(int id)
	{
		switch (id)
		{
			case 1: return "MD5";
			case 2: return "SHA-1";
			case 3: return "RIPEMD160";
			case 8: return "SHA-256";
			case 9: return "SHA-384";
			case 10: return "SHA-512";
			case 11: return "SHA-224";
			default: return "Unknown (" + id + ")";
		}
	}

	static String getErrorMessage(int code)
	{
		return code == 130 ? "Cannot derive the session key from the passphrase." : "OpenPGP error " + code + ".";
	}

	/** Appends the first length bytes as upper-case hex. */
	static void appendBytes(byte[] bytes, int length, ByteBuffer3 out)
	{
		out.append(AlgorithmUtil.toHex(bytes, 0, length));
	}
}
