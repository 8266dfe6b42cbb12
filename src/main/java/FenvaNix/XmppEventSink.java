package FenvaNix;

/**
 * The events an XmppCore raises; XmppAgent implements it and hands each event on to its
 * XmppAgentListener.
 */
public interface XmppEventSink {

    /** A roster item changed: its index in the item list. */
    void onStatus(int statusCode);

    /** Connected and logged in (0 "OK") or the failure. */
    void onStatusDescription(int statusCode, String description);

    /** Connection progress: the stage, its code and text. */
    void onQuestion(String question, int error, String msg);

    /** Disconnected: the code and text (0 when closed on request). */
    void onStatusUpdate(int statusCode, String description);

    /** One feature found in a service discovery answer. */
    void onService(int serviceId, String serviceJID, String serviceName, boolean aBoolean);

    void onError(int error, String msg);

    /** A roster entry read from the server; flags[0] set to true drops the entry. */
    void onRosterEntry(String userJID, String name, String subscription, String localname, boolean[] flags);

    /** A message: id, sender (bare JID), sender domain, resource, type code, subject, thread, body, html, whole stanza. */
    void onPresenceDetails(String jID, String pType, String pLanguage, String pFrom, int mType, String cType, String cLanguage,
            String cFrom, String cPriority, String cThreadID);

    /** An IQ stanza addressed to this client: the type code (0 get, 1 set, 2 result, 3 error) and the stanza. */
    void onRequestFrom(int oId, String from);

    /** A presence: user, domain, resource, availability code (as the presence type codes) and status text. */
    void onMessageHeader(String mHeader, String mId, String mType, int requestId, String oUserID);

    void onReady();

    /** The server certificate to judge; acceptCert[0] set to true accepts it. */
    void onCertificateCheck(byte[] certEncoded, String certStore, String certStorePassword, String authPointID, boolean[] acceptCert);

    /** Each stanza sent ("SEND: ...") or received ("RECV: ..."). */
    void onLog(String message);

    void onTransferStart(int port, String fop, String localFile, String remoteFile, String bytesTransferred, String[] customRespCodes,
            String from, long localSocketAddress, boolean[] result);

    /** A subscription request: the user, the domain; abort[0] set to true refuses it (accepted otherwise). */
    void onRequest(String localSocketAddress, String response, boolean[] abort);

    /** The roster has been read. */
    void onFinished();

    void onTransferData(int requestId, String oUserID, String length, long localFile, int customRespCode, byte[] customRespCodes,
            boolean[] result);
}
