package FenvaNix;

/**
 * The X.509 version number (0 for v1, 1 for v2, 2 for v3).
 */
class VersionEnum extends Asn1Object {
  int value = 0;

  VersionEnum() {
    tag = 2;
  }

  @Override
  public void decode(byte[] data) {
    super.decode(data);
    value = new java.math.BigInteger(contents).intValue();
  }
}
