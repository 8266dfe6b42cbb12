package FenvaNix;

/**
 * A SEQUENCE (tag 48), kept as its encoded contents: one signer's information.
 */
class SignerInfo extends AsnElement {
  SignerInfo() {
    super(48);
  }
}
