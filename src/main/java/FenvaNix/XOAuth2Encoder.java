package FenvaNix;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Builds the SASL XOAUTH2 initial response: "user=" the user, "auth=Bearer " the access token
 * (given as the password), each field ended by a 0x01 byte and the whole by another. In mode 1 it
 * is base-64 encoded. The authorization identity has no place in XOAUTH2 and is not used.
 */
class XOAuth2Encoder {
    private int mode = 0;

    void setMode(int mode) {
        this.mode = mode;
    }

    String buildResponse(String user, String accessToken, String authorizationId) {
        String raw = "user=" + user + "\u0001auth=Bearer " + accessToken + "\u0001\u0001";
        return mode == 1 ? Base64.getEncoder().encodeToString(raw.getBytes(StandardCharsets.UTF_8)) : raw;
    }
}
