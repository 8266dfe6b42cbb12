/*
 * Encodes a SET (tag 0x31) by writing each element into a separate writer, then wraps those bytes
 * in the set tag and appends them to the caller's writer. Decoding creates CertificateElement
 * instances.
 */
package FenvaNix;

class DerSet extends AsnSetBase {
  public DerSet() { this.tag = 49; }
  
  @Override
  public void encode(Asn1Stream writer) throws MailException {
    Asn1Stream setWriter = new Asn1Stream();
    for (int i = 0; i < this.elements.size(); i++) {
      if (!(this.elements.get(i) instanceof AsnElement))
        throw new MailException(222, "Type validation error in ExtendedCertificatesAndCertificates."); 
      ((CertificateElement)this.elements.get(i)).encode(setWriter);
    } 
    setWriter.setTag(this.tag);
    writer.writeRaw(setWriter.toByteArray());
  }
  
  @Override
  protected AsnElement createElement() { return new CertificateElement(); }
}
