package FenvaNix;

/**
 * Firewall (proxy) settings of a connection. Type: 0 none, 1 HTTP CONNECT tunnel, 2 SOCKS4,
 * 3 SOCKS5, 4 NTLM / 5 Negotiate authenticated tunnel, 6 SOCKS4A, 8 tunnel with Digest
 * authentication.
 */
public class DefaultSettings implements Cloneable {
    private boolean autoDetect = false;
    private int type = 0;
    private String host = "";
    private int port = 0;
    private String user = "";
    private String password = "";
    private String authorization = "";
    private String connectUri = "";
    private boolean connected = false;

    public boolean isAutoDetect() {
        return autoDetect;
    }

    public void setAutoDetect(boolean value) {
        autoDetect = value;
    }

    public int getType() {
        return type;
    }

    /** Setting a type also sets the usual port of that proxy kind while none is set. */
    public void setType(int value) {
        type = value;
        if (port == 0) {
            if (value == 1 || value == 4 || value == 5 || value == 8) port = 80;
            else if (value == 2 || value == 3 || value == 6) port = 1080;
        }
    }

    public String getHost() {
        return host;
    }

    public void setHost(String value) {
        host = value == null ? "" : value.trim();
    }

    public int getPort() {
        return port;
    }

    public void setPort(int value) {
        port = value;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String value) {
        user = value == null ? "" : value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        password = value == null ? "" : value;
    }

    /**
     * The Basic credentials sent to the proxy: the value set, else Base64 of "user:password"
     * while a user is set.
     */
    public String getAuthorization() {
        if (authorization.length() > 0 || user.length() == 0) return authorization;
        return java.util.Base64.getEncoder().encodeToString(ByteUtils.getBytes(user + ":" + password));
    }

    public void setAuthorization(String value) {
        authorization = value == null ? "" : value.trim();
    }

    /** Request URI that Digest authentication signs for the CONNECT request. */
    public String getConnectUri() {
        return connectUri;
    }

    public void setConnectUri(String value) {
        connectUri = value == null ? "" : value;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean value) {
        connected = value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // ConnectionSettings4's names for the firewall's host and user.

    public String getServer() {
        return getHost();
    }

    public void setServer(String host) {
        setHost(host);
    }

    public String getUsername() {
        return getUser();
    }

    public void setUsername(String user) {
        setUser(user);
    }
}
