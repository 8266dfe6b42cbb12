package FenvaNix;

/**
 * Builds the root header text that MimeMessage parses before the data when the content type is
 * already known (set through setContentType): "Content-Type: <type>" plus a line break, with the
 * charset added as a parameter when one is given and the type has none. An empty type gives no
 * text, so the headers are then read from the data itself.
 */
final class DelimiterFactory {

    private DelimiterFactory() {
    }

    static byte[] create(String contentType, String charset) {
        if (contentType.length() == 0)
            return new byte[0];
        String value = contentType;
        if (charset.length() > 0 && contentType.toLowerCase().indexOf("charset=") < 0)
            value += "; charset=" + charset;
        return ByteUtils.toBytes("Content-Type: " + value + "\r\n");
    }

    static byte[] createDefault(String contentType) {
        return create(contentType, "");
    }
}
