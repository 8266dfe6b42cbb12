package FenvaNix;

/**
 * The ByteBuffer2 of the OpenPGP packets: numbers are appended as decimal text.
 */
class ByteBuffer3 extends ByteBuffer2 {
    /** Replaces the contents by the text. */
    ByteBuffer3 set(String text) {
        clear();
        append(text);
        return this;
    }

    /** Appends the number as decimal text. */
    ByteBuffer3 append(int number) {
        append(String.valueOf(number));
        return this;
    }

    /** Appends the first length bytes. */
    ByteBuffer3 append(byte[] bytes, int length) {
        append(bytes, 0, length);
        return this;
    }
}
