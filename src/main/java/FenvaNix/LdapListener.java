/*
 * Declares the callbacks through which an LDAP connection's events are delivered. The twelve
 * methods without a body must each be implemented. The eleven default methods do nothing, so a
 * listener that ignores those events needs no code for them. Several callbacks take a boolean
 * array rather than a boolean, so the listener can write an answer into it that whoever holds the
 * array sees after the call returns.
 */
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

    /**
     * handled is an array, not a boolean, so the listener can set an element of it that the caller
     * sees after the call.
     */
    void onSearchPage(int messageId, String dn, int resultCode, String description, boolean[] handled);

    void onSearchResult(int messageId, String dn);

    void onSearchResultReference(int messageId, String ldapUrl);

    /**
     * The certificate arrives both encoded and as subject and issuer text. accept is an array so
     * the listener can record its decision in it.
     */
    void onSslServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

    void onSslStatus(String message);

    // The general events LdapClient's fire methods pass on; a listener overrides those it wants.

    default void onInfo(int statusCode, String remark) { }

    default void onEvent(String type, int statusCode, String remark) { }

    default void onWarning(int statusCode, String remark) { }

    default void onDataReceived(int statusCode, String sender, int count, String id, String code, byte[] data) { }

    default void onResponse(int statusCode, String message, int code, String remark) { }

    default void onMessage(int statusCode, String message, int code, String remark) { }

    default void onControl(int statusCode, String sender, int count, String id, boolean[] control) { }

    default void onDebug(int level, String message) { }

    default void onTrace(int level, String message) { }

    default void onBinary(byte[] buffer, String filename, String partName, String encoding, boolean[] inline) { }

    default void onText(String text) { }
}
