package FenvaNix;

/**
 * The ByteBuffer3 of the OpenPGP signature subpackets.
 */
class EncodedBuffer extends ByteBuffer3 {
    int getLength() {
        return length();
    }
}
