package FenvaNix;

/**
 * A named value: a message header, cookie, parameter or custom entry. A folded header line
 * continues the value through appendValue.
 */
public class CertificateEntry {
    private String name = "";
    private String value = "";

    public CertificateEntry() {
    }

    public CertificateEntry(String name, String value) {
        setName(name);
        setValue(value);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    /** Case-insensitive name match. */
    public boolean hasName(String other) {
        return other != null && name.equalsIgnoreCase(other);
    }

    /** Continues the value with a folded line, joined by one space. */
    public void appendValue(String more) {
        appendValue(more, true);
    }

    /**
     * Continues the value with a folded line. A line that decoding changed (an encoded word) is
     * joined without a space, since the whitespace between encoded words is not part of the text.
     */
    public void appendValue(String more, boolean unchanged) {
        if (more == null || more.length() == 0)
            return;
        this.value = value.length() == 0 ? more : value + (unchanged ? " " : "") + more;
    }
}
