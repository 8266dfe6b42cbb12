package FenvaNix;

/**
 * A property of an OData entry's properties element: its name (a path for nested elements), its
 * m:type, whether it is null, its text, its attributes as written and its path in the entry.
 */
class ODataProperty {
    private String name = "";
    private String type = "";
    private boolean isNull = false;
    private String value = "";
    private String attributes = "";
    private String path = "";

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getType() {
        return type;
    }

    void setType(String type) {
        this.type = type;
    }

    boolean isNull() {
        return isNull;
    }

    void setNull(boolean isNull) {
        this.isNull = isNull;
    }

    String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }

    String getAttributes() {
        return attributes;
    }

    String getPath() {
        return path;
    }

    void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    void setPath(String path) {
        this.path = path;
    }
}
