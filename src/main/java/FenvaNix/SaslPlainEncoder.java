package FenvaNix;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Builds the SASL PLAIN initial response (RFC 4616): authorization identity, user name and
 * password separated by NUL bytes. In mode 1 the response is base-64 encoded for a text protocol;
 * in mode 0 it is returned as is.
 */
class SaslPlainEncoder {
    private int mode = 0;

    void setMode(int mode) {
        this.mode = mode;
    }

    String buildResponse(String user, String password, String authorizationId) {
        String raw = (authorizationId == null ? "" : authorizationId) + "\0" + user + "\0" + password;
        return mode == 1 ? Base64.getEncoder().encodeToString(raw.getBytes(StandardCharsets.UTF_8)) : raw;
    }
}
