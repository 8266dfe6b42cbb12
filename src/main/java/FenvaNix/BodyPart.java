/*
 * Exposes CertificateEntry2 under a second set of property names. Most getters and setters forward
 * to an inherited member of another name, while the dates, extended key usage, SHA-256 thumbprint,
 * signature algorithm and usage flags read the loaded X509Certificate directly. Six properties can
 * also be set locally. The friendly name wins whenever it is set. Extended key usage and usage
 * flags fall back to the local value when the certificate gives none. The other three local values
 * are used only while no certificate is loaded.
 */
package FenvaNix;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The certificate as the session facades name it (local, accepted and server certificate). It is
 * CertificateEntry2 under the property names those facades use; the few properties a caller may
 * set while no certificate is loaded are kept here.
 */
public class BodyPart extends CertificateEntry2 {
    private String friendlyName;
    private String publicKeyAlgorithm;
    private String subjectAltNames;
    private String usage;
    private String extendedKeyUsage;
    /**
     * -1 means unset; getUsageFlags reports it as 0.
     */
    private int usageFlags = -1;

    public BodyPart() {
    }

    public BodyPart(String encoded) {
        super(encoded);
    }

    public BodyPart(byte[] encoded) {
        super(encoded);
    }

    public BodyPart(int storeType, String store, String storePassword, String subject) {
        super(storeType, store, storePassword, subject);
    }

    public BodyPart(int storeType, String store, String storePassword, byte[] encoded) {
        super(storeType, store, storePassword, encoded);
    }

    public BodyPart(int storeType, byte[] store, String storePassword, byte[] encoded) {
        super(storeType, store, storePassword, encoded);
    }

    public BodyPart(int storeType, byte[] store, String storePassword, String subject) {
        super(storeType, store, storePassword, subject);
    }

    private static String date(java.util.Date d) {
        // Formats in UTC with English month abbreviations: two-digit day, three-letter month,
        // four-digit year, then the time on a 24-hour clock.
        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    public String getEffectiveDate() {
        // Gives an empty string, not null, when nothing is loaded, like the other
        // certificate-reading getters here.
        X509Certificate c = getCertificate();
        return c == null ? "" : date(c.getNotBefore());
    }

    public String getExpirationDate() {
        return getExpiry();
    }

    /** The extended key usage OIDs, joined by ", ". */
    public String getExtendedKeyUsage() {
        X509Certificate c = getCertificate();
        try {
            // getExtendedKeyUsage returns null when the extension is absent. That case, like a
            // parse failure, falls through to the local value, and a null local value reads as
            // empty.
            List<String> oids = c == null ? null : c.getExtendedKeyUsage();
            if (oids != null) return String.join(", ", oids);
        } catch (java.security.cert.CertificateParsingException e) {
            // none
        }
        return extendedKeyUsage == null ? "" : extendedKeyUsage;
    }

    public void setExtendedKeyUsage(String value) {
        extendedKeyUsage = value;
    }

    /**
     * Both this and getThumbprintSha1 return the same inherited fingerprint.
     */
    public String getFingerprintSha1() {
        return getFingerprint();
    }

    public String getThumbprintMd5() {
        return getHash();
    }

    public String getThumbprintSha1() {
        return getFingerprint();
    }

    public String getThumbprintSha256() {
        // Computed here from getEncoded as uppercase hex, two digits per byte, so the 32-byte
        // digest gives 64 characters; empty with no certificate.
        if (getCertificate() == null) return "";
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(getEncoded())) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    public String getFriendlyName() {
        // A local name set with setFriendlyName overrides even a loaded certificate's label.
        return friendlyName != null ? friendlyName : getLabel();
    }

    public void setFriendlyName(String value) {
        friendlyName = value;
    }

    public boolean isPrivateKeyAvailable() {
        return hasPrivateKey();
    }

    public String getPrivateKeyContainer() {
        return getAlias();
    }

    public String getPublicKeyAlgorithm() {
        // The local value is used only when no certificate is loaded and one has been set;
        // otherwise the inherited algorithm is returned.
        return getCertificate() != null || publicKeyAlgorithm == null ? getAlgorithm() : publicKeyAlgorithm;
    }

    public void setPublicKeyAlgorithm(String value) {
        publicKeyAlgorithm = value;
    }

    public int getPublicKeyLength() {
        return getSize();
    }

    public String getSerialNumber() {
        return getSerial();
    }

    public String getSignatureAlgorithm() {
        X509Certificate c = getCertificate();
        return c == null ? "" : c.getSigAlgName();
    }

    /**
     * The store accessors forward to the inherited bytes, password and format properties.
     */
    public byte[] getStore() {
        return getBytes();
    }

    public void setStore(byte[] store) {
        setBytes(store);
    }

    public String getStorePassword() {
        return getPassword();
    }

    public void setStorePassword(String password) {
        setPassword(password);
    }

    public int getStoreType() {
        return getFormat();
    }

    public void setStoreType(int storeType) {
        setFormat(storeType);
    }

    public String getSubjectAltNames() {
        // The same rule as getPublicKeyAlgorithm applies here and in getUsage.
        return getCertificate() != null || subjectAltNames == null ? getSubjectAlt() : subjectAltNames;
    }

    public void setSubjectAltNames(String value) {
        subjectAltNames = value;
    }

    public String getUsage() {
        return getCertificate() != null || usage == null ? getFlags() : usage;
    }

    public void setUsage(String value) {
        usage = value;
    }

    /** The key usage bits, digitalSignature = 0x80 down to decipherOnly = 0x8000 (as in X.509's bit string). */
    public int getUsageFlags() {
        X509Certificate c = getCertificate();
        boolean[] ku = c == null ? null : c.getKeyUsage();
        // With no certificate, or one without a key usage extension, the stored flags are
        // returned.
        if (ku == null) return usageFlags < 0 ? 0 : usageFlags;
        int flags = 0;
        // Bits 0 to 7 map to 0x80 down to 0x01, so keyCertSign (bit 5) gives 0x04. Bit 8 maps to
        // 0x8000, and any later bits are ignored.
        for (int i = 0; i < ku.length && i < 9; i++)
            if (ku[i]) flags |= i < 8 ? 0x80 >> i : 0x8000;
        return flags;
    }

    public void setUsageFlags(int flags) {
        usageFlags = flags;
    }
}
