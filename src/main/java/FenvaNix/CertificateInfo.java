/*
 * Holds the details of one certificate or public key as values set one by one. Each String setter
 * turns null into an empty string, and setEncoded and setExtensions turn null into an empty array
 * or Vector, so the getters never return null.
 */
package FenvaNix;

import java.util.Vector;

/**
 * The details of a certificate (or public key) as a store lists them: encoded bytes, names,
 * serial number, validity, key, algorithms, extensions and thumbprints (hex text).
 */
public class CertificateInfo {
    /**
     * Starts empty rather than null; setEncoded keeps the very array it is given, so later changes
     * the caller makes to that array show here.
     */
    private byte[] encoded = new byte[0];
    private String name = "";
    private String alias = "";
    private String subject = "";
    private String issuer = "";
    private String serialNumber = "";
    private String validFrom = "";
    private String validTo = "";
    private String keyAlgorithm = "";
    private int keySize = 0;
    private String signatureAlgorithm = "";
    private String version = "";
    private String md5Fingerprint = "";
    private String sha1Fingerprint = "";
    /**
     * Raw Vector of extension entries whose element type this class does not fix; setExtensions
     * puts a new empty Vector in place of null.
     */
    private Vector extensions = new Vector();

    public byte[] getEncoded() { return encoded; }
    public void setEncoded(byte[] encoded) { this.encoded = encoded == null ? new byte[0] : encoded; }

    /** The entry's name in its store (the alias when it has no other name). */
    public String getName() { return name.length() > 0 ? name : alias; }
    /**
     * getName falls back to the alias only when this is empty, so setting null or "" here makes
     * getName return the alias; for example name "" and alias "signer" give "signer".
     */
    public void setName(String name) { this.name = name == null ? "" : name; }

    public void setAlias(String alias) { this.alias = alias == null ? "" : alias; }

    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject == null ? "" : subject; }

    public String getIssuer() { return issuer; }
    public void setIssuer(String issuer) { this.issuer = issuer == null ? "" : issuer; }

    public String getSerial() { return serialNumber; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber == null ? "" : serialNumber; }

    public void setValidFrom(String validFrom) { this.validFrom = validFrom == null ? "" : validFrom; }

    /** The end of the validity period. */
    public String getExpiry() { return validTo; }
    public void setValidTo(String validTo) { this.validTo = validTo == null ? "" : validTo; }

    public void setKeyAlgorithm(String keyAlgorithm) { this.keyAlgorithm = keyAlgorithm == null ? "" : keyAlgorithm; }

    /**
     * Kept as given; unlike the String fields, zero is the unset value here.
     */
    public void setKeySize(int keySize) { this.keySize = keySize; }

    public void setSignatureAlgorithm(String signatureAlgorithm) { this.signatureAlgorithm = signatureAlgorithm == null ? "" : signatureAlgorithm; }

    public void setVersion(String version) { this.version = version == null ? "" : version; }

    public void setMd5Fingerprint(String md5Fingerprint) { this.md5Fingerprint = md5Fingerprint == null ? "" : md5Fingerprint; }

    /** The SHA-1 thumbprint. */
    public String getThumbprint() { return sha1Fingerprint; }
    public void setSha1Fingerprint(String sha1Fingerprint) { this.sha1Fingerprint = sha1Fingerprint == null ? "" : sha1Fingerprint; }

    private String publicKey = "";
    private String sha256Fingerprint = "";

    public String getValidFrom() { return validFrom; }

    /** The public key as PEM text. */
    public void setPublicKey(String publicKey) { this.publicKey = publicKey == null ? "" : publicKey; }

    public void setSha256Fingerprint(String sha256Fingerprint) { this.sha256Fingerprint = sha256Fingerprint == null ? "" : sha256Fingerprint; }

    public void setExtensions(Vector extensions) { this.extensions = extensions == null ? new Vector() : extensions; }
}
