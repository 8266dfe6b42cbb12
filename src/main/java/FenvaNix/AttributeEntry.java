/*
 * Holds one property as a mutable record. Every string setter and the six-argument constructor
 * turn null into an empty string, and every string field starts empty, so no string getter ever
 * returns null.
 */
package FenvaNix;

/**
 * One WebDAV property: its namespace URI and name, the PROPPATCH action (0 none, 1 set, 2
 * remove), the status the server gave it, its value and the element as XML text.
 */
public class AttributeEntry {
    private String namespace = "";
    private String name = "";
    /**
     * Holds the codes listed above; setAction stores any int as given.
     */
    private int action = 0;
    /**
     * There is no setter for status: only the six-argument constructor fills it, so it stays empty
     * for an entry built with no arguments or by name.
     */
    private String status = "";
    private String value = "";
    private String xml = "";

    public AttributeEntry() {
    }

    public AttributeEntry(String name) {
        setName(name);
    }

    /**
     * Goes through the setters for every field except action and status, and treats a null status
     * the same way, so each null argument becomes "".
     */
    public AttributeEntry(String namespace, String name, int action, String status, String value, String xml) {
        setNamespace(namespace);
        setName(name);
        this.action = action;
        this.status = status == null ? "" : status;
        setValue(value);
        setXml(xml);
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace == null ? "" : namespace;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml == null ? "" : xml;
    }
}
