package FenvaNix;

/**
 * A small INTEGER (tag 2) held as an int: versions and iteration counts.
 */
class IntegerValue extends Asn1Object {
  int value = 0;

  IntegerValue() {
    tag = 2;
  }

  @Override
  public void decode(byte[] data) {
    super.decode(data);
    value = new java.math.BigInteger(contents).intValue();
  }

  @Override
  public byte[] encode() {
    contents = java.math.BigInteger.valueOf(value).toByteArray();
    return super.encode();
  }
}
