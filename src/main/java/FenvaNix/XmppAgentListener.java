/*
 * Lets XmppCore's event sink be implemented piecemeal, since each event is redeclared with a no-op
 * body. For the roster-entry and subscription-request events, XmppCore reads the one-element
 * boolean array back after the call, and leaving it false keeps the default outcome.
 */
package FenvaNix;

/**
 * Receives the events of an XmppAgent (see XmppEventSink for what each one carries). Every event
 * has an empty default, so a listener implements only the events it needs.
 */
public interface XmppAgentListener extends XmppEventSink {
    default void onStatus(int statusCode) {}
    default void onStatusDescription(int statusCode, String description) {}
    default void onQuestion(String question, int error, String msg) {}
    default void onStatusUpdate(int statusCode, String description) {}
    default void onService(int serviceId, String serviceJID, String serviceName, boolean aBoolean) {}
    default void onError(int error, String msg) {}
    /**
     * XmppCore leaves the roster entry out of its item list when flags[0] is set to true.
     */
    default void onRosterEntry(String userJID, String name, String subscription, String localname, boolean[] flags) {}
    default void onPresenceDetails(String jID, String pType, String pLanguage, String pFrom, int mType, String cType,
            String cLanguage, String cFrom, String cPriority, String cThreadID) {}
    default void onRequestFrom(int oId, String from) {}
    default void onMessageHeader(String mHeader, String mId, String mType, int requestId, String oUserID) {}
    default void onReady() {}
    /**
     * XmppCore raises this only when accept[0] is still false after the socket's base certificate
     * handling.
     */
    default void onCertificateCheck(byte[] certEncoded, String certStore, String certStorePassword, String authPointID,
            boolean[] acceptCert) {}
    default void onLog(String message) {}
    default void onTransferStart(int port, String fop, String localFile, String remoteFile, String bytesTransferred,
            String[] customRespCodes, String from, long localSocketAddress, boolean[] result) {}
    /**
     * Raised for an incoming subscription request with the sender's bare JID and domain; setting
     * abort[0] to true answers unsubscribed instead of subscribed.
     */
    default void onRequest(String localSocketAddress, String response, boolean[] abort) {}
    default void onFinished() {}
    default void onTransferData(int requestId, String oUserID, String length, long localFile, int customRespCode,
            byte[] customRespCodes, boolean[] result) {}
}
