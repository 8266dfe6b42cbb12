package FenvaNix;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a local text file as network text: every line ends in CR LF, whether the file ends its
 * lines with LF, CR or CR LF.
 */
class DecodingInputStream extends FilterInputStream {
    /** Byte to hand out next (the LF of a line end), or -1. */
    private int pending = -1;
    /** Byte read ahead after a CR, or -1. */
    private int ahead = -1;

    DecodingInputStream(InputStream in) {
        super(in);
    }

    private int next() throws IOException {
        if (ahead != -1) {
            int b = ahead;
            ahead = -1;
            return b;
        }
        return in.read();
    }

    @Override
    public int read() throws IOException {
        if (pending != -1) {
            int b = pending;
            pending = -1;
            return b;
        }
        int b = next();
        if (b == '\n') {
            pending = '\n';
            return '\r';
        }
        if (b == '\r') {
            int after = next();
            if (after != '\n' && after != -1) ahead = after;
            pending = '\n';
            return '\r';
        }
        return b;
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        if (len == 0) return 0;
        int n = 0;
        while (n < len) {
            int b = read();
            if (b == -1) break;
            buf[off + n++] = (byte) b;
        }
        return n == 0 ? -1 : n;
    }

    @Override
    public boolean markSupported() {
        return false;
    }
}
