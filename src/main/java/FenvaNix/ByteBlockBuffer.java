/*
 * Wraps a byte array, or a slice of it, as a ByteBlockBase whose engine is a ByteLongAccessor.
 */
package FenvaNix;

class ByteBlockBuffer extends ByteBlockBase
{
    ByteBlockBuffer()
    {
        super();
    }

    ByteBlockBuffer(
        byte[] buffer,
        int offset,
        int length)
    {
        this();
        setData(buffer, offset, length);
    }

    ByteBlockBuffer(
        byte[] buffer)
    {
        // Covers the whole array; a null array throws when its length is read.
        this(buffer, 0, buffer.length);
    }

    @Override
    protected ByteEngine createEngine()
    {
        return new ByteLongAccessor();
    }
}
