package FenvaNix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A class that provides some methods for writing data to an in-memory buffer, 
 * handling character encoding and byte order.
 * 
 */
public class BinaryWriter { 
	// Class data...
	private static Charset ASCII   = Charset.forName("ascii");
	/**
	 * "ascii" is an alias of US-ASCII. Both charsets are required on every Java platform, so
	 * forName does not fail here.
	 */
	private static Charset UTF16LE = Charset.forName("UTF-16LE");

	// Instance data...
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	
	// Constructors...
	
	/**
	 * Create a new BinaryWriter.
	 * 
	 */
	public BinaryWriter() { }

	// Methods for writing to the buffer...
	
	/**
	 * Write a single byte to the stream.
	 * 
	 * @param b			The byte to write.
	 * @throws IOException 
	 */
	public void writeByte(int b) throws IOException {
		byte[] value = new byte[1];
		// Only the low 8 bits are kept: 0x1FF writes 0xFF.
		value[0] = (byte) (b & 0xff);
		write(value);
	}
	
	/**
	 * Write an int (as a 2-byte value) to the stream.
	 * 
	 * @param value		The int to write.
	 */
	public void writeShort(int value) throws IOException {
		byte[] data = new byte[2];
		// Big-endian, high byte first: 0x1234 writes 12 34. Bits above 16 are dropped.
		data[1] = (byte) ((value >>>  0) & 0xff);
		data[0] = (byte) ((value >>>  8) & 0xff);
		write(data);
	}

	/**
	 * Write an int (as a 3-byte value) to the stream.
	 * 
	 * @param value		The int to write.
	 */
	public void writeInt24(int value) throws IOException {
		byte[] data = new byte[3];
		// 0x123456 writes 12 34 56, and the top byte of the int is dropped.
		data[2] = (byte) ((value >>>  0) & 0xff);
		data[1] = (byte) ((value >>>  8) & 0xff);
		data[0] = (byte) ((value >>> 16) & 0xff);
		write(data);
	}

	/**
	 * Write an int (as a 4-byte value) to the stream.
	 * 
	 * @param value		The int to write.
	 */
	public void writeInt(int value) throws IOException {
		byte[] data = new byte[4];
		data[3] = (byte) ((value >>>  0) & 0xff);
		data[2] = (byte) ((value >>>  8) & 0xff);
		data[1] = (byte) ((value >>> 16) & 0xff);
		data[0] = (byte) ((value >>> 24) & 0xff);
		write(data);
	}

	/**
	 * Write a long (as an 8 byte value) to the stream.
	 * 
	 * @param value		The long to write.
	 */
	public void writeLong(long value) throws IOException {
		byte[] data = new byte[8];
		data[7] = (byte) ((value >>>  0) & 0xff);
		data[6] = (byte) ((value >>>  8) & 0xff);
		data[5] = (byte) ((value >>> 16) & 0xff);
		data[4] = (byte) ((value >>> 24) & 0xff);
		
		data[3] = (byte) ((value >>> 32) & 0xff);
		data[2] = (byte) ((value >>> 40) & 0xff);
		data[1] = (byte) ((value >>> 48) & 0xff);
		data[0] = (byte) ((value >>> 56) & 0xff);
		write(data);
	}
	
	/**
	 * Write an int (as a 2-byte little-endian value) to the stream.
	 * 
	 * @param value		The int to write.
	 */
	public void writeShortLE(int value) throws IOException {
		byte[] data = new byte[2];
		// Little-endian, low byte first: 0x1234 writes 34 12.
		data[0] = (byte) ((value >>>  0) & 0xff);
		data[1] = (byte) ((value >>>  8) & 0xff);
		write(data);
	}

	/**
	 * Write an int (as a 3-byte little-endian value) to the stream.
	 * 
	 * @param value		The int to write.
	 */
	public void writeInt24LE(int value) throws IOException {
		byte[] data = new byte[3];
		data[0] = (byte) ((value >>>  0) & 0xff);
		data[1] = (byte) ((value >>>  8) & 0xff);
		data[2] = (byte) ((value >>> 16) & 0xff);
		write(data);
	}

	/**
	 * Write an int (as a 4-byte little-endian value) to the stream.
	 * 
	 * @param value		The int to write.
	 */
	public void writeIntLE(int value) throws IOException {
		byte[] data = new byte[4];
		data[0] = (byte) ((value >>>  0) & 0xff);
		data[1] = (byte) ((value >>>  8) & 0xff);
		data[2] = (byte) ((value >>> 16) & 0xff);
		data[3] = (byte) ((value >>> 24) & 0xff);
		write(data);
	}
	
	/**
	 * Write a long (as an 8 byte, little-endian value) to the stream.
	 * 
	 * @param value		The long to write.
	 */
	public void writeLongLE(long value) throws IOException {
		byte[] data = new byte[8];
		data[0] = (byte) ((value >>>  0) & 0xff);
		data[1] = (byte) ((value >>>  8) & 0xff);
		data[2] = (byte) ((value >>> 16) & 0xff);
		data[3] = (byte) ((value >>> 24) & 0xff);
		
		data[4] = (byte) ((value >>> 32) & 0xff);
		data[5] = (byte) ((value >>> 40) & 0xff);
		data[6] = (byte) ((value >>> 48) & 0xff);
		data[7] = (byte) ((value >>> 56) & 0xff);
		write(data);
	}

	/**
	 * Write bytes to the stream.
	 * 
	 * @param data		The byte array from which bytes will be read.
	 * @throws IOException 
	 */
	public void write(byte[] data) throws IOException {
		try {
			// Only IOException is caught, so a null array throws NullPointerException unchanged.
			// The rethrow keeps only the message and drops the cause.
			buffer.write(data);
		}
		catch (IOException e) {
			throwIOException(e);
		}
	}

	/**
	 * Write bytes to the stream.
	 * 
	 * @param data		The byte array from which bytes will be read.
	 * @param start		The zero-based position within Data array to start.
	 * @param count		The maximum number of bytes to write.
	 */
	public void writeRange(byte[] data, int start, int count) throws IOException {
		try {
			// Catches every Exception, so a null array or a bad start or count also surfaces as
			// IOException.
			buffer.write(data, start, count);
		}
		catch (Exception e) {
			throwIOException(e);
		}
	}
	
	/**
	 * Write a string that contains only ASCII text to the stream.
	 * 
	 * @param s			The string to convert; this cannot be null.
	 * @throws IOException 
	 */
	public void writeAscii(String s) throws IOException {
		// Characters outside ASCII are replaced by the charset's replacement byte ('?'). A null
		// string makes encode return null, which write rejects.
		write(encode(s, ASCII));
	}

	/**
	 * Write a string as UTF-16LE text to the stream.
	 * 
	 * @param s			The string to convert; this cannot be null.
	 * @throws IOException 
	 */
	public void writeUtf16(String s) throws IOException {
		// No byte-order mark is written: "AB" gives 41 00 42 00.
		write(encode(s, UTF16LE));
	}

	/**
	 * Write a float to the stream.
	 * 
	 * @param value		The float to write to the stream.
	 * @throws IOException 
	 */
	public void writeFloat(float value) throws IOException {
		// ByteBuffer defaults to big-endian IEEE 754: 1.0f writes 3F 80 00 00.
		byte[] buffer = ByteBuffer.allocate(4).putFloat(value).array();
		write(new byte[] {buffer[0], buffer[1], buffer[2], buffer[3]});
	}

	/**
	 * Write a double to the stream.
	 * 
	 * @param value		The double to write to the stream.
	 * @throws IOException 
	 */
	public void writeDouble(double value) throws IOException {
		// Same big-endian layout: 1.0 writes 3F F0 followed by six zero bytes.
		byte[] buffer = ByteBuffer.allocate(8).putDouble(value).array();
		write(new byte[] {buffer[0], buffer[1], buffer[2], buffer[3],
	                      buffer[4], buffer[5], buffer[6], buffer[7]});
	}

	/**
	 * Get the stream data as a byte array.
	 * 
	 * @return		The binary data written to the stream.
	 */
	public byte[] toByteArray() {
		return buffer.toByteArray();
	}
	
	/**
	 * Reset the stream for further writes.
	 */
	public void reset() {
		buffer.reset();
	}
	
	
	private void fail() throws IOException {
		throwIOException((Exception) null);
	}
	
	private void throwIOException(Exception e) throws IOException {
	    // With an exception only its message is kept; a null exception gives the text
	    // "Unknown error.".
	    if (e != null) {
	        String prefix = "", message = e.getMessage();
	        throw new IOException(message);
	    }

	    throw new IOException("Unknown error.");
	}
	
	/**
	 * Return an array of bytes that can be written to a stream, based on
	 * the specified text and character set.
	 * 
	 * @param text		The text that will be encoded.
	 * @param cs		The character set to use when encoding.
	 * @return			An array of bytes containing an encoded copy of the string, or null.
	 * @throws IOException 
	 */
	public static byte[] encode(String text, Charset cs) throws IOException {
		// Check...
		if (text == null)
			return null;
		
		// Encode...
		try {
			// getBytes by name can throw UnsupportedEncodingException, which is turned into an
			// IOException with a described message.
			return text.getBytes(cs.name());
		}
		catch (Exception e) {
			throw new IOException(MailException.describe(e));
		}
	}

}
