package FenvaNix;

/**
 * A RelativeDistinguishedName: a SET (tag 49) of attribute type and value pairs, written back in
 * the order read.
 */
class RdnEntry extends AsnSetBase {
  RdnEntry() {
    super(49);
  }

  @Override
  public void encode(Asn1Stream out) throws MailException {
    Asn1Stream inner = new Asn1Stream();
    for (AsnElement e : elements)
      e.encode(inner);
    inner.setTag(tag);
    out.appendChunk(inner.buildChunk());
  }

  @Override
  protected AsnElement createElement() {
    return new ChainedCodec();
  }
}
