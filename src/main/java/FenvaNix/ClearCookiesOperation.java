package FenvaNix;

/**
 * Fresh firewall (proxy) settings, as the facades install them to reset the proxy: type 0 (none),
 * no host, port, user or password. It is DefaultSettings under the name the facades use.
 */
public class ClearCookiesOperation extends DefaultSettings {
}
