package FenvaNix;

/**
 * Encoded bytes built by Asn1Stream; size is the offset recorded for an indefinite-length
 * element (0 when there is none).
 */
class Chunk {
  byte[] data = new byte[0];
  int size = 0;
}
