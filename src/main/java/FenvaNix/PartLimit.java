package FenvaNix;

/**
 * An INTEGER (tag 2), kept as its encoded contents: a version number.
 */
class PartLimit extends AsnElement {
  PartLimit() {
    super(2);
  }
}
