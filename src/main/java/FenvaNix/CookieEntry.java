package FenvaNix;

import java.nio.charset.StandardCharsets;

/**
 * A form variable (name and value). As a part of a multipart/form-data body it is written with
 * a "Content-Disposition: form-data; name=..." header and its value, in UTF-8, as content.
 */
class CookieEntry extends MimePart {
    private String name;
    private String value;

    CookieEntry() {
        this("", "");
    }

    CookieEntry(String name, String value) {
        super(true, null);
        setName(name);
        setValue(value);
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name == null ? "" : name;
        setHeader("Content-Disposition: form-data; name=\"" + this.name + "\"");
    }

    String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value == null ? "" : value;
        setContent(this.value.getBytes(StandardCharsets.UTF_8));
    }

    boolean isEmptyValue() {
        return value.length() == 0;
    }

    /** The Content-Type of the part, "" when the part has none. */
    String getContentType() {
        return getContentHeader();
    }

    /** Content transfer encoding of the part: 1 quoted-printable, 2 base64, others none. */
    void setMode(int mode) {
        setType(mode);
    }

    /** The local file the part's content is read from, "" for the value. */
    void setSourcePath(String path) {
        setFileName(path);
    }
}
