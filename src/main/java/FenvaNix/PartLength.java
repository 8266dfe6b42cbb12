package FenvaNix;

/**
 * An explicitly tagged version number: the tag given, holding the INTEGER in limit.
 */
class PartLength extends AsnElement {
  PartLimit limit = new PartLimit();

  PartLength(int tag) {
    super(tag);
  }

  @Override
  protected int decodeContents(byte[] buf, int pos) {
    pos = limit.decode(buf, pos);
    if (!limit.decoded)
      return pos;
    return finish(buf, pos);
  }

  @Override
  public void encode(Asn1Stream out) throws MailException {
    Asn1Stream inner = new Asn1Stream();
    limit.encode(inner);
    inner.setTag(tag);
    out.appendChunk(inner.buildChunk());
  }
}
