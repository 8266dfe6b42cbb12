package FenvaNix;

abstract class AbstractInflater
{
    byte[] inputBuffer;
    int    outputPos, outputLength;

    // Backing buffer and cursor for input
    byte[] inBuf;
    int    inPos, inEnd;

    long   totalRead;

    /**
     * Subclasses must assign bitStream. This class uses it in every state query and read but never
     * sets it.
     */
    BitStream    bitStream;

    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_SYNCFLUSH = 1;
    protected static final int STATE_STREAMFINISH = 2;
    protected static final int STATE_PART_STREAMFINISH = 3;

    // Current decompression state, one of the STATE_ constants
    protected int                    state;

    public abstract int decode(byte[] buf, int offset, int len) throws EncodingException;

    /**
     * Sets the decompressor for reusage.
     */
    public void reset()
    {
        // Reset the state variables
        state = STATE_NORMAL;
        totalRead = 0;

        // Reset the bit stream
        bitStream.reset();

        // Reset the backlog
        outputPos = 1;
        outputLength = 1;
    }

    /**
     * Returns true if all input has been consumed and
     * the bit stream holds no more data.
     */
    public boolean isEndOfInput()
    {
        return inPos == inEnd && bitStream.isEmpty();
    }

    /**
     * Returns true if the end of the compressed
     * data stream has been reached
     */
    public boolean isFinished()
    {
        // markFinish sets STATE_PART_STREAMFINISH, not STATE_STREAMFINISH, so markFinish by itself
        // never makes this true.
        return state == STATE_STREAMFINISH && bitStream.isEmpty();
    }

    /**
     * Returns true if more input is needed to continue.
     */
    public boolean needsInput()
    {
        // False after markSyncFlush or markFinish until reset() restores STATE_NORMAL.
        return state == STATE_NORMAL && bitStream.isEmpty();
    }

    /**
     * Sets the input to be decompressed
     * @param input The buffer holding the compressed data
     * @param pos The position in input to start decompression.
     * @param length The total number of bytes to use in input
     */
    public void setInput(final byte[] input, final int pos, final int length)
    {
        // The array is kept, not copied. inEnd is exclusive: pos 10 and length 5 use bytes 10 to
        // 14 and set inEnd to 15.
        inBuf = input;
        inPos = pos;
        inEnd = pos + length;
    }

    public void     markSyncFlush()
    {
        state = STATE_SYNCFLUSH;
    }

    public void     markFinish()
    {
        state = STATE_PART_STREAMFINISH;
    }

    int         readByte()
    {
        // Masking with 0xFF turns a byte of -1 into 255, keeping -1 free as the end-of-input
        // result.
        if (inPos < inEnd)
            return inBuf[inPos++] & 0xFF;

        return -1;
    }

    public int readInto(byte[] out, int offset, int len)
    {
        int available = bitStream.read(out, offset, len);
        // Only readInto adds to totalRead. readWithFlush does not.
        totalRead += available;

        return available;
    }

    public int readWithFlush(byte[] out, int offset, int len)
    {
        // if bits of an incomplete byte are pending, append an empty stored block so the output ends on a byte boundary
        if (bitStream.pendingBits > 0)
        {
            // write the block header bits and make the bitstream byte aligned before LEN and NLEN
            bitStream.writeBits(0x00, 3);
            bitStream.alignToByte();

            // write the LEN of the empty block
            bitStream.writeBits(0x0000, 16);

            // write the NLEN of the empty block
            bitStream.writeBits(0xFFFF, 16);
        }

        return bitStream.read(out, offset, len);
    }

}
