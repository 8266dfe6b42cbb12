package FenvaNix;

/**
 * The HTTP proxy of an HTTP connection: server and port, credentials, the authentication scheme
 * (0 Basic, 1 Digest, 2 proprietary, 3 none, 4 NTLM, 5 Negotiate) and how HTTPS goes through it
 * (SSL mode: 0 automatic, 1 always SSL to the proxy, 2 never, 3 CONNECT tunnel).
 */
public class AuthCredentials implements Cloneable {
    private int authScheme = 0;
    private String server = "";
    private int port = 80;
    private String user = "";
    private String password = "";
    private int sslMode = 0;
    /** The Proxy-Authorization value sent with each request; empty sends none. */
    String authorization = "";

    public AuthCredentials() {
    }

    public AuthCredentials(String server, int port) {
        this.server = server == null ? "" : server.trim();
        this.port = port;
    }

    public AuthCredentials(String server, int port, String user, String password) {
        this(server, port);
        this.user = user == null ? "" : user;
        this.password = password == null ? "" : password;
    }

    /** Drops the user and password, as a reset of the connection does. */
    void clearCredentials() {
        user = "";
        password = "";
    }

    public int getAuthScheme() {
        return authScheme;
    }

    public void setAuthScheme(int authScheme) throws EngineException {
        this.authScheme = authScheme;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) throws EngineException {
        this.server = server == null ? "" : server.trim();
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) throws EngineException {
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) throws EngineException {
        this.user = user == null ? "" : user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) throws EngineException {
        this.password = password == null ? "" : password;
    }

    public int getSslMode() {
        return sslMode;
    }

    public void setSslMode(int sslMode) throws EngineException {
        this.sslMode = sslMode;
    }

    /** The SSL mode for one request: automatic tunnels HTTPS (3) and sends HTTP plainly (2). */
    public int sslModeFor(boolean https) {
        if (sslMode != 0) return sslMode;
        return https ? 3 : 2;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) throws EngineException {
        this.authorization = authorization == null ? "" : authorization.trim();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // ClientFacade's names for the proxy's scheme, server, port, user and SSL mode.

    public int getAuthType() {
        return getAuthScheme();
    }

    public void setAuthType(int authType) throws EngineException {
        setAuthScheme(authType);
    }

    public String getScheme() {
        return getServer();
    }

    public void setScheme(String server) throws EngineException {
        setServer(server);
    }

    public int getChallengeType() {
        return getPort();
    }

    public void setChallengeType(int port) throws EngineException {
        setPort(port);
    }

    public String getBasicAuthorization() {
        return getUser();
    }

    public void setBasicAuthorization(String user) throws EngineException {
        setUser(user);
    }

    public int getBehavior() {
        return getSslMode();
    }

    public void setBehavior(int sslMode) throws EngineException {
        setSslMode(sslMode);
    }

    // ConnectionSettings4's names for the proxy's scheme, server and SSL mode.

    public int getType() {
        return getAuthScheme();
    }

    public void setType(int authScheme) throws EngineException {
        setAuthScheme(authScheme);
    }

    public String getRealm() {
        return getServer();
    }

    public void setRealm(String server) throws EngineException {
        setServer(server);
    }

    public int getCookiePolicy() {
        return getSslMode();
    }

    public void setCookiePolicy(int sslMode) throws EngineException {
        setSslMode(sslMode);
    }
}
