package FenvaNix;

/**
 * A certificate or an extended certificate ([0]), kept as its encoded contents with the tag it was read with.
 */
class CertificateElement extends AsnElement {
  CertificateElement() {
    super(0);
    enabled = false;
  }
}
