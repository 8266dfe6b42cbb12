package FenvaNix;

class DigestAlgorithmSet extends AsnSetBase2 {
	public DigestAlgorithmSet() {
		// 49 is 0x31, the DER constructed SET tag.
		tag = 49;
	}

	@Override
	public void encode(DerSetWriter wr) throws EncodingException {
		// Every element must be a DigestAlgorithmIdentifier. They are encoded in list order, then
		// wrapped with the set tag.
		DerSetWriter inner = new DerSetWriter();

		for (int i = 0; i < elements.size(); i++) {
			if (!(elements.get(i) instanceof DigestAlgorithmIdentifier)) {
				throw new EncodingException(222, "Type validation error in DigestAlgorithmIdentifiers.");
			} else {
				((DigestAlgorithmIdentifier)elements.get(i)).encode(inner);
			}
		}

		inner.setTag(tag);
		wr.append(inner.buildChunk());
	}

	@Override
	protected DerEncodable createElement() {
		return new DigestAlgorithmIdentifier();
	}
}
