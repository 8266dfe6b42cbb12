package FenvaNix;

/**
 * Input buffer that reads little-endian bit fields from a byte array
 */
public class BitBuffer
{

	/**
	 * Returns the low count bits without consuming them, or -1 when too few remain. Bytes are
	 * taken in pairs, little-endian: holding nothing, with 0x34 then 0x12 next, peekBits(12)
	 * returns 0x234. Only one refill of up to 16 bits is done.
	 */
	public int peekBits(int count)
	{
		if (bitCount < count)
		{
			if (readPos == limit)
				return -1;

			if (readPos == limit - 1)
			{
				// At lower byte
				if (bitCount + 8 < count)
					return -1;

				bitBuffer |= (buffer[readPos++] & 0xff) << bitCount;
				bitCount += 8;
			}
			else
			{
				// At two bytes
				bitBuffer |= ((buffer[readPos++] & 0xff) | ((buffer[readPos++] & 0xff) << 8)) << bitCount;
				bitCount += 16;
			}
		}

		return bitBuffer & ((1 << count) - 1);
	}

	public void skipBits(int count)
	{
		// No checks. count must not exceed the bits secured by a successful peekBits().
		bitBuffer >>= count;
		bitCount -= count;
	}

	public int readBits(int count) throws MailException
	{
		int result = peekBits(count);
		if (result != -1)
			skipBits(count);

		return result;
	}

	public int readBitsLenient(int count)
	{
		int result = peekBits(count);
		if (result != -1)
			skipBits(count);

		return result;
	}

	public int getBitCount() {return bitCount;}

	public int getRemainingBytes()
	{
		// Counts unread array bytes plus whole bytes still in the bit buffer. A partial byte is
		// not counted.
		return limit - readPos + (bitCount >> 3);
	}

	public void alignToByte()
	{
		// Drops the bits of a partly used byte, so 13 held bits become 8.
		bitBuffer >>= bitCount & 7;
		bitCount &= 0xfff8;
	}

	public boolean isEmpty()
	{
		return readPos == limit;
	}

	public int copyBytes(byte[] destination, int offset, int count)
	{
		int result = 0;

		// Copy remainder of bit stream directly to destination
		while (bitCount > 0 && count > 0)
		{
			destination[offset++] = (byte)bitBuffer;
			bitBuffer >>= 8;
			bitCount -= 8;
			--count;
			++result;
		}

		if (0 == count)
			return result;

		int canCopy = limit - readPos;
		if (count > canCopy)
			count = canCopy;

		System.arraycopy(buffer, readPos, destination, offset, count);
		readPos += count;
		result += count;

		// Keep an even number of bytes in the array by moving
		// one byte into the bit buffer

		if ((readPos - limit & 1) != 0)
		{
			bitBuffer = buffer[readPos++] & 0xff;
			bitCount = 8;
		}

		return result;
	}

	public void appendInput(byte[] buf, int offset, int count) throws MailException
	{
		byte[] newBuf;

		// We might have some existing buffer to preserve as well..
		if (readPos < limit)
		{
			// Unread bytes of the old array are kept ahead of the new data.
			newBuf = new byte[count + limit - readPos];
			System.arraycopy(buffer, readPos, newBuf, 0, limit - readPos);
			System.arraycopy(buf, offset, newBuf, limit - readPos, count);
			offset = 0;
			count = newBuf.length;
			buf = newBuf;
		}

		int limit = offset + count;
		if (offset < 0 || limit > buf.length || offset > limit)
			throw new MailException(199, "Argument out of range");

		// An odd count moves the first byte into the bit buffer so the array part stays even for
		// peekBits().
		if ((count & 1) != 0)
		{
			// Fill the bitbuffer with the first byte
			bitBuffer |= (buf[offset++] & 0xff) << bitCount;
			bitCount += 8;
		}

		this.buffer = buf;
		this.readPos = offset;
		this.limit = limit;
	}

	private byte[] buffer;
	private int readPos = 0;
	private int limit = 0;
	private int bitBuffer = 0;
	private int bitCount = 0;
}
