package FenvaNix;

/**
 * One message of a FETCH reply: its id (UID or sequence number), subject, date, sender, flags and
 * size, plus the Gmail message id, thread id and labels where the server gives them.
 */
public class MessageInfo {
    private final String messageId;
    private final String subject;
    private final String date;
    private final String from;
    private final String flags;
    private final long size;
    private final String gmailMessageId;
    private final String gmailThreadId;
    private final String gmailLabels;

    public MessageInfo(String messageId, String subject, String date, String from, String flags, long size,
                       String gmailMessageId, String gmailThreadId, String gmailLabels) {
        this.messageId = messageId;
        this.subject = subject;
        this.date = date;
        this.from = from;
        this.flags = flags;
        this.size = size;
        this.gmailMessageId = gmailMessageId;
        this.gmailThreadId = gmailThreadId;
        this.gmailLabels = gmailLabels;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSubject() {
        return subject;
    }

    public String getDate() {
        return date;
    }

    public String getFrom() {
        return from;
    }

    public String getFlags() {
        return flags;
    }

    public long getSize() {
        return size;
    }
}
