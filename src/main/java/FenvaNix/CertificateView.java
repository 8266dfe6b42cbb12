package FenvaNix;

/**
 * A certificate of ConnectionSettings4's engine (the server's, the accepted server certificate or
 * the client certificate), under the names the facade reads and writes its properties by. Every
 * property is the wrapped CertificateEntry2's own, so a change through the view changes the
 * engine's certificate. Names: Path = effective date, Data = encoded, Password = expiration date,
 * Alias = extended key usage, KeyPassword = fingerprint (MD5), CertAlias = SHA-1 fingerprint,
 * Subject = friendly name, Exportable = has private key, Serial = private key container,
 * Thumbprint = public key, Fingerprint = public key algorithm, Version = key length, Algorithm =
 * serial number, Provider = signature algorithm, Certificate = store, CertificateName = store
 * password, Format = store type, File = subject alternative names, Secret / Url / Location = MD5,
 * SHA-1, SHA-256 thumbprints, Access = usage, Length = usage flags, Flag = version.
 */
class CertificateView {

  private final CertificateEntry2 cert;

  CertificateView(CertificateEntry2 cert) {
    this.cert = cert == null ? new CertificateEntry2() : cert;
  }

  public String getPath() {
    return cert.getEffectiveDate();
  }

  public byte[] getData() {
    return cert.getEncoded();
  }

  public void setData(byte[] encoded) throws MailException {
    cert.setEncoded(encoded);
  }

  public String getPassword() {
    return cert.getExpiry();
  }

  public String getAlias() {
    return cert.getExtendedKeyUsage();
  }

  public void setAlias(String usage) throws MailException {
    cert.setExtendedKeyUsage(usage);
  }

  public String getKeyPassword() {
    return cert.getHash();
  }

  public String getCertAlias() {
    return cert.getFingerprint();
  }

  public String getSubject() {
    return cert.getLabel();
  }

  public void setSubject(String friendlyName) throws MailException {
    cert.setLabel(friendlyName);
  }

  public String getIssuer() {
    return cert.getIssuer();
  }

  public boolean isExportable() {
    return cert.hasPrivateKey();
  }

  public String getSerial() {
    return cert.getAlias();
  }

  public String getThumbprint() {
    return cert.getPublicKey();
  }

  public String getFingerprint() {
    return cert.getAlgorithm();
  }

  public void setFingerprint(String algorithm) throws MailException {
    cert.setAlgorithm(algorithm);
  }

  public int getVersion() {
    return cert.getSize();
  }

  public String getAlgorithm() {
    return cert.getSerial();
  }

  public String getProvider() {
    return cert.getSignatureAlgorithm();
  }

  public byte[] getCertificate() {
    return cert.getBytes();
  }

  public void setCertificate(byte[] store) throws MailException {
    cert.setBytes(store);
  }

  public String getCertificateName() {
    return cert.getPassword();
  }

  public void setCertificateName(String storePassword) throws MailException {
    cert.setPassword(storePassword);
  }

  public int getFormat() {
    return cert.getFormat();
  }

  public void setFormat(int storeType) throws MailException {
    cert.setFormat(storeType);
  }

  public String getFile() {
    return cert instanceof BodyPart ? ((BodyPart) cert).getSubjectAltNames() : cert.getSubjectAlt();
  }

  /** Only a certificate not yet read from a store or encoding keeps names set here. */
  public void setFile(String names) throws MailException {
    if (!(cert instanceof BodyPart)) {
      throw new EngineException("The subject alternative names of this certificate are read-only.");
    }
    ((BodyPart) cert).setSubjectAltNames(names);
  }

  public String getSecret() {
    return cert.getHash();
  }

  public String getUrl() {
    return cert.getFingerprint();
  }

  public String getLocation() {
    return cert.getThumbprintSha256();
  }

  public String getAccess() {
    return cert.getFlags();
  }

  public void setAccess(String usage) throws MailException {
    cert.setFlags(usage);
  }

  public int getLength() {
    return cert.getUsageFlags();
  }

  public void setLength(int flags) throws MailException {
    cert.setUsageFlags(flags);
  }

  public String getFlag() {
    return cert.getVersion();
  }
}
