/*
 * Holds the headers and body of one message part and keeps the known header values consistent with
 * typed fields. Parsing fills the Content-Type, boundary and Content-Transfer-Encoding fields
 * through setHeaders. The setters go the other way: they write those fields back as headers
 * through putHeader and updateContentType. A parsed part only records its start and length and
 * keeps filled false, and the first call to getContent asks the owner to load the bytes. The owner
 * also supplies the boundary quoting choice.
 */
package FenvaNix;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

/**
 * One part of a MimeMessage: its headers (a Vector of CertificateEntry entries that buildHeaders writes out)
 * and its content. A parsed part records start and length offsets into the parsed source and is
 * decoded by its message on the first getContent. The known headers Content-Type (with the
 * boundary parameter), Content-Transfer-Encoding and Content-Location are kept in step with the
 * setters.
 */
public class MimePart {
    private final MimeMessage owner;
    /**
     * False while the content still has to be loaded from the owner's source; setContent and the
     * first load set it to true.
     */
    private boolean filled;
    private Vector headers = new Vector();
    private String contentType = "";
    private String boundary = "";
    private String encoding = "";
    /**
     * The transfer encoding as a code (1 quoted-printable, 2 base64, 0 any other), derived from
     * encoding by applyEncoding.
     */
    private int type = 0;
    private String fileName = "";
    private InputStream inputStream = null;

    byte[] content = new byte[0];
    /**
     * Offset and byte count of the part in the parsed source; a length of 0 means there is nothing
     * to load lazily.
     */
    long start = 0;
    long length = 0;

    public MimePart(boolean filled, MimeMessage owner) {
        this.filled = filled;
        this.owner = owner;
    }

    public Vector getHeaders() {
        return headers;
    }

    /* Takes over the given headers; with parse set, the known ones set the part's properties. */
    void setHeaders(Vector headers, boolean parse, boolean isRoot) {
        // The given Vector itself becomes the header list, so later putHeader calls change the
        // caller's Vector too.
        this.headers = headers;
        if (!parse)
            return;
        for (int i = 0; i < headers.size(); i++) {
            CertificateEntry h = (CertificateEntry) headers.elementAt(i);
            if (h.hasName("Content-Type")) {
                // Parameters are split at semicolons outside quotes. For example, multipart/mixed;
                // boundary="a;b"; charset=x gives the boundary a;b and the contentType
                // "multipart/mixed; charset=x".
                String[] params = splitParams(h.getValue());
                StringBuffer rest = new StringBuffer(params[0]);
                for (int j = 1; j < params.length; j++) {
                    int eq = params[j].indexOf('=');
                    String name = eq < 0 ? params[j] : params[j].substring(0, eq).trim();
                    // A parameter with no '=' (or starting with one) is kept in the type text and
                    // is never treated as the boundary.
                    if (eq > 0 && name.equalsIgnoreCase("boundary"))
                        this.boundary = unquote(params[j].substring(eq + 1).trim());
                    else
                        rest.append("; ").append(params[j]);
                }
                this.contentType = rest.toString();
            } else if (h.hasName("Content-Transfer-Encoding")) {
                applyEncoding(h.getValue().trim());
            }
        }
    }

    /* Adds header lines given as text ("Name: value" lines). */
    public void setHeader(String text) {
        Vector parsed = new Vector();
        HeaderParser.parse(parsed, text);
        for (int i = 0; i < parsed.size(); i++) {
            CertificateEntry h = (CertificateEntry) parsed.elementAt(i);
            putHeader(h.getName(), h.getValue());
        }
        // Parses the updated header list again so the contentType, boundary and encoding fields
        // pick up headers that were just set.
        setHeaders(this.headers, true, false);
    }

    /**
     * Only the first header with a matching name is changed. An empty value removes that header,
     * or adds nothing when no such header exists.
     */
    private void putHeader(String name, String value) {
        for (int i = 0; i < headers.size(); i++) {
            CertificateEntry h = (CertificateEntry) headers.elementAt(i);
            if (h.hasName(name)) {
                if (value.length() == 0)
                    headers.removeElementAt(i);
                else
                    h.setValue(value);
                return;
            }
        }
        if (value.length() > 0)
            headers.add(new CertificateEntry(name, value));
    }

    private void updateContentType() {
        String value = contentType;
        if (boundary.length() > 0)
            value += "; boundary=" + (owner.isDontQuoteBoundary() ? boundary : "\"" + boundary + "\"");
        putHeader("Content-Type", value);
    }

    private static String[] splitParams(String value) {
        Vector items = new Vector();
        StringBuffer cur = new StringBuffer();
        boolean quoted = false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A double quote switches the quoted state, so a ';' between a pair of quotes stays
            // part of the current parameter.
            if (c == '"')
                quoted = !quoted;
            if (c == ';' && !quoted) {
                items.add(cur.toString().trim());
                cur.setLength(0);
            } else
                cur.append(c);
        }
        items.add(cur.toString().trim());
        return (String[]) items.toArray(new String[0]);
    }

    private static String unquote(String s) {
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
            return s.substring(1, s.length() - 1);
        return s;
    }

    public String getBoundaryValue() {
        return boundary;
    }

    public void setBoundaryValue(String boundary) {
        this.boundary = boundary;
        updateContentType();
    }

    public String getContentHeader() {
        return contentType;
    }

    public void setContentHeader(String contentType) {
        this.contentType = contentType;
        updateContentType();
    }

    public void setMediaType(String mediaType) {
        setContentHeader(mediaType);
    }

    /* The Content-Type value: the type with its parameters, the boundary included. */
    public String getMimeType() {
        // The stored header is preferred because it carries the boundary parameter, which the
        // contentType field does not.
        for (int i = 0; i < headers.size(); i++) {
            CertificateEntry h = (CertificateEntry) headers.elementAt(i);
            if (h.hasName("Content-Type"))
                return h.getValue();
        }
        return contentType;
    }

    private void applyEncoding(String encoding) {
        this.encoding = encoding;
        if (encoding.equalsIgnoreCase("quoted-printable"))
            this.type = 1;
        else if (encoding.equalsIgnoreCase("base64"))
            this.type = 2;
        else
            this.type = 0;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        applyEncoding(encoding);
        putHeader("Content-Transfer-Encoding", encoding);
    }

    /* 1 is quoted-printable, 2 is base-64, any other value leaves the content as it is. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Unknown codes map to an empty encoding, which removes the Content-Transfer-Encoding
        // header. The raw code is then stored anyway, so setType(3) leaves type at 3 with no
        // header.
        setEncoding(type == 1 ? "quoted-printable" : type == 2 ? "base64" : "");
        this.type = type;
    }

    public void setLocation(String location) {
        putHeader("Content-Location", location);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public byte[] getContent() throws MailException {
        // Loads the slice from the owner only once, and only when the part was parsed with a
        // non-zero length.
        if (!filled && length > 0) {
            owner.fillPart(this, false);
            filled = true;
        }
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content != null ? content : new byte[0];
        this.filled = true;
        // Clearing length stops getSize and getContent from going back to the parsed slice.
        this.length = 0;
    }

    /* Size of the data the part is written from: its file, else its content or parsed slice. */
    public int getSize() {
        // A set file name takes precedence, so the file's length is reported even when content has
        // been set.
        if (fileName.length() > 0)
            return (int) new File(fileName).length();
        if (!filled && length > 0)
            return (int) length;
        return content.length;
    }
}
