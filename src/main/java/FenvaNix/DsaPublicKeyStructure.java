package FenvaNix;

/**
 * DSAPublicKey ::= INTEGER (y); the domain parameters are in the algorithm identifier.
 */
class DsaPublicKeyStructure extends Asn1Object {
  byte[] y = new byte[0];

  @Override
  public void decode(byte[] data) {
    super.decode(data);
    y = contents;
  }
}
