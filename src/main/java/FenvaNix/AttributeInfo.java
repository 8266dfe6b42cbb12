package FenvaNix;

/**
 * An extension as a certificate listing gives it: the OID and its encoded value.
 */
public class AttributeInfo {
  private final String oid;
  private final byte[] value;

  public AttributeInfo(String oid, byte[] value) {
    this.oid = oid;
    this.value = value;
  }

  public String getOid() {
    return oid;
  }

  public byte[] getValue() {
    return value;
  }
}
