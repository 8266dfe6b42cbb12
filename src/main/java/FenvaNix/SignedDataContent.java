/*
 * Encodes and decodes an ASN.1 SEQUENCE of a content-type OID followed by an explicit [0] content,
 * the shape of a PKCS#12 cert bag. Decoding accepts only the certbag type, whose content is read
 * as an OCTET STRING.
 */
package FenvaNix;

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
  public void encode(Asn1Stream out) throws MailException
  {
    Asn1Stream w = new Asn1Stream();
    contentType.encode(w);
    content.encode(w);
    w.setTag(tag);
    out.appendChunk(w.buildChunk());
  }

  @Override
  public void decode(Asn1Stream in) throws MailException
  {
    Asn1Stream r = in.openConstructed();
    readHeader(r);
    contentType.decode(r);

    // The error is held until closeConstructed has run, so the nested stream is closed before the
    // throw.
    LibraryException error = null;

    if (contentType.value.equals("1.2.840.113549.1.9.22.1")) //certbag
    {
      content.decode(r, new OctetString());
    }
    else
    {
      error = new LibraryException(224, "Unrecognized Content-Type object identifier " + contentType.value);
    }
    r.closeConstructed();
    if (error != null)
    {
      throw error;
    }
  }
}
