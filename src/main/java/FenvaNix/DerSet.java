package FenvaNix;

class DerSet extends AsnSetBase2 {
  public DerSet() { this.tag = 49; }
  
  @Override
  public void writeElements(DerSetWriter writer) throws EncodingException {
    DerSetWriter setWriter = new DerSetWriter();
    for (int i = 0; i < this.elements.size(); i++) {
      if (!(this.elements.get(i) instanceof AsnElement))
        throw new EncodingException(222, "Type validation error in ExtendedCertificatesAndCertificates."); 
      ((CertificateElement)this.elements.get(i)).writeTo(setWriter);
    } 
    setWriter.setTag(this.tag);
    writer.append(setWriter.toByteArray());
  }
  
  @Override
  protected AsnElement createElement() { return new CertificateElement(); }
}
