package FenvaNix;

/**
 * An OBJECT IDENTIFIER (tag 6), kept as its encoded contents: the type of an attribute.
 */
class BlockCodec extends AsnElement {
  BlockCodec() {
    super(6);
  }
}
