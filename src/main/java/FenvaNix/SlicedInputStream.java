package FenvaNix;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the slice of a source stream that begins at start and runs for length bytes. Closing it
 * closes the source only when closeSource is set.
 */
class SlicedInputStream extends InputStream {
    private final InputStream source;
    private final boolean closeSource;
    private long toSkip;
    private long remaining;

    SlicedInputStream(InputStream source, long start, long length, boolean closeSource) {
        this.source = source;
        this.toSkip = start;
        this.remaining = length;
        this.closeSource = closeSource;
    }

    private void skipStart() throws IOException {
        while (toSkip > 0) {
            long n = source.skip(toSkip);
            if (n <= 0) {
                if (source.read() < 0) {
                    remaining = 0;
                    toSkip = 0;
                    return;
                }
                n = 1;
            }
            toSkip -= n;
        }
    }

    public int read() throws IOException {
        byte[] b = new byte[1];
        return read(b, 0, 1) <= 0 ? -1 : (b[0] & 0xff);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        skipStart();
        if (remaining <= 0)
            return -1;
        int n = source.read(b, off, (int) Math.min(len, remaining));
        if (n > 0)
            remaining -= n;
        return n;
    }

    public void close() throws IOException {
        if (closeSource)
            source.close();
    }
}
