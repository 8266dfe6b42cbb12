package FenvaNix;

/**
 * An HTTP cookie: one name and value with the domain, path and expiry a Set-Cookie header gave it.
 * A cookie set by the caller, or one with an expiry, is kept when the session cookies are removed.
 */
public class HeaderEntry {
    private String name = "";
    private String value = "";
    private String domain = "";
    private String path = "";
    private String expiration = "";
    private boolean secure = false;
    private boolean persistent = false;

    public HeaderEntry() {
    }

    public HeaderEntry(String name, String value) {
        this(name, value, "", "", "", false, false);
    }

    public HeaderEntry(String name, String value, String domain, String path, String expiration,
                       boolean secure, boolean persistent) {
        this.name = name == null ? "" : name;
        this.value = value == null ? "" : value;
        this.domain = domain == null ? "" : domain;
        this.path = path == null ? "" : path;
        this.expiration = expiration == null ? "" : expiration;
        this.secure = secure;
        this.persistent = persistent;
    }

    /**
     * Reads the value of a Set-Cookie header: "name=value" then attributes separated by ";".
     * Returns null when there is no name.
     */
    public static HeaderEntry parse(String header) {
        if (header == null) return null;
        String[] parts = header.split(";");
        int eq = parts[0].indexOf('=');
        String n = (eq == -1 ? parts[0] : parts[0].substring(0, eq)).trim();
        if (n.length() == 0) return null;
        HeaderEntry c = new HeaderEntry(n, eq == -1 ? "" : parts[0].substring(eq + 1).trim());
        for (int i = 1; i < parts.length; i++) {
            String p = parts[i].trim();
            int e = p.indexOf('=');
            String key = (e == -1 ? p : p.substring(0, e)).trim();
            String val = e == -1 ? "" : p.substring(e + 1).trim();
            if (key.equalsIgnoreCase("domain")) c.domain = val;
            else if (key.equalsIgnoreCase("path")) c.path = val;
            else if (key.equalsIgnoreCase("expires")) { c.expiration = val; c.persistent = true; }
            else if (key.equalsIgnoreCase("max-age")) {
                if (c.expiration.length() == 0) c.expiration = val;
                c.persistent = true;
            }
            else if (key.equalsIgnoreCase("secure")) c.secure = true;
        }
        return c;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    public String getExpiration() {
        return expiration;
    }

    public boolean isSecure() {
        return secure;
    }

    /** Kept when the session cookies are removed. */
    public boolean isPersistent() {
        return persistent;
    }

    /** The same cookie: same name, domain and path (names compare exactly, domains ignoring case). */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HeaderEntry)) return false;
        HeaderEntry c = (HeaderEntry) o;
        return name.equals(c.name) && domain.equalsIgnoreCase(c.domain) && path.equals(c.path);
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + domain.toLowerCase().hashCode() * 7 + path.hashCode();
    }

    /** As sent in a Cookie header. */
    @Override
    public String toString() {
        return name + "=" + value;
    }

    // ClientFacade's names for the cookie's expiry, path and secure flag.

    public String getContext() {
        return getExpiration();
    }

    public void setContext(String expiration) {
        this.expiration = expiration == null ? "" : expiration;
        this.persistent = this.expiration.length() > 0;
    }

    public String getRealm() {
        return getPath();
    }

    public boolean isCreated() {
        return isSecure();
    }

    // ConnectionSettings4's names for the cookie's expiry, domain, secure flag and path.

    public String getGroup() {
        return getExpiration();
    }

    public void setGroup(String expiration) {
        setContext(expiration);
    }

    public String getFlags() {
        return getDomain();
    }

    public boolean isEnabled() {
        return isSecure();
    }

    public String getAlias() {
        return getPath();
    }
}
