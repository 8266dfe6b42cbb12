package FenvaNix;

/**
 * Receives the events of a SOAP call (SoapCall): connection, status line, redirects, headers,
 * cookies and the transfer of the reply.
 */
interface CallListener {
    void connected(int statusCode, String description);

    void response(String httpVersion, int statusCode, String description);

    void redirect(String location, boolean[] accept);

    void disconnected(int statusCode, String description);

    void header(String field, String value);

    void cookie(String name, String value, String expires, String domain, String path, boolean secure);

    void startTransfer(int direction);

    void transfer(int direction, long bytesTransferred, byte[] text);

    void endTransfer(int direction);

    void status(int code, String description);
}
