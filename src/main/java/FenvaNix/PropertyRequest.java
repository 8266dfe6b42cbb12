package FenvaNix;

/**
 * One config() request: a setting name and, for a set, its value; without a value it is a query.
 */
class PropertyRequest {
    private final String name;
    private final String value;

    PropertyRequest(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** Setting names match without regard to case. */
    boolean is(String n) {
        return name.equalsIgnoreCase(n);
    }

    boolean isGet() {
        return value == null;
    }

    String getRawString() {
        return value == null ? "" : value;
    }

    String getString() {
        return getRawString().trim();
    }

    int getInt() throws MailException {
        try {
            return Integer.parseInt(getString());
        } catch (NumberFormatException e) {
            throw new MailException(201, "Invalid value for " + name + ": " + value);
        }
    }

    long getLong() throws MailException {
        try {
            return Long.parseLong(getString());
        } catch (NumberFormatException e) {
            throw new MailException(201, "Invalid value for " + name + ": " + value);
        }
    }

    boolean getBoolean() {
        String v = getString();
        return v.equalsIgnoreCase("true") || v.equals("1");
    }
}
