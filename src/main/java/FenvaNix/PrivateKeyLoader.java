package FenvaNix;

import java.security.PrivateKey;

/**
 * Gives the private key of a certificate loaded from a store.
 */
public class PrivateKeyLoader {
    private PrivateKeyLoader() {
    }

    /** The certificate's private key; a certificate without one is refused with error 271. */
    public static PrivateKey load(CertificateEntry2 certificate) {
        if (certificate == null || !certificate.hasPrivateKey())
            throw new CertificateRuntimeException(271, "The certificate has no private key.");
        return certificate.getPrivateKey();
    }
}
