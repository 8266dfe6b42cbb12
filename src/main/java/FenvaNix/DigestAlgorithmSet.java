/*
 * Encodes a set of DigestAlgorithmIdentifier elements in list order into a scratch stream, then
 * tags that stream and appends it to the caller's stream as one chunk.
 */
package FenvaNix;

class DigestAlgorithmSet extends AsnSetBase {
	public DigestAlgorithmSet() {
		tag = 49;
	}

	@Override
	public void encode(Asn1Stream wr) throws MailException {
		Asn1Stream inner = new Asn1Stream();

		for (int i = 0; i < elements.size(); i++) {
			// An element of any other type throws error 222 before anything reaches the caller's
			// stream.
			if (!(elements.get(i) instanceof DigestAlgorithmIdentifier)) {
				throw new MailException(222, "Type validation error in DigestAlgorithmIdentifiers.");
			} else {
				((DigestAlgorithmIdentifier)elements.get(i)).encode(inner);
			}
		}

		inner.setTag(tag);
		wr.appendChunk(inner.buildChunk());
	}

	@Override
	protected AsnElement createElement() {
		return new DigestAlgorithmIdentifier();
	}
}
