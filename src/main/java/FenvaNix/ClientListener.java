/*
 * Declares callbacks in two groups: the events FileTransferClient passes on, under short names,
 * and the OData engine's events, under descriptive names. Several pairs share one parameter shape,
 * such as onResult and setCookie, or onData and serverAuthentication. Because each method has a
 * body, a new event can be added here without breaking any existing implementation.
 */
package FenvaNix;

/**
 * Receives the events of the client facades (FileTransferClient, ClientFacade, MailClient2).
 * Every event has an empty default, so a listener implements only the events it needs.
 */
public interface ClientListener {

    // ---- FileTransferClient (the WebDavResource events it passes on)

    default void onStatus(int statusCode, String description) {
    }

    default void onFailure(String event, int statusCode, String description) {
    }

    default void onDetails(String href, String error, String statusCode, String statusText, String description,
            String location) {
    }

    default void onProgress(int statusCode, String description) {
    }

    default void onCode(int direction) {
    }

    default void onMessage(int errorCode, String description) {
    }

    default void onInfo(String field, String value) {
    }

    /**
     * Because accept is an array, a listener can set its elements and the caller sees them after
     * the call returns; the empty default leaves them unchanged.
     */
    default void onFlags(String location, boolean[] accept) {
    }

    default void onWarning(String namespace, String name) {
    }

    default void onResult(String name, String value, String expires, String domain, String path, boolean secure) {
    }

    /**
     * Takes the same parameters as serverAuthentication; accept can likewise be written by the
     * listener and read back by the caller.
     */
    default void onData(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
    }

    default void onLine(String message) {
    }

    default void onCount(int direction) {
    }

    default void onCommand(String httpVersion, int statusCode, String description) {
    }

    default void onBlock(int direction, long bytesTransferred, int percentDone, byte[] text) {
    }

    // ---- ClientFacade (the OData engine's events)

    default void connected(int statusCode, String description) {
    }

    default void disconnected(int statusCode, String description) {
    }

    default void startTransfer(int direction) {
    }

    /**
     * Unlike onBlock, this also reports bytesPerSecond and has no direction parameter; direction
     * comes separately through startTransfer and endTransfer.
     */
    default void transfer(int percentDone, long bytesTransferred, int bytesPerSecond, byte[] data) {
    }

    default void endTransfer(int direction) {
    }

    default void status(String httpVersion, int statusCode, String description) {
    }

    default void header(String field, String value) {
    }

    /**
     * Carries the same cookie fields as onResult, so one handler can serve both groups.
     */
    default void setCookie(String name, String value, String expires, String domain, String path, boolean secure) {
    }

    default void redirect(String location, String target, boolean accept) {
    }

    default void serverAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status,
            boolean[] accept) {
    }

    default void property(String name, String value, String type, String attributes) {
    }

    default void notification(String message) {
    }

    default void statusMessage(String message) {
    }

    default void error(int code, String description) {
    }
}
