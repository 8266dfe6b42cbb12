package FenvaNix;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds form-encoded parameter text (application/x-www-form-urlencoded).
 */
class UrlParamBuilder {
    private final StringBuilder text = new StringBuilder();

    /** Appends text as it is. */
    UrlParamBuilder append(String s) {
        text.append(s);
        return this;
    }

    /** Appends a value URL-encoded in UTF-8. */
    UrlParamBuilder appendEncoded(String s) {
        try {
            text.append(URLEncoder.encode(s == null ? "" : s, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Appends a URL as it is. */
    UrlParamBuilder appendUrl(String url) {
        return append(url);
    }

    UrlParamBuilder appendChar(char c) {
        text.append(c);
        return this;
    }

    int getLength() {
        return text.length();
    }

    /** Keeps only the first length characters. */
    void truncate(int length) {
        text.setLength(length);
    }

    String build() {
        return text.toString();
    }
}
