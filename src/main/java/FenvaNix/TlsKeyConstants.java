/*
 * Holds public algorithm names and status codes, plus private curve names, a storage provider
 * name, a default key version and key, IV and MAC byte fields with no methods of their own.
 */
package FenvaNix;

/**
 * Class for keeping key constants.
 * 
 */
public class TlsKeyConstants extends CryptoBase {

    public static String HASH_ALGORITHM = "HASH";
    public static String HMAC_ALGORITHM = "HMAC";
    public static String TLS_PRF_ALGORITHM = "TLS_PRF";

    // Status.
    public static int STATUS_INIT = 0;
    /**
     * Status codes run in order from STATUS_INIT 0 to STATUS_CLOSED 5; they are static but not
     * final, so their values can be reassigned.
     */
    public static int STATUS_READY = 1;
    public static int STATUS_ACTIVE = 2;
    public static int STATUS_DONE = 3;
    public static int STATUS_FAILED = 4;
    public static int STATUS_CLOSED = 5;

    private static String ECDSA_P256_NAME = "ECDSA_P256";
    private static String ECDSA_P384_NAME = "ECDSA_P384";
    private static String ECDSA_P521_NAME = "ECDSA_P521";
    private static String KEY_STORAGE_PROVIDER = "Microsoft Software Key Storage Provider";
    private static int DEFAULT_KEY_VERSION = 2;

    /**
     * Key, IV and MAC arrays start as null.
     */
    private byte[] keyBytes = null;
    private byte[] ivBytes = null;
    private byte[] macBytes = null;

    // Initial key status.
    private int keyState = 0;

} // end of TlsKeyConstants class
