/*
 * A value holder for one received message. The package-private constructor fills the nine stanza
 * fields and computes bytes from body. Every other field starts empty (an empty string, an empty
 * array, zero or false) until a setter changes it. Setters store what they get without checks, so
 * setBytes can make bytes disagree with body. Getters return the stored arrays themselves, not
 * copies.
 */
package FenvaNix;

/**
 * The last message an XmppCore received, as XmppAgent's Message members read it: the stanza's id,
 * from and to (as the server sent them), subject, thread, body (Bytes holds its UTF-8 bytes),
 * xml:lang, error condition (type error) and the whole stanza. The other fields are not carried by
 * an XMPP message; they hold what is set on them.
 */
public class XmppMessage {
    /**
     * Every field starts non-null, so a message made with the public no-argument constructor
     * yields empty values rather than null.
     */
    private String id = "";
    private String from = "";
    private String to = "";
    private String subject = "";
    private String thread = "";
    private String body = "";
    private byte[] bytes = new byte[0];
    private String language = "";
    private String error = "";
    private String stanza = "";
    /**
     * read, count, author, origin, priority, source, target and digest have no setter in this
     * class, so they keep these initial values.
     */
    private boolean read = false;
    private String extra = "";
    private int count = 0;
    private String author = "";
    private String origin = "";
    private byte[] data = new byte[0];
    private String header = "";
    private int format = 0;
    private String formatString = "";
    private String priority = "";
    private String source = "";
    private String target = "";
    private String content = "";
    private int eventCount = 0;
    private String digest = "";

    public XmppMessage() {
    }

    /**
     * Only code in FenvaNix can call this constructor. A null body throws NullPointerException
     * when its bytes are taken, while other null arguments are stored as given.
     */
    XmppMessage(String id, String from, String to, String subject, String thread, String body, String language,
            String error, String stanza) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.subject = subject;
        this.thread = thread;
        this.body = body;
        // The body "é" gives two bytes, 0xC3 0xA9, so bytes.length can exceed body.length().
        this.bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        this.language = language;
        this.error = error;
        this.stanza = stanza;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFrom() { return from; }
    public String getTo() { return to; }
    public String getSubject() { return subject; }
    public String getThread() { return thread; }
    public void setThread(String thread) { this.thread = thread; }
    public String getBody() { return body; }
    /**
     * A caller that changes the returned array also changes what later calls see.
     */
    public byte[] getBytes() { return bytes; }
    public void setBytes(byte[] bytes) { this.bytes = bytes; }
    public String getLanguage() { return language; }
    public String getError() { return error; }
    public String getStanza() { return stanza; }
    public boolean isRead() { return read; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public int getCount() { return count; }
    public String getAuthor() { return author; }
    public String getOrigin() { return origin; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public String getHeader() { return header; }
    public void setHeader(String header) { this.header = header; }
    public int getFormat() { return format; }
    public void setFormat(int format) { this.format = format; }
    public String getFormatString() { return formatString; }
    public void setFormatString(String formatString) { this.formatString = formatString; }
    public String getPriority() { return priority; }
    public String getSource() { return source; }
    public String getTarget() { return target; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getEventCount() { return eventCount; }
    public void setEventCount(int eventCount) { this.eventCount = eventCount; }
    public String getDigest() { return digest; }
}
