package FenvaNix;

/**
 * A ByteEngine whose byte order comes from the subclass.
 */
abstract class ByteAccessor extends ByteEngine {
}
