package FenvaNix;

/**
 * A content type OID plus explicit [0] content. Only the certificate bag type can be read.
 */
class SignedDataContent extends Asn1Object
{
  ObjectIdentifier contentType = new ObjectIdentifier();

  /**
   * 160 is 0xA0, the context-specific constructed tag [0].
   */
  ExplicitTag content = new ExplicitTag(160);

  public SignedDataContent()
  {
    // SEQUENCE tag.
    tag = 48;
  }

  @Override
  public void write(Asn1Stream out) throws LibraryException
  {
    Asn1Stream w = new Asn1Stream();
    contentType.write(w);
    content.write(w);
    w.wrap(tag);
    out.writeRaw(w.getBuffer(), w.getOffset(), w.getLength(), w.getPadding());
  }

  @Override
  public void read(Asn1Stream in) throws LibraryException
  {
    Asn1Stream r = in.readSequence();
    readHeader(r);
    contentType.read(r);

    LibraryException error = null;

    if (contentType.value.equals("1.2.840.113549.1.9.22.1")) //certbag
    {
      content.read(r, new OctetString());
    }
    else
    {
      error = new LibraryException(224, "Unrecognized Content-Type object identifier " + contentType.value);
    }
    // The sequence is ended before an unknown content type is thrown.
    r.endSequence();
    if (error != null)
    {
      throw error;
    }
  }
}
