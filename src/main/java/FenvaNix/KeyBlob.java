/*
 * Record whose name and value are stored as RecordBase's record name and value, plus a byte array
 * read one field at a time through a KeyDataSource created on the first getBytes call.
 */
package FenvaNix;

public class KeyBlob extends RecordBase
{
	protected byte[] data;

	public KeyBlob()
	{
	  this("", "", "");
	}

	public KeyBlob(String _n)
	{
	  this(_n, "", "");
	}

	public KeyBlob(String _n, String _v, String _p)
	{
	  super(_n, _v, _p);
	}

	public String getName()
	{ return getRecordName(); }

	public void setName(String name)
	{ setRecordName(name); }

	public String getValue()
	{ return getRecordValue(); }
	public void setValue(String newValue)
	{ setRecordValue(newValue); }

    public byte[] getData() { return data; }
	public void setData(byte[] newValue) {
		data = ArrayUtils.copyOf(newValue);
		// Dropping the reader makes the next getBytes start over on the new data.
		reader = null; }

	private KeyDataSource reader;

	/** The next length-prefixed field of the data, in turn. */
	public byte[] getBytes() {
		if (reader == null) reader = new KeyDataSource(data);
		return reader.readBytes(); }

    @Override
    public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
