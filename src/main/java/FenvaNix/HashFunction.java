package FenvaNix;

/**
 * A hash function that digests byte ranges.
 */
interface HashFunction {
  byte[] digest(byte[] input) throws SignatureException;

  byte[] digestRange(byte[] input, int offset, int len) throws SignatureException;

  int getDigestLength();
}
