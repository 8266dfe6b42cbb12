package FenvaNix;

/**
 * Receives the events of an FTP client.
 */
public interface FtpListener {
    /** Connection status: the event, its status code and a description. */
    void onReply(String connectionEvent, int statusCode, String description);

    /** One directory listing entry: the raw line, file name, directory flag, size and time. */
    void onProgress(String dirEntry, String fileName, boolean isDir, long fileSize, String fileTime);

    /** A transfer ended; direction 0 is upload, 1 download. */
    void onStatus(int direction);

    /** An error that is reported, not thrown: code and description. */
    void onMessage(int errorCode, String description);

    /** Protocol trail: direction 0 command sent, 1 reply received, 2 status note. */
    void onError(int direction, String message);

    /** The server certificate to accept: encoded, subject, issuer, status; set accept[0]. */
    void onData(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

    /** TLS status text. */
    void onText(String message);

    /** A transfer started; direction 0 is upload, 1 download. */
    void onCode(int direction);

    /** Bytes moved: direction, total so far, percent done, the bytes. */
    void onBlock(int direction, long bytesTransferred, int percentDone, byte[] text);
}
