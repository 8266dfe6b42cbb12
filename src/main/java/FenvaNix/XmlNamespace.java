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

    /** Whether the namespace has the given URI. */
    public boolean matchesUri(String otherUri) {
        return uri.equals(otherUri);
    }
}
