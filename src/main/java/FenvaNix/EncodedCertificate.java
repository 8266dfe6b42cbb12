package FenvaNix;

/**
 * One certificate of a chain, as its encoded (PEM) bytes.
 */
public class EncodedCertificate {
  private final byte[] bytes;

  public EncodedCertificate(byte[] bytes) {
    this.bytes = bytes == null ? new byte[0] : bytes;
  }

  public byte[] getBytes() {
    return bytes;
  }
}
