package FenvaNix;

/**
 * A SEQUENCE (tag 48), kept as its encoded contents: an algorithm identifier.
 */
class PartFlags extends AsnElement {
  PartFlags() {
    super(48);
  }
}
