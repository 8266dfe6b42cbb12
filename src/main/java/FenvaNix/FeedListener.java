/*
 * Because no method is abstract, adding an event here leaves existing listeners compiling, and the
 * interface cannot be implemented by a lambda, which needs exactly one abstract method. Events are
 * grouped by the component that raises them.
 */
package FenvaNix;

/**
 * Receives the events of the feed components: RssFeed's transfer and parse events and
 * FeedReader's feed events. Every event has an empty default, so a listener implements only
 * the events it needs.
 */
interface FeedListener {

    // ---- RssFeed

    default void connected(int statusCode, String description) {
    }

    default void status(String protocol, int statusCode, String description) {
    }

    default void disconnected(int statusCode, String description) {
    }

    default void startTransfer(int direction) {
    }

    default void transfer(int direction, long bytesTransferred, int percentDone, byte[] text) {
    }

    default void endTransfer(int direction) {
    }

    default void log(int level, String message) {
    }

    default void header(String field, String value) {
    }

    /**
     * accept is an array so the listener can write an answer that the caller reads back after the
     * call, which a plain boolean parameter could not carry.
     */
    default void redirect(String location, boolean[] accept) {
    }

    /**
     * The order is name, value, expires, domain, path, secure, with expires before domain, so
     * callers and implementations must match it by position.
     */
    default void cookie(String name, String value, String expires, String domain, String path, boolean secure) {
    }

    default void connectionStatus(String event, int statusCode, String description) {
    }

    default void notifyEvent(String nodeType, String text) {
    }

    default void itemEvent(int index, String nodeType, String path, String namespace, String text, String id,
            String itemXml, String base, String categories, String data) {
    }

    // ---- FeedReader

    default void onStatus(int event, String data) {
    }

    default void onTag(String name, int kind, String uri) {
    }

    /**
     * flags is likewise an array the listener may write into for the caller to read.
     */
    default void onFlags(String uri, boolean[] flags) {
    }

    default void onError(int status, String data) {
    }

    default void onProperty(String name, String value) {
    }

    default void onItem(String prefix, String namespace, String value, String colspec, String url, boolean isbn) {
    }

    default void onWarning(int status, String data) {
    }

    default void onField(String name, int kind, String data) {
    }

    default void onBytes(byte[] data) {
    }

    default void onHeader(String feedType) {
    }

    default void onLink(String name, String url, String value, boolean hidden) {
    }

    default void onEntry(String entryName) {
    }

    default void onAttributes(String uri, String[] attributes) {
    }

    default void onTitle(String title) {
    }

    default void onSubtitle(String subtitle) {
    }

    default void onUpdated(String updated) {
    }

    default void onAuthor(String name, String url) {
    }

    default void onCategory(String name, String url, String value, boolean hidden) {
    }

    default void onRights(String type, String value) {
    }
}
