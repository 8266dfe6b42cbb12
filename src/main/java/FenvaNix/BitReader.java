package FenvaNix;

import java.io.IOException;

/**
 * Gives bits, least significant first, and tells when it needs more input.
 */
interface BitReader {

    boolean needsInput();

    /** The next n bits (n at most 24) as a number, or -1 at the end of the data. */
    int readBits(int n) throws IOException;
}
