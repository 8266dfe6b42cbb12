package FenvaNix;

/**
 * Base of the ASN.1 codec helpers; CodecHelper adds nothing to it.
 */
class AsnBaseType {
}
