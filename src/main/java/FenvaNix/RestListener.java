package FenvaNix;

/**
 * Receives the events of ConnectionSettings4 (the REST facade over FeedReader). Every event has an
 * empty default, so a listener implements only those it needs.
 */
public interface RestListener {

    /** Content that is neither XML nor JSON, as received. */
    default void onData(byte[] data) {
    }

    /** The feed type found at the start of a document. */
    default void onMessage(String feedType) {
    }

    /** Connected (status code 0 when it worked). */
    default void onStatus(int statusCode, String description) {
    }

    default void onProgress(String event, int statusCode, String description) {
    }

    /** Disconnected. */
    default void onInfo(int statusCode, String description) {
    }

    /** A link of the document. */
    default void onEvent(String name, String url, String value, boolean hidden) {
    }

    /** An entry of the document. */
    default void onReceived(String entryName) {
    }

    /** An error. */
    default void onHeader(int errorCode, String description) {
    }

    default void onList(String uri, String[] attributes) {
    }

    /** A response header. */
    default void onPair(String field, String value) {
    }

    /** The document's title. */
    default void onDetail(String title) {
    }

    /** The document's subtitle. */
    default void onWarning(String subtitle) {
    }

    /** The document's updated date. */
    default void onFailure(String updated) {
    }

    /** A redirect; accept[0] decides whether it is followed. */
    default void onFlags(String location, boolean[] accept) {
    }

    /** A cookie set by the server. */
    default void onSummary(String name, String value, String expires, String domain, String path, boolean secure) {
    }

    /** The document's author. */
    default void onPath(String name, String url) {
    }

    /** The server's TLS certificate; accept[0] decides whether it is accepted. */
    default void onBlob(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    }

    /** TLS status messages. */
    default void onFinish(String message) {
    }

    /** A category of the document. */
    default void onChange(String name, String url, String value, boolean hidden) {
    }

    /** The document's rights. */
    default void onRename(String type, String value) {
    }

    /** The HTTP status line. */
    default void onResult(String httpVersion, int statusCode, String description) {
    }
}
