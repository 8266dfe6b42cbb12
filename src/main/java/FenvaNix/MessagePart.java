package FenvaNix;

/**
 * One leaf of a BODYSTRUCTURE: part number, size, content type and its parameter list, file name,
 * transfer encoding, multipart subtype of its parent, content id and disposition. The disposition
 * is kept as IMAP gives it, e.g. ("ATTACHMENT" ("FILENAME" "a.txt")); getContentDisposition
 * returns its type and getContentDispositionAttr its parameter list.
 */
public class MessagePart {
    private final String id;
    private final long size;
    private final String contentType;
    private final String filename;
    private final String contentEncoding;
    private final String contentTypeAttr;
    private final String multipartMode;
    private final String contentId;
    private final String disposition;

    public MessagePart(String id, long size, String contentType, String filename, String contentEncoding,
                       String contentTypeAttr, String multipartMode, String contentId, String disposition) {
        this.id = id;
        this.size = size;
        this.contentType = contentType;
        this.filename = filename;
        this.contentEncoding = contentEncoding;
        this.contentTypeAttr = contentTypeAttr;
        this.multipartMode = multipartMode;
        this.contentId = contentId;
        this.disposition = disposition;
    }

    public String getId() {
        return id;
    }

    public long getSize() {
        return size;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFilename() {
        return filename;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public String getContentTypeAttr() {
        return contentTypeAttr;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentDisposition() {
        return new ImapTokenizer(disposition, true).nextToken();
    }

    public String getContentDispositionAttr() {
        ImapTokenizer tk = new ImapTokenizer(disposition, true);
        tk.nextToken();
        return tk.nextItem(true);
    }
}
