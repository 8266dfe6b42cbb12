package FenvaNix;

/**
 * The naming data of a TreeNode: local name, namespace prefix and URI, and the node's value.
 * Several nodes may share one NodeData until one of them changes it.
 */
class NodeData {
    String name = "";
    String value = "";
    String uri = "";
    String prefix = "";

    NodeData() {
    }

    NodeData(String uri, String value, String prefix, String name) {
        this.uri = uri;
        this.value = value;
        this.prefix = prefix;
        this.name = name;
    }

    /** A named node with no value. */
    NodeData(String prefix, String name, String uri) {
        this.prefix = prefix;
        this.name = name;
        this.uri = uri;
    }

    /** A copy of other; null gives empty data. */
    NodeData(NodeData other) {
        if (other != null) {
            name = other.name;
            value = other.value;
            uri = other.uri;
            prefix = other.prefix;
        }
    }

    void setUri(String uri) {
        this.uri = uri == null ? "" : uri;
    }

    /**
     * Whether a path step names this node: its local name, prefix:name, or the namespace URI
     * followed by the name ("uri/name", the form a prefixed step is resolved to).
     */
    boolean nameMatches(String n) {
        if (n.equals(name)) return true;
        if (prefix.length() > 0 && n.equals(prefix + ":" + name)) return true;
        if (uri.length() > 0) {
            String full = uri.endsWith("/") ? uri + name : uri + "/" + name;
            return n.equals(full);
        }
        return false;
    }
}
