package FenvaNix;

/**
 * An INTEGER (tag 2), kept as its encoded contents: a certificate's serial number.
 */
class PartCounter extends AsnElement {
  PartCounter() {
    super(2);
  }
}
