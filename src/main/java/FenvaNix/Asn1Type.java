package FenvaNix;

/**
 * An ASN.1 type; CertificateSetType adds nothing to it.
 */
public interface Asn1Type {
}
