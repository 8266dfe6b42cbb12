/*
 * PacketBase whose constructor fixes the packet tag at 17.
 */
package FenvaNix;

class DefaultRecord extends PacketBase
{
	public DefaultRecord()
	{
		super();
		setPacketTag(17);
	}
} // class DefaultRecord
