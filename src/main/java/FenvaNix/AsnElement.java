package FenvaNix;

/**
 * One DER element of a structure. decode reads the header at an offset and hands the contents to
 * decodeContents, which subclasses override to read their fields; finish marks the element decoded
 * and returns the offset after it. While the bytes end before the element does, decode returns the
 * offset it started from and decoded stays false. Without an override, the contents are kept as
 * they are and encode writes them back under the element's tag.
 */
class AsnElement {
  int tag = 0;
  /** When false, decode takes the element whatever its tag and keeps the tag it finds. */
  boolean enabled = true;
  boolean decoded = false;
  private boolean present = true;
  byte[] contents = new byte[0];
  private int contentStart = 0;
  /** The offset after the element being decoded. */
  int end = 0;

  AsnElement() {
  }

  AsnElement(int tag) {
    this.tag = tag;
  }

  void setTag(int tag) { this.tag = tag; }

  boolean isPresent() { return present; }

  void setPresent(boolean present) { this.present = present; }

  int peekTag(byte[] buf, int pos) { return buf[pos] & 0xFF; }

  public int decode(byte[] buf, int pos) {
    decoded = false;
    if (pos + 2 > buf.length)
      return pos;
    int t = buf[pos] & 0xFF;
    if (enabled && tag != 0 && t != tag)
      throw new CertificateRuntimeException(446, "Error decoding: expected tag " + tag + " but found " + t + " at offset " + pos + ".");
    int p = pos + 1;
    int first = buf[p++] & 0xFF;
    int len = first;
    if (first == 0x80)
      throw new CertificateRuntimeException(446, "Error decoding: indefinite length at offset " + pos + ".");
    if ((first & 0x80) != 0) {
      int n = first & 0x7F;
      if (n > 4)
        throw new CertificateRuntimeException(446, "Error decoding: length too long at offset " + pos + ".");
      if (p + n > buf.length)
        return pos;
      len = 0;
      for (int i = 0; i < n; i++)
        len = (len << 8) | (buf[p++] & 0xFF);
    }
    if (len < 0 || p + len > buf.length)
      return pos;
    tag = t;
    contentStart = p;
    end = p + len;
    return decodeContents(buf, p);
  }

  /** Reads the contents starting at pos; returns the offset reached. */
  protected int decodeContents(byte[] buf, int pos) {
    return finish(buf, pos);
  }

  /** Keeps the contents, marks the element decoded and returns the offset after it. */
  protected int finish(byte[] buf, int pos) {
    if (pos > end)
      throw new CertificateRuntimeException(446, "Error decoding: contents overrun the element ending at offset " + end + ".");
    contents = new byte[end - contentStart];
    System.arraycopy(buf, contentStart, contents, 0, contents.length);
    decoded = true;
    return end;
  }

  public void encode(Asn1Stream out) throws MailException {
    out.writeRaw(new Asn1Object(tag, contents).encode());
  }
}
