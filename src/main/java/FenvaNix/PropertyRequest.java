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

    /** Like is, with an index ("Name[2]") or an argument ("Name(arg)") after the name ignored. */
    boolean isNamed(String n) {
        int end = name.length();
        int bracket = name.indexOf('['), paren = name.indexOf('(');
        if (bracket >= 0) end = bracket;
        if (paren >= 0 && paren < end) end = paren;
        return name.substring(0, end).trim().equalsIgnoreCase(n);
    }

    /** The index in "Name[n]"; -1 when the name has none or it is not a number. */
    int getIndex() {
        int open = name.indexOf('['), close = name.indexOf(']', open + 1);
        if (open < 0 || close < 0) return -1;
        try {
            return Integer.parseInt(name.substring(open + 1, close).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The text in "Name(argument)"; "" when the name has none. */
    String getArgument() {
        int open = name.indexOf('('), close = name.lastIndexOf(')');
        return open < 0 || close < open ? "" : name.substring(open + 1, close);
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
