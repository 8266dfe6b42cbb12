package FenvaNix;

/**
 * An SMPP PDU (SMPP 3.4): big-endian integers, C-octet strings ended by a zero byte, short
 * messages prefixed by a one-byte length, and optional parameters as tag, length, value.
 * The first 16 bytes are the header (command length, id, status, sequence number), which the
 * sender fills in; the put and read methods work on the body after it.
 */
class PduBuffer extends PacketBuffer {

    static final int HEADER_LENGTH = 16;

    /** An empty PDU: a header of zeros, ready for the body. */
    PduBuffer() {
        writeBytes(new byte[HEADER_LENGTH]);
    }

    /** A whole PDU as received; reading starts at the body. */
    PduBuffer(byte[] pdu) {
        super(pdu);
        position = Math.min(HEADER_LENGTH, length);
    }

    /** A C-octet string; null is written as the empty string. */
    void putString(String s) {
        writeString(s == null ? "" : s);
    }

    /** One byte holding the low 8 bits of value. */
    void putOctet(int value) {
        writeByte(value);
    }

    void putByte(int value) {
        writeByte(value);
    }

    void putBoolean(boolean value) {
        writeBoolean(value);
    }

    void putBytes(byte[] bytes) {
        if (bytes != null) writeBytes(bytes);
    }

    /** sm_length and short_message: at most 254 bytes. */
    void putMessage(byte[] message) {
        if (message == null) message = Defaults.EMPTY_BYTES;
        if (message.length > 254) throw new KeyDecodeException(0, "Short message longer than 254 bytes.");
        writeByte(message.length);
        writeBytes(message);
    }

    /** An optional parameter: 2-byte tag, 2-byte length, value. */
    void putTlv(int tag, byte[] value) {
        writeShort(tag);
        writeShort(value.length);
        writeBytes(value);
    }

    /** The whole PDU, header included. */
    byte[] getBytes() {
        return toArray();
    }

    /** A one-byte length followed by that many bytes. */
    byte[] readMessageBytes() {
        return readBytes(readByte() & 0xff);
    }

    /** A short message as 8-bit text. */
    String readMessage() {
        return ByteUtils.toText(readMessageBytes());
    }

    /** Whether unread bytes remain. */
    boolean hasMore() {
        return position < length;
    }

    void skip(int count) {
        require(count);
        position += count;
    }
}
