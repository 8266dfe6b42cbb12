/*
 * Declares the callbacks that ConnectionConfig invokes after each of its own event handlers, and
 * only when the listener it was built with implements this interface; several parameter names
 * differ from what the caller passes in.
 */
package FenvaNix;

/**
 * The events ConnectionConfig reports to its facade, ConnectionSettings4, which passes each on to
 * its RestListener.
 */
public interface ConnectionApi {

    void notifyData(byte[] byteBuffer);

    void notifyMessage(String message);

    void notifyStatus(int code, String message);

    /**
     * Called from fireStatus with its name, kind and uri, in that order; the data argument is not
     * passed on.
     */
    void notifyProgress(String filePath, int value, String message);

    void notifyInfo(int code, String message);

    /**
     * Link events; notifyLinkUrl calls this with only the URL, passing "" and false for the rest.
     */
    void notifyEvent(String filePath, String fileName, String message, boolean mode);

    void notifyReceived(String message);

    void notifyHeader(int items, String name);

    void notifyList(String account, String[] parts);

    void notifyPair(String name, String value);

    void notifyDetail(String details);

    void notifyWarning(String message);

    void notifyFailure(String message);

    void notifyFlags(String buffer, boolean[] flags);

    void notifySummary(String notify, String resource, String title, String text1, String text2, boolean value);

    void notifyPath(String buffer, String path);

    /**
     * Receives the certificate, expected host, subject, error text and the accept array, which the
     * receiver can set.
     */
    void notifyBlob(byte[] buffer, String name, String value, String text, boolean[] flags);

    void notifyFinish(String name);

    void notifyChange(String text, String value, String path, boolean flag);

    void notifyRename(String oldPath, String newPath);

    void notifyResult(String account, int message, String status);
}
