/*
 * Encodes its RdnEntry elements one after another into a temporary stream, applies tag 48 to that
 * stream, and writes the result to the caller's writer. createElement supplies RdnEntry children.
 */
package FenvaNix;

/***
* <p>RDNSequence type.</p>
**/
class RdnSequenceType extends AsnSetBase
{

  /***
  * <p>Constructor.</p>
  **/
	public RdnSequenceType()
	{
	
		super();
		tag = 48;
	}

	@Override
	public void encode(Asn1Stream writer) throws MailException
	{
		Asn1Stream inner = new Asn1Stream();

		for (int i = 0; i < elements.size(); i++)
		{
			// A non-RdnEntry element aborts with error 222 before anything is written to writer.
			if (!(elements.get(i) instanceof RdnEntry))
			{
				throw new MailException(222, "Type validation error in RDNSequence.");
			}
			((RdnEntry)elements.get(i)).encode(inner);
		}
		inner.setTag(tag);

		writer.writeRaw(inner.toByteArray());
	}

	@Override
	protected AsnElement createElement()
	{
		return new RdnEntry();
	}

}
