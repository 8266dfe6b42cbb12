package FenvaNix;

/**
 * Receives the events of an SmppClient. Every event has an empty default, so a listener
 * implements only the events it needs.
 */
public interface SmppListener {

    default void onStatus(String url, int code, String message) {
    }

    /** The session is bound (code 0) or binding failed. */
    default void onConnected(int code, String message) {
    }

    default void onDisconnected(int code, String message) {
    }

    default void onReadyToSend() {
    }

    default void onError(int code, String message) {
    }

    /** Every PDU sent (direction 0) or received (1). */
    default void onPduTrail(int direction, byte[] pdu, int length, int commandId, String commandDescription,
            String statusDescription, int sequenceNumber) {
    }

    /** A message delivered to this client; returnCode[0] is sent back as the status of the answer. */
    default void onMessageIn(String originAddress, String scheduledDeliveryTime, String validityPeriod, String message,
            int part, int totalParts, int messageReference, String destinationAddress, int[] returnCode) {
    }

    default void onMessageStatus(String messageId, int status, int errorCode, String text) {
    }
}
