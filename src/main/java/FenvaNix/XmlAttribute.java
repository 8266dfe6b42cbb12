package FenvaNix;

/**
 * An attribute of an element: local name, namespace URI, prefix and value.
 */
public class XmlAttribute {
    private final String name;
    private final String namespace;
    private final String prefix;
    public String value;

    public XmlAttribute(String name, String namespace, String prefix, String value) {
        this.name = name;
        this.namespace = namespace == null ? "" : namespace;
        this.prefix = prefix == null ? "" : prefix;
        this.value = value == null ? "" : value;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getValue() {
        return value;
    }

    // ConnectionSettings4's names for the namespace and the prefix.

    public String getFlag() {
        return getNamespace();
    }

    public String getGroup() {
        return getPrefix();
    }
}
