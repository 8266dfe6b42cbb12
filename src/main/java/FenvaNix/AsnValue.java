package FenvaNix;

/**
 * An INTEGER (tag 2), kept as its encoded contents.
 */
class AsnValue extends AsnElement {
  AsnValue() {
    super(2);
  }
}
