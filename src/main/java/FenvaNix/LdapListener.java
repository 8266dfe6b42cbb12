package FenvaNix;

/**
 * Receives the events of an LDAP connection.
 */
public interface LdapListener {
    void onConnected(int statusCode, String description);

    void onConnectionStatus(String connectionEvent, int statusCode, String description);

    void onDisconnected(int statusCode, String description);

    void onError(int errorCode, String description);

    void onExtendedResponse(int messageId, String dn, int resultCode, String description, String responseName, byte[] responseValue);

    void onResult(int messageId, String dn, int resultCode, String description);

    void onSearchComplete(int messageId, String dn, int resultCode, String description);

    void onSearchPage(int messageId, String dn, int resultCode, String description, boolean[] handled);

    void onSearchResult(int messageId, String dn);

    void onSearchResultReference(int messageId, String ldapUrl);

    void onSslServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

    void onSslStatus(String message);
}
