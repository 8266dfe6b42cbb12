package FenvaNix;

/**
 * One parameter of a SOAP call: element name, text value and the attribute text written into the
 * start tag (name="value" pairs separated by spaces).
 */
class SoapParameter {
    private final String name;
    private final String value;
    private final String attributes;

    SoapParameter(String name, String value) {
        this(name, value, "");
    }

    SoapParameter(String name, String value, String attributes) {
        this.name = name;
        this.value = value == null ? "" : value;
        this.attributes = attributes;
    }

    String getName() {
        return name;
    }

    String getValue() {
        return value;
    }

    String getAttributes() {
        return attributes;
    }

    /** Length of the value in characters. */
    int getLength() {
        return value.length();
    }

    /** count characters of the value from offset. */
    String getValuePart(int offset, int count) {
        return value.substring(offset, offset + count);
    }
}
