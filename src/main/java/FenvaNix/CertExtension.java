package FenvaNix;

/**
 * One extension of a certificate: its OID, its DER value and whether it is critical.
 */
public class CertExtension {
    private final String oid;
    private final byte[] value;
    private final boolean critical;

    public CertExtension(String oid, byte[] value, boolean critical) {
        this.oid = oid == null ? "" : oid;
        this.value = value == null ? new byte[0] : value;
        this.critical = critical;
    }

    public String getOid() {
        return oid;
    }

    public byte[] getValue() {
        return value;
    }

    public boolean isCritical() {
        return critical;
    }
}
