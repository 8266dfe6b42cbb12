package FenvaNix;

/**
 * An OCTET STRING (tag 4), kept as its contents.
 */
class OctetString extends Asn1Object {
  OctetString() {
    tag = 4;
  }
}
