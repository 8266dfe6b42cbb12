package FenvaNix;

/**
 * Fresh firewall (proxy) settings, as the facades install them to reset the proxy: type 0 (none),
 * no host, port, user or password. It is DefaultSettings under the name the facades use.
 */
public class ClearCookiesOperation extends DefaultSettings {

    // ClientFacade's names for the firewall's user and host.

    public String getAccount() {
        return getUser();
    }

    public void setAccount(String user) {
        setUser(user);
    }

    public String getRealm() {
        return getHost();
    }

    public void setRealm(String host) {
        setHost(host);
    }
}
