package FenvaNix;

final class ByteArrays {

    private ByteArrays() {
    }
}
