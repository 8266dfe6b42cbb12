package FenvaNix;

/**
 * The connection and transfer events RssFeed passes on to its FeedListener. Every event has an
 * empty default.
 */
interface FeedEvents {

    default void onConnected(int statusCode, String description) {
    }

    default void onStatus(String protocol, int statusCode, String description, String reply) {
    }

    default void onDisconnected(int statusCode, String description) {
    }

    default void onStartTransfer(int direction) {
    }

    default void onTransfer(int direction, long bytesTransferred, byte[] text) {
    }

    default void onEndTransfer(int direction) {
    }

    default void onCookie(String name, String value, String expires, String domain, String path, boolean secure) {
    }

    default void onConnectionStatus(String event, int statusCode, String description) {
    }
}
