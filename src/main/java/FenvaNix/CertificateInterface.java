package FenvaNix;

/**
 * The type a CertificateStoreWrapper is known by; it hands itself to its CertificateSession, which
 * raises its notify methods.
 */
public interface CertificateInterface {
}
