/*
 * Names ASN.1 object identifiers as dotted-decimal string constants for signature, digest and
 * cipher algorithms, PKCS#7, PKCS#9 and PKCS#12 types, X.500 name attributes and X.509 extensions.
 * The class has no methods or state, and each value is a plain String, so a match against a
 * decoded identifier needs equals on the exact dotted text.
 */
package FenvaNix;

class ObjectIdentifiers {
    /**
     * Signature and key algorithm identifiers; the RSA entries all share the 1.2.840.113549.1.1
     * arc and differ only in their last number.
     */
    public static final String DSA = "1.2.840.10040.4.1";
    public static final String DSA_WITH_SHA1 = "1.2.840.10040.4.3";
    public static final String RSA_ENCRYPTION = "1.2.840.113549.1.1.1";
    public static final String MD2_WITH_RSA = "1.2.840.113549.1.1.2";
    public static final String MD5_WITH_RSA = "1.2.840.113549.1.1.4";
    public static final String SHA1_WITH_RSA = "1.2.840.113549.1.1.5";
    public static final String SHA256_WITH_RSA = "1.2.840.113549.1.1.11";
    public static final String SHA384_WITH_RSA = "1.2.840.113549.1.1.12";
    public static final String SHA512_WITH_RSA = "1.2.840.113549.1.1.13";
    public static final String SHA224_WITH_RSA = "1.2.840.113549.1.1.14";
    /**
     * Content types on the 1.2.840.113549.1.7 arc; they are not declared in numeric order (7.3
     * comes before 7.2), which has no effect because each constant stands alone.
     */
    public static final String PKCS7_DATA = "1.2.840.113549.1.7.1";
    public static final String PKCS7_ENVELOPED_DATA = "1.2.840.113549.1.7.3";
    public static final String PKCS7_SIGNED_DATA = "1.2.840.113549.1.7.2";
    public static final String PKCS7_ENCRYPTED_DATA = "1.2.840.113549.1.7.6";
    public static final String PKCS9_UNSTRUCTURED_NAME = "1.2.840.113549.1.9.2";
    public static final String PKCS9_CONTENT_TYPE = "1.2.840.113549.1.9.3";
    public static final String PKCS9_MESSAGE_DIGEST = "1.2.840.113549.1.9.4";
    public static final String PKCS9_SIGNING_TIME = "1.2.840.113549.1.9.5";
    public static final String PKCS9_SMIME_CAPABILITIES = "1.2.840.113549.1.9.8";
    public static final String PKCS9_SMIME_ID_CT = "1.2.840.113549.1.9.16.1.9";
    public static final String SMIME_CMS3DES_WRAP = "1.2.840.113549.1.9.16.3.6";
    public static final String PKCS9_FRIENDLY_NAME = "1.2.840.113549.1.9.20";
    public static final String PKCS9_LOCAL_KEY_ID = "1.2.840.113549.1.9.21";
    public static final String X509_CERTIFICATE_TYPE = "1.2.840.113549.1.9.22.1";
    /**
     * The two PKCS12 groups sit on different arcs, 1.2.840.113549.1.12.1 and
     * 1.2.840.113549.1.12.10.1. A constant from one group never equals one from the other, even
     * where the last number is the same.
     */
    public static final String PKCS12_KEY_BAG_PLAIN = "1.2.840.113549.1.12.1.1";
    public static final String PKCS12_KEY_BAG_ENCRYPTED = "1.2.840.113549.1.12.1.2";
    public static final String PKCS12_CERT_BAG_X509 = "1.2.840.113549.1.12.1.3";
    public static final String PKCS12_CRL_BAG = "1.2.840.113549.1.12.1.4";
    public static final String PKCS12_SECRET_BAG = "1.2.840.113549.1.12.1.5";
    public static final String PKCS12_SAFE_CONTENTS_BAG = "1.2.840.113549.1.12.1.6";
    public static final String PKCS12_KEY_BAG = "1.2.840.113549.1.12.10.1.1";
    public static final String PKCS12_SHROUDED_KEY_BAG = "1.2.840.113549.1.12.10.1.2";
    public static final String PKCS12_CERT_BAG = "1.2.840.113549.1.12.10.1.3";
    /**
     * Digest and symmetric cipher identifiers on the 1.2.840.113549.2 and 1.2.840.113549.3 arcs.
     */
    public static final String MD5_DIGEST = "1.2.840.113549.2.5";
    public static final String RC2_CBC = "1.2.840.113549.3.2";
    public static final String RC4 = "1.2.840.113549.3.4";
    public static final String DES_EDE3_CBC = "1.2.840.113549.3.7";
    /**
     * Lies on the 1.3.6.1.4.1 private-enterprise arc, apart from the other groups.
     */
    public static final String MS_CSP_NAME = "1.3.6.1.4.1.311.17.1";
    /**
     * SHA1_WITH_RSA_OIW and SHA1_WITH_RSA are different strings, so code that should accept either
     * name has to test both.
     */
    public static final String DES_CBC = "1.3.14.3.2.7";
    public static final String SHA1_DIGEST = "1.3.14.3.2.26";
    public static final String SHA1_WITH_RSA_OIW = "1.3.14.3.2.29";
    /**
     * AES_ROOT is the common prefix of the three AES CBC identifiers below it, so a startsWith
     * test on it matches all three.
     */
    public static final String AES_ROOT = "2.16.840.1.101.3.4.1";
    public static final String AES128_CBC = "2.16.840.1.101.3.4.1.2";
    public static final String AES192_CBC = "2.16.840.1.101.3.4.1.22";
    public static final String AES256_CBC = "2.16.840.1.101.3.4.1.42";
    /**
     * Attribute types for distinguished-name components, all on the 2.5.4 arc.
     */
    public static final String X500_COMMON_NAME = "2.5.4.3";
    public static final String X500_SERIAL_NUMBER = "2.5.4.5";
    public static final String X500_COUNTRY = "2.5.4.6";
    public static final String X500_LOCALITY = "2.5.4.7";
    public static final String X500_STATE = "2.5.4.8";
    public static final String X500_STREET = "2.5.4.9";
    public static final String X500_ORGANIZATION = "2.5.4.10";
    public static final String X500_ORG_UNIT = "2.5.4.11";
    public static final String X500_TITLE = "2.5.4.12";
    public static final String X500_POSTAL_CODE = "2.5.4.17";
    /**
     * UID, MAIL and DOMAIN_COMPONENT share the 0.9.2342.19200300.100.1 arc; PKCS9_EMAIL is a
     * separate identifier, so MAIL and PKCS9_EMAIL never compare equal.
     */
    public static final String UID = "0.9.2342.19200300.100.1.1";
    public static final String MAIL = "0.9.2342.19200300.100.1.3";
    public static final String PKCS9_EMAIL = "1.2.840.113549.1.9.1";
    public static final String DOMAIN_COMPONENT = "0.9.2342.19200300.100.1.25";
    /**
     * Certificate extension identifiers on the 2.5.29 arc.
     */
    public static final String X509_KEY_USAGE = "2.5.29.15";
    public static final String X509_SUBJECT_ALT_NAME = "2.5.29.17";
    public static final String X509_BASIC_CONSTRAINTS = "2.5.29.19";
    public static final String X509_AUTHORITY_KEY_ID = "2.5.29.35";
    public static final String X509_EXTENDED_KEY_USAGE = "2.5.29.37";
}
