/*
 * Declares a package-private class that adds no members to ProtocolBase.
 */
package FenvaNix;

class NntpClientStub extends ProtocolBase { }
