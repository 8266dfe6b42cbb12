/*
 * Holds an ordered list of ASN.1 objects and writes them as one constructed element with tag 0x31.
 * Encoding writes each item in turn into a child stream and then wraps it. Decoding reads plain
 * Asn1Object items back until that element ends.
 */
package FenvaNix;

import java.util.Vector;

class ExtendedCertificateList extends Asn1Object 
{
    Vector items;

    public ExtendedCertificateList() 
    {
        items = new Vector();
        tag = 0x31;
    }

    public void addItem(Asn1Object item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public void encode(Asn1Stream out)
        throws MailException
    {
        Asn1Stream sSeq = new Asn1Stream();

        for (int i = 0; i < items.size(); i++) 
        {
            if (!(items.get(i) instanceof Asn1Object)) 
            {
                // Only a non-Asn1Object put straight into the package-visible Vector reaches this;
                // addItem accepts Asn1Object only.
                throw new CertificateException2(222, "Type validation error in ExtendedCertificatesAndCertificates.");
            }

            Asn1Object obj = (Asn1Object) items.get(i);

            obj.encode(sSeq);
        }
        
        // The tag is set after the children are written, so the built chunk wraps all of them.
        sSeq.setTag(tag);

        out.appendChunk(sSeq.buildChunk());
    }


    @Override
    public void decode(Asn1Stream in)
        throws MailException
    {
        Asn1Stream seqIn = in.openConstructed();
        
        readHeader(seqIn);

        // Decoding replaces the current list, and an empty element leaves zero items.
        items = new Vector();

        while (!seqIn.atEnd()) 
        {
            Asn1Object item = null;
            item = new Asn1Object();
            
            item.decode(seqIn);

            items.add(item);
        }

        seqIn.closeConstructed();
    }
}
