package FenvaNix;

/**
 * A SEQUENCE (tag 48), kept as its encoded contents: a validity period.
 */
class PartTrailer extends AsnElement {
  PartTrailer() {
    super(48);
  }
}
