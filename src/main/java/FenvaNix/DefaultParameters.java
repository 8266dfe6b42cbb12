/*
 * Parameter set fixed at size 256 and block size 136; init errors are ignored, and clone copies
 * into a new instance.
 */
package FenvaNix;

public class DefaultParameters extends ParameterSet
{
	public DefaultParameters()
	{
		size = 256;
		blockSize = 136;
		try
		{
			init();
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		DefaultParameters res = new DefaultParameters();
		copyTo(res);
		return res;
	}
}
