package FenvaNix;

/**
 * A source of bytes that tells how many it can give without waiting.
 */
interface ByteSource {

    int available();

    int read(byte[] buffer, int offset, int length) throws EncodingException;
}
