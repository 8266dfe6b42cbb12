package FenvaNix;

/**
 * An OpenPGP signature subpacket (RFC 4880 section 5.2.3.1): a length (1, 2 or 5 octets), the type
 * octet (bit 7 set when critical) and the data. Loaded data is decoded on first use
 * (ensureParsed); encodeFields writes the data back.
 */
abstract class Subpacket {
    private int type = 0;
    private boolean critical = false;
    private byte[] data = null;
    private int position = 0;
    private boolean parsed = true;
    /** The text toString builds. */
    protected EncodedBuffer output = new EncodedBuffer();

    protected abstract void encodeFields(EncodedBuffer encBuf) throws EncodingException;

    protected abstract void decodeFields() throws EncodingException;

    protected void init(int type, boolean critical) {
        this.type = type;
        this.critical = critical;
    }

    public int getType() {
        return type;
    }

    /** Decodes the loaded data once; malformed data fails here, wrapped in an IllegalStateException. */
    protected void ensureParsed() {
        if (parsed)
            return;
        parsed = true;
        position = 0;
        try {
            decodeFields();
        } catch (EncodingException e) {
            parsed = false;
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Reads the subpacket at the start of bytes; its data is decoded on first use. */
    public void load(byte[] bytes) throws EncodingException {
        int pos = 0;
        long length;
        try {
            int l0 = bytes[pos++] & 0xFF;
            if (l0 < 192) {
                length = l0;
            } else if (l0 < 255) {
                length = ((l0 - 192) << 8) + (bytes[pos++] & 0xFF) + 192;
            } else {
                length = 0;
                for (int i = 0; i < 4; i++)
                    length = (length << 8) | (bytes[pos++] & 0xFF);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EncodingException(100, "No more data in the subpacket header.");
        }
        if (length < 1 || pos + length > bytes.length)
            throw new EncodingException(100, "No more data: the subpacket is cut short.");
        int t = bytes[pos] & 0xFF;
        if ((t & 0x7F) != type)
            throw new EncodingException(100, "Subpacket type " + (t & 0x7F) + " is not " + type + ".");
        critical = (t & 0x80) != 0;
        data = new byte[(int) length - 1];
        System.arraycopy(bytes, pos + 1, data, 0, data.length);
        parsed = false;
    }

    /** The subpacket: length, type and data. */
    public byte[] getEncoded() throws EncodingException {
        ensureParsed();
        EncodedBuffer body = new EncodedBuffer();
        encodeFields(body);
        int length = body.getLength() + 1;
        EncodedBuffer sub = new EncodedBuffer();
        if (length < 192) {
            sub.append((byte) length);
        } else if (length < 8384) {
            sub.append((byte) (((length - 192) >> 8) + 192));
            sub.append((byte) (length - 192));
        } else {
            sub.append((byte) 255);
            for (int i = 3; i >= 0; i--)
                sub.append((byte) (length >>> (8 * i)));
        }
        sub.append((byte) (type | (critical ? 0x80 : 0)));
        sub.append(body.toByteArray());
        return sub.toByteArray();
    }

    /** Reads a big-endian number of count bytes from the data. */
    protected int readInt(int count) throws EncodingException {
        if (position + count > data.length)
            throw new EncodingException(100, "No more data in the subpacket.");
        int value = 0;
        for (int i = 0; i < count; i++)
            value = (value << 8) | (data[position++] & 0xFF);
        return value;
    }

    /** Appends count data bytes (-1: the rest) to the buffer. */
    protected void readInto(ByteBuffer2 buffer, int count) throws EncodingException {
        if (count < 0)
            count = data.length - position;
        if (position + count > data.length)
            throw new EncodingException(100, "No more data in the subpacket.");
        buffer.append(data, position, count);
        position += count;
    }

    /** Writes value as a big-endian number of count bytes. */
    protected void writeInt(EncodedBuffer buffer, int value, int count) {
        for (int i = count - 1; i >= 0; i--)
            buffer.append((byte) (value >>> (8 * i)));
    }

    /** Starts the description in output with the type; subclasses append their fields. */
    @Override
    public String toString() {
        output.clear();
        output.append("\r\n\t\tSubpacket Type: ");
        output.append(type);
        if (critical)
            output.append(" (critical)");
        return output.getText();
    }
}
