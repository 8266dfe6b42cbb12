package FenvaNix;

/**
 * A name/value parameter of an OAuth exchange: either one the caller adds to the request
 * (request parameter) or one read from the server's reply.
 */
class CookieEntry2 {
    private String name;
    private String value;
    private final boolean requestParam;

    CookieEntry2() {
        this("", "");
    }

    CookieEntry2(String name, String value) {
        this(name, value, true);
    }

    CookieEntry2(String name, String value, boolean requestParam) {
        this.name = name == null ? "" : name;
        this.value = value == null ? "" : value;
        this.requestParam = requestParam;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name == null ? "" : name;
    }

    String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    boolean isRequestParam() {
        return requestParam;
    }
}
