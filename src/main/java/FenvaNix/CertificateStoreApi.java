package FenvaNix;

/**
 * A certificate store: loaded from store data, it gives the details of a selected certificate.
 */
public interface CertificateStoreApi {
  void load(int format, byte[] rawData, String password);

  CertificateInfo getCertificateInfo(String subject, byte[] encoded);
}
