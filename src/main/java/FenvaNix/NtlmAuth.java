/*
 * Builds a Digest Authorization header for a proxy. The expected order is setCredentials, then
 * parseChallenge with the server's challenge, then prepare for each request, then getAuthorization
 * to read the result. Challenge values and the nonce counter persist across calls to prepare until
 * reset clears them. The user and password survive reset.
 */
package FenvaNix;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * HTTP Digest authentication (RFC 2617) of a request to a proxy: parseChallenge() takes the
 * Proxy-Authenticate value, prepare() computes the answer that getAuthorization() returns.
 */
class NtlmAuth {
    private String realm = "";
    private String nonce = "";
    private String opaque = "";
    private String qop = "";
    private String algorithm = "MD5";
    private String user = "";
    private String password = "";
    private String authorization = "";
    /**
     * Counts the answers given for the current nonce when qop is used. It is sent as nc and
     * returns to 0 on reset.
     */
    private int nonceCount = 0;

    void reset() {
        realm = nonce = opaque = qop = authorization = "";
        algorithm = "MD5";
        nonceCount = 0;
    }

    void setCredentials(String user, String password) {
        this.user = user == null ? "" : user;
        this.password = password == null ? "" : password;
    }

    /** Reads realm, nonce, opaque, qop and algorithm of a "Digest ..." challenge. */
    void parseChallenge(String value) {
        String v = value.trim();
        // Only "Digest" is recognised (case is ignored). Any other scheme leaves the earlier
        // challenge values in place.
        if (!v.regionMatches(true, 0, "Digest", 0, 6)) return;
        v = v.substring(6);
        int i = 0;
        while (i < v.length()) {
            while (i < v.length() && (v.charAt(i) == ',' || v.charAt(i) == ' ')) i++;
            int eq = v.indexOf('=', i);
            if (eq < 0) break;
            String name = v.substring(i, eq).trim();
            String val;
            i = eq + 1;
            // A quoted value runs to the next quote, or to the end if there is none. An unquoted
            // value runs to the next comma and is trimmed.
            if (i < v.length() && v.charAt(i) == '"') {
                int end = v.indexOf('"', i + 1);
                if (end < 0) end = v.length();
                val = v.substring(i + 1, end);
                i = end + 1;
            } else {
                int end = v.indexOf(',', i);
                if (end < 0) end = v.length();
                val = v.substring(i, end).trim();
                i = end;
            }
            if (name.equalsIgnoreCase("realm")) realm = val;
            else if (name.equalsIgnoreCase("nonce")) nonce = val;
            else if (name.equalsIgnoreCase("opaque")) opaque = val;
            else if (name.equalsIgnoreCase("algorithm")) algorithm = val;
            else if (name.equalsIgnoreCase("qop")) {
                // "auth" is used whenever the server offers it
                qop = ("," + val.replace(" ", "") + ",").contains(",auth,") ? "auth" : "";
            }
        }
    }

    /** Computes the Digest answer for a request of the given method and URI. */
    void prepare(String method, String uri, byte[] body) {
        // HA1 = MD5(user:realm:password). With MD5-sess it is hashed again together with the nonce
        // and a fresh cnonce.
        String ha1 = md5(user + ":" + realm + ":" + password);
        String cnonce = "";
        String nc = "";
        if (algorithm.equalsIgnoreCase("MD5-sess")) {
            cnonce = newCnonce();
            ha1 = md5(ha1 + ":" + nonce + ":" + cnonce);
        }
        // HA2 covers only the method and URI, as the "auth" quality of protection requires.
        String ha2 = md5(method + ":" + uri);
        String response;
        if (qop.length() > 0) {
            // A cnonce already made for MD5-sess is reused, because the response must use the same
            // cnonce that went into HA1.
            if (cnonce.length() == 0) cnonce = newCnonce();
            // The count is written as eight hex digits; the first answer after reset sends
            // 00000001.
            nc = String.format("%08x", ++nonceCount);
            response = md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":" + qop + ":" + ha2);
        } else {
            response = md5(ha1 + ":" + nonce + ":" + ha2);
        }
        StringBuilder sb = new StringBuilder("Digest username=\"").append(user)
                .append("\", realm=\"").append(realm).append("\", nonce=\"").append(nonce)
                .append("\", uri=\"").append(uri).append("\", response=\"").append(response).append('"');
        // MD5 is the default, so the algorithm is only named when it differs.
        if (!algorithm.equalsIgnoreCase("MD5")) sb.append(", algorithm=").append(algorithm);
        if (opaque.length() > 0) sb.append(", opaque=\"").append(opaque).append('"');
        if (qop.length() > 0) sb.append(", qop=").append(qop).append(", nc=").append(nc)
                .append(", cnonce=\"").append(cnonce).append('"');
        authorization = sb.toString();
    }

    String getAuthorization() {
        return authorization;
    }

    private static String newCnonce() {
        byte[] b = new byte[8];
        new SecureRandom().nextBytes(b);
        return hex(b);
    }

    private static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(ByteUtils.getBytes(s)));
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xff makes negative bytes print as two digits, so -1 gives "ff".
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
