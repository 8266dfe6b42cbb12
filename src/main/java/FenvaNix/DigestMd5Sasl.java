/*
 * Keeps a mode, a digest-uri and the last parsed challenge as shared state. Call setMode and
 * setDigestUri first, because setChallenge decodes according to the mode and buildResponse hashes
 * and writes the digest-uri. setChallenge replaces the name/value map. buildResponse then reads
 * realm and nonce from that map, derives the response hash with a fresh client nonce and assembles
 * the reply.
 */
package FenvaNix;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Client side of SASL DIGEST-MD5 (RFC 2831) with qop "auth". setChallenge takes the server's
 * challenge, buildResponse answers it; nextResponse answers the server's final rspauth challenge
 * with an empty response. In mode 1 challenges are read and responses written base-64 encoded.
 */
class DigestMd5Sasl {
    private int mode = 0;
    private String digestUri = "";
    private Map<String, String> challenge = new HashMap<String, String>();

    void setMode(int mode) {
        this.mode = mode;
    }

    void setDigestUri(String digestUri) {
        this.digestUri = digestUri;
    }

    void setChallenge(String text) {
        // Decoding happens before parsing, and ISO-8859-1 maps each decoded byte to exactly one
        // char.
        if (mode == 1)
            text = new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.ISO_8859_1);
        // A new map is made each time, so names from an earlier challenge never carry over.
        challenge = new HashMap<String, String>();
        int i = 0;
        while (i < text.length()) {
            int eq = text.indexOf('=', i);
            // Text after the last '=' has no value and is dropped.
            if (eq < 0)
                break;
            String name = text.substring(i, eq).trim().toLowerCase();
            String value;
            int j = eq + 1;
            // For a quoted value, a backslash keeps the next char literally and the loop stops at
            // the closing quote, so realm="a\"b" gives a"b.
            if (j < text.length() && text.charAt(j) == '"') {
                StringBuffer sb = new StringBuffer();
                for (j++; j < text.length() && text.charAt(j) != '"'; j++) {
                    if (text.charAt(j) == '\\' && j + 1 < text.length())
                        j++;
                    sb.append(text.charAt(j));
                }
                value = sb.toString();
                // Steps past the closing quote; anything between it and the next comma is then
                // skipped.
                j++;
            } else {
                int comma = text.indexOf(',', j);
                if (comma < 0)
                    comma = text.length();
                value = text.substring(j, comma).trim();
                j = comma;
            }
            // The first occurrence of a name wins; later duplicates are ignored.
            if (!challenge.containsKey(name))
                challenge.put(name, value);
            int comma = text.indexOf(',', j);
            i = comma < 0 ? text.length() : comma + 1;
        }
    }

    private static String hex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            sb.append(String.format("%02x", b[i] & 0xff));
        return sb.toString();
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private String encode(String raw) {
        return mode == 1 ? Base64.getEncoder().encodeToString(raw.getBytes(StandardCharsets.UTF_8)) : raw;
    }

    String buildResponse(String user, String password, String authorizationId) {
        String realm = challenge.containsKey("realm") ? challenge.get("realm") : "";
        String nonce = challenge.containsKey("nonce") ? challenge.get("nonce") : "";
        byte[] rnd = new byte[16];
        new SecureRandom().nextBytes(rnd);
        // 16 random bytes give a 32-character lowercase hex cnonce, new for each response.
        String cnonce = hex(rnd);
        String nc = "00000001";
        String qop = "auth";
        boolean hasAuthz = authorizationId != null && authorizationId.length() > 0;

        // A1 starts with the raw 16-byte MD5 of user:realm:password rather than its hex, so it is
        // joined to the tail as bytes.
        byte[] userHash = md5((user + ":" + realm + ":" + password).getBytes(StandardCharsets.UTF_8));
        String a1Tail = ":" + nonce + ":" + cnonce + (hasAuthz ? ":" + authorizationId : "");
        byte[] tail = a1Tail.getBytes(StandardCharsets.UTF_8);
        byte[] a1 = new byte[userHash.length + tail.length];
        System.arraycopy(userHash, 0, a1, 0, userHash.length);
        System.arraycopy(tail, 0, a1, userHash.length, tail.length);
        String ha1 = hex(md5(a1));
        String ha2 = hex(md5(("AUTHENTICATE:" + digestUri).getBytes(StandardCharsets.UTF_8)));
        // For example, HA1 h1, nonce n, cnonce c and HA2 h2 hash the text h1:n:00000001:c:auth:h2.
        String response = hex(md5((ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":" + qop + ":" + ha2)
                .getBytes(StandardCharsets.UTF_8)));

        StringBuffer sb = new StringBuffer();
        sb.append("charset=utf-8,username=\"").append(user).append("\"");
        // An absent realm is still hashed as the empty string above but is left out of the reply.
        if (realm.length() > 0)
            sb.append(",realm=\"").append(realm).append("\"");
        sb.append(",nonce=\"").append(nonce).append("\",nc=").append(nc);
        sb.append(",cnonce=\"").append(cnonce).append("\",digest-uri=\"").append(digestUri).append("\"");
        sb.append(",response=").append(response).append(",qop=").append(qop);
        if (hasAuthz)
            sb.append(",authzid=\"").append(authorizationId).append("\"");
        // Mode 1 base-64 encodes the UTF-8 bytes of the reply.
        return encode(sb.toString());
    }

    String nextResponse() {
        return "";
    }
}
