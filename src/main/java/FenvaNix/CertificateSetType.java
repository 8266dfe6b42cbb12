/*
 * Marker interface extending Asn1Type that declares no members of its own.
 */
package FenvaNix;

public interface CertificateSetType extends Asn1Type 
{
}
