package FenvaNix;

/**
 * A ByteBuffer2 for XML output: text goes in and out as UTF-8.
 */
public class ByteAccumulator extends ByteBuffer2 {
    public ByteAccumulator() {
        setEncoding("UTF-8");
    }
}
