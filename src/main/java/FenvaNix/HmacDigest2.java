/*
 * Computes HMAC-MD5 of a message under the key given at construction, using the JCE "HmacMD5" Mac;
 * any JCE failure becomes a MailException with code 0.
 */
package FenvaNix;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-MD5 with a fixed key (RFC 2104), as CRAM-MD5 uses it.
 */
class HmacDigest2 {
    private final byte[] key;

    HmacDigest2(byte[] key) {
        // SecretKeySpec refuses an empty key array, so an empty key is replaced by a one-byte
        // array.
        this.key = key.length == 0 ? new byte[1] : key;
    }

    byte[] compute(byte[] data) throws MailException {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key, "HmacMD5"));
            return mac.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new MailException(e, 0, MailException.describe(e));
        }
    }
}
