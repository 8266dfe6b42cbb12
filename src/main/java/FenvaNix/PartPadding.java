package FenvaNix;

/**
 * A SEQUENCE (tag 48), kept as its encoded contents: a subject public key info.
 */
class PartPadding extends AsnElement {
  PartPadding() {
    super(48);
  }
}
