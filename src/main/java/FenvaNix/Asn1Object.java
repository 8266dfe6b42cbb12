package FenvaNix;

import java.io.ByteArrayOutputStream;

/**
 * One DER/BER element: its identifier octet (tag) and its contents octets. decode reads the first
 * element of the bytes (an indefinite length is read up to its end-of-contents octets); encode
 * writes it back in definite-length DER form.
 */
public class Asn1Object {
  public int tag = 0;
  public byte[] contents = new byte[0];

  public Asn1Object() {
  }

  public Asn1Object(int tag, byte[] contents) {
    this.tag = tag;
    this.contents = contents == null ? new byte[0] : contents;
  }

  /** Reads the element at the start of data; bytes after it are ignored. */
  public void decode(byte[] data) {
    int[] pos = { 0 };
    decodeAt(data, pos);
  }

  private void decodeAt(byte[] data, int[] pos) {
    if (pos[0] >= data.length)
      throw new CertificateRuntimeException(447, "No more data.");
    int start = pos[0];
    tag = data[pos[0]++] & 0xFF;
    if ((tag & 0x1F) == 0x1F)
      throw new CertificateRuntimeException(446, "Error decoding: high tag numbers are not supported.");
    if (pos[0] >= data.length)
      throw new CertificateRuntimeException(447, "No more data.");
    int first = data[pos[0]++] & 0xFF;
    if (first == 0x80) {
      // Indefinite length (constructed only): the contents are the elements up to 00 00.
      if ((tag & 0x20) == 0)
        throw new CertificateRuntimeException(446, "Error decoding: indefinite length of a primitive element.");
      int contentStart = pos[0];
      while (true) {
        if (pos[0] + 1 >= data.length)
          throw new CertificateRuntimeException(447, "No more data.");
        if (data[pos[0]] == 0 && data[pos[0] + 1] == 0)
          break;
        new Asn1Object().decodeAt(data, pos);
      }
      contents = new byte[pos[0] - contentStart];
      System.arraycopy(data, contentStart, contents, 0, contents.length);
      pos[0] += 2;
      return;
    }
    int length = first;
    if ((first & 0x80) != 0) {
      int n = first & 0x7F;
      if (n > 4)
        throw new CertificateRuntimeException(446, "Error decoding: length too long at offset " + start + ".");
      length = 0;
      for (int i = 0; i < n; i++) {
        if (pos[0] >= data.length)
          throw new CertificateRuntimeException(447, "No more data.");
        length = (length << 8) | (data[pos[0]++] & 0xFF);
      }
    }
    if (length < 0 || pos[0] + length > data.length)
      throw new CertificateRuntimeException(447, "No more data.");
    contents = new byte[length];
    System.arraycopy(data, pos[0], contents, 0, length);
    pos[0] += length;
  }

  /** The DER form: tag, definite length, contents. */
  public byte[] encode() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(tag);
    int len = contents.length;
    if (len < 0x80) {
      out.write(len);
    }
    else {
      int n = len > 0xFFFFFF ? 4 : len > 0xFFFF ? 3 : len > 0xFF ? 2 : 1;
      out.write(0x80 | n);
      for (int i = n - 1; i >= 0; i--)
        out.write((len >>> (8 * i)) & 0xFF);
    }
    out.write(contents, 0, contents.length);
    return out.toByteArray();
  }

  public byte[] getEncoded() {
    return encode();
  }

  /** Writes the element to the stream; subclasses write their fields. */
  public void encode(Asn1Stream out) throws MailException {
    out.writeRaw(encode());
  }

  /** Reads the next element of the stream whole; subclasses read their fields. */
  public void decode(Asn1Stream in) throws MailException {
    contents = in.readContents();
    tag = in.getIdentifier();
  }

  /** Takes the tag of the element that the stream was opened on. */
  protected void readHeader(Asn1Stream in) {
    tag = in.getTag();
  }
}
