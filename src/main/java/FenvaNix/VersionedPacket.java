/*
 * Abstract base holding a version number, which stays -1 until setVersion assigns one.
 */
package FenvaNix;

abstract class VersionedPacket
{

	protected int version = -1;

	public void setVersion(int value)
	{

		version = value;
	}

}
