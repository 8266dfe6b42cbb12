package FenvaNix;

import java.math.BigInteger;

class RsaKeyParser extends KeyHolder {
	public RsaKeyParser(byte[] keyChain, String password) {

		DerReader rd = new DerReader(keyChain);

		byte[] keyBytes = null;
		try {
			rd.readSequence();
			keyBytes = rd.readNext();
		} catch (Exception ex) {
			throw new KeyDecodeException(280, "Error decoding key: password was incorrect.");
		}

		// Skips a leading constructed element and reads the one after it.
		if ((rd.getTag() & 0x10) == 16) {
			DerReader rd2 = new DerReader(keyBytes);
			rd2.readHeader();
			rd2.skipElement();

			keyBytes = rd.readNext();
		}

		// drop the leading byte and parse the remaining contents
		if ((rd.getTag() & 3) == 3) {
			byte unused = keyBytes[0];
			byte[] data = ArrayUtils.subArray(keyBytes, 1, keyBytes.length - 1);

			rd = new DerReader(data);
			rd.readSequence();
			keyBytes = rd.readNext();
		}

		// The modulus must be an INTEGER here, with the exponent as the next element.
		if ((rd.getTag() & 2) != 2) {
			throw new KeyDecodeException(280, "Unknown ASN.1 format for RSA key.");
		}

		try {
			// Signum 1 reads the bytes as unsigned, so a high leading bit cannot make the value
			// negative.
			modulus = new BigInteger(1, keyBytes);
			exponent = new BigInteger(1, rd.readNext());
		} catch (Exception ex) {
			throw new KeyDecodeException(280, "Error decoding key: password was incorrect.");
		}

		setPassword(password);
	}
}
