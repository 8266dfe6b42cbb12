package FenvaNix;

import java.io.IOException;

/**
 * Receives the events of a transfer: status, cookies, redirects, errors, headers, connection
 * info and progress; a reader asks it to refill input.
 */
interface ProgressListener {

    void onStatus(int statusCode, String description);

    void onCookie(String newCookie, int cookieCount, String cookies);

    void onRedirect(String location, boolean[] cancel);

    void onError(int errorCode, String errorMessage);

    void onMessage(int messageCode, String messageText);

    void onHeader(String headerLine, String headers);

    void onInfo(String localHost, String localIP, String remoteHost, String remoteIP, String message, boolean direction);

    void onProgress(int percentDone);

    void onStartTransfer(int direction);

    void onTransfer(int direction, long position, int percentDone, byte[] data);

    void onEndTransfer(int direction);

    /** Supplies more input to the reader. */
    void refill() throws IOException;
}
