package FenvaNix;

/**
 * An optional element, absent until set present; read with whatever tag it has and kept as its encoded contents.
 */
class TaggedElement extends AsnElement {
  TaggedElement() {
    super(0);
    enabled = false;
    setPresent(false);
  }
}
