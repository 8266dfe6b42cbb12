package FenvaNix;

/**
 * A namespace binding: a prefix ("" for the default namespace) and its URI.
 */
public class XmlNamespace {
    private String uri;
    private String prefix;

    public XmlNamespace() {
        this("", "");
    }

    public XmlNamespace(String uri, String prefix) {
        this.uri = uri == null ? "" : uri;
        this.prefix = prefix == null ? "" : prefix;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri == null ? "" : uri;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    /** The declaration as written on an element: xmlns="uri" for the prefix "xmlns" or "", else xmlns:prefix="uri". */
    @Override
    public String toString() {
        return (prefix.length() == 0 || prefix.equals("xmlns") ? "xmlns" : "xmlns:" + prefix) + "=\"" + uri + "\"";
    }

    /** Whether the namespace has the given URI. */
    public boolean matchesUri(String otherUri) {
        return uri.equals(otherUri);
    }

    // ConnectionSettings4's names for the prefix and the URI.

    public String getName() {
        return getPrefix();
    }

    public void setName(String prefix) {
        setPrefix(prefix);
    }

    public String getValue() {
        return getUri();
    }

    public void setValue(String uri) {
        setUri(uri);
    }
}
