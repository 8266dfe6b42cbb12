package FenvaNix;

import java.security.GeneralSecurityException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers a SASL CRAM-MD5 challenge (RFC 2195): the user name, a space and the hex HMAC-MD5 of the
 * challenge keyed with the password, base-64 encoded.
 */
final class CramMd5Encoder {

    private CramMd5Encoder() {
    }

    /* challenge is the decoded challenge; the result is the base-64 response as bytes. */
    static byte[] respond(byte[] challenge, String user, String password) throws EngineException {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(ByteUtils.toUtf8(password), "HmacMD5"));
            byte[] digest = mac.doFinal(challenge);
            StringBuilder sb = new StringBuilder(user).append(' ');
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return ByteUtils.base64Encode(ByteUtils.toUtf8(sb.toString()));
        } catch (GeneralSecurityException ex) {
            throw new EngineException(ex);
        }
    }
}
