package FenvaNix;

/**
 * Makes the SSL layer of a socket.
 */
final class SslProviderFactory {
    private SslProviderFactory() {
    }

    static SslProvider create(SocketListener owner, Object lock) {
        return new SslProvider(owner, lock);
    }
}
