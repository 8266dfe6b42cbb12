package FenvaNix;

import java.io.UnsupportedEncodingException;

/**
 * The charset a component uses to turn its strings into bytes and back. An empty charset means
 * ISO-8859-1, which keeps every byte as it is.
 */
class TextCodec {
    private String charset = "";
    private String defaultCharset = "";
    /** 1 switches the charset to ISO-2022-JP before Japanese text is read; 0 leaves it. */
    int encodingState = 0;

    String getCharset() {
        return charset;
    }

    void setCharset(String value) {
        charset = value == null ? "" : value.trim();
    }

    void setDefaultCharset(String value) {
        defaultCharset = value == null ? "" : value.trim();
    }

    /** Back to the default charset. */
    void reset() {
        charset = defaultCharset;
    }

    /** Java name of the charset in use. */
    String name() {
        return charset.length() > 0 ? charset : "ISO-8859-1";
    }

    byte[] encode(String s) {
        if (s == null) return new byte[0];
        try {
            return s.getBytes(name());
        } catch (UnsupportedEncodingException e) {
            return s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        }
    }

    String decode(byte[] b) {
        return b == null ? "" : decodeRange(b, 0, b.length);
    }

    String decodeRange(byte[] b, int offset, int length) {
        try {
            return new String(b, offset, length, name());
        } catch (UnsupportedEncodingException e) {
            return new String(b, offset, length, java.nio.charset.StandardCharsets.ISO_8859_1);
        }
    }

    String toText(byte[] b) {
        return decode(b);
    }

    /** Header value text with its RFC 2047 encoded words decoded. */
    String decodeHeader(String value) {
        return MimeHeaders.decodeValue(value);
    }

    /** Takes the charset parameter of a Content-Type value, where it has one, as the charset. */
    void parseContentType(String value) {
        try {
            String charset = HeaderParameter.findParameterValue(HeaderParameter.parseParameters(value), "charset");
            if (charset.length() > 0)
                setCharset(charset);
        } catch (EncodingException e) {
            // no parameters are read
        }
    }

    /**
     * prefix followed by value, folded at whitespace so that no line runs past width columns
     * where that can be helped; continuation lines begin with a space.
     */
    String foldHeader(String prefix, String value, int width) {
        StringBuilder sb = new StringBuilder(prefix);
        int lineStart = 0;
        String[] words = value.split(" ", -1);
        for (int i = 0; i < words.length; i++) {
            if (i > 0) {
                if (sb.length() - lineStart + 1 + words[i].length() > width && sb.length() > lineStart) {
                    sb.append("\r\n");
                    lineStart = sb.length();
                }
                sb.append(' ');
            }
            sb.append(words[i]);
        }
        return sb.toString();
    }

    /** The whole text folded at whitespace so that no line runs past width columns where that can be helped. */
    String foldLine(String text, int width) {
        return foldHeader("", text, width);
    }

    int getEncodingState() {
        return encodingState;
    }
}
