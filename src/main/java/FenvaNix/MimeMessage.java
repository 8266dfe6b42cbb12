package FenvaNix;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

/**
 * Class that is used to parse MIME messages or create custom MIME messages.<br>
 * Message content can be found in {@link FenvaNix.MimeMessage#getBytes} and its parts in
 * {@link FenvaNix.MimeMessage#getParts}.<br>
 * To create new messages, set {@link FenvaNix.MimeMessage#setBytes} and the parts, then call
 * {@link FenvaNix.MimeMessage#writeToBytes} or {@link FenvaNix.MimeMessage#writeTo}.<br>
 * <br><br> 
 * Calling {@link FenvaNix.MimeMessage#reset} will erase all of the current components.
 * 
 */
public class MimeMessage extends SocketBase {
    // MimeMessage State
    private SecurityContext state = new SecurityContext(null, new Object());

    /**
     * A nonzero currentAction marks an action in progress; runAction checks and sets it under
     * lock. lastAction keeps the code of the last finished action, which fillPart and getBytes use
     * to tell where the parsed data came from.
     */
    private int currentAction = 0;   // The current action being performed.
    private int lastAction = 0;   // The last action performed.

    /**
     * Used only as the prefix of a generated boundary in buildHeaders; the boundary in effect is
     * stored on rootPart.
     */
    private String boundary = "boundary";   // Internal field for the mime boundary.
    /**
     * -1 means no limit, both in setMaxParts and in the parse loop.
     */
    private int maxParts = 100;       // Max parts to process.

    private boolean dontQuoteBoundary = false;
    private boolean includeHeaders = false;
    private boolean allowBlankLineBeforeHeaders = false;
    /**
     * Header text that parseHeaders reads. parseStream replaces it for each part; an empty value
     * means the part has no header lines.
     */
    private byte[] delimiterBytes = EMPTY_BYTES;
    /**
     * After ASSIGNFILE this holds the file path bytes, after ASSIGNBYTES the message bytes;
     * fillPart reopens it to read a part's slice.
     */
    private byte[] sourceData = EMPTY_BYTES;
    /**
     * totalSize and bytesWritten only drive progress; bytesWritten adds up percentages, not bytes.
     */
    private long totalSize = 0;
    private int bytesWritten = 0;
    private boolean headersUnfolded = false;
    private boolean ignoreInvalidQPEncoding = false;
    private boolean writePreamble = true;

    private String tempFilePath = "";

    /**
     * Each MimePart records start and length offsets into the parsed source.
     */
    private Vector parts = new Vector();      // MIME parts collection.
    private MimePart rootPart = null;         // MIME root part.

    /**
     * The caller's stream for FROMSTREAM; runAction and fillPart never close it.
     */
    private InputStream inputStream = null;              // MIME message input stream.
    private OutputStream outputStream = null;

    // An event handler class for instance events.
    private MimeListener listener = null;

    private boolean requireVersionHeader = false;
    /**
     * Shared by all instances; used only for the generated boundary suffix.
     */
    private static Random random = new Random();
    private boolean autoJapaneseCharset = false;
    private boolean allowMissingBoundary = false;
    private boolean sanitizeFilename = false;

    /**
     * Log and progress events reach sender only if it implements MimeListener; otherwise they are
     * dropped.
     */
    public MimeMessage(Object sender, Object owner) {
        super(owner);
        if (sender instanceof MimeListener) {
            listener = (MimeListener) sender;
        }

        rootPart = createRootPart();
    }

    /** Whether writing puts the message headers before the parts (IncludeHeaders). */
    void setIncludeHeaders(boolean includeHeaders) {
        this.includeHeaders = includeHeaders;
    }

    public void setHeadersUnfolded(boolean headersUnfolded) {
        this.headersUnfolded = headersUnfolded;
    }

    public boolean isHeadersUnfolded() {
        return this.headersUnfolded;
    }

    public boolean isAutoJapaneseCharset() {
        return this.autoJapaneseCharset;
    }

    public void setAutoJapaneseCharset(boolean autoJapaneseCharset) {
        this.autoJapaneseCharset = autoJapaneseCharset;
    }

    public boolean isAllowMissingBoundary() {
        return this.allowMissingBoundary;
    }

    public void setAllowMissingBoundary(boolean allowMissingBoundary) {
        this.allowMissingBoundary = allowMissingBoundary;
    }

    public boolean isSanitizeFilename() {
        return this.sanitizeFilename;
    }

    public void setSanitizeFilename(boolean sanitizeFilename) {
        this.sanitizeFilename = sanitizeFilename;
    }

    /**
     * One entry point for both get and set. A set, and a get that returns nothing earlier, falls
     * through to "". Names not listed here go to the base class. FoldHeaders and DontFoldHeaders
     * share one field with opposite meaning.
     */
    @Override
    protected String handleConfig(PropertyRequest p) throws MailException {
        // TempFilePath Property
        if (p.is("TempFilePath"))
            if (p.isGet())
                return getTempFilePath();
            else
                setTempFilePath(p.getString());

        // MaxParts Property
        else if (p.is("MaxParts"))
            if (p.isGet())
                return "" + getMaxParts();
            else
                setMaxParts(p.getInt());

        // Includeheaders Property
        else if (p.is("IncludeHeaders"))
            if (p.isGet())
                return "" + this.includeHeaders;
            else
                this.includeHeaders = p.getBoolean();

        // Requireversionheader Property
        else if (p.is("RequireVersionHeader"))
            if (p.isGet())
                return "" + this.requireVersionHeader;
            else
                this.requireVersionHeader = p.getBoolean();

        // Dontfoldheaders Property
        else if (p.is("DontFoldHeaders"))
            if (p.isGet())
                return "" + this.isHeadersUnfolded();
            else
                this.setHeadersUnfolded(p.getBoolean());

        // Foldheaders Property
        else if (p.is("FoldHeaders"))
            if (p.isGet())
                return "" + !this.isHeadersUnfolded();
            else
                this.setHeadersUnfolded(!p.getBoolean());

        // Dontquoteboundary Property
        else if (p.is("DontQuoteBoundary"))
            if (p.isGet())
                return "" + this.isDontQuoteBoundary();
            else
                this.setDontQuoteBoundary(p.getBoolean());

        // Allowblanklinebeforeheaders Property
        else if (p.is("AllowBlankLineBeforeHeaders"))
            if (p.isGet())
                return "" + this.isAllowBlankLineBeforeHeaders();
            else
                this.setAllowBlankLineBeforeHeaders(p.getBoolean());

        // Ignoreinvalidqpencoding Property
        else if (p.is("IgnoreInvalidQPEncoding"))
            if (p.isGet())
                return "" + this.ignoreInvalidQPEncoding;
            else
                this.ignoreInvalidQPEncoding = p.getBoolean();

        // Autojapanesecharset Property
        else if (p.is("AutoJapaneseCharset"))
            if (p.isGet())
                return "" + this.isAutoJapaneseCharset();
            else
                this.setAutoJapaneseCharset(p.getBoolean());

        // Allowmissingboundary Property
        else if (p.is("AllowMissingBoundary"))
            if (p.isGet())
                return "" + this.isAllowMissingBoundary();
            else
                this.setAllowMissingBoundary(p.getBoolean());

        // Sanitizefilename Property
        else if (p.is("SanitizeFilename"))
            if (p.isGet())
                return "" + this.isSanitizeFilename();
            else
                this.setSanitizeFilename(p.getBoolean());

        else
            // This is not a property of MimeMessage...
            return super.handleConfig(p);

        // Return an empty string by default.
        return "";
    }

    /**
     * Parts in MIME container.
     * Maximum number of parts to process.
     *
     * Use this setting to limit the maximum number of mime parts to process from the message.
     * By default, this setting is set to 100.
     *
     */
    public void setMaxParts(int newValue) {
        // -1 lifts the limit. A lower limit trims the parts already held at once, discarding the
        // entries past it.
        this.maxParts = newValue;
        if (parts.size() > newValue && newValue != -1)
            parts.setSize(newValue);
    }

    /**
     * Parts in MIME container.
     * Maximum number of parts to process.
     *
     * Use this setting to limit the maximum number of mime parts to process from the message.
     * By default, this setting is set to 100.
     *
     */
    public int getMaxParts() {
        return this.maxParts;
    }

    /**
     * Options are kept. The new root part has no boundary, content type or content.
     */
    public void reset() {
        this.parts.clear();
        this.rootPart = createRootPart();
    }

    /**
     * The written message replaces rootPart.content, so getBytes returns it afterwards.
     */
    public void writeToBytes() throws MailException {
        this.performAction(WRITETOBYTES);
    }

    public void writeTo(OutputStream s) throws MailException {
        // runAction closes this stream once the message is written.
        this.outputStream = s;
        this.performAction(WRITETO);
    }

    /**
     * Temporary folder path.
     * Used to specify a path to a custom tmp directory.
     *
     * Example:
     * TempFilePath=/var/tmp
     *
     */
    public void setTempFilePath(String newValue) {
        this.tempFilePath = ByteUtils.nullToEmpty(newValue);
    }

    /**
     * Temporary folder path.
     * Used to specify a path to a custom tmp directory.
     *
     * Example:
     * TempFilePath=/var/tmp
     */
    public String getTempFilePath() {
        return this.tempFilePath;
    }

    /**
     * MIME message-boundary string.
     *
     * When creating multi-part messages, this field sets or returns the boundary
     * between the different message parts.
     */
    public String getBoundary() {
        // The boundary lives on rootPart, so reset clears it and buildHeaders then generates a new
        // one.
        return rootPart.getBoundaryValue();
    }

    /**
     * MIME message-boundary string.
     *
     * When creating multi-part messages, this field sets or returns the boundary
     * between the different message parts.
     */
    public void setBoundary(String newBoundary) throws MailException {
        rootPart.setBoundaryValue(newBoundary);
    }

    /**
     * String that indicates the type of message.
     *
     * Setting this field will override the type parsed from the message.
     */
    public void setContentType(String newContentType) throws MailException {
        // Nothing to do if the value is unchanged.
        if (newContentType.equals(rootPart.getContentHeader()))
            return;

        rootPart.setContentHeader(newContentType);
    }

    /**
     * Content of the message.
     *
     * When writing, the headers are only included if IncludeHeaders is set.
     *
     */
    public byte[] getBytes() {
        try {
            // Ensure data is up to date.
            if (this.lastAction == ASSIGNFILE || this.lastAction == ASSIGNBYTES) {
                this.fillPart(this.rootPart, false);
            }
            return this.rootPart.content;
        } catch (MailException exc) {
            return EMPTY_BYTES;
        }
    }

    /**
     * Content of the message.
     *
     * When writing, the headers are only included if IncludeHeaders is set.
     *
     */
    public void setBytes(byte[] newContent) throws MailException {
        // null is stored as EMPTY_BYTES, so content is never null after this call.
        this.rootPart.content = (newContent != null) ? newContent : EMPTY_BYTES;
    }

    /**
     * Content type of the message.
     *
     */
    public String getMimeType() {
        return rootPart.getMimeType();
    }

    /**
     * Don't quote the boundaries.
     *
     */
    public boolean isDontQuoteBoundary() {
        return this.dontQuoteBoundary;
    }

    /**
     * Don't quote the boundaries.
     *
     */
    public void setDontQuoteBoundary(boolean newValue) {
        this.dontQuoteBoundary = newValue;
    }

    /**
     * Allows blank lines before headers in parts.
     *
     * Use this setting to parse mime messages that are non RFC compliant.
     * In some cases a part may have a blank line between the mime boundary
     * and the actual headers.
     *
     * By default this is False, therefore parts will not be parsed
     * correctly in cases where there is a blank line before the headers.
     */
    public boolean isAllowBlankLineBeforeHeaders() {
        return this.allowBlankLineBeforeHeaders;
    }

    /**
     * Allows blank lines before headers in parts.
     *
     * Use this setting to parse mime messages that are non RFC compliant.
     * In some cases a part may have a blank line between the mime boundary
     * and the actual headers.
     *
     * By default this is False, therefore parts will not be parsed
     * correctly in cases where there is a blank line before the headers.
     */
    public void setAllowBlankLineBeforeHeaders(boolean newValue) {
        this.allowBlankLineBeforeHeaders = newValue;
    }

    public Vector getParts() {
        return this.parts;
    }

    /**
     * Particular instance of the {@link FenvaNix.MimePart} class.
     * 
     */
    public MimePart getPart(int index) throws MailException {
        // Valid indexes run from 0 to size - 1.
        if (index < 0 || index >= this.parts.size())
            throw new MailException(202, "MIMEPart index was outside the bounds of the array.");
        return (MimePart) this.parts.get(index);
    }

    /**
     * MIME parts in array.
     *
     * Use this setting to add or modify mime parts in messages.
     * Current mime parts are reflected in {@link FenvaNix.MimeMessage#getParts} collection.
     * To remove these, use {@link FenvaNix.MimeMessage#truncateParts} or {@link FenvaNix.MimeMessage#reset}.
     *
     */
    public void setPartContentType(int index, String newContentType) throws MailException {
        this.getPart(index).setMediaType(newContentType);
    }

    /**
     * MIME parts in array.
     *
     * Use this setting to add or modify mime parts in messages.
     * Current mime parts are reflected in {@link FenvaNix.MimeMessage#getParts} collection.
     * To remove these, use {@link FenvaNix.MimeMessage#truncateParts} or {@link FenvaNix.MimeMessage#reset}.
     * 
     */
    public void setPartContentId(int index, String newContentId) throws MailException {
        this.getPart(index).setContentHeader(newContentId);
    }

    /**
     * MIME encoding type for the part.
     * 
     */
    public void setPartEncoding(int index, String newEncoding) throws MailException {
        this.getPart(index).setEncoding(newEncoding);
    }

    /**
     * MIME parts in array.
     *
     * Use this setting to add or modify mime parts in messages.
     * Current mime parts are reflected in {@link FenvaNix.MimeMessage#getParts} collection.
     * To remove these, use {@link FenvaNix.MimeMessage#truncateParts} or {@link FenvaNix.MimeMessage#reset}.
     * 
     */
    public void setPartLocation(int index, String newLocation) throws MailException {
        this.getPart(index).setLocation(newLocation);
    }

    /**
     * Encoding type of the part.
     * 
     */
    public void setPartType(int index, int newType) throws MailException {
        this.getPart(index).setType(newType);
    }

    /* Decodes the part content from the parsed source into a temporary file or into memory. */
    void fillPart(MimePart currentPart, boolean performEncoding) throws MailException {
        // Reopens the source named by lastAction and reads the slice currentPart.start to start +
        // length. With performEncoding the decoded data goes to a temp file whose path becomes the
        // part's file name; otherwise it replaces currentPart.content.
        InputStream source = null;

        File tempFile = null;
        // False only for the caller's stream, so the slice reader leaves it open.
        boolean fDoStreamClose = true;
        int initAvailable = 0;

        try {
            switch (this.lastAction) {
                case ASSIGNFILE:
                    // Parsed from file.
                    try {
                        source = new BufferedInputStream(new FileInputStream(ByteUtils.toText(this.sourceData)));
                    } catch (IOException ex) {
                        throw new MailException(303, "Could not open file \"" + ByteUtils.toText(this.rootPart.content) + "\".");
                    }
                    break;
                case ASSIGNBYTES:
                    // Parsed from bytes.
                    source = new ByteArrayInputStream(this.sourceData);
                    break;
                case FROMSTREAM:
                    // Parsed from stream (MIME Message should not close this stream)
                    source = this.inputStream;
                    fDoStreamClose = false;

                    // We'll make a best effort to get the initially available data
                    // before the stream pointer was possibly changed from parsing.
                    try {
                        // Marks with available() + 1 so the reset in the finally block returns the
                        // caller's stream to where parsing left it.
                        if (this.inputStream.markSupported())
                            this.inputStream.mark(this.inputStream.available() + 1);
                        else
                            initAvailable = this.inputStream.available();
                    } catch (IOException ex) {
                    }

                    break;
            }

            state.input = new BoundedInputStream(
                    source,
                    currentPart.start,
                    currentPart.length,
                    fDoStreamClose
            );

            if (performEncoding) {
                // For encoding, a temp file is used.
                try {
                    tempFile = FileAccess.createTempFile(tempFilePath);
                    state.output = new BufferedOutputStream(new FileOutputStream(tempFile));
                } catch (IOException ex) {
                    throw new MailException(306, "Could not create temporary file.");
                }
            } else {
                // Decoding can occur in memory.
                state.output = new ByteArrayOutputStream();
            }

            try {
                // Type 1 is decoded as quoted-printable and type 2 as base-64; any other type is
                // copied unchanged.
                switch (currentPart.getType()) {
                    case 1:
                        // Decode quoted-printable to memory buffer.
                        state.decodeQuotedPrintable(this.ignoreInvalidQPEncoding);
                        break;
                    case 2:
                        // Decode base-64 to memory buffer.
                        state.decodeBase64();
                        break;
                    default:
                        // TEXT (and other implied types) requires no processing.			        
                        byte[] bTemp = new byte[65536];
                        int n;
                        while ((n = state.input.read(bTemp)) > 0)
                            state.output.write(bTemp, 0, n);
                        break;							  
                }
            } catch (IOException ex) {
                throw new MailException(304, "Could not write to file.");
            }

            // Set appropriate temporary part storage field.
            if (performEncoding)
                currentPart.setFileName(tempFile.getAbsolutePath());
            else
                currentPart.content = ((ByteArrayOutputStream) state.output).toByteArray();
        } finally {
            // Close any streams.
            if (state.input != null && FROMSTREAM != this.lastAction) {
                // Reached only for sources opened here; the caller's stream stays open.
                try {
                    state.input.close();
                } catch (IOException e) {
                }
            }

            if (state.output != null) {
                try {
                    state.output.close();
                } catch (IOException e) {
                }
            }

            // Puts the caller's stream back to its earlier position so later parts can still be
            // read from it.
            if (FROMSTREAM == this.lastAction && this.inputStream != null) {
                try {
                    if (this.inputStream.markSupported())
                        this.inputStream.reset();
                    else
                        this.inputStream.skip(this.inputStream.available() - initAvailable);
                } catch (IOException ex) {
                }
            }

            // state is shared with writePartContent, so both leave it empty when they finish.
            state.input = null;
            state.output = null;
        }
    }

    /**
     * MIME parts in array.
     *
     * Use this setting to add or modify mime parts in messages.
     * Current mime parts are reflected in {@link FenvaNix.MimeMessage#getParts} collection.
     * To remove these, use {@link FenvaNix.MimeMessage#truncateParts} or {@link FenvaNix.MimeMessage#reset}.
     * 
     */
    public void setPartFileName(int index, String newFileName) throws MailException {
        getPart(index).setFileName(newFileName);
    }

    /**
     * MIME parts in array.
     *
     * Use this setting to add or modify mime parts in messages.
     * Current mime parts are reflected in {@link FenvaNix.MimeMessage#getParts} collection.
     * To remove these, use {@link FenvaNix.MimeMessage#truncateParts} or {@link FenvaNix.MimeMessage#reset}.
     * 
     */
    public byte[] getPartBytes(int index) throws MailException {
        return getPart(index).getContent();
    }

    public void setPartBytes(int index, byte[] newContent) throws MailException {
        getPart(index).setContent(newContent);
    }

    public void setPartHeader(int index, String newHeader) throws MailException {
        getPart(index).setHeader(newHeader);
    }

    public int getPartSize(int index) throws MailException {
        return getPart(index).getSize();
    }

    public void truncateParts(int level) throws MailException {
        if (level < 0 || (this.maxParts != -1 && level > this.maxParts))
            throw new MailException(280, "Invalid PartIdx index.");
        // Vector.setSize drops the entries from index level on; a larger level appends null
        // entries.
        this.parts.setSize(level);
    }

    /* Parse information from stream. */
    void parseStream(InputStream source, long sourceLength) throws MailException {
        // Progress runs from 0 to 100 over sourceLength bytes.
        ProgressStream progressIn = new ProgressStream(source, sourceLength, 0, 100, this, lock);
        DelimitedReader delimitedIn = new DelimitedReader(progressIn, LINE_END);

        // Store position in input source.
        if (source.markSupported()) {
            // The mark lets the final reset return the source to its start.
            try {
                source.mark(source.available() + 1);
            } catch (IOException ex) {
                throw new MailException(ex);
            }
        }

        // Get initial buffer and check leading MIME data.
        if (this.delimiterBytes.length == 0) {
            // With no preset delimiter, the first block read becomes the root header text. The
            // appended line break ends its last header line.
            ByteBuffer2 headerBuffer = new ByteBuffer2();
            headerBuffer.append(delimitedIn.readPart());
            headerBuffer.appendBytes(LINE_END);
            this.delimiterBytes = headerBuffer.toByteArray();
        }

        // Parse headers in the current part.
        this.parseHeaders(this.rootPart);

        // If version headers are required in RFC compliance (which isn't enabled by default)
        if (this.requireVersionHeader) {
            // A comment in parentheses is removed before the compare, so "1.0 (abc)" passes. Any
            // other value, or a missing header, fails with 281.
            Vector mvHeaders = rootPart.getHeaders();
            String mimeVersion = "";

            for (int i = 0; i < mvHeaders.size(); i++) {
                CertificateEntry hv = (CertificateEntry) mvHeaders.elementAt(i);
                if (hv.hasName("MIME-Version")) {
                    mimeVersion = AttributePattern.replace(hv.getValue(), "(\\([^\\)]*\\))", "").trim();
                    break;
                }
            }

            if (!mimeVersion.equals("1.0"))
                throw new MailException(281, "Unknown MIME Version.");
        }

        // Check for MIME data as part body. Set mark for start position.
        this.rootPart.start = delimitedIn.position();

        // Don't bother if there is no boundary whatsoever.
        if (getBoundary().length() != 0) {
            // Check position against an estimated length of the MIME boundary.
            delimitedIn.setScanning(true);
            delimitedIn.skipTo(ByteUtils.getAsciiBytes("--" + getBoundary()));
            // Subtracts "--" plus the boundary. For boundary "abc" that is 5 bytes.
            this.rootPart.length = delimitedIn.position() - this.rootPart.start - (getBoundary().length() + 2);

            // Parse all parts so long as there is a boundary.
            final String boundaryLine = "--" + this.getBoundary();
            // For boundary "abc": "--abc" is 5 bytes, plus 2 for CRLF, gives 7. A part's length is
            // the scan position minus its start minus this size.
            final int boundarySize = boundaryLine.length() + 2;   // Including CRLF

            // Parsing stops without error once maxParts is reached, leaving later parts unread. A
            // line starting with "--" right after a boundary marks the closing delimiter and ends
            // the loop.
            while (this.maxParts == -1 || this.parts.size() < this.maxParts) {
                // Scan until a line break.
                delimitedIn.setScanning(false);
                // Skips whatever else is on the boundary line before the part begins.
                delimitedIn.skipTo(LINE_END);

                // Get the next part (now in a reader)
                byte[] newPart = delimitedIn.readPart();

                // Possible blank line after MIME boundary and before headers.
                if (newPart.length == 0 && this.isAllowBlankLineBeforeHeaders()) {
                    // Reads past one blank line. The leading line break is put back so the check
                    // below handles the header text the same way as in a normal part.
                    newPart = delimitedIn.readPart();
                    if (newPart.length > 0
                            && !ByteBuffer2.startsWith(newPart, ByteUtils.getAsciiBytes("--"))
                            && !ByteBuffer2.startsWith(newPart, LINE_END)) {
                        // Restore what would have been set in the delimited source.
                        ByteBuffer2 allBytes = new ByteBuffer2(LINE_END);
                        allBytes.appendBytes(newPart);
                        newPart = allBytes.toByteArray();
                    }
                }

                // Check end of all parts.
                if (ByteBuffer2.startsWith(newPart, ByteUtils.getAsciiBytes("--")))
                    break;

                // Next part.
                MimePart next = createPart();

                // Setup the encoding based on the delimiter retrieved.
                if (ByteBuffer2.startsWith(newPart, LINE_END)) {
                    // The first two bytes of newPart are dropped as the line break. A line break
                    // is then appended so the last header line is ended.
                    ByteBuffer2 lineBuffer = new ByteBuffer2();
                    lineBuffer.appendRange(newPart, 2, newPart.length - 2);
                    lineBuffer.appendBytes(LINE_END);
                    this.delimiterBytes = lineBuffer.toByteArray();
                } else
                    this.delimiterBytes = EMPTY_BYTES;

                // Parse headers & set position.
                this.parseHeaders(next);
                // The body starts at the reader position reached after the headers.
                next.start = delimitedIn.position();

                // Get next part.
                delimitedIn.setScanning(true);
                delimitedIn.skipTo(ByteUtils.toBytes(boundaryLine));

                // With AllowMissingBoundary the last part runs to where the scan stopped, and
                // parsing ends. Without it the message fails with 282.
                if (!delimitedIn.foundDelimiter()) {
                    if (this.isAllowMissingBoundary()) {
                        // We use bytes read instead in this case, since the line might not be found.
                        next.length = delimitedIn.position() - next.start;

                        this.addPart(next);

                        // We're done parsing parts
                        break;
                    } else
                        throw new MailException(282, "No MIME-boundary found.");
                }

                // Set the part size.
                next.length = delimitedIn.position() - next.start - boundarySize;

                this.addPart(next);
            }
        } else {
            // With no boundary, the whole body after the headers is a single part, and the root
            // part itself becomes the only entry in parts.
            this.rootPart.length = sourceLength - this.rootPart.start;
            this.parts.add(this.rootPart);
        }

        // Move stream back to the starting position.
        try {
            // Rewinds the source to where it started, so a FROMSTREAM caller gets its stream back
            // unmoved.
            if (source.markSupported())
                source.reset();
            else
                source.skip(-delimitedIn.bytesRead());
        } catch (IOException ex) {
            throw new MailException(ex);
        }
    }

    protected MimePart createRootPart() {
        return new MimePart(false, this);
    }

    protected MimePart createPart() {
        return new MimePart(false, this);
    }

    /* Outputs new header string in current part. */
    private String buildHeaders(MimePart currentPart) throws MailException {
        // If this is the root part, set the MIME Boundary which wasn't set by the user.
        // Also check for a default header (Content-Type) (i.e. ensure it's set to multipart/mixed instead.)
        if (currentPart == this.rootPart) {
            // The generated boundary is written back to rootPart so the delimiters in writeMessage
            // match the header.
            if (this.getBoundary().length() == 0) {
                String generatedBoundary = this.boundary +
                        ByteUtils.toHexString(random.nextInt());
                this.setBoundary(generatedBoundary);
            }
            // An empty root content type becomes multipart/mixed.
            if (currentPart.getContentHeader().equals(""))
                currentPart.setContentHeader("multipart/mixed");
        }

        // Get all headers in the MIME part.
        StringBuffer sb = new StringBuffer();
        Vector headers = currentPart.getHeaders();

        // MIME Version Header for Main Part (if not specified already)
        if (currentPart == this.rootPart) {
            // The MIME-Version header is inserted into rootPart's own header list, so it stays
            // there. containsHeader keeps repeated writes from adding it twice.
            Vector rootHeaders = currentPart.getHeaders();

            // If we don't contain the MIME Version header...
            if (!HeaderParser.containsHeader(rootHeaders, "MIME-Version"))
                rootHeaders.insertElementAt(new CertificateEntry("MIME-Version", "1.0"), 0);
        }

        // Unless headers are unfolded, values are folded at 70 columns. Every header line ends
        // with CRLF.
        for (int i = 0; i < headers.size(); i++) {
            // Normalize headers based on quoting restrictions.
            CertificateEntry curHeader = (CertificateEntry) headers.elementAt(i);

            // Get header prefix and line length.
            String headerPrefix = curHeader.getName() + ": ";

            // Fold header if necessary.
            if (!this.headersUnfolded)
                sb.append(codec.foldHeader(headerPrefix, curHeader.getValue(), 70));
            else
                sb.append(headerPrefix + curHeader.getValue());
            sb.append("\r\n");
        }

        return sb.toString();
    }

    /* Parses headers from a part starting from the current reader position. */
    private void parseHeaders(MimePart currentPart) {
        // Parse header based on string data.
        String headerStr = codec.toText(this.delimiterBytes);
        // Parses delimiterBytes, not the stream, so parseStream must set delimiterBytes before
        // each call.
        Vector headers = new Vector();
        HeaderParser.parse(headers, headerStr);

        // Decode header values.
        for (int i = 0; i < headers.size(); i++) {
            CertificateEntry header = (CertificateEntry) headers.elementAt(i);
            header.setValue(codec.decodeHeader(header.getValue()));
        }

        // Last part index in collection or -1.
        int lastIndex = (this.parts.size() - 1);
        // Root headers are logged with index -1.
        if (currentPart == this.rootPart)
            lastIndex = -1;

        // Set headers for last part.
        for (int i = 0; i < headers.size(); i++) {
            CertificateEntry hv = (CertificateEntry) headers.elementAt(i);
            notifyLog(lastIndex, hv.getName(), ByteUtils.getAsciiBytes(hv.getValue()));
        }

        // Invoke headers to set known properties.
        currentPart.setHeaders(headers, true, currentPart == this.rootPart);
    }

    /* Writes the data using the current part to the specified stream. */
    private void writePart(OutputStream destination, int index) throws MailException {
        MimePart currentPart = getPart(index);

        // Write its contents to the output.
        this.writePartContent(destination, currentPart);
    }

    /* Writes the current part content to the specified stream. */
    private void writePartContent(OutputStream destination, MimePart currentPart) throws MailException {
        InputStream fileStream = null;

        // The input comes from the part's stream if set, then from its file name, then from its
        // in-memory content.
        try {
            // For encoding, input data may be retrieved in a variety of ways.
            if (currentPart.getInputStream() != null)
                fileStream = currentPart.getInputStream();
            else if (currentPart.getFileName().length() > 0) {
                try {
                    fileStream = new BufferedInputStream(new FileInputStream(currentPart.getFileName()));
                } catch (IOException ex) {
                    throw new MailException(4,
                            "Could not open file \"" + currentPart.getFileName() + "\" for read.");
                }
            } else
                fileStream = new ByteArrayInputStream(currentPart.content);

            // Setup the encoding streams:
            int ppsize = currentPart.getSize();
            // The part's share of the total as a percent. Example: 50 bytes of totalSize 201 gives
            // 24.
            int ppercent = (int) (ppsize * 100L / this.totalSize);
            // Progress for this part runs from bytesWritten to bytesWritten + ppercent.
            state.input = new ProgressStream(fileStream, ppsize, this.bytesWritten, this.bytesWritten + ppercent, this, lock);
            state.output = destination;

            // Update the progress.
            this.bytesWritten += ppercent;

            try {
                switch (currentPart.getType()) {
                    case 1:
                        // Encode quoted-printable.
                        state.encodeQuotedPrintable();
                        break;
                    case 2:
                        // Encode base-64.
                        state.encodeBase64();
                        break;
                    default:
                        // TEXT (and other implied types) requires no processing.
                        byte[] bTemp = new byte[20000];
                        int n;
                        while ((n = state.input.read(bTemp)) > 0)
                            state.output.write(bTemp, 0, n);
                        break;
                }
            } catch (IOException ex) {
                throw new MailException(304, "Could not write to file.");
            }
        } finally {
            // Close any streams.
            if (state.input != null) {
                // Closes the part's input, including a stream the part supplied. destination stays
                // open for the next write.
                try {
                    state.input.close();
                } catch (IOException e) {
                }
            }
            state.input = null;
            state.output = null;
        }
    }

    /* Specify whether to write the preamble text. */
    void setWritePreamble(boolean writePreamble) {
        this.writePreamble = writePreamble;
    }

    /* Writes an array of bytes to output stream. */
    private static void writeBytes(OutputStream destination, byte[] buffer) throws MailException {
        writeBytesRange(destination, buffer, 0, buffer.length);
    }

    /* Writes an array of bytes from a starting index and a specified length. */
    private static void writeBytesRange(OutputStream destination, byte[] buffer,
                                        int offset, int length) throws MailException {
        try {
            destination.write(buffer, offset, length);
        } catch (Exception ex) {
            // Any failure, of any exception type, is reported as 304.
            throw new MailException(ex, 304, "Could not write to file.");
        }
    }

    /* Writes message output to a destination stream. */
    private void writeMessage(OutputStream destination) throws MailException {
        // Include MIME version and content info in primary headers.
        String rootHeaderStr = buildHeaders(rootPart);

        // Include extra headers, if requested.
        if (this.includeHeaders)
            writeBytes(destination, ByteUtils.toBytes(rootHeaderStr));

        // Write to mime parts output stream.
        if (this.parts.size() > 0) {
            // Write preamble CRLF ("just in case")
            if (this.writePreamble)
                writeBytes(destination, LINE_END);

            // Write initial delimiter.
            byte[] delimiterBytes = ByteUtils.toBytes("--" + this.getBoundary());
            // getBoundary is non-empty here because buildHeaders(rootPart) ran first and generates
            // one when none is set. The output layout is "--b", then for each part CRLF, headers,
            // CRLF, content, CRLF, "--b", and finally "--" CRLF.
            writeBytes(destination, delimiterBytes);

            // Get total of all content and prepare for part writing.
            bytesWritten = 0;
            // Starting at 1 keeps the percentage division in writePartContent away from zero when
            // every part is empty.
            totalSize = 1;
            for (int i = 0; i < parts.size(); i++)
                totalSize += getPartSize(i);

            // proceed to write parts.
            for (int i = 0; i < parts.size(); i++) {
                MimePart current = getPart(i);

                // Write CRLF, headers and additional CRLF.
                writeBytes(destination, LINE_END);
                writeBytes(destination, ByteUtils.toBytes(buildHeaders(current)));
                writeBytes(destination, LINE_END);

                // Write part content and delimiter.
                this.writePart(destination, i);
                writeBytes(destination, LINE_END);
                writeBytes(destination, delimiterBytes);
            }

            // Write final delimiter.
            writeBytes(destination, ByteUtils.toBytes("--\r\n"));
        }
    }

    // Action codes for performAction.
    private static final int ASSIGNFILE = 1;
    /**
     * 0 is not an action code; currentAction uses it to mean idle.
     */
    private static final int ASSIGNBYTES = 2;
    private static final int WRITETOFILE = 3;
    private static final int WRITETOBYTES = 4;
    private static final int RESET = 5;
    private static final int FROMSTREAM = 6;
    private static final int WRITETO = 7;

    /**
     * Other codes do nothing, yet still become lastAction.
     */
    public void performAction(int action) throws MailException {
        runAction(action);
    }

    private void runAction(int action) throws MailException {
        // Only a single performAction can occur at one time.
        synchronized (lock) {
            // A second call fails at once with 284 rather than waiting. The finally block clears
            // the flag.
            if (this.currentAction != 0)
                throw new MailException(284, "Busy performing current action.");

            this.currentAction = action;
        }

        // Describe the action.
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            switch (action) {
                case ASSIGNFILE:
                    // Retrieve existing file data to work on.
                    this.sourceData = this.rootPart.content;

                    // Set delimiter based on mime file 
                    if (codec.getCharset().length() > 0)
                        this.delimiterBytes = DelimiterFactory.create(this.getMimeType(), codec.getCharset());
                    else
                        this.delimiterBytes = DelimiterFactory.createDefault(this.getMimeType());

                    // Load the file as a stream.
                    String filePath = ByteUtils.toText(this.sourceData);
                    // For ASSIGNFILE, rootPart.content holds the path of the file to parse.
                    inputStream = new BufferedInputStream(new FileInputStream(filePath));
                    // The delimiter above comes from the old root's MIME type, so it must be read
                    // before reset discards that part. The source is then copied into the new
                    // root.
                    this.reset();
                    this.rootPart.content = this.sourceData;
                    this.parseStream(inputStream, new File(filePath).length());
                    break;
                case ASSIGNBYTES:
                    // Retrieve existing file data to work on.
                    this.sourceData = this.rootPart.content;

                    // Set delimiter based on mime file
                    if (codec.getCharset().length() > 0)
                        this.delimiterBytes = DelimiterFactory.create(this.getMimeType(), codec.getCharset());
                    else
                        this.delimiterBytes = DelimiterFactory.createDefault(this.getMimeType());

                    // Load bytes as a stream..
                    inputStream = new ByteArrayInputStream(this.rootPart.content);
                    this.reset();
                    this.rootPart.content = this.sourceData;
                    this.parseStream(inputStream, sourceData.length);
                    break;
                case WRITETOFILE:
                    // Make an assignment to a file.
                    outputStream = new BufferedOutputStream(new FileOutputStream(ByteUtils.toText(this.rootPart.content)));
                    writeMessage(outputStream);
                    break;
                case WRITETOBYTES:
                    outputStream = new ByteArrayOutputStream();
                    writeMessage(outputStream);
                    this.rootPart.content = ((ByteArrayOutputStream) outputStream).toByteArray();
                    break;
                case RESET:
                    this.reset();
                    break;
                case FROMSTREAM:
                    // MIME Message read from the assigned input stream.
                    this.sourceData = this.rootPart.content;

                    // Set delimiter based on mime file 
                    if (codec.getCharset().length() > 0)
                        this.delimiterBytes = DelimiterFactory.create(this.getMimeType(), codec.getCharset());
                    else
                        this.delimiterBytes = DelimiterFactory.createDefault(this.getMimeType());

                    // Can load as a stream independent of the current source data.
                    inputStream = this.inputStream;
                    this.reset();
                    this.rootPart.content = this.sourceData;
                    // available() stands in for the length, so the progress total covers only what
                    // the stream reports as ready.
                    this.parseStream(inputStream, inputStream.available());
                    break;
                case WRITETO:
                    outputStream = this.outputStream;
                    this.writeMessage(outputStream);
                    break;
            }
        } catch (IOException ex) {
            // Every IOException is reported as 303.
            throw new MailException(303, "Could not open file.");
        } finally {
            // Close any streams.
            if (inputStream != null && FROMSTREAM != action) {
                // A caller's FROMSTREAM input is left open. Output streams are always closed,
                // including the caller's stream in WRITETO.
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }

            inputStream = null;
            outputStream = null;

            // Recorded even when the action failed, so getBytes and fillPart follow the last
            // attempt.
            this.lastAction = action;
            this.currentAction = 0;
        }
    }

    public void notifyLog(int index, String name, byte[] data) {
        if (this.listener != null)
            this.listener.onLog(index, name, data);
    }

    public void notifyProgress(int percent) {
        if (this.listener != null)
            this.listener.onProgress(percent);
    }

    public void addPart(MimePart part) {
        this.parts.add(part);
    }

}
