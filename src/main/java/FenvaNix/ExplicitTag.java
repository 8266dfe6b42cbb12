package FenvaNix;

/**
 * An explicitly tagged element: the tag given, around one element (value) read with decode.
 */
class ExplicitTag extends Asn1Object {
  Asn1Object value = null;

  ExplicitTag(int tag) {
    this.tag = tag;
  }

  @Override
  public void encode(Asn1Stream out) throws MailException {
    Asn1Stream w = new Asn1Stream();
    if (value != null)
      value.encode(w);
    w.setTag(tag);
    out.appendChunk(w.buildChunk());
  }

  /** Reads the tagged element with inner as the element inside it. */
  public void decode(Asn1Stream in, Asn1Object inner) throws MailException {
    Asn1Stream r = in.openConstructed();
    readHeader(r);
    inner.decode(r);
    r.closeConstructed();
    this.value = inner;
  }
}
