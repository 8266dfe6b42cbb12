package FenvaNix;

/**
 * Receives each certificate a store lists: PEM bytes, subject, issuer, serial number (hex) and
 * whether the store holds a private key for it.
 */
public interface CertificateCallback {
  void onCertificate(byte[] pem, String subject, String issuer, String serial, boolean hasKey) throws Exception;
}
