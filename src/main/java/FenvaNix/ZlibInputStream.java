package FenvaNix;

import java.io.IOException;
import java.io.InputStream;

/**
 * {@link ZlibInputStream} uses {@link Inflater} to decompress input data which
 * is encoded in ZLIB format.
 */
public class ZlibInputStream extends DecompressingInputStream {
    // Members.
    private boolean headerRead        = false;
    private Adler32Checksum checksum  = new Adler32Checksum();
    private static int CHECKSUM_LENGTH = 4;



    /**
     * Creates a new input stream with a given input
     * stream and predefined buffer size
     */
    public ZlibInputStream(InputStream inputStream) throws IOException {
        this(inputStream, true);
    }


    public ZlibInputStream(InputStream in, boolean checksum) throws IOException {
        super(in, new Inflater(), 4096);

        // With checksum false the header is not read here but on the first read call.
        if (checksum)
            this.readZlibHeader();
    }


    private void readZlibHeader() throws IOException
    {
        // read first byte - should give CMF
        int b0 = this.source.read();

        if (b0 == -1)
            throw new IOException("The ZLIB header is invalid.");

        // read second byte - should give FLG
        int b1 = this.source.read();

        if (b1 == -1)
            throw new IOException("The ZLIB header is invalid.");

        // extract data from CMF
        int cm;         // compression method
        int cinfo;      // LZ77 window size

        // CM is the low nibble and must be 8.
        cm = b0 & 0xF;
        // cinfo keeps the whole byte, so the test above 0x7F rejects an upper nibble over 7: 0x78
        // passes, 0x88 fails.
        cinfo = b0;

        // validate CM
        if (cm != 8)
            throw new IOException("Unsupported compression algorithm, or stream is not in zlib format.");

        // validate CINFO
        if (cinfo > 0x7F)
            throw new IOException("Unsupported LZ77 window size.");

        // extract data from FLG
        boolean fdict = ((b1 & 0x20) == 0x20);        // FDICT

        // validate FLG
        if (fdict)
            throw new IOException("Dictionaries are not supported.");

        // validate FCHECK
        if (((b0 << 8) + b1)%31 != 0)
            throw new IOException("FCHECK value is incorrect.");

        // Reached only when no preset dictionary is flagged and CMF*256 + FLG is a multiple of 31,
        // e.g. 0x78 0x9C gives 30876 = 31 × 996. The two header bytes count as compressed input.
        this.compressedCount += 2;
        this.headerRead = true;
    }


    /**
     * Reads uncompressed data into the specified byte array.
     * Calculates Adler-32 checksum on the fly. Compares it
     * with the value read from the stream at the end of the
     * compressed data portion.
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (! this.headerRead)
           this.readZlibHeader();

        int count = super.read(b, off, len);

        if (count > 0) {
            // Adler-32 runs over the decompressed bytes only; calls returning 0 or -1 add nothing.
            this.checksum.update(b, off, count);
        }

        return count;
    }


    @Override
    protected void verifyTrailer() throws IOException, EngineException {
        // get checksum from input stream
        byte[] readSum = this.readTrailer(ZlibInputStream.CHECKSUM_LENGTH);

        // get calculated checksum
        byte[] calcSum = this.checksum.toBytes();

        // compare them
        for (int i = 0; i < readSum.length; i++) {
            // The four trailer bytes are compared in order with toBytes, so both must use the same
            // byte order; a mismatch throws code 127.
            if (readSum[i] != calcSum[i])
                throw new EngineException(127,
                    "The Adler-32 checksum is incorrect.");
        }
    }

}
