package FenvaNix;

/**
 * Receives the events of a WebDavResource: the HTTP transfer events it passes on and the
 * properties and multistatus responses it parses. FileTransferClient and ConnectionSettings
 * implement it. Every event has an empty default.
 */
interface DavListener {

    default void notifyBlock(int direction, long bytesTransferred, int percentDone, byte[] text) {
    }

    default void notifyCommand(String httpVersion, int statusCode, String description) {
    }

    default void notifyStatus(int statusCode, String description) {
    }

    default void notifyMessage(int errorCode, String description) {
    }

    default void notifyInfo(String field, String value) {
    }

    default void notifyFlags(String location, boolean[] accept) {
    }

    default void notifyFailure(String event, int statusCode, String description) {
    }

    default void notifyCount(int direction) {
    }

    default void notifyCode(int direction) {
    }

    default void notifyProgress(int statusCode, String description) {
    }

    default void notifyResult(String name, String value, String expires, String domain, String path, boolean secure) {
    }

    default void notifyWarning(String namespace, String name) {
    }

    default void notifyDetails(String href, String error, String statusCode, String statusText, String description,
            String location) {
    }
}
