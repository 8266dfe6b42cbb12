package FenvaNix;

/**
 * A Name: an RDNSequence.
 */
class PartHeader extends RdnSequenceType {
}
