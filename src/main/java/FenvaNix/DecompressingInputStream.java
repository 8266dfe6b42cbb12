package FenvaNix;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that decompresses what it reads from source with an Inflater. When the
 * compressed data ends, verifyTrailer checks what follows it (readTrailer gives those bytes).
 */
abstract class DecompressingInputStream extends InputStream {
    protected InputStream source;
    protected Inflater inflater;
    /** Number of compressed bytes read from source, header bytes included. */
    protected long compressedCount;
    private final byte[] inputBuffer;
    private boolean ended;

    protected DecompressingInputStream(InputStream source, Inflater inflater, int bufferSize) {
        this.source = source;
        this.inflater = inflater;
        this.inputBuffer = new byte[bufferSize];
    }

    /** Checks the data that follows the compressed data. */
    protected abstract void verifyTrailer() throws IOException, EngineException;

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n;
        while ((n = read(one, 0, 1)) == 0) {
        }
        return n < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) return 0;
        if (ended) return -1;
        while (true) {
            int n;
            try {
                n = inflater.decode(b, off, len);
            } catch (EncodingException e) {
                throw new IOException("The compressed data is corrupt: " + e.getMessage(), e);
            }
            if (n > 0) return n;
            if (inflater.isFinished()) {
                ended = true;
                try {
                    verifyTrailer();
                } catch (EngineException e) {
                    throw new IOException(e.getMessage(), e);
                }
                return -1;
            }
            int r = source.read(inputBuffer, 0, inputBuffer.length);
            if (r < 0) throw new IOException("Unexpected end of the compressed data.");
            compressedCount += r;
            inflater.setInput(inputBuffer, 0, r);
        }
    }

    /** The next length bytes after the compressed data. */
    protected byte[] readTrailer(int length) throws IOException {
        byte[] trailer = new byte[length];
        int n = inflater.takeRemaining(trailer, 0, length);
        while (n < length) {
            int r = source.read(trailer, n, length - n);
            if (r < 0) throw new IOException("Unexpected end of the compressed data.");
            compressedCount += r;
            n += r;
        }
        return trailer;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
