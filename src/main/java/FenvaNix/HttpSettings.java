package FenvaNix;

/**
 * Receives the events of an OAuth component (OAuth), in the order of the event names:
 * Connected, ConnectionStatus, Disconnected, EndTransfer, Error, Header, LaunchBrowser, Redirect,
 * ReturnURL, SetCookie, SSLServerAuthentication, SSLStatus, StartTransfer, Status, Transfer.
 */
interface HttpSettings {
    void notifyStatus(int statusCode, String description);

    void notifyHeader(String connectionEvent, int statusCode, String description);

    void notifyMessage(int statusCode, String description);

    void notifyCode(int direction);

    void notifyData(int errorCode, String description);

    void notifyPair(String field, String value);

    void notifyList(String url, String[] command);

    void notifyFlags(String location, boolean[] accept);

    void notifyLists(String resource, String query, String[] headers, String[] html);

    void notifySettings(String name, String value, String expires, String domain, String path, boolean secure);

    void notifyBytes(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

    void notifyText(String message);

    void notifyIndex(int direction);

    void notifyTriple(String httpVersion, int statusCode, String description);

    void notifyBlob(int direction, long bytesTransferred, int percentDone, byte[] text);
}
