/*
 * Encodes a set of SignerInfo elements in list order into a scratch stream, tags that stream with
 * the set's tag and appends it to the caller's stream as one chunk; a wrong element type throws
 * error 222 first.
 */
package FenvaNix;

class SignerInfosSet extends AsnSetBase {
	public SignerInfosSet() {
		tag = 49;
	}

	@Override
	public void encode(Asn1Stream stream) throws MailException {
		Asn1Stream stream2 = new Asn1Stream();

		for (int i = 0; i < elements.size(); i++) {
			if (!(elements.get(i) instanceof SignerInfo)) {
				throw new MailException(222, "Type validation error in SignerInfos.");
			} else {
				((SignerInfo)elements.get(i)).encode(stream2);
			}
		}

		stream2.setTag(tag);
		stream.appendChunk(stream2.buildChunk());
	}

	@Override
	protected AsnElement createElement() {
		return new SignerInfo();
	}
}
