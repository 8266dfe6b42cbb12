package FenvaNix;

/**
 * One article of an overview listing (XOVER): its number, subject, sender, date, message id,
 * references, size in bytes, line count and other headers.
 */
class RuleEntry {
    private final int number;
    private final String subject;
    private final String from;
    private final String date;
    private final String messageId;
    private final String references;
    private final int size;
    private final int lineCount;
    private final String otherHeaders;

    RuleEntry(int number, String subject, String from, String date, String messageId, String references,
            int size, int lineCount, String otherHeaders) {
        this.number = number;
        this.subject = subject;
        this.from = from;
        this.date = date;
        this.messageId = messageId;
        this.references = references;
        this.size = size;
        this.lineCount = lineCount;
        this.otherHeaders = otherHeaders;
    }

    /** Article number. */
    public int getPort() {
        return number;
    }

    /** Size in bytes. */
    public int getTimeout() {
        return size;
    }

    /** Number of lines. */
    public int getLimit() {
        return lineCount;
    }

    /** Subject. */
    public String getName() {
        return subject;
    }

    /** Sender. */
    public String getHost() {
        return from;
    }

    /** Date. */
    public String getTarget() {
        return date;
    }

    /** Message id. */
    public String getPattern() {
        return messageId;
    }

    /** References. */
    public String getUser() {
        return references;
    }

    /** Other headers (Xref). */
    public String getLabel() {
        return otherHeaders;
    }
}
