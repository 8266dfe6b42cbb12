package FenvaNix;

/**
 * Receives the events of a CertificateStoreWrapper.
 */
public interface CertificateEventListener {
    /** One certificate of the chain shown by getVersion (ShowCertificateChain); trustStatus 0 is verified. */
    void onCertificate(byte[] certEncoded, String subject, String issuer, String serial, int trustStatus, int trustInfo);

    /** One certificate of the store listed by getLastDebug (ListStoreCertificates). */
    void onCertificate(byte[] certEncoded, String subject, String issuer, String serial, boolean hasPrivateKey);

    void onEvent(int errorCode, String description);

    /** One key listed by getLastWarning (ListKeys). */
    void onEvent(String keyContainer, int keyType, String algorithm, int keyLength);

    /** One certificate store listed. */
    void onMessage(String certStore);
}
