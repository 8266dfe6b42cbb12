package FenvaNix;

/**
 * Receives the events of the IMAP engine (ImapClient): connection status, transfer start, end and
 * progress, message headers, protocol trail, mailbox ACLs and list entries, message info and
 * message parts. The imap.ImapClient facade implements it and passes the events on.
 */
public interface ImapListener {

    void fireConnectionStatus(String connectionEvent, int statusCode, String description);

    void fireStartTransfer(int direction);

    void fireEndTransfer(int direction);

    void fireHeader(String field, String value);

    void firePiTrail(int direction, String message);

    void fireMailboxAcl(String mailbox, String user, String rights);

    void fireMailboxList(String mailbox, String separator, String flags);

    void fireMessageInfo(String messageId, String subject, String messageDate, String from, String flags, long size);

    void fireMessagePart(String partId, long size, String contentType, String filename, String contentEncoding,
                         String parameters, String multipartMode, String contentId, String contentDisposition);

    void fireTransfer(int direction, long bytesTransferred, int percentDone, String text);
}
