package FenvaNix;

import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS socket factory HttpConnection built for the platform HTTP client, kept with the trust
 * settings it was built for (accept any server certificate, the pinned certificate), so a new one
 * is built only when those change.
 */
class SslSocketFactoryCache {
    private SSLSocketFactory factory = null;
    private boolean acceptAny = false;
    private CertificateEntry2 pinned = null;

    /** Whether a factory is kept for exactly these settings. */
    boolean matches(boolean acceptAnyServerCert, CertificateEntry2 pinnedCert) {
        return factory != null && acceptAny == acceptAnyServerCert && pinned == pinnedCert;
    }

    void store(SSLSocketFactory f, boolean acceptAnyServerCert, CertificateEntry2 pinnedCert) {
        factory = f;
        acceptAny = acceptAnyServerCert;
        pinned = pinnedCert;
    }

    SSLSocketFactory get() {
        return factory;
    }
}
