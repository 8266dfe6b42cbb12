package FenvaNix;

/**
 * Base for digests that keep a copy of their input data.
 */
abstract class ByteArrayHolder extends MessageDigest {
	protected byte[] data = new byte[0];

	public void setData(byte[] inData) throws HashException {
		// The input is cloned so later changes to the caller's array do not reach data. A null
		// input throws NullPointerException.
		data = (byte[])inData.clone();
	}
}
