package FenvaNix;

/**
 * Base type of NntpClientStub. Nothing in the library calls members on it, so it declares none.
 */
abstract class ProtocolBase { }
