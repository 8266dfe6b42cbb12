package FenvaNix;

import java.io.ByteArrayOutputStream;

/**
 * A growing byte buffer: set replaces the content, append and appendByte add to it.
 */
class ByteBuilder {
    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    void set(byte[] data) {
        out = new ByteArrayOutputStream();
        append(data);
    }

    void append(byte[] data) {
        if (data != null)
            out.write(data, 0, data.length);
    }

    void appendByte(byte b) {
        out.write(b);
    }

    byte[] toByteArray() {
        return out.toByteArray();
    }
}
