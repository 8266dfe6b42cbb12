/*
 * Decodes a DEFLATE stream that arrives in pieces and holds the decoded bytes until they are
 * taken. Input handed over through setInput is copied by takeInput into the private array in,
 * where bitPos marks how far it has been read. decode first hands out what the window already
 * holds; when it is empty, inflateSome runs step, a state machine over block header, stored block
 * and coded block, until the window is nearly full or the input runs out. Running out throws the
 * shared NeedInput, and bitPos is rewound so the unfinished item is read again from its start.
 */
package FenvaNix;

/**
 * A DEFLATE (RFC 1951) decoder: stored, fixed-Huffman and dynamic-Huffman blocks.
 * <p>
 * Input comes in pieces through setInput; decode takes what it was given into its own buffer and
 * decodes as far as that goes. A symbol or block header cut off by the end of the input is
 * decoded again from its start when more input arrives. The 32 KB history and the decoded bytes
 * not yet taken live in a SlidingWindow.
 */
class Inflater extends AbstractInflater implements ByteSource {

    /**
     * Twice 32768, the farthest distance a match can reach (DIST_BASE 24577 plus 13 extra bits of
     * at most 8191).
     */
    private static final int WINDOW_SIZE = 65536;
    /**
     * inflateSome stops stepping once the window has no more than this many bytes left, so a match
     * of up to this length still fits.
     */
    private static final int MAX_MATCH = 258;

    /**
     * Indexed by literal/length symbol minus 257: symbol 265 gives index 8, base 11 and one extra
     * bit, so lengths 11 or 12.
     */
    private static final short[] LENGTH_BASE = { 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31,
        35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258 };
    private static final short[] LENGTH_EXTRA = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2,
        3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0 };
    /**
     * Indexed by distance symbol: symbol 4 gives base 5 and one extra bit, so distances 5 or 6.
     */
    private static final int[] DIST_BASE = { 1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193,
        257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577 };
    private static final short[] DIST_EXTRA = { 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6,
        7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13 };
    /**
     * The order in which a dynamic block header gives the 3-bit lengths of the 19 code-length
     * symbols.
     */
    private static final short[] CODE_LENGTH_ORDER = { 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15 };

    // block states
    private static final int BLOCK_HEADER = 0;
    private static final int BLOCK_STORED = 1;
    private static final int BLOCK_CODES = 2;
    private static final int BLOCK_DONE = 3;

    /** Thrown inside decode when the input ends in the middle of an item. */
    private static final class NeedInput extends Exception {
        NeedInput() {
            // No stack trace and no suppression, so the one shared instance can be thrown again
            // and again at little cost.
            super(null, null, false, false);
        }
    }

    private static final NeedInput NEED_INPUT = new NeedInput();

    private SlidingWindow window;

    // compressed input taken so far; bits before bitPos are consumed
    private byte[] in = new byte[4096];
    private int inLength;
    /**
     * A bit index into in: byte bitPos >>> 3, bit bitPos & 7, read least significant bit first.
     */
    private long bitPos;

    private int blockState;
    private boolean lastBlock;
    private int storedRemaining;
    private Huffman literals, distances;

    /** Canonical Huffman code: counts per length and the symbols in code order. */
    private static final class Huffman {
        final short[] count = new short[16];
        final short[] symbol;

        /**
         * Codes of length 0 are counted in count[0] but never placed in symbol. left tracks the
         * codes still free at each length; below zero the lengths ask for more codes than exist.
         * An incomplete set is accepted. Symbols are then sorted by length, then by value: lengths
         * B=1, A=2, C=3, D=3 give symbol = [B, A, C, D].
         */
        Huffman(int[] lengths, int offset, int n) throws EncodingException {
            symbol = new short[n];
            for (int i = 0; i < n; i++) count[lengths[offset + i]]++;
            int left = 1;
            for (int len = 1; len < 16; len++) {
                left <<= 1;
                left -= count[len];
                if (left < 0) throw new EncodingException(199, "Invalid Huffman code lengths (over-subscribed).");
            }
            short[] offs = new short[16];
            for (int len = 1; len < 15; len++) offs[len + 1] = (short) (offs[len] + count[len]);
            for (int i = 0; i < n; i++) {
                if (lengths[offset + i] != 0) symbol[offs[lengths[offset + i]]++] = (short) i;
            }
        }
    }

    Inflater() {
        bitStream = new BitStream();
        reset();
    }

    @Override
    public void reset() {
        super.reset();
        inLength = 0;
        bitPos = 0;
        blockState = BLOCK_HEADER;
        lastBlock = false;
        // A new window drops the previous stream's history, and written returns to 0 alongside it,
        // so no match can reach back into an earlier stream.
        window = new SlidingWindow(WINDOW_SIZE);
        written = 0;
    }

    /**
     * Decodes into buf and returns the number of bytes written: 0 when more input is needed or the
     * stream has ended (see isFinished).
     */
    @Override
    public int decode(byte[] buf, int offset, int len) throws EncodingException {
        takeInput();
        int produced = 0;
        while (produced < len) {
            // Emptying the window before decoding more keeps room in it; the loop stops when len
            // is filled, the stream has ended or inflateSome has nothing more to give.
            if (window.filledCount() > 0) {
                produced += window.copyOut(buf, offset + produced, len - produced);
                continue;
            }
            if (blockState == BLOCK_DONE || !inflateSome()) break;
        }
        return produced;
    }

    /** Moves the bytes given by setInput into the own input buffer. */
    private void takeInput() {
        int n = inEnd - inPos;
        if (n <= 0) return;
        // Only whole bytes before bitPos are dropped, so a partly read byte stays; bitPos is moved
        // back by the same amount.
        int consumed = (int) (bitPos >>> 3);
        if (consumed > 0 && inLength + n > in.length) {
            System.arraycopy(in, consumed, in, 0, inLength - consumed);
            inLength -= consumed;
            bitPos -= (long) consumed << 3;
        }
        if (inLength + n > in.length) {
            byte[] bigger = new byte[Math.max(in.length * 2, inLength + n)];
            System.arraycopy(in, 0, bigger, 0, inLength);
            in = bigger;
        }
        System.arraycopy(inBuf, inPos, in, inLength, n);
        inLength += n;
        inPos = inEnd;
    }

    /** Decodes until the window has no room for a longest match; false when input ran out first. */
    private boolean inflateSome() throws EncodingException {
        while (window.remaining() > MAX_MATCH && blockState != BLOCK_DONE) {
            long mark = bitPos;
            try {
                step();
            } catch (NeedInput e) {
                bitPos = mark;
                // True while the window holds bytes, so decode can hand those out; false when
                // nothing was decoded before the input ran out.
                return window.filledCount() > 0;
            }
        }
        return true;
    }

    private void step() throws EncodingException, NeedInput {
        switch (blockState) {
            case BLOCK_HEADER:
                readBlockHeader();
                break;
            case BLOCK_STORED:
                if (storedRemaining > 0) {
                    if (available() == 0) throw NEED_INPUT;
                    storedRemaining -= window.fillFrom(this, storedRemaining);
                }
                if (storedRemaining == 0) endBlock();
                break;
            default:
                decodeSymbol();
        }
    }

    private void readBlockHeader() throws EncodingException, NeedInput {
        // State fields are changed only after every bit of the item has been read, so rewinding
        // bitPos on NeedInput is enough to retry.
        boolean last = bits(1) == 1;
        int type = bits(2);
        switch (type) {
            case 0: {
                // A stored block starts at a byte boundary; NLEN must be the one's complement of
                // LEN (LEN 5 needs NLEN 0xFFFA).
                bitPos = (bitPos + 7) & ~7L;
                int length = bits(16);
                int nlength = bits(16);
                if (length != (~nlength & 0xffff)) throw new EncodingException(199, "Invalid stored block length.");
                storedRemaining = length;
                blockState = BLOCK_STORED;
                break;
            }
            case 1:
                fixedTables();
                blockState = BLOCK_CODES;
                break;
            case 2:
                dynamicTables();
                blockState = BLOCK_CODES;
                break;
            default:
                throw new EncodingException(199, "Invalid block type.");
        }
        lastBlock = last;
    }

    private void endBlock() {
        if (lastBlock) {
            // Aligning to the next byte lets takeRemaining start at the first byte after the
            // compressed data.
            bitPos = (bitPos + 7) & ~7L;
            blockState = BLOCK_DONE;
            state = STATE_STREAMFINISH;
        } else {
            blockState = BLOCK_HEADER;
        }
    }

    private void fixedTables() throws EncodingException {
        // One array holds the fixed literal/length lengths (symbols 0 to 287) followed by the 30
        // fixed distance lengths of 5 bits.
        int[] lengths = new int[288 + 30];
        for (int i = 0; i < 144; i++) lengths[i] = 8;
        for (int i = 144; i < 256; i++) lengths[i] = 9;
        for (int i = 256; i < 280; i++) lengths[i] = 7;
        for (int i = 280; i < 288; i++) lengths[i] = 8;
        for (int i = 288; i < 318; i++) lengths[i] = 5;
        literals = new Huffman(lengths, 0, 288);
        distances = new Huffman(lengths, 288, 30);
    }

    private void dynamicTables() throws EncodingException, NeedInput {
        // HLIT, HDIST and HCLEN of the block header, each with its fixed offset added.
        int nlen = bits(5) + 257;
        int ndist = bits(5) + 1;
        int ncode = bits(4) + 4;
        if (nlen > 286 || ndist > 30) throw new EncodingException(199, "Invalid dynamic block header.");
        int[] lengths = new int[320];
        for (int i = 0; i < ncode; i++) lengths[CODE_LENGTH_ORDER[i]] = bits(3);
        Huffman lencode = new Huffman(lengths, 0, 19);
        int[] all = new int[nlen + ndist];
        int index = 0;
        while (index < nlen + ndist) {
            // Uses the private Huffman decode below, not the public decode.
            int sym = decode(lencode);
            if (sym < 16) {
                all[index++] = sym;
                continue;
            }
            // 16 repeats the previous length 3 to 6 times; 17 writes 3 to 10 zeros and 18 writes
            // 11 to 138, value staying 0.
            int value = 0, repeat;
            if (sym == 16) {
                if (index == 0) throw new EncodingException(199, "Repeat with no first length.");
                value = all[index - 1];
                repeat = 3 + bits(2);
            } else if (sym == 17) {
                repeat = 3 + bits(3);
            } else {
                repeat = 11 + bits(7);
            }
            if (index + repeat > nlen + ndist) throw new EncodingException(199, "Too many code lengths.");
            while (repeat-- > 0) all[index++] = value;
        }
        // Symbol 256 ends the block, so it needs a code; nlen is at least 257, so the index
        // exists.
        if (all[256] == 0) throw new EncodingException(199, "No end-of-block code.");
        literals = new Huffman(all, 0, nlen);
        distances = new Huffman(all, nlen, ndist);
    }

    private void decodeSymbol() throws EncodingException, NeedInput {
        int sym = decode(literals);
        if (sym < 256) {
            window.writeByte(sym);
            written++;
        } else if (sym == 256) {
            endBlock();
        } else {
            sym -= 257;
            if (sym >= 29) throw new EncodingException(199, "Invalid length code.");
            int length = LENGTH_BASE[sym] + bits(LENGTH_EXTRA[sym]);
            int dsym = decode(distances);
            if (dsym >= 30) throw new EncodingException(199, "Invalid distance code.");
            int dist = DIST_BASE[dsym] + bits(DIST_EXTRA[dsym]);
            // A match may not reach before the first byte this stream has decoded.
            if (dist > totalOut()) throw new EncodingException(199, "Distance too far back.");
            window.copyMatch(length, dist);
            written += length;
        }
    }

    // bytes decoded so far, to reject distances before the start of the data
    private long written;

    private long totalOut() {
        return written;
    }

    /**
     * Canonical decoding, one bit per step: first is the first code of the current length and
     * index where its symbols start. With codes B=0, A=10, C=110, D=111, bits 1,1,0 give code 6 at
     * length 3, where first is 6 and index 2, so symbol[2] = C.
     */
    private int decode(Huffman h) throws EncodingException, NeedInput {
        int code = 0, first = 0, index = 0;
        for (int len = 1; len < 16; len++) {
            code |= bits(1);
            int count = h.count[len];
            if (code - count < first) return h.symbol[index + (code - first)];
            index += count;
            first += count;
            first <<= 1;
            code <<= 1;
        }
        throw new EncodingException(199, "Invalid Huffman code.");
    }

    private int bits(int n) throws NeedInput {
        // Checked before reading, so a short read consumes nothing.
        if (bitPos + n > ((long) inLength << 3)) throw NEED_INPUT;
        int value = 0;
        for (int i = 0; i < n; i++) {
            long p = bitPos + i;
            value |= ((in[(int) (p >>> 3)] >>> (p & 7)) & 1) << i;
        }
        bitPos += n;
        return value;
    }

    // ---- ByteSource over the byte-aligned input (stored blocks)

    @Override
    public int available() {
        // Counts from the byte holding bitPos, which is byte-aligned inside a stored block and
        // after the last block.
        return inLength - (int) (bitPos >>> 3);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        int n = Math.min(length, available());
        System.arraycopy(in, (int) (bitPos >>> 3), buffer, offset, n);
        bitPos += (long) n << 3;
        // Stored bytes count toward written just as decoded ones do, so later distances can reach
        // into them.
        written += n;
        return n;
    }

    /**
     * After the last block: moves up to len of the input bytes that follow the compressed data
     * (a trailer) to out and returns how many.
     */
    int takeRemaining(byte[] out, int offset, int len) {
        takeInput();
        return read(out, offset, len);
    }
}
