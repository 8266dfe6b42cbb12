package FenvaNix;

/**
 * Receives the events of a ConnectionSettings2 (SMPP) facade.
 */
public interface ConnectorEventListener {
    /** The session is bound (code 0) or binding failed. */
    void onStatus(int code, String description);

    /** A step of the connection (event name, code, description). */
    void onDetail(String event, int code, String description);

    /** The session ended. */
    void onError(int code, String description);

    /** An error that does not end the session. */
    void onWarning(int code, String description);

    /** A message delivered to this client; returnCode[0] goes back as the status of the answer. */
    void onSubmit(String originAddress, String scheduledDeliveryTime, String validityPeriod, String message,
            int part, int totalParts, int messageReference, String destinationAddress, int[] returnCode);

    /** The status of a message, queried or reported by the server. */
    void onDeliver(String messageId, int status, int errorCode, String text);

    /** Every PDU sent (direction 0) or received (1). */
    void onData(int direction, byte[] pdu, int length, int commandId, String commandDescription,
            String statusDescription, int sequenceNumber);

    void onReady();

    /** The server's certificate; accept[0] decides whether it is trusted. */
    void onResponse(byte[] certEncoded, String subject, String issuer, String status, boolean[] accept);

    void onText(String message);
}
