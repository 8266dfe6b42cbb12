package FenvaNix;

/**
 * An OpenPGP packet (RFC 4880 section 4): a header with the packet tag and body length, then the
 * body. A loaded body is parsed on first use (ensureParsed); a packet whose fields changed
 * (markDirty) or that was built here encodes its body with writeBody, otherwise the loaded body is
 * written back unchanged, with a header of the same format.
 */
abstract class PacketBase
{
	private int packetTag = 0;
	private byte[] body = null;
	private int position = 0;
	private boolean parsed = true;
	private boolean dirty = true;
	/** -1 for a new-format header, else the old-format length type (0: 1 byte, 1: 2, 2: 4, 3: rest). */
	private int oldLengthType = -1;
	/** The text toString builds. */
	protected ByteBuffer3 out = new ByteBuffer3();

	/** Writes the body; a packet without fields of its own writes its loaded body as it is. */
	protected void writeBody(ByteBuffer3 buffer) throws EncodingException
	{
		buffer.append(body);
	}

	/** Reads the fields from the body; a packet without fields of its own reads none. */
	protected void parseBody() throws EncodingException
	{
	}

	public int getPacketTag()
	{
		return packetTag;
	}

	protected void setPacketTag(int tag)
	{
		packetTag = tag;
	}

	protected void markDirty()
	{
		dirty = true;
	}

	/** Parses the loaded body once; a malformed body fails here, wrapped in an IllegalStateException. */
	protected void ensureParsed()
	{
		if (parsed)
			return;
		parsed = true;
		position = 0;
		try
		{
			parseBody();
		}
		catch (EncodingException e)
		{
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** Reads the first packet of data (header and body); the body is parsed on first use. */
	public void load(byte[] data) throws EncodingException
	{
		if (data == null || data.length < 2 || (data[0] & 0x80) == 0)
			throw new EncodingException(100, "Invalid packet header.");
		int b0 = data[0] & 0xFF;
		int pos = 1;
		long length;
		if ((b0 & 0x40) != 0)
		{
			packetTag = b0 & 0x3F;
			oldLengthType = -1;
			int l0 = data[pos++] & 0xFF;
			if (l0 < 192)
				length = l0;
			else if (l0 < 224)
				length = ((l0 - 192) << 8) + (data[pos++] & 0xFF) + 192;
			else if (l0 == 255)
			{
				length = 0;
				for (int i = 0; i < 4; i++)
					length = (length << 8) | (data[pos++] & 0xFF);
			}
			else
				throw new EncodingException(100, "Partial body lengths are not supported.");
		}
		else
		{
			packetTag = (b0 >> 2) & 0x0F;
			oldLengthType = b0 & 3;
			if (oldLengthType == 3)
				length = data.length - pos;
			else
			{
				length = 0;
				for (int i = 0; i < (1 << oldLengthType); i++)
					length = (length << 8) | (data[pos++] & 0xFF);
			}
		}
		if (length < 0 || pos + length > data.length)
			throw new EncodingException(100, "No more data: the packet body is cut short.");
		body = new byte[(int) length];
		System.arraycopy(data, pos, body, 0, body.length);
		parsed = false;
		dirty = false;
	}

	/** The packet: header and body. */
	public byte[] getEncoded() throws EncodingException
	{
		ensureParsed();
		byte[] b = body;
		if (dirty || b == null)
		{
			ByteBuffer3 buffer = new ByteBuffer3();
			writeBody(buffer);
			b = buffer.toByteArray();
		}
		ByteBuffer3 packet = new ByteBuffer3();
		if (oldLengthType >= 0 && packetTag < 16)
		{
			int type = oldLengthType;
			if (type != 3 && b.length >= (1L << (8 << type)))
				type = b.length < 65536 ? 1 : 2;
			packet.append((byte) (0x80 | (packetTag << 2) | type));
			if (type != 3)
				for (int i = (1 << type) - 1; i >= 0; i--)
					packet.append((byte) (b.length >>> (8 * i)));
		}
		else
		{
			packet.append((byte) (0xC0 | packetTag));
			if (b.length < 192)
				packet.append((byte) b.length);
			else if (b.length < 8384)
			{
				packet.append((byte) (((b.length - 192) >> 8) + 192));
				packet.append((byte) (b.length - 192));
			}
			else
			{
				packet.append((byte) 255);
				for (int i = 3; i >= 0; i--)
					packet.append((byte) (b.length >>> (8 * i)));
			}
		}
		packet.append(b);
		return packet.toByteArray();
	}

	/** Reads a big-endian number of count bytes from the body. */
	protected int readNumber(int count) throws EncodingException
	{
		if (position + count > body.length)
			throw new EncodingException(100, "No more data in the packet body.");
		int value = 0;
		for (int i = 0; i < count; i++)
			value = (value << 8) | (body[position++] & 0xFF);
		return value;
	}

	/** Appends count body bytes (-1: the rest of the body) to the buffer. */
	protected void readInto(ByteBuffer2 buffer, int count) throws EncodingException
	{
		if (count < 0)
			count = body.length - position;
		if (position + count > body.length)
			throw new EncodingException(100, "No more data in the packet body.");
		buffer.append(body, position, count);
		position += count;
	}

	/** Writes value as a big-endian number of count bytes. */
	protected void writeNumber(ByteBuffer3 buffer, int value, int count)
	{
		for (int i = count - 1; i >= 0; i--)
			buffer.append((byte) (value >>> (8 * i)));
	}

	/** Reads a string-to-key specifier (RFC 4880 section 3.7.1). */
	protected void readS2k(S2kSpec s2k) throws EncodingException
	{
		s2k.type = readNumber(1);
		if (s2k.type != 0 && s2k.type != 1 && s2k.type != 3)
			throw new EncodingException(100, "Unsupported S2K type " + s2k.type + ".");
		s2k.hashAlgorithm = readNumber(1);
		if (s2k.type != 0)
		{
			ByteBuffer3 salt = new ByteBuffer3();
			readInto(salt, 8);
			s2k.salt = salt.toByteArray();
		}
		if (s2k.type == 3)
			s2k.count = readNumber(1);
	}

	protected void writeS2k(ByteBuffer3 buffer, S2kSpec s2k)
	{
		writeNumber(buffer, s2k.type, 1);
		writeNumber(buffer, s2k.hashAlgorithm, 1);
		if (s2k.type != 0)
			buffer.append(s2k.salt);
		if (s2k.type == 3)
			writeNumber(buffer, s2k.count, 1);
	}

	/** Starts the description in out with the packet tag; subclasses append their fields. */
	@Override
	public String toString()
	{
		out.clear();
		out.append("Packet Tag: ");
		out.append(packetTag);
		return out.asString();
	}
}
