package FenvaNix;

/**
 * A SEQUENCE (tag 48), kept as its encoded contents: a digest algorithm identifier.
 */
class DigestAlgorithmIdentifier extends AsnElement {
  DigestAlgorithmIdentifier() {
    super(48);
  }
}
