/*
 * Exposes a BitReader as a byte InputStream: each read asks the progress listener to refill when
 * the reader needs input, then returns the next eight bits as the byte value.
 */
package FenvaNix;

import java.io.IOException;
import java.io.InputStream;

class BitInputStream extends InputStream
{
    public BitInputStream(BitReader bitreader, ProgressListener progresslistener)
    {
        bitReader = bitreader;
        progressListener = progresslistener;
    }

    @Override
    public int read()
            throws IOException
    {
        if(bitReader.needsInput())
            progressListener.refill();
        return bitReader.readBits(8);
    }

    private BitReader bitReader = null;
    private ProgressListener progressListener = null;
}
