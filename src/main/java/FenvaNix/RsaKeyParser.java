/*
 * Reads an RSA public key from DER-style bytes into the inherited modulus and publicExponent. It
 * steps through wrapper layers by their identifier bits, then takes two integer contents, then
 * stores the password.
 */
package FenvaNix;

import java.math.BigInteger;

class RsaKeyParser extends KeyHolder {
	public RsaKeyParser(byte[] keyChain, String password) throws MailException {

		Asn1Stream rd = new Asn1Stream(keyChain);

		byte[] keyBytes = null;
		try {
			rd.readHeader();
			keyBytes = rd.readContents();
		} catch (Exception ex) {
			throw new KeyDecodeException(280, "Error decoding key: password was incorrect.");
		}

		// When the first layer is constructed, reading moves on to the next contents of the outer
		// stream.
		if ((rd.getIdentifier() & 0x10) == 16) {
			Asn1Stream rd2 = new Asn1Stream(keyBytes);
			rd2.readContents();

			keyBytes = rd.readContents();
		}

		// drop the leading byte and parse the remaining contents
		if ((rd.getIdentifier() & 3) == 3) {
			byte unused = keyBytes[0];
			byte[] data = ArrayUtils.subArray(keyBytes, 1, keyBytes.length - 1);

			rd = new Asn1Stream(data);
			rd.readHeader();
			keyBytes = rd.readContents();
		}

		if ((rd.getIdentifier() & 2) != 2) {
			throw new KeyDecodeException(280, "Unknown ASN.1 format for RSA key.");
		}

		try {
			// Both values are read as unsigned magnitudes, so a leading 0x80 byte still gives a
			// positive number.
			modulus = new BigInteger(1, keyBytes);
			publicExponent = new BigInteger(1, rd.readContents());
		} catch (Exception ex) {
			throw new KeyDecodeException(280, "Error decoding key: password was incorrect.");
		}

		setPassword(password);
	}
}
