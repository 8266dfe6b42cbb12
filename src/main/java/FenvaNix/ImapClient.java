/*
 * Runs an IMAP4 session. Each mailbox or message operation becomes a numbered action.
 * executeAction refuses to start an action while another runs, except that during IDLE it only
 * sends DONE; it connects and logs in first when needed, records the code in state and builds the
 * tagged command. sendCommand sends that command and, until the matching tagged reply arrives,
 * routes each untagged line to a parser chosen by state and subState. The parsers fill the
 * per-message fields and the headers, messageInfos, messageParts and mailboxList vectors, and fire
 * listener events. readLine joins IMAP literals into one response by switching the line terminator
 * off, so that fireData gathers the raw bytes in inputBuffer.
 */
package FenvaNix;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * IMAP4 mail client.
 * By default, this class connects to port 143.
 */
public class ImapClient extends BaseAgent {
    /**
     * Identifier and rights passed from deleteMailboxACL and setMailboxACL to executeAction, which
     * puts them on the DELETEACL or SETACL command line. They keep their last values between
     * calls.
     */
    private String aclUser = "";
    private String aclRights = "";

    /**
     * Code of the action now running, 0 when none runs. sendCommand picks the parser for untagged
     * lines by it, and readLine, storeBodyLine, parseFetchResponse and parseBodyFetch branch on
     * it. The value 52 marks a running IDLE, during which executeAction only sends DONE.
     */
    private int state = 0;
    /**
     * Refines state while one action issues several commands: 29 while a search fetches each found
     * id, and 30 while sortMessages waits for SORT results. executeAction and sortMessages set it
     * back to 0.
     */
    private int subState = 0;
    private String rawCommand = "";
    private String mailbox = "Inbox";
    private String flags = "";
    private String transferEncoding = "";
    private String contentCharset = "";
    private String contentType = "";
    private int exists = 0;
    private String envelopeDate = "";
    private String internalDate = "";
    private String messageFlags = "";
    private String fromAddress = "";
    /**
     * -1 keeps every header; any other value caps how many headers addHeader stores.
     */
    private int headerLimit = -1;
    // whether the last named header was stored in headers
    private boolean headerKept = true;
    private Vector headers = new Vector();
    private String uid = "";
    private String inReplyTo = "";
    private String messageId = "";
    private String replyTo = "";
    private String senderAddress = "";
    private String messageSet = "";
    private String gmailMessageId = "";
    private String gmailThreadId = "";
    private String gmailLabels = "";
    /**
     * Size of the current message, taken from RFC822.SIZE or from a single-part body structure.
     * parseMessageInfo resets it to 0 for each message, while messageSize keeps the last value and
     * can also be set through the MessageSizeLong property.
     */
    private long size = 0;
    private long messageSize = 0;
    private String subject = "";
    /**
     * Body bytes collected by storeBodyLine when there is no output target, or the text set for
     * APPEND. parseMessageInfo and parseBodyFetch replace it with a new empty builder.
     */
    private ByteBuilder contentBuffer = new ByteBuilder();
    /**
     * Charset that getMessageText decodes contentBuffer with. parseBodyFetch sets it once a body
     * has been read; an empty value makes getMessageText use codec instead.
     */
    private String charset = "";
    private String newMailboxName = "";
    private String partId = "";
    private String password = "";
    private int recent = 0;
    private String mimePartHeaders = "";
    private String searchCriteria = "";
    private String sortCriteria = "";
    /**
     * Item list sent by fetchMessageInfo (through getFetchItems) and by search for each found id.
     * When it names BODY, parseFetchResponse skips FETCH lines that carry no BODY item.
     */
    private String fetchOption = "(FLAGS INTERNALDATE RFC822.SIZE ENVELOPE BODYSTRUCTURE)";
    private boolean enableIdle = false;
    private boolean useUid = false;
    private boolean peek = false;
    private String userName = "";
    /**
     * Raw untagged SEARCH or SORT line of the last search. search empties it before sending, and
     * both search and privateSimpleSearch read the ids from its third token onwards.
     */
    private String searchResult = null;
    /**
     * Set once SELECT or EXAMINE returns OK, and cleared when login opens a new connection.
     * checkMailboxSelected refuses message actions while it is false.
     */
    private boolean mailboxSelected = false;
    private boolean overwrite = false;
    /**
     * 1-based positions of a partial fetch, where 0 means unset. Actions 21 and 22 turn them into
     * an IMAP <offset.length> suffix.
     */
    private long partStart = 0;
    private long partEnd = 0;
    private boolean ignoreEmptyHeaders = false;
    private boolean mimeMode = false;
    private boolean autoDecodeHeaders = true;
    private boolean alwaysReturnUids = false;
    private String uidValidity = "";
    private boolean skipFetchAfterSearch = false;
    private String authorization = "";
    private boolean bodyEncodingPending = false;
    private String contentTransferEncoding = "";
    private String bodyCharset = "";
    /**
     * Source of command tags. sendCommand increments it before each command, so sendAuthLine can
     * expect the OK reply under the current value.
     */
    private int commandCounter = 0;
    private ImapListener listener = null;
    /**
     * The three limits share one rule: -1 stores every item, 0 stores none, and a positive n
     * stores the first n. The matching listener event fires for each item either way.
     */
    private int messagePartLimit = -1;
    private int messageInfoLimit = -1;
    private int mailboxLimit = -1;
    private Vector addresses = new Vector();
    private Vector messageParts = new Vector();
    private Vector messageInfos = new Vector();
    private Vector mailboxList = new Vector();
    /**
     * When true, mailbox names are UTF-7 encoded by mimeCodec on the way to the server and decoded
     * on the way back.
     */
    private boolean utf7Names = true;
    private MimeCodec mimeCodec = new MimeCodec(null, new Object());
    private String appendDateTime = "";
    private boolean useAttachmentName = true;
    /**
     * When storeItem is non-empty, buildStoreArgs sends it with storeValue in place of FLAGS and
     * messageFlags.
     */
    protected String storeItem = "";
    protected String storeValue = "";
    private boolean includeHeaders = false;
    // The thread running the current action (null while none runs, or while IDLE waits), and a
    // connection loss seen during an action, handled once the action ends.
    private Thread actionThread = null;
    private ImapException connectionEvent = null;

    /**
     * Construct a new ImapClient and initialize it to default values.
     *
     * @param eventListener A reference to the ImapListener object receiving the events.
     * @param attachedObj   An object that can be assigned to any use by a descendant.
     */
    public ImapClient(Object eventListener, Object attachedObj) {
        super(eventListener, attachedObj);

        // Events reach the listener only when it implements ImapListener; any other object is only
        // handed to the base class.
        if (eventListener instanceof ImapListener) listener = (ImapListener) eventListener;

        // Responses are read line by line up to CRLF. readLine switches this off only while it
        // reads a literal.
        setLineTerminator(LINE_END);

        mimeCodec.setStrict(true);

        // Failures while setting the input buffer size or the port are ignored, so neither stops
        // construction.
        try {
            setInBufferSize(262144);
            setRemotePort(143);
        }
        catch (MailException ex) {
            // ignore
        }

        fallbackCode = 143;
    }

    /**
     * Sets the object receiving the events of this client.
     *
     * @param newListener A reference to the ImapListener object receiving the events.
     */
    @Override
    public void bindListener(Object newListener) {
        // Keeps a typed reference for the fire methods below, before the base class records the
        // new listener.
        if (newListener instanceof ImapListener) this.listener = (ImapListener) newListener;
        super.bindListener(newListener);
    }

    /**
     * Sets the authentication mechanism. Mechanism 6 is not available.
     *
     * @param mechanism The authentication mechanism.
     */
    @Override
    public void setTransferMode(int mechanism) throws MailException {
        // Mechanism 6 is refused with code 702 before the base class stores it. The AuthMechanism
        // property also passes through here.
        if (mechanism == 6) {
            throw new ImapException(702, "This functionality is not available in the Java edition.");
        }

        super.setTransferMode(mechanism);
    }

    /**
     * Sets the encoding type.
     *
     * @param type The encoding type.
     */
    public void setEncodingMode(int type) {
        // 0 clears the codec charset and 1 selects ISO-2022-JP; any other value leaves the codec
        // unchanged.
        if (type == 0) {
            codec.setCharset((String) null);
        } else if (type == 1) {
            codec.setCharset("ISO-2022-JP");
        }
    }

    /**
     * For a get, each recognized property returns its value as text. For a set, it parses and
     * stores the new value and falls through to the final empty-string return. Names not listed go
     * to the base class. PrivateSimpleSearch only answers gets, and FetchMessageMIMEPartHeaders
     * runs a fetch on set and returns the headers it found.
     */
    @Override
    protected String handleConfig(PropertyRequest req) throws MailException {
        //this returns the property for this class or its super if req is not for us
        if (req.is("AlwaysReturnUIDs")) {
            if (req.isGet()) return "" + alwaysReturnUids;
            alwaysReturnUids = req.getBoolean();
        } else if (req.is("PrivateSimpleSearch")) {
            if (req.isGet()) return privateSimpleSearch(); //Get only
        } else if (req.is("FetchOption")) {
            if (req.isGet()) return fetchOption;
            fetchOption = req.getString();
        } else if (req.is("EnableIMAPIDLE")) {
            if (req.isGet()) return "" + enableIdle;
            enableIdle = req.getBoolean();
        } else if (req.is("MessagePartLimit")) {
            if (req.isGet()) return "" + messagePartLimit;
            messagePartLimit = req.getInt();
        } else if (req.is("MessageInfoLimit")) {
            if (req.isGet()) return "" + messageInfoLimit;
            messageInfoLimit = req.getInt();
        } else if (req.is("MailboxLimit")) {
            if (req.isGet()) return "" + mailboxLimit;
            mailboxLimit = req.getInt();
        } else if (req.is("HeaderLimit")) {
            if (req.isGet()) return "" + headerLimit;
            headerLimit = req.getInt();
        } else if (req.is("IgnoreEmptyHeaderFields")) {
            if (req.isGet()) return "" + ignoreEmptyHeaders;
            ignoreEmptyHeaders = req.getBoolean();
        } else if (req.is("AuthorizationIdentity")) {
            if (req.isGet()) return "" + authorization;
            authorization = req.getString();
        } else if (req.is("AutoDecodeHeaders")) {
            if (req.isGet()) return "" + isAutoDecodeHeaders();
            setAutoDecodeHeaders(req.getBoolean());
        } else if (req.is("FetchAfterSearch")) {
            // FetchAfterSearch is stored inverted, so true here means search fetches each found
            // message.
            if (req.isGet()) return "" + !skipFetchAfterSearch;
            skipFetchAfterSearch = !req.getBoolean();
        } else if (req.is("MessageSizeLong")) {
            if (req.isGet()) return "" + messageSize;
            messageSize = req.getLong();
        } else if (req.is("FetchMessageMIMEPartHeaders")) {
            if (req.isGet()) return "";
            // Runs action 51 for the given part and returns the headers that parsePartHeaders
            // stored; a get returns an empty string.
            fetchMessagePartHeaders(req.getRawString());
            return mimePartHeaders;
        } else if (req.is("UTF7MailboxNames")) {
            if (req.isGet()) return "" + utf7Names;
            utf7Names = req.getBoolean();
        } else if (req.is("AppendToMailboxDateTime")) {
            if (req.isGet()) return appendDateTime;
            appendDateTime = req.getString();
        } else if (req.is("UseAttachmentNameParam")) {
            if (req.isGet()) return "" + useAttachmentName;
            useAttachmentName = req.getBoolean();
        } else if (req.is("AuthMechanism")) {
            if (req.isGet()) return "" + getTransferMode();
            setTransferMode(req.getInt());
        } else if (req.is("IncludeHeaders")) {
            if (req.isGet()) return "" + includeHeaders;
            includeHeaders = req.getBoolean();
        } else return super.handleConfig(req);
        return "";
    }

    /**
     * Appends the message to the current mailbox.
     */
    public void appendToMailbox() throws MailException {
        performAction(10);
    }

    /**
     * Requests a checkpoint of the selected mailbox.
     */
    public void checkMailbox() throws MailException {
        performAction(12);
    }

    /**
     * Closes the selected mailbox.
     */
    public void closeMailbox() throws MailException {
        performAction(14);
    }

    /**
     * Connects and logs in to the server.
     */
    public void login() throws MailException {
        performAction(2);
    }

    /**
     * Copies the messages in the message set to the current mailbox.
     */
    public void copyMessages() throws MailException {
        performAction(11);
    }

    /**
     * Creates a mailbox with the current mailbox name.
     */
    public void createMailbox() throws MailException {
        performAction(6);
    }

    /**
     * Deletes the mailbox with the current mailbox name.
     */
    public void deleteMailbox() throws MailException {
        performAction(7);
    }

    /**
     * Marks the messages in the message set as deleted.
     */
    public void deleteMessages() throws MailException {
        performAction(27);
    }

    /**
     * Removes the rights of the specified identifier from the access control list of the current mailbox.
     *
     * @param user Authentication id the rights are to be removed from.
     */
    public void deleteMailboxACL(String user) throws MailException {
        // Stored before the action runs, because executeAction reads aclUser when it builds
        // DELETEACL.
        aclUser = user;
        performAction(32);
    }

    /**
     * Gets the access control list of the current mailbox.
     */
    public void getMailboxACL() throws MailException {
        performAction(31);
    }

    /**
     * Associates rights with an authentication id on the current mailbox.
     *
     * @param user       Authentication id the rights are to be set for.
     * @param accessList The rights to set.
     */
    public void setMailboxACL(String user, String accessList) throws MailException {
        aclUser = user;
        aclRights = accessList;
        performAction(33);
    }

    /**
     * Runs a search with the per-id fetch turned off and returns the text after the second space
     * of the raw result. For example, "* SEARCH 3 7 9" gives "3 7 9", while a result with fewer
     * than two spaces gives "". The finally block restores the caller's fetch setting even if the
     * search throws.
     */
    private String privateSimpleSearch() throws MailException {
        boolean previousSkip = skipFetchAfterSearch;
        skipFetchAfterSearch = true;
        try {
            search(searchCriteria);
            int index = searchResult.indexOf(" ");
            if (index == -1) return "";
            int index2 = searchResult.indexOf(" ", index + 1);
            if (index2 == -1) return "";
            return searchResult.substring(index2 + 1);
        } finally {
            skipFetchAfterSearch = previousSkip;
        }
    }

    /**
     * Logs out and disconnects from the server.
     */
    public void logout() throws MailException {
        performAction(3);
    }

    /**
     * Selects the current mailbox in read-only mode.
     */
    public void examineMailbox() throws MailException {
        performAction(5);
    }

    /**
     * Permanently removes the messages marked as deleted from the selected mailbox.
     */
    public void expungeMailbox() throws MailException {
        performAction(13);
    }

    /**
     * Fetches the headers of the messages in the message set.
     */
    public void fetchMessageHeaders() throws MailException {
        performAction(20);
    }

    /**
     * Fetches the information of the messages in the message set.
     */
    public void fetchMessageInfo() throws MailException {
        // Cleared so that a charset from an earlier message cannot carry over. parseFetchResponse
        // refills contentCharset from this fetch's body structure, and parseBodyFetch later uses
        // it for the text.
        contentCharset = "";
        bodyCharset = "";
        performAction(19);
    }

    /**
     * Fetches the specified part of the message and saves it to the local file, if one is set.
     *
     * @param partNumber The id of the part being retrieved.
     */
    public void fetchMessagePart(String partNumber) throws MailException {
        // Checked before anything is sent: with Overwrite false, an existing local file stops the
        // call with code 318.
        if (!overwrite && outputFileName.length() > 0 && (new File(outputFileName)).exists()) {
            throw new ImapException(318, "LocalFile already exists and Overwrite is False.");
        }

        setPartId(partNumber);

        // In MIME mode, action 50 first fetches the part's MIME headers. This fills
        // contentTransferEncoding and bodyCharset so that storeBodyLine can decode the body
        // fetched by action 22.
        if (mimeMode) {
            contentTransferEncoding = "";
            bodyCharset = "";
            performAction(50);
        }

        try {
            // With headers included, the file is opened here at offset 0 and action 51 writes the
            // part headers first. parseBodyFetch opens the file only when headers are not
            // included, so the body then follows the headers instead of overwriting them.
            if (hasOutputTarget() && includeHeaders) {
                try {
                    if (outputFileName.length() != 0) {
                        openOutputFile(0L);
                    }
                } catch (MailException ex) {
                    reportError(ex);
                }

                executeAction(51, partNumber);
            }

            // closeStreams runs in finally, so the output is closed after a failed fetch as well.
            performAction(22);
        } finally {
            closeStreams();
        }

    }

    /**
     * Fetches the text of the messages in the message set.
     */
    public void fetchMessageText() throws MailException {
        // Same overwrite check as in fetchMessagePart.
        if (!overwrite && outputFileName.length() > 0 && (new File(outputFileName)).exists()) {
            throw new ImapException(318, "LocalFile already exists and Overwrite is False.");
        }

        try {
            // Same order as in fetchMessagePart: the header fetch of action 20 writes the headers
            // to the newly opened file through processHeaders, and action 21 then appends the
            // text.
            if (hasOutputTarget() && includeHeaders) {
                try {
                    if (outputFileName.length() != 0) {
                        openOutputFile(0L);
                    }
                } catch (MailException ex) {
                    reportError(ex);
                }

                performAction(20);
            }

            performAction(21);
        } finally {
            closeStreams();
        }
    }

    /**
     * Lists mailboxes on the server.
     */
    public void listMailboxes() throws MailException {
        performAction(15);
    }

    /**
     * Lists subscribed mailboxes on the server.
     */
    public void listSubscribedMailboxes() throws MailException {
        performAction(16);
    }

    public String convertText(String text) throws MailException {
        // Decodes UTF-7 only when utf7Names is true; otherwise the text comes back unchanged.
        return decodeMailboxName(text);
    }

    /**
     * Copies the messages in the message set to the current mailbox and marks them as deleted.
     */
    public void moveMessages() throws MailException {
        // Action 26 sends COPY and then STORE +FLAGS (\Deleted). The originals stay in the mailbox
        // until an expunge.
        performAction(26);
    }

    /**
     * Sends a NOOP command.
     */
    public void noop() throws MailException {
        performAction(1);
    }

    /**
     * Renames the current mailbox.
     *
     * @param newName The new mailbox name.
     */
    public void renameMailbox(String newName) throws MailException {
        newMailboxName = newName;
        performAction(8);
    }

    /**
     * Replaces the flags of the messages in the message set.
     */
    public void storeMessageFlags() throws MailException {
        performAction(23);
    }

    /**
     * Lists messages in the selected mailbox which match the specified criteria.
     *
     * @param criteria The search criteria.
     */
    public void search(String criteria) throws MailException {
        // A null criteria is stored as empty.
        searchCriteria = criteria != null ? criteria : "";
        performAction(9);
    }

    /**
     * Selects the current mailbox.
     */
    public void selectMailbox() throws MailException {
        performAction(4);
    }

    /**
     * Adds the specified flags to the messages in the message set.
     */
    public void addMessageFlags(String newFlags) throws MailException {
        messageFlags = newFlags;
        performAction(24);
    }

    /**
     * Subscribes to the current mailbox.
     */
    public void subscribeMailbox() throws MailException {
        performAction(17);
    }

    /**
     * Removes the message flags from the messages in the message set.
     */
    public void removeMessageFlags() throws MailException {
        performAction(25);
    }

    /**
     * Unsubscribes from the current mailbox.
     */
    public void unsubscribeMailbox() throws MailException {
        performAction(18);
    }

    /**
     * Sets the stream the message data is written to.
     */
    public void setMessageStream(OutputStream os) throws MailException {
        setOutputStream(os);
        // When the base class holds a stream after the call, the local file name is cleared so
        // that output goes to the stream.
        if (outputStream2 != null) {
            outputFileName = "";
        }
    }

    public void fetchMessagePartHeaders(String partSpec) throws MailException {
        executeAction(51, partSpec);
    }

    /**
     * If <b>True</b>, fetching does not mark a message as read.
     */
    public boolean isPeekMode() {
        return peek;
    }

    public void setPeekMode(boolean v) throws MailException {
        peek = v;
    }

    /**
     * Starting position of a partial retrieval.
     */
    public void setPartStart(long v) throws MailException {
        partStart = v;
    }

    public long getPartStart() {
        return partStart;
    }

    /**
     * Ending position of a partial retrieval.
     */
    public void setPartEnd(long v) throws MailException {
        partEnd = v;
    }

    public long getPartEnd() {
        return partEnd;
    }

    /**
     * Send an arbitrary command to the IMAP host.
     */
    public void sendRawCommand(String command) throws MailException {
        rawCommand = command != null ? command : "";

        // IDLE goes through action 52, which waits for IDLE to end, only when EnableIMAPIDLE is
        // on. Otherwise it is sent like any other raw command.
        if (enableIdle && rawCommand.equalsIgnoreCase("IDLE")) {
            performAction(52);
        } else {
            performAction(28);
        }
    }

    /**
     * The mailbox name to act upon.
     */
    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String v) throws MailException {
        mailbox = v != null ? v : "";
    }

    /**
     * The flags of the selected mailbox.
     */
    public String getMailboxFlags() {
        return flags;
    }

    /**
     * The addresses of the current message.
     */
    public Vector getAddresses() {
        return addresses;
    }

    public Vector getMessageInfos() {
        return messageInfos;
    }

    public int getMessageInfoCount() {
        return messageInfos.size();
    }

    /**
     * The parts of the current message.
     */
    public Vector getMessageParts() {
        return messageParts;
    }

    public int getMessagePartCount() {
        return messageParts.size();
    }

    public Vector getMailboxList() {
        return mailboxList;
    }

    public int getMailboxCount() {
        return mailboxList.size();
    }

    /**
     * The port of the mail server.
     */
    public int getMailPort() {
        return getRemotePort();
    }

    public void setMailPort(int v) throws MailException {
        setRemotePort(v);
    }

    /**
     * The host name or address of the mail server.
     */
    public String getMailServer() {
        return getRemoteHost();
    }

    public void setMailServer(String v) throws MailException {
        setRemoteHost(v);
    }

    /**
     * The content transfer encoding of the message.
     */
    public String getMessageEncoding() {
        return transferEncoding;
    }

    /**
     * The content type of the message.
     */
    public String getMessageContentType() {
        return contentType;
    }

    /**
     * The number of existing messages in the mailbox.
     */
    public int getMessageCount() {
        return exists;
    }

    /**
     * The Date of the message envelope.
     */
    public String getMessageDate() {
        return envelopeDate;
    }

    /**
     * The internal date of the message.
     */
    public String getMessageInternalDate() {
        return internalDate;
    }

    /**
     * The flags of the message.
     */
    public String getMessageFlags() {
        return messageFlags;
    }

    public void setMessageFlags(String v) throws MailException {
        messageFlags = (v != null ? v : "");
    }

    /**
     * The From address of the message.
     */
    public String getMessageFrom() {
        return fromAddress;
    }

    /**
     * The Cc addresses of the message, from its envelope.
     */
    public String getMessageCc() {
        // Joins the formatted entries of type 1, which parseEnvelope assigns to the envelope's Cc
        // list, with ", " between them. No Cc entries gives an empty string.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < addresses.size(); i++) {
            Recipient r = (Recipient) addresses.elementAt(i);
            if (r.getType() != 1) continue;
            if (buffer.length() > 0) buffer.append(", ");
            buffer.append(r.format());
        }
        return buffer.toString();
    }

    /**
     * The file that fetched message text or parts are written to; empty keeps them in memory.
     */
    public String getLocalFile() {
        return outputFileName;
    }

    public void setLocalFile(String value) {
        outputFileName = value != null ? value : "";
    }

    /** Raised by the facade while it applies its defaults: setConnected and setIdle then do nothing. */
    public boolean initializing = false;

    public boolean isIdle() {
        // True when no action runs. A running IMAP IDLE command is state 52, so this is false
        // during IDLE.
        return state == 0;
    }

    /**
     * true logs in (connecting first), false logs out.
     */
    public void setConnected(boolean value) throws MailException {
        if (initializing) return;
        if (value) login();
        else logout();
    }

    /**
     * true starts IDLE (the call waits until IDLE ends), false ends a running IDLE.
     */
    public void setIdle(boolean value) throws MailException {
        if (initializing) return;
        if (value) startIdle();
        else stopIdle();
    }

    public void startIdle() throws MailException {
        // Blocks the calling thread inside action 52 until the server sends the tagged reply for
        // IDLE. That reply follows a DONE, which stopIdle or any other action sends from another
        // thread.
        executeAction(52, "");
    }

    public void stopIdle() throws MailException {
        // Any action while IDLE runs sends DONE and returns.
        if (state == 52) executeAction(1, "");
    }

    /**
     * The given RFC 822 or IMAP internal date in this machine's time zone, in RFC 822 form.
     */
    public String localizeDate(String dateTime) throws MailException {
        // Tries the RFC 1123 form first and then the IMAP internal-date form, with English month
        // names. The parsed instant is moved to the default time zone and printed in RFC 1123
        // form. Input matching neither form throws an EngineException.
        java.time.format.DateTimeFormatter[] forms = {
            java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME,
            java.time.format.DateTimeFormatter.ofPattern("d-MMM-yyyy HH:mm:ss Z", java.util.Locale.US) };
        for (int i = 0; i < forms.length; i++) {
            try {
                java.time.ZonedDateTime t = java.time.ZonedDateTime.parse(dateTime.trim(), forms[i]);
                return t.withZoneSameInstant(java.time.ZoneId.systemDefault())
                        .format(java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME);
            } catch (java.time.format.DateTimeParseException ex) {
                // try the next form
            }
        }
        throw new EngineException("Invalid date: " + dateTime);
    }

    public void doEvents() throws EngineException {
        super.doEvents();
    }

    public void dispose() throws EngineException {
        dispose(true);
    }

    /**
     * A collection of message headers.
     */
    public Vector getMessageHeaders() {
        return headers;
    }

    /**
     * The headers of the message.
     */
    public String getMessageHeadersString() {
        return getHeadersString(false);
    }

    public void setMessageHeadersString(String v) {
        // Parses the text into the headers vector, which APPEND later writes before the message
        // text.
        MimeHeaders.parseInto(headers, v);
    }

    /**
     * The UID or sequence number of the message.
     */
    public String getMessageUid() {
        return uid;
    }

    /**
     * The In-Reply-To of the message envelope.
     */
    public String getMessageInReplyTo() {
        return inReplyTo;
    }

    /**
     * The Message-Id of the message envelope.
     */
    public String getMessageId() {
        return messageId;
    }

    public String getMessageReplyTo() {
        return replyTo;
    }

    public String getMessageSender() {
        return senderAddress;
    }

    /**
     * The set of messages to act upon.
     */
    public String getMessageSet() {
        return messageSet;
    }

    public void setMessageSet(String v) throws MailException {
        messageSet = v != null ? v : "";
    }

    public long getMessageSize() {
        return size;
    }

    public String getMessageSubject() {
        return subject;
    }

    /**
     * This is the content of the message.
     */
    public String getMessageText() {
        // A charset chosen by parseBodyFetch takes precedence. Otherwise the bytes are decoded
        // with codec, the same codec that setMessageText encodes with.
        if (charset.length() > 0) {
            return StringUtil.decodeBytes(contentBuffer.toByteArray(), charset);
        }
        return codec.decode(contentBuffer.toByteArray());
    }

    /**
     * This is the content of the message being appended.
     */
    public void setMessageText(String s) throws MailException {
        final String fixString = s != null ? s : "";
        // Clearing charset makes getMessageText decode the stored bytes with the codec that
        // encoded them.
        contentBuffer.set(codec.encode(fixString));
        this.charset = "";
    }

    /**
     * When set, the MIME headers of a part are fetched first to decode its body.
     */
    public void setMimeMode(boolean v) {
        mimeMode = v;
    }

    public boolean isMimeMode() {
        return mimeMode;
    }

    /**
     * Whether header values are decoded.
     */
    public void setAutoDecodeHeaders(boolean v) {
        autoDecodeHeaders = v;
    }

    public boolean isAutoDecodeHeaders() {
        return autoDecodeHeaders;
    }

    /**
     * This tells ImapClient to overwrite the file specified by LocalFile, if it exists.
     * If set to false, an error will be thrown if the file exists.
     */
    public boolean isOverwrite() {
        return overwrite;
    }

    public void setOverwrite(boolean v) {
        overwrite = v;
    }

    /**
     * This specifies the ID of a single section of the
     * mail message to retrieve.
     */
    public void setPartId(String v) throws MailException {
        partId = v != null ? v : "";
    }

    /**
     * The password used to log in.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String v) throws MailException {
        password = v != null ? v : "";
    }

    /**
     * The number of recent messages in the mailbox.
     */
    public int getRecentCount() {
        return recent;
    }

    /**
     * The sort criteria for sorting the mailbox search result.
     */
    public String getSortCriteria() {
        return sortCriteria;
    }

    /**
     * Strips leading parentheses, and a trailing one when present, repeatedly: "((DATE))" and
     * "(DATE" both become "DATE", and null becomes empty. executeAction and sortMessages add a
     * single pair back when they send SORT.
     */
    public void setSortCriteria(String v) throws MailException {
        if (v == null) v = "";
        int len;
        while (v.startsWith("(")) {
            len = v.length();

            if (v.charAt(len - 1) == ')') len--;
            v = v.substring(1, len);
        }
        sortCriteria = v;
    }

    /**
     * Whether the message set holds UIDs instead of sequence numbers.
     */
    public boolean isUseUids() {
        return useUid;
    }

    public String getUidValidity() {
        return uidValidity;
    }

    public void setUseUids(boolean v) throws MailException {
        useUid = v;
    }

    /**
     * The user name used to log in.
     */
    public String getUser() {
        return userName;
    }

    public void setUser(String v) throws MailException {
        userName = v != null ? v : "";
    }

    @Override
    protected String decodeString(byte[] b, int off, int len) {
        return codec.decodeRange(b, off, len);
    }

    protected int getProtocolFlags() {
        return 0;
    }

    protected String prepareSearchCriteria(String s) {
        return s;
    }

    void readLine() throws MailException {
        try {
            // Outside the two body fetches, a response line ending in {n} announces n raw bytes
            // followed by more text. Lines and literals are therefore joined into one response2,
            // with CRLF after each literal's announcing line. Body fetches read one plain line
            // here, and parseBodyFetch counts the literal itself.
            if (state != 21 && state != 22) {
                //need special handling to detect IMAP style multi-line reply
                StringBuffer sb = new StringBuffer();

                while (true) {
                    waitForResponse();
                    sb.append(response2);
                    // A line without a trailing brace ends the response.
                    if (!response2.endsWith("}"))
                        break;

                    int start = response2.lastIndexOf("{") + 1;
                    // The byte count sits between the last "{" and the closing brace, so "* 1
                    // FETCH (RFC822.HEADER {342}" gives 342. {0} appends nothing and goes on to
                    // the next line.
                    int count = Integer.parseInt(response2.substring(start, response2.length() - 1));
                    sb.append("\r\n");
                    chunkBuffers[1].total = count;
                    if (count > 0) {
                        // Message-info fetches (state 19) send no transfer events for their
                        // literals.
                        if (state != 19) {
                            fireStartTransfer(1);
                        }
                        // An empty terminator makes fireData append every received byte to
                        // inputBuffer instead of splitting lines.
                        setLineTerminator(EMPTY_BYTES);

                        synchronized (lock) {
                            int pos = 0;
                            setAutoFlush(true);
                            while (pos < count) {
                                int lim = count - pos;
                                // The literal's bytes collect in inputBuffer while the
                                // terminator is empty; wait until some are there.
                                while (inputBuffer.length() == 0) {
                                    // doEvents pumps the connection until bytes arrive. A closed
                                    // connection ends the wait with the last recorded error, or
                                    // with code 32000 when there is none.
                                    if (!isConnected())
                                        throw lastError == null ? new ImapException(32000, "Connection closed.") : lastError;
                                    doEvents();
                                }
                                if (inputBuffer.length() > 0) {
                                    // Takes no more than the literal still needs, so bytes after
                                    // it remain in inputBuffer. pos is the running byte count
                                    // reported with each transfer event.
                                    int getLen = Math.min(lim, inputBuffer.length());
                                    pos += getLen;
                                    String str = inputBuffer.getString(0, getLen);
                                    inputBuffer.remove(0, getLen);
                                    if (state != 19) {
                                        fireTransfer(1, pos, str);
                                    }
                                    sb.append(str);
                                }
                            }
                            // Lines after the literal wait until waitForResponse asks for them, so
                            // none is taken as a response before it clears the last one.
                            setAutoFlush(false);
                        }

                        if (state != 19) {
                            fireEndTransfer(1);
                        }
                        // The CRLF terminator restores normal line reads for the rest of the
                        // response.
                        setLineTerminator(LINE_END);
                    }
                }

                // The joined text replaces response2, so parsers see the announcing lines and the
                // literal data as one string.
                response2 = sb.toString();
                return;
            }

            waitForResponse();
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Any text that is not a decimal int, including null, gives 0 instead of an exception.
     */
    static int parseIntOrZero(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same as parseIntOrZero, for long values.
     */
    static long parseLongOrZero(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads the list as name/value pairs and returns the decoded value of the first name equal to
     * key, ignoring case. For example, the pair CHARSET and UTF-8 with key "charset" gives UTF-8.
     * No match, or a name without a value at the end, gives "", as does a NIL value through
     * decodeHeaderValue.
     */
    private String findParameter(String tokens, String key) {
        ImapTokenizer tk = new ImapTokenizer(tokens, true);
        while (true) {
            if (tk.hasMore()) {
                String name = tk.nextToken();
                if (!tk.hasMore()) {
                    return "";
                }
                String value = tk.nextToken();
                if (name.equalsIgnoreCase(key)) {
                    return decodeHeaderValue(value);
                }
            } else {
                return "";
            }
        }
    }

    /**
     * Skips the parenthesized child structures at the front of a multipart body structure and
     * returns the first item after them, unquoted. A structure holding two parts followed by
     * "ALTERNATIVE" gives ALTERNATIVE.
     */
    private String getMultipartSubtype(String s) {
        String item = null;
        StringBuffer sb = new StringBuffer();
        ImapTokenizer tk = new ImapTokenizer(s, true);

        while (tk.hasMore() && (item == null || item.startsWith("("))) {
            item = tk.nextItem(false);
        }

        if (item != null) ImapTokenizer.appendUnquoted(item, 0, sb);

        return sb.toString();
    }

    /**
     * Handles untagged SELECT, EXAMINE, NOOP and IDLE lines. "* FLAGS (...)" sets flags; "* 23
     * EXISTS" and "* 2 RECENT" set the counts. An "* OK" line carrying UIDVALIDITY stores the
     * trimmed text between that word and the next "]". Other lines change nothing.
     */
    private void parseSelectResponse() {
        ImapTokenizer tk = new ImapTokenizer(response2);
        tk.nextToken();
        String name = tk.nextToken();
        String value = tk.nextToken();
        if (name.equalsIgnoreCase("FLAGS")) {
            flags = value;
        } else if (value.equalsIgnoreCase("EXISTS")) {
            exists = parseIntOrZero(name);
        } else if (value.equalsIgnoreCase("RECENT")) {
            recent = parseIntOrZero(name);
        } else if (name.equalsIgnoreCase("OK")) //UIDVALIDITY
        {
            // Found case-insensitively through a lowercase copy. A missing keyword, or a missing
            // "]" after it, leaves uidValidity as it was.
            int uvpos = response2.toLowerCase().indexOf("uidvalidity");
            if (uvpos == -1) return;

            uvpos += "uidvalidity".length();
            int brace = response2.indexOf("]", uvpos);
            if (brace == -1) return;
            uidValidity = response2.substring(uvpos, brace).trim();
        }
    }

    /**
     * Untagged EXISTS, RECENT and EXPUNGE lines arriving during LIST only update counts. A list
     * line yields the attributes, the hierarchy delimiter and the decoded name as its third to
     * fifth tokens.
     */
    private void parseListResponse() throws MailException {
        if (isStatusUpdate()) {
            return;
        }

        ImapTokenizer tk = new ImapTokenizer(response2);
        tk.nextToken();
        tk.nextToken();
        String attrs = tk.nextToken();
        String delim = tk.nextToken();
        String name = decodeMailboxName(tk.nextToken());

        fireMailboxList(name, delim, attrs);
    }

    /**
     * Reads an IMAP address structure of name, source route, mailbox and host. The name is
     * header-decoded, the route is skipped, and mailbox and host are joined with "@".
     */
    private EmailAddress parseAddress(String s) {
        ImapTokenizer tk = new ImapTokenizer(s, true);
        StringBuffer buffer = new StringBuffer();
        String name = decodeHeaderValue(tk.nextToken());
        tk.nextToken(); // source route
        String address = tk.nextToken() + "@" + tk.nextToken();

        return new EmailAddress(name, address, "", 0);
    }

    /**
     * NIL or an empty "()" list gives "". Otherwise every address is formatted and joined with ",
     * ", and the loop stops at the first empty item.
     */
    private String parseAddressListString(String s) {
        String value = nilToEmpty(s);
        if (value.length() > 0 && !value.equals("()")) {
            ImapTokenizer tk = new ImapTokenizer(value, true);
            String email = tk.nextItem(false);
            StringBuffer buffer = new StringBuffer(parseAddress(email).format());
            while ((email = tk.nextItem(false)).length() > 0) {
                buffer.append(", ").append(parseAddress(email).format());
            }

            return buffer.toString();
        }

        return "";
    }

    /**
     * Same walk as parseAddressListString, but keeps the address objects; NIL gives an empty
     * vector.
     */
    private Vector parseAddressList(String s) {
        Vector result = new Vector();
        String value = nilToEmpty(s);
        if (value.length() > 0 && !value.equals("()")) {
            ImapTokenizer tk = new ImapTokenizer(value, true);
            result.addElement(parseAddress(tk.nextItem(false)));

            String email;
            while ((email = tk.nextItem(false)).length() > 0) {
                result.addElement(parseAddress(email));
            }

            return result;
        }

        return result;
    }

    /**
     * Reads the envelope fields in IMAP order: date, subject, from, sender, reply-to, to, cc, bcc,
     * in-reply-to and message-id. The three single lists become strings, while to, cc and bcc
     * entries are added to addresses with types 0, 1 and 2. parseMessageInfo gives addresses a new
     * vector first, so the entries belong to one message.
     */
    private void parseEnvelope(String s) {
        ImapTokenizer tk = new ImapTokenizer(s, true);
        envelopeDate = nilToEmpty(tk.nextToken());
        subject = decodeHeaderValue(tk.nextToken());

        fromAddress = parseAddressListString(tk.nextItem(false));
        senderAddress = parseAddressListString(tk.nextItem(false));
        replyTo = parseAddressListString(tk.nextItem(false));

        Vector temp;
        temp = parseAddressList(tk.nextItem(false));
        for (int i = 0; i < temp.size(); i++) {
            EmailAddress ma = (EmailAddress) temp.elementAt(i);
            ma.setType(0);
            addresses.add(ma);
        }

        temp = parseAddressList(tk.nextItem(false));
        for (int i = 0; i < temp.size(); i++) {
            EmailAddress ma = (EmailAddress) temp.elementAt(i);
            ma.setType(1);
            addresses.add(ma);
        }

        temp = parseAddressList(tk.nextItem(false));
        for (int i = 0; i < temp.size(); i++) {
            EmailAddress ma = (EmailAddress) temp.elementAt(i);
            ma.setType(2);
            addresses.add(ma);
        }

        inReplyTo = nilToEmpty(tk.nextToken());
        messageId = nilToEmpty(tk.nextToken());
    }

    private boolean isStatusUpdate() {
        return isStatusResponse("");
    }

    /**
     * The third token decides. EXISTS and RECENT update the counts from the second token and
     * return true, and EXPUNGE returns true. Any other token returns true only when expected is
     * non-empty and contains it. Parsers call this first, so unsolicited status lines mixed into a
     * reply are not taken as data.
     */
    private boolean isStatusResponse(String expected) {
        ImapTokenizer tk = new ImapTokenizer(response2);
        tk.nextToken();
        String name = tk.nextToken();
        String value = tk.nextToken();
        if (value.equalsIgnoreCase("EXISTS")) {
            exists = parseIntOrZero(name);
            return true;
        } else if (value.equalsIgnoreCase("RECENT")) {
            recent = parseIntOrZero(name);
            return true;
        } else if (value.equalsIgnoreCase("EXPUNGE")) {
            return true;
        } else if (!StringUtil.isEmpty(expected) && expected.indexOf(value) >= 0) {
            return true;
        }

        return false;
    }

    /**
     * A structure starting with a child list is multipart: contentType becomes multipart/subtype
     * and each child is parsed with numbers 1, 2, 3 and so on. A single-part message sets
     * contentType, the CHARSET parameter, the transfer encoding and the size directly, skipping id
     * and description. It fires no part event.
     */
    private void parseBodyStructure(String s) {
        ImapTokenizer tk = new ImapTokenizer(s, true);
        messageParts.clear();
        String type = tk.nextItem(false);
        if (type.startsWith("(")) //this is a multi-part
        {
            String subType = getMultipartSubtype(s);
            String bodyType = "multipart/" + subType;
            contentType = bodyType;
            int idx = 1;

            while (type.startsWith("(")) {
                parseBodyPart(type, "" + (idx++), subType);
                type = tk.nextItem(false);
            }
        } else {
            String subType = tk.nextToken();
            String bodyType = type + "/" + subType;

            contentType = bodyType;
            contentCharset = findParameter(tk.nextToken(), "CHARSET");
            tk.nextToken();
            tk.nextToken();
            transferEncoding = tk.nextToken();
            messageSize = parseLongOrZero(tk.nextToken());
            size = messageSize;
        }
    }

    /**
     * Nested multiparts extend position with a dot, so the second child of part 2 becomes 2.2.
     * subType passes the enclosing multipart subtype to each leaf's event.
     */
    private void parseBodyPart(String s, String position, String subType) {
        ImapTokenizer tk = new ImapTokenizer(s, true);
        String type = tk.nextItem(false);
        if (type.startsWith("(")) {
            String sub = getMultipartSubtype(s);

            int idx = 1;
            while (type.startsWith("(")) {
                String pos = position.length() != 0 ? position + "." : position;
                parseBodyPart(type, pos + (idx++), sub);
                type = tk.nextItem(false);
            }
        } else {
            String t2 = type.toLowerCase();
            String sub = tk.nextToken();
            String bodyType = t2 + '/' + sub.toLowerCase();

            String parms = tk.nextToken();
            String id = nilToEmpty(tk.nextToken());
            tk.nextToken(); // description
            String cte = tk.nextToken();
            long len = parseLongOrZero(tk.nextToken());

            String disp = "";
            // For an enclosed message, the fields after size are envelope, body structure and line
            // count, and the item read into envelopeParms is that body structure. The part itself
            // fires first. Its body structure is then parsed at position.1 when it is single-part
            // (second character not "("), or at position when it is multipart, so its children
            // become position.1, position.2.
            if (bodyType.equalsIgnoreCase("message/rfc822")) {
                tk.nextToken(); // envelope
                String envelopeParms = tk.nextItem(false);
                tk.nextToken();
                if (tk.hasMore()) {
                    tk.nextToken();
                } // ext1
                if (tk.hasMore()) {
                    disp = nilToEmpty(tk.nextToken());
                } // disp

                fireMessagePart(position, len, bodyType, "", cte, parms, subType, id, disp);
                if (envelopeParms.length() == 0) return;

                String newpos = position;
                if (envelopeParms.length() > 1 && envelopeParms.charAt(1) != "(".charAt(0)) {
                    newpos = position + ".1";
                }

                parseBodyPart(envelopeParms, newpos, "");
            } else {
                String recParms = "";
                try {
                    // Strips the parentheses around the parameter list. A value shorter than two
                    // characters leaves recParms empty.
                    recParms = parms.substring(1, parms.length() - 1);
                } catch (IndexOutOfBoundsException ex) {
                    // ignore
                }

                // Text parts carry a line count before the extension fields. The first extension
                // is skipped, and the next one, when present, is the disposition.
                if (bodyType.startsWith("text/")) {
                    tk.nextToken();
                } // line count
                if (tk.hasMore()) {
                    tk.nextToken();
                } //ext1
                if (tk.hasMore()) {
                    disp = nilToEmpty(tk.nextToken());
                }

                // The NAME parameter of Content-Type is tried first. Without it, the RFC 2231 form
                // NAME* is tried and decoded when autoDecodeHeaders is on.
                String filename = findParameter(recParms, "NAME");
                if (filename.length() == 0) {
                    // else the RFC 2231 form "NAME*", decoded as "FILENAME*" is below
                    filename = findParameter(recParms, "NAME*");
                    if (autoDecodeHeaders) {
                        filename = decodeRfc2231(filename);
                    }
                }

                // With UseAttachmentNameParam off, the disposition is always searched. With it on,
                // the disposition is searched only when no name was found and a disposition
                // exists.
                boolean missingFileName = useAttachmentName ? filename.length() == 0 && disp.length() > 0 : true;
                if (missingFileName) {
                    // try "FILENAME" first, then the RFC 2231 form "FILENAME*"
                    int idx = 0;
                    String temp = "";
                    while (true) {
                        ImapTokenizer tk2 = new ImapTokenizer(disp, true);
                        while (tk2.hasMore() && temp.length() == 0) {
                            String key = tk2.nextToken();
                            temp = findParameter(key, "FILENAME" + (idx != 0 ? "*" : ""));
                        }
                        // A value found on the second pass is in RFC 2231 form and is decoded. If
                        // neither pass finds a value, the NAME value stays as the file name.
                        if (temp.length() > 0) {
                            if (idx != 0 && autoDecodeHeaders) {
                                temp = decodeRfc2231(temp);
                            }
                        } else {
                            if (idx == 0) {
                                idx = 1;
                                continue;
                            }
                        }
                        if (temp.length() > 0) {
                            filename = temp;
                        }
                        break;
                    }
                }

                fireMessagePart(position, len, bodyType, filename, cte, parms, subType, id, disp);
            }
        }
    }

    /**
     * Splits the RFC 2231 form charset'language'value at the first and last quote, turns each %XX
     * into one byte, and decodes the bytes with the charset: "UTF-8''a%20b" gives "a b". Text
     * without two quotes is decoded as a whole, and a % followed by fewer than two characters is
     * kept as is.
     */
    private String decodeRfc2231(String text) {
        if (StringUtil.isEmpty(text)) {
            return text;
        }

        int pos = text.indexOf("'");
        int posEnd = text.lastIndexOf("'");
        String encoding = "";
        if (pos != posEnd && pos != -1 && posEnd != -1) {
            encoding = text.substring(0, pos);
            text = text.substring(posEnd + 1);
        }
        if (StringUtil.isEmpty(text)) {
            return text;
        }

        byte[] b = StringUtil.getBytes(text, codec.getCharset());

        ByteBuilder buffer = new ByteBuilder();
        for (int i = 0; i < b.length; i++) {
            byte ch = b[i];
            if (ch == '%' && i + 2 < b.length) {
                String hex = codec.decodeRange(b, i + 1, 2);
                buffer.appendByte((byte) (StringUtil.parseHex(hex) & 0xffL));
                i += 2;
            } else {
                buffer.appendByte(ch);
            }
        }

        return StringUtil.decodeBytes(buffer.toByteArray(), encoding);
    }

    /**
     * The tokens are "*", the sequence number, FETCH and the item list. During action 50 the list
     * holds MIME headers for parseMimeHeaders. Otherwise, when fetchOption asks for BODY, a line
     * lacking BODY is skipped, so an unsolicited flag update does not produce a message info.
     */
    private void parseFetchResponse() throws MailException {
        if (isStatusUpdate()) {
            return;
        }
        ImapTokenizer tk = new ImapTokenizer(response2);
        tk.nextToken();
        String number = tk.nextToken();
        tk.nextToken();
        ImapTokenizer st = new ImapTokenizer(tk.nextItem(false), true);

        if (state != 50) {
            if (fetchOption.contains("BODY") && !response2.contains("BODY")) {
                return;
            }

            parseMessageInfo(number, st);
        } else {
            parseMimeHeaders(st);
        }
    }

    /**
     * Acts only in MIME mode, and only on the BODY[partId.MIME] item. Content-Transfer-Encoding
     * fills contentTransferEncoding, and the charset parameter of Content-Type fills bodyCharset.
     * A Content-Type that fails to parse leaves bodyCharset as it was.
     */
    private void parseMimeHeaders(ImapTokenizer st) {
        String name;
        while ((name = st.nextToken()).length() > 0) {
            String value = st.nextItem(false);
            if (mimeMode && name.equalsIgnoreCase("BODY[" + partId + ".MIME]")) {
                MimeHeaders mimeHeaders = new MimeHeaders(value);
                for (int i = 0; i < mimeHeaders.count(); i++) {
                    String hdrName = mimeHeaders.getName(i);

                    if (hdrName.equalsIgnoreCase("Content-Transfer-Encoding")) {
                        contentTransferEncoding = mimeHeaders.getValue(i);
                    } else if (hdrName.equalsIgnoreCase("Content-Type")) {
                        Vector values = new Vector();
                        try {
                            values = HeaderParameter.parseParameters(mimeHeaders.getValue(i));
                        } catch (EncodingException ex) {
                            // ignore
                        }

                        for (int j = 0; j < values.size(); j++) {
                            HeaderParameter val = (HeaderParameter) values.elementAt(j);
                            if (val.matchesName("charset")) {
                                bodyCharset = val.getValue();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Items other than BODY in the FETCH list are skipped. A BODY item's value is kept as
     * mimePartHeaders and parsed into headers.
     */
    private void parsePartHeaders() {
        // Cleared so that only this part's headers remain; processHeaders also writes them to the
        // output when IncludeHeaders is on.
        headers.clear();

        ImapTokenizer tk = new ImapTokenizer(response2);
        tk.nextToken();
        tk.nextToken();
        tk.nextToken();
        ImapTokenizer st = new ImapTokenizer(tk.nextItem(false), true);

        String name;
        while ((name = st.nextToken()).length() > 0) {
            String value = st.nextItem(false);
            if (name.startsWith("BODY")) {
                mimePartHeaders = value.trim();
                processHeaders(mimePartHeaders);
            }
        }
    }

    /**
     * Every per-message field is reset first, so a value from the previous FETCH line in the same
     * reply cannot leak into this message. The sequence number serves as uid unless a UID item
     * follows. The message info event fires once per FETCH line, after all items are read.
     */
    private void parseMessageInfo(String number, ImapTokenizer tk) throws MailException {
        this.uid = number;
        subject = "";
        contentType = "";
        transferEncoding = "";
        inReplyTo = "";
        messageId = "";
        messageFlags = "";
        fromAddress = "";
        senderAddress = "";
        replyTo = "";
        envelopeDate = "";
        internalDate = "";
        contentBuffer = new ByteBuilder();
        charset = "";

        gmailMessageId = "";
        gmailThreadId = "";
        gmailLabels = "";

        headers.clear();
        size = 0;
        addresses = new Vector();

        String name;
        while ((name = tk.nextToken()).length() > 0) {
            String value = tk.nextItem(false);
            if (name.equalsIgnoreCase("UID")) {
                this.uid = value;
            } else if (name.equalsIgnoreCase("FLAGS")) {
                messageFlags = nilToEmpty(value);
            } else if (name.equalsIgnoreCase("INTERNALDATE")) {
                internalDate = nilToEmpty(value);
            } else if (name.equalsIgnoreCase("RFC822.SIZE")) {
                size = parseLongOrZero(value);
                messageSize = size;
            } else if (name.equalsIgnoreCase("ENVELOPE")) {
                parseEnvelope(value);
            } else if (name.equalsIgnoreCase("BODY") || name.equalsIgnoreCase("BODYSTRUCTURE")) {
                parseBodyStructure(value);
            } else if (name.equalsIgnoreCase("X-GM-THRID")) {
                gmailThreadId = nilToEmpty(value);
            } else if (name.equalsIgnoreCase("X-GM-MSGID")) {
                gmailMessageId = nilToEmpty(value);
            } else if (name.equalsIgnoreCase("X-GM-LABELS")) {
                // Labels go through the same UTF-7 decoding as mailbox names.
                gmailLabels = decodeMailboxName(nilToEmpty(value));
            }
        }

        fireMessageInfo(this.uid, this.subject,
                this.envelopeDate, this.fromAddress,
                this.messageFlags, this.size,
                this.gmailMessageId, this.gmailThreadId, this.gmailLabels);
    }

    /**
     * Header blocks arrive as BODY[HEADER] or RFC822.HEADER items, already joined with their
     * literal by readLine. Item names are uppercased before matching, and a UID item replaces uid.
     */
    private void parseHeaderFetch() {
        if (isStatusUpdate()) {
            return;
        }

        headers.clear();

        ImapTokenizer tk = new ImapTokenizer(response2);
        tk.nextToken();
        tk.nextToken();
        tk.nextToken();
        ImapTokenizer st = new ImapTokenizer(tk.nextItem(false), true);
        String name;
        while ((name = st.nextToken().toUpperCase()).length() > 0) {
            String value = st.nextItem(false);
            if (name.equals("UID")) {
                this.uid = value;
            } else if (name.startsWith("BODY") || name.startsWith("RFC822")) {
                //Parse the headers
                processHeaders(value.trim());
            }
        }
    }

    /**
     * With IncludeHeaders on and an output target, each header line is written with CRLF and
     * reported, and a blank line closes the block. Every line is also split at its first colon. A
     * line starting with whitespace, or lacking a colon, gets an empty name, which addHeader
     * treats as a continuation. With IgnoreEmptyHeaderFields on, a line starting with ":" uses the
     * text after it as the name, with an empty value.
     */
    private void processHeaders(String s) {
        int offset = 0;
        if (includeHeaders && hasOutputTarget()) {
            // The text length plus 4 serves as the expected total for transfer progress.
            chunkBuffers[1].total = s.length() + 4;
            fireStartTransfer(1);
        }

        String[] ary = StringUtil.split(StringUtil.trimLineEnds(s), "\r\n");
        for (int i = 0; i < ary.length; i++) {
            if (includeHeaders && hasOutputTarget()) {
                try {
                    writeWithTrailer(StringUtil.getBytes(ary[i], codec.getCharset()), LINE_END);
                } catch(MailException ex) {
                    reportError(ex);
                }
                offset += ary[i].length() + 2;
                fireTransfer(1, offset, ary[i] + "\r\n");
            }

            String name = "";
            String value = ary[i];
            if (!Character.isWhitespace(ary[i].charAt(0))) {
                int pos = ary[i].indexOf(":");
                if (pos > 0) {
                    name = value.substring(0, pos);
                    value = value.substring(pos + 1);
                } else if (pos == 0 && ignoreEmptyHeaders) {
                    name = value.substring(pos + 1).trim();
                    value = "";
                }
            }

            // unchanged tells appendValue whether decoding altered the value.
            String newValue = decodeHeaderValue(value);
            boolean unchanged = newValue.equals(value);
            addHeader(name, newValue, unchanged);

        }

        if (includeHeaders && hasOutputTarget()) {
            try {
                writeWithTrailer(EMPTY_BYTES, LINE_END);
            } catch(MailException ex) {
                reportError(ex);
            }

            offset += 2;
            fireTransfer(1, offset, "\r\n");
            fireEndTransfer(1);
        }
    }

    /**
     * Encoding 1 is base64; any other value is handed to mimeCodec as its format, and
     * storeBodyLine passes 2 for quoted-printable. A decoding failure yields no bytes for the
     * line.
     */
    private byte[] decodeLine(int encoding, String s) {
        //includes base64 and quoted-printable
        if (encoding == 1) {
            return StringUtil.base64ToBytes(s);
        }

        mimeCodec.setEncode(false);
        mimeCodec.setInput(codec.encode(s));
        mimeCodec.setFormat(encoding);
        try {
            mimeCodec.process();
        } catch (MailException ex) {
            return EMPTY_BYTES;
        }
        return mimeCodec.getOutput();
    }

    /**
     * Decodes only in MIME mode: a text fetch uses the body structure's encoding, and a part fetch
     * uses the one from the part's MIME headers. Quoted-printable lines ending in "=" are soft
     * breaks and get no CRLF. Base64 lines never get one, so their bytes join up. 7bit, 8bit,
     * binary or no encoding keep the raw line plus CRLF. An unknown encoding reports code 317 and
     * drops the line.
     */
    private void storeBodyLine(String data, int pos) {
        byte[] temp = null;
        boolean lastLine = true;
        try {
            String enc = "";
            if (mimeMode) {
                if (state == 21) {
                    enc = transferEncoding;
                } else {
                    enc = contentTransferEncoding;
                }
            }

            if (enc != null && enc.length() > 0) {
                if (enc.equalsIgnoreCase("quoted-printable")) {
                    temp = decodeLine(2, data);

                    lastLine = !data.endsWith("=");
                } else if (enc.equalsIgnoreCase("base64")) {
                    temp = decodeLine(1, data);
                    lastLine = false;
                } else if (enc.equalsIgnoreCase("7bit") || enc.equalsIgnoreCase("8bit") || enc.equalsIgnoreCase("binary")) {
                    //leave temp as null
                } else {
                    throw new ImapException(317, "Unknown content encoding \"" + enc + "\".");
                }
            }
        } catch (MailException ex) {
            reportError(ex);
            return;
        }

        if (temp == null) {
            temp = codec.encode(data);
        }

        if (lastLine) {
            byte[] temp2 = new byte[temp.length + 2];
            System.arraycopy(temp, 0, temp2, 0, temp.length);
            System.arraycopy(LINE_END, 0, temp2, temp.length, 2);
            temp = temp2;
            data = data + "\r\n";

        }

        // Output goes to the local file or stream when one is set, and to contentBuffer otherwise.
        // The transfer event always gets the undecoded line.
        if (hasOutputTarget()) {
            try {
                writeWithTrailer(temp, EMPTY_BYTES);
            } catch (MailException ex) {
                reportError(ex);
            }
        } else {
            contentBuffer.append(temp);
        }
        fireTransfer(1, pos, data);

    }

    /**
     * A literal's length comes from the trailing {n}. Without a literal, the body may be a quoted
     * string on the line itself: parentheses outside quotes are counted, and when they balance,
     * the last token becomes the body only if a quote precedes it. Otherwise nothing is stored.
     */
    private void parseBodyFetch() throws MailException {
        if (isStatusUpdate()) {
            return;
        }

        int count = -1;
        int pos = 0;

        // count stays -1 when there is no literal, so response2 is stored below as a single
        // line.
        if (response2.endsWith("}")) {
            int start = response2.lastIndexOf("{") + 1;
            count = Integer.parseInt(response2.substring(start, response2.length() - 1));
        } else {
            // without a literal the body arrives as a quoted string on the response line
            int count2 = 0;
            boolean squote = false;
            for (int i = 0; i < response2.length(); i++) {
                char ch = response2.charAt(i);
                if (ch == '"') {
                    squote = (squote == false);
                } else if (squote == true && ch == '\\') {
                    i++;
                } else if (ch == '(') {
                    count2++;
                } else if (ch == ')') {
                    count2--;
                }
            }

            ImapTokenizer st2 = new ImapTokenizer(response2);
            String token2 = st2.last();
            if (count2 == 0) {
                if (StringUtil.isEmpty(token2)) {
                    return;
                } else if (response2.lastIndexOf(token2) <= 0) {
                    return;
                } else if (response2.charAt(response2.lastIndexOf(token2) - 1) != '"') {
                    return;
                }

                response2 = token2;
            }
        }

        contentBuffer = new ByteBuilder();
        // The file is opened here only when headers are not included; otherwise fetchMessageText
        // or fetchMessagePart already opened it, so the headers come first.
        if (hasOutputTarget() && !includeHeaders) {
            try {
                if (outputFileName.length() != 0) {
                    openOutputFile(0L);
                }
            } catch (MailException ex) {
                reportError(ex);
            }
        }

        chunkBuffers[1].total = count;
        fireStartTransfer(1);

        if (count < 0) {
            storeBodyLine(response2, pos);
        } else {
            // Each line counts its length plus 2 for its CRLF, and the last line is cut to the
            // bytes still owed. With count 10 and the lines "abcd" and "efgh)", pos becomes 6, the
            // second line is cut to "efgh", and pos ends at 12.
            while (pos < count) {
                readLine();
                if (pos + response2.length() > count) {
                    response2 = response2.substring(0, count - pos);
                }

                pos += response2.length() + 2;
                storeBodyLine(response2, pos);
            }
        }

        fireEndTransfer(1);

        // A text fetch uses the charset from the body structure of the preceding info fetch, and a
        // part fetch in MIME mode uses the one from the part's MIME headers. Otherwise charset is
        // cleared, so codec does the decoding.
        if (state == 21 && contentCharset.length() > 0) {
            charset = contentCharset;
        } else if (mimeMode && bodyCharset.length() > 0) {
            charset = bodyCharset;
        } else {
            charset = "";
        }
    }

    /**
     * Reads "* ACL" and the decoded mailbox, then identifier and rights pairs, firing one event
     * per pair.
     */
    private void parseAclResponse() throws MailException {
        if (isStatusUpdate()) {
            return;
        }

        ImapTokenizer tk = new ImapTokenizer(response2);
        tk.nextToken();
        tk.nextToken();
        String aclMailbox = decodeMailboxName(tk.nextToken());
        String attrs = "";
        String flagValues = "";
        while (tk.hasMore()) {
            fireMailboxACL(aclMailbox, tk.nextToken(), tk.nextToken());
        }
    }

    // Sends one line of a login exchange
    private void sendAuthLine(String commandStr, boolean requireOK) throws MailException {
        // The reply is read after sending. With requireOK it must be the tagged OK for the current
        // tag, which belongs to the AUTHENTICATE command; otherwise code 311 is thrown. Steps that
        // the server answers with a "+" continuation pass false.
        onLog(0, commandStr);
        sendLine2(commandStr + "\r\n"); readLine();
        onLog(1, response2);
        if (requireOK) {
            if (!response2.startsWith(commandCounter + " OK ")) {
                throw new ImapException(311, "IMAP protocol error. " + response2 + ".");
            }
        }
    }

    /**
     * Builds "tag name attrs message". A null argument is left out, and an empty one is sent as
     * "". A streamed value is announced as a literal {n}, where n is its byte length after codec
     * encoding, so a 120-byte message is announced as {120}.
     */
    private void sendCommand(String name, String attrs, String message, String streamedValue) throws MailException {
        StringBuffer sb = new StringBuffer();
        String tag = StringUtil.intToString(++commandCounter);
        sb.append(tag).append(' ');
        sb.append(name);
        if (attrs != null) sb.append(" ").append(attrs.length() > 0 ? attrs : "\"\"");
        if (message != null) sb.append(" ").append(message.length() > 0 ? message : "\"\"");
        if (streamedValue != null) {
            int len = codec.encode(streamedValue).length;
            sb.append(" {").append(len).append("}");
        }

        String commandStr = sb.toString();

        onLog(0, commandStr);
        sendLine2(commandStr + "\r\n"); readLine();

        // The literal goes out once the server asks for it with a continuation, followed by the
        // CRLF that ends the command.
        if (streamedValue != null) {
            // Untagged lines before the continuation are logged and skipped. If the tagged reply
            // comes first, the literal is never sent, and the loop below returns or throws on that
            // reply.
            while (!response2.startsWith("+") && !response2.startsWith(tag)) {
                onLog(1, response2);
                readLine();
            }
        }
        if (streamedValue != null && response2.startsWith("+")) {
            onLog(1, response2);
            onLog(0, streamedValue);
            sendString(streamedValue, 1);
            sendBinary(LINE_END);
        }

        // Reads until the tagged reply: OK returns, and NO or BAD throws code 311. Untagged lines
        // go to the parser for the current state. A "+" continuation returns only during login, so
        // the caller can answer the challenge still held in response2; in other states, such as
        // IDLE, it is skipped.
        while (true) {
            onLog(1, response2);

            if (response2.startsWith("*")) {
                if (subState == 30) {
                    switch (state) {
                        case 9:
                            searchResult = response2;
                            break;
                        default:
                            // During a SORT outside a search, the sorted ids become the message
                            // set, separated by commas: "* SORT 5 2 9" gives "5,2,9". Any other
                            // untagged line empties the message set.
                            setMessageSet(response2.startsWith("* SORT ") ? response2.substring(7).replace(' ', ',') : "");
                    }
                } else {
                    switch (state) {
                        case 1:
                        case 4:
                        case 5:
                        case 52:
                            parseSelectResponse();
                            break;
                        case 9:
                            // While search fetches each id, FETCH lines become message infos.
                            // Before that, any untagged line other than a status or FETCH line is
                            // kept as the search result.
                            if (subState == 29) {
                                parseFetchResponse();
                            } else {
                                if (!isStatusResponse("FETCH")) {
                                    searchResult = response2;
                                }
                            }
                            break;
                        case 15:
                        case 16:
                            parseListResponse();
                            break;
                        case 19:
                        case 50:
                            parseFetchResponse();
                            break;
                        case 20:
                            parseHeaderFetch();
                            break;
                        case 21:
                        case 22:
                            parseBodyFetch();
                            break;
                        case 31:
                            parseAclResponse();
                            break;
                        case 51:
                            parsePartHeaders();
                            break;
                    }
                }
            } else if (response2.startsWith("+")) {
                switch (state) {
                    case 2:
                        return;
                }
            } else if (response2.startsWith(tag)) {
                if (response2.startsWith(tag + " OK ")) {
                    return;
                } else {
                    throw new ImapException(311, "IMAP protocol error. " + response2 + ".");
                }
            }

            readLine();
        }
    }

    /**
     * Wrappers around sendCommand with no literal; their null arguments are left off the command
     * line.
     */
    private void simpleCommand(String s) throws MailException {
        sendCommand(s, null, null, null);
    }

    private void commandWithArg(String s, String attrs) throws MailException {
        sendCommand(s, attrs, null, null);
    }

    private void commandWithArgs(String s, String attrs, String message) throws MailException {
        sendCommand(s, attrs, message, null);
    }

    void checkMailboxSelected() throws MailException {
        if (!mailboxSelected) {
            throw new ImapException(314, "Please select a mailbox first.");
        }
    }

    private void checkMessageSet() throws MailException {
        // Sorting runs first, so with sort criteria set, the SORT result replaces messageSet
        // before the emptiness check.
        sortMessages();
        if (messageSet.length() == 0) {
            throw new ImapException(315, "MessageSet cannot be empty for this Action.");
        }
    }

    /**
     * Lets callers omit the parentheses: "\Seen" becomes "(\Seen)", and an empty value becomes
     * "()".
     */
    private String wrapInParens(String value) {
        //allow omitting parens
        if (value.startsWith("(")) return value;
        return "(" + value + ")";
    }

    /**
     * With AlwaysReturnUIDs on and no UID named, " UID" is inserted before the closing
     * parenthesis, turning the default list into "(FLAGS INTERNALDATE RFC822.SIZE ENVELOPE
     * BODYSTRUCTURE UID)".
     */
    private String getFetchItems() {
        String fetchStr = this.fetchOption;
        if (!alwaysReturnUids) return fetchOption;
        if (this.fetchOption.indexOf("UID") != -1) {
            return fetchOption;
        }

        fetchStr = fetchOption;
        if (fetchStr.endsWith(")")) {
            fetchStr = fetchStr.substring(0, fetchStr.length() - 1);
        }
        fetchStr += " UID)";

        return fetchStr;
    }

    /**
     * Returns true if no action is in progress.
     *
     * @return If a new action can be started.
     */
    public boolean isReady() {
        return state == 0;
    }

    /**
     * Perform the requested action.
     *
     * @param actionCode An integer value of action to perform.
     * @throws MailException if the action fails.
     */
    public void performAction(int actionCode) throws MailException {
        runAction(actionCode);
    }

    @Override
    void updateEffectiveMode() {
        effectiveMode = 3;
    }

    private void setActionThread(Thread t) {
        actionThread = t;
    }

    private void releaseActionThread() {
        actionThread = null;
    }

    /** Marks the calling thread as the one running the action and starts its timeout. */
    private void checkReady() {
        actionThread = Thread.currentThread();
        startTimer();
    }

    /** Interrupts the thread running the current action, so its wait ends with an error. */
    public void interrupt() {
        // Only another thread is interrupted; a thread calling this never interrupts itself. A
        // null actionThread, as during IDLE, makes this do nothing.
        Thread t = actionThread;
        if (t != null && t != Thread.currentThread()) t.interrupt();
    }

    private void clearConnectionEvent() {
        connectionEvent = null;
    }

    /**
     * While a literal is read the terminator is empty and every byte goes to inputBuffer. A chunk
     * split at CRLF before the terminator changed gets its CRLF back.
     */
    @Override
    public void fireData(byte[] a, boolean atEnd) {
        if (getLineTerminator().length == 0) {
            inputBuffer.append(a);
            if (atEnd) inputBuffer.append(LINE_END);
            return;
        }
        super.fireData(a, atEnd);
    }

    /** A connection closed by the server during an action is disconnected once the action ends. */
    @Override
    public void fireClosed(int status, String message) {
        if (state != 0) connectionEvent = new ImapException(201, message);
        super.fireClosed(status, message);
    }

    private void runAction(int actionCode) throws MailException {
        executeAction(actionCode, "");
    }

    /**
     * Action 0 only interrupts the running action. Otherwise, under lock, a second action while
     * one runs fails with code 312, except that during IDLE any action sends DONE and returns
     * without running. A missing connection is opened first with action 2. The command for
     * actionCode then runs, and the finally block returns state to 0 in every case.
     */
    private void executeAction(int actionCode, String partSpec) throws MailException {
        if (actionCode == 0) {
            interrupt();
            return;
        }

        synchronized (lock) {
            if (state != 0 && actionCode != 0 && state != 52) {
                throw new ImapException(312, "Busy performing current action.");
            }
            if (state == 52) {
                // a new action ends IDLE
                sendString("DONE\r\n", 1);
                onLog(0, "DONE");
                // The requested action is not performed. The IDLE thread finishes on the server's
                // tagged reply, and the action would have to be called again.
                return;
            }

            checkReady();

            // Java monitors are reentrant, so the nested login can take lock again. Its finally
            // block clears actionThread, which checkReady then sets again while restarting the
            // timer.
            if (!isConnected() && actionCode != 2 && actionCode != 3) {
                runAction(2);
                checkReady();
            }

            state = actionCode;
            subState = 0;
        }
        try {
            String cmdStr = "";
            switch (actionCode) {
                case 1:
                    simpleCommand("NOOP");
                    break;
                case 2:
                    // Connect mode 0 starts TLS at once on any port except 143; on 143 it falls
                    // through to mode 2, which reads the greeting, sends STARTTLS and then starts
                    // TLS. Mode 1 starts TLS at once. greetingRead keeps the greeting from being
                    // read twice.
                    if (!isConnected()) {
                        onLog(2, "Connecting to IMAP server.");
                        mailboxSelected = false;
                        openConnection(true);

                        boolean greetingRead = false;
                        switch (getConnectMode()) {
                            case 0:
                                if (getRemotePort() != 143) {
                                    startSsl();
                                    break;
                                }
                                // on port 143 continue with STARTTLS
                            case 2:
                                readLine();
                                greetingRead = true;
                                onLog(1, response2);
                                simpleCommand("STARTTLS");
                                startSsl();
                                break;
                            case 1:
                                startSsl();
                                break;
                            default:
                                break;
                        }
                        if (!greetingRead) {
                            readLine();
                            onLog(1, response2);
                        }

                    }

                    // Mode 0 sends LOGIN with quoted credentials. The other modes send
                    // AUTHENTICATE and answer its challenges through sendAuthLine; this relies on
                    // sendCommand returning on a "+" reply during login. Each challenge is taken
                    // from after the first space of that reply.
                    switch (transferMode) {
                        case 0:
                            commandWithArgs("LOGIN", ImapTokenizer.quote(userName, true), ImapTokenizer.quote(password, false));
                            break;
                        case 1:
                            simpleCommand("AUTHENTICATE CRAM-MD5");
                            // The base64 CRAM-MD5 challenge is decoded and answered from the user
                            // name and password, and the reply must be OK.
                            sendAuthLine(StringUtil.toText(CramMd5Encoder.respond(StringUtil.decodeBase64(response2.substring(response2.indexOf(" ") + 1)), userName, password)), true);
                            break;
                        case 2:
                            simpleCommand("AUTHENTICATE NTLM");
                            sendAuthLine(buildNtlmToken("NTLM", userName, password, getRemoteHost(), ""), false);
                            sendAuthLine(buildNtlmToken("NTLM", userName, password, getRemoteHost(), response2.substring(response2.indexOf(" "))), true);
                            break;
                        case 3:
                        case 4: {
                            simpleCommand("AUTHENTICATE PLAIN");
                            SaslPlainEncoder auth = new SaslPlainEncoder();
                            auth.setMode(1);
                            sendAuthLine(auth.buildResponse(userName, password, authorization), true);
                            break;
                        }
                        case 5: {
                            DigestMd5Sasl md5 = new DigestMd5Sasl();
                            md5.setMode(1);
                            md5.setDigestUri("imap/" + getMailServer());
                            simpleCommand("AUTHENTICATE DIGEST-MD5");
                            md5.setChallenge(response2.substring(response2.indexOf(" ") + 1));
                            // DIGEST-MD5 takes two steps: the digest response with its CRLFs
                            // removed, then an empty line to the server's second challenge before
                            // the final OK.
                            sendAuthLine(md5.buildResponse(userName, password, authorization).replaceAll("\r\n", ""), false);
                            sendAuthLine("", true);
                            break;
                        }
                        case 6: {
                            simpleCommand("AUTHENTICATE GSSAPI");
                            String principal = getKerberosSpn();
                            if (principal == null || principal.length() == 0) {
                                principal = "IMAP4/" + getRemoteHost();
                            }

                            sendAuthLine(buildNtlmToken("Kerberos", userName, password, principal, ""), false);

                            sendAuthLine(buildNtlmResponse(response2.substring(response2.indexOf(" ") + 1), 0, new boolean[1]), true);
                            break;
                        }
                        case 7: {
                            XOAuth2Encoder auth = new XOAuth2Encoder();
                            auth.setMode(1);
                            commandWithArg("AUTHENTICATE XOAUTH2", auth.buildResponse(userName, password, authorization));
                            // A "+" reply to XOAUTH2 carries a base64 error text. An empty line
                            // ends the exchange, and the decoded text goes into the 311 error.
                            if (response2.startsWith("+ ")) {
                                String serverResponse = StringUtil.toText(StringUtil.base64ToBytes(response2.substring(2).trim()));
                                sendAuthLine("\r\n", false);
                                throw new ImapException(311, "IMAP protocol error.  Invalid SASL XOAUTH2 credentials. " + serverResponse + ".");
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                case 3:
                    // Logout does nothing when no connection exists; after LOGOUT the connection
                    // is closed.
                    if (isConnected()) {
                        simpleCommand("LOGOUT");
                        onLog(2, "Forcing disconnection from IMAP server.");
                        dispatchConnect(false, false);
                    }

                    break;
                case 4:
                    // Counts and UIDVALIDITY are cleared before SELECT so that the untagged
                    // replies refill them. mailboxSelected is set only after the tagged OK,
                    // because a failure throws first.
                    flags = "";
                    recent = 0;
                    exists = 0;
                    uidValidity = "";
                    commandWithArg("SELECT", encodeMailboxName(mailbox));
                    mailboxSelected = true;
                    break;
                case 5:
                    // Unlike SELECT, uidValidity is not cleared first; an UIDVALIDITY line in the
                    // reply still replaces it.
                    flags = "";
                    recent = 0;
                    exists = 0;
                    commandWithArg("EXAMINE", encodeMailboxName(mailbox));
                    mailboxSelected = true;
                    break;
                case 6:
                    commandWithArg("CREATE", encodeMailboxName(mailbox));
                    break;
                case 7:
                    commandWithArg("DELETE", encodeMailboxName(mailbox));
                    break;
                case 8:
                    commandWithArgs("RENAME", encodeMailboxName(mailbox), encodeMailboxName(newMailboxName));
                    break;
                case 9: {
                    checkMailboxSelected();
                    searchResult = "";
                    messageInfos.clear();
                    String saved = "";
                    String searchCriteriaTemp = searchCriteria;
                    String searchCriteria2;
                    // With sort criteria, SORT is sent with the codec charset, or UTF-8 when there
                    // is none, and with ALL for empty search criteria: sort "DATE" and no criteria
                    // give "SORT (DATE) UTF-8 ALL". UID is prefixed when UseUids or
                    // AlwaysReturnUIDs is on.
                    if (sortCriteria.length() > 0) {
                        String temp = codec.getCharset();
                        if (temp.length() == 0) temp = "UTF-8";
                        searchCriteria2 = "SORT (" + sortCriteria + ") " + temp;
                        if (searchCriteriaTemp.length() == 0) searchCriteriaTemp = "ALL";
                    } else {
                        searchCriteria2 = "SEARCH";
                        searchCriteriaTemp = prepareSearchCriteria(searchCriteriaTemp);
                    }
                    if (useUid || alwaysReturnUids) searchCriteria2 = "UID " + searchCriteria2;
                    commandWithArg(searchCriteria2, searchCriteriaTemp);
                    // Without fetching, the per-message fields are cleared, and a bare message
                    // info fires for each id after the "*" and keyword tokens.
                    if (skipFetchAfterSearch) {
                        gmailLabels = "";
                        gmailThreadId = "";
                        gmailMessageId = "";
                        internalDate = "";
                        envelopeDate = "";
                        replyTo = "";
                        senderAddress = "";
                        fromAddress = "";
                        messageFlags = "";
                        messageId = "";
                        inReplyTo = "";
                        uid = "";
                        transferEncoding = "";
                        contentType = "";
                        subject = "";
                        setMessageText("");
                        size = 0;
                        headers.clear();
                        addresses.clear();
                        ImapTokenizer st = new ImapTokenizer(searchResult);
                        st.nextToken();
                        st.nextToken();
                        String uid2;
                        while ((uid2 = st.nextToken()).length() > 0) {
                            uid = uid2;
                            fireMessageInfo(uid, "", "", "", "", 0, "", "", "");
                        }
                        uid = "";

                        break;
                    } else {
                        // Otherwise, one FETCH with fetchOption goes out per id, with subState 29
                        // so that the untagged replies become message infos.
                        ImapTokenizer st = new ImapTokenizer(searchResult);
                        st.nextToken();
                        st.nextToken();
                        subState = 29;
                        String action = !useUid && !alwaysReturnUids ? "FETCH" : "UID FETCH";
                        String id;
                        while ((id = st.nextToken()).length() > 0) {
                            commandWithArgs(action, id, fetchOption);
                        }
                    }
                    break;
                }
                case 10: {
                    checkMailboxSelected();
                    // The message consists of the folded headers, a blank line and the text. It
                    // goes out as a literal after the server's continuation.
                    String data = (headers.size() > 0 ? (getHeadersString(true) + "\r\n") : "") + getMessageText();
                    String appendFlags = null;
                    if (messageFlags != null && messageFlags.length() > 0) {
                        appendFlags = wrapInParens(messageFlags);
                    }

                    // The append date follows the flags and is quoted unless the caller already
                    // quoted it, so the flags "\Seen" give "(\Seen)" followed by the quoted date.
                    if (appendDateTime != null && appendDateTime.length() > 0) {
                        String temp = "";
                        if (appendFlags != null && appendFlags.length() > 0) {
                            temp = appendFlags + " ";
                        }
                        boolean quote = !appendDateTime.startsWith("\"");
                        if (quote)
                            temp += "\"";
                        temp += appendDateTime;
                        if (!appendDateTime.endsWith("\""))
                            temp += "\"";
                        appendFlags = temp;
                    }
                    sendCommand("APPEND", encodeMailboxName(mailbox), appendFlags, data);
                    break;
                }
                case 11:
                    checkMailboxSelected();
                    checkMessageSet();
                    commandWithArgs(useUid ? "UID COPY" : "COPY", messageSet, encodeMailboxName(mailbox));
                    break;
                case 12:
                    checkMailboxSelected();
                    simpleCommand("CHECK");
                    break;
                case 13:
                    checkMailboxSelected();
                    simpleCommand("EXPUNGE");
                    break;
                case 14:
                    checkMailboxSelected();
                    simpleCommand("CLOSE");
                    break;
                case 15:
                    mailboxList.clear();
                    // LIST "" with the mailbox as pattern clears mailboxList first. LSUB below
                    // leaves the list as is, so its entries are added to those already there.
                    commandWithArg("LIST \"\"", encodeMailboxName(mailbox));
                    break;
                case 16:
                    commandWithArg("LSUB \"\"", encodeMailboxName(mailbox));
                    break;
                case 17:
                    commandWithArg("SUBSCRIBE", encodeMailboxName(mailbox));
                    break;
                case 18:
                    commandWithArg("UNSUBSCRIBE", encodeMailboxName(mailbox));
                    break;
                case 19: {
                    messageInfos.clear();
                    checkMailboxSelected();
                    checkMessageSet();

                    String fetchStr = getFetchItems();
                    commandWithArgs(useUid ? "UID FETCH" : "FETCH", messageSet, fetchStr);
                    break;
                }
                case 20: {
                    checkMailboxSelected();
                    checkMessageSet();

                    // Peek mode asks for BODY.PEEK[HEADER]; with AlwaysReturnUIDs on, UID joins it
                    // in a parenthesized list.
                    String fetchStr = peek ? "BODY.PEEK[HEADER]" : "RFC822.HEADER";
                    if (alwaysReturnUids)
                        fetchStr = "(" + fetchStr + " UID" + ")";
                    commandWithArgs(useUid ? "UID FETCH" : "FETCH", messageSet, fetchStr);
                    break;
                }
                case 21: {
                    checkMailboxSelected();
                    checkMessageSet();

                    String fetchStr;
                    // 1-based inclusive positions become a 0-based offset and a length: start 11
                    // and end 20 give <10.10>, and start 0 and end 100 give <0.100>. A partial
                    // text fetch asks for BODY.PEEK[] whatever the peek setting.
                    if (partStart <= 0 && partEnd <= 0)
                        fetchStr = peek ? "BODY.PEEK[TEXT]" : "RFC822.TEXT";
                    else
                        fetchStr = "BODY.PEEK[]<" + (partStart == 0 ? 0L : partStart - 1) + "." + (partEnd > 0 ? (partEnd - (partStart == 0 ? 1 : partStart) + 1) : 0L) + ">";
                    if (alwaysReturnUids)
                        fetchStr = "(" + fetchStr + " UID)";

                    commandWithArgs(useUid ? "UID FETCH" : "FETCH", messageSet, fetchStr);
                    break;
                }
                case 22: {
                    checkMailboxSelected();
                    // A part fetch needs a part id and an end that is not before the start. The
                    // same range rule as in action 21 then builds the suffix.
                    if (partId.length() == 0 || partEnd < partStart) {
                        throw new ImapException(315, "A valid PartId is required for this Action.");
                    }

                    String fetchStr = "BODY" + (peek ? ".PEEK" : "") + "[" + partId + "]";
                    if (partStart > 0 || partEnd > 0)
                        fetchStr += "<" + (partStart == 0 ? 0L : partStart - 1) + "." + (partEnd > 0 ? (partEnd - (partStart == 0 ? 1 : partStart) + 1) : 0L) + ">";

                    commandWithArgs(useUid ? "UID FETCH" : "FETCH", messageSet, fetchStr);
                    break;
                }
                case 23:
                case 24:
                case 25:
                    checkMailboxSelected();
                    checkMessageSet();
                    commandWithArgs(useUid ? "UID STORE" : "STORE", messageSet, buildStoreArgs(actionCode));
                    break;
                case 26:
                    checkMailboxSelected();
                    checkMessageSet();
                    commandWithArgs(useUid ? "UID COPY" : "COPY", messageSet, encodeMailboxName(mailbox));
                    // Copying and flagging are two commands; if COPY fails, its exception stops
                    // the flagging.
                    commandWithArgs(useUid ? "UID STORE" : "STORE", messageSet, "+FLAGS (\\Deleted)");
                    break;
                case 27:
                    checkMailboxSelected();
                    checkMessageSet();
                    commandWithArgs(useUid ? "UID STORE" : "STORE", messageSet, "+FLAGS (\\Deleted)");
                    break;
                case 28:
                    // The raw command gets its own tag. Its untagged lines reach no parser,
                    // because state 28 matches no case.
                    simpleCommand(rawCommand);
                    break;
                case 31:
                    commandWithArg("GETACL", encodeMailboxName(mailbox));
                    break;
                case 32:
                    commandWithArgs("DELETEACL", encodeMailboxName(mailbox), aclUser);
                    break;
                case 33:
                    commandWithArgs("SETACL", encodeMailboxName(mailbox), aclUser + " " + aclRights);
                    break;
                case 50: {
                    checkMailboxSelected();
                    if (partId.length() == 0 || partEnd < partStart) {
                        throw new ImapException(315, "A valid PartId is required for this Action.");
                    }

                    // Not a peek fetch. State 50 routes the reply to parseMimeHeaders.
                    String fetchStr = "BODY[" + partId + ".MIME]";
                    commandWithArgs(useUid ? "UID FETCH" : "FETCH", messageSet, fetchStr);

                    break;
                }
                case 51: {
                    checkMailboxSelected();
                    checkMessageSet();
                    mimePartHeaders = "";

                    // Part headers for action 51 are fetched by UID when UIDs are in use.
                    String fetchStr = "BODY[" + partSpec + ".MIME]";
                    commandWithArgs(useUid ? "UID FETCH" : "FETCH", messageSet, fetchStr);
                    break;
                }
                case 52: {
                    // IDLE can last indefinitely, so the timeout is off while it runs and
                    // actionThread is cleared, leaving interrupt nothing to target; both are
                    // restored in finally. The tagged reply that ends IDLE follows a DONE sent by
                    // another action.
                    int reset = getTimeout();
                    setTimeout(0);
                    Thread oldThread = actionThread;
                    releaseActionThread();
                    try {
                        simpleCommand("IDLE");
                    } finally {
                        setTimeout(reset);
                        setActionThread(oldThread);
                    }

                    break;
                }
                default:
                    break;
            }
        } finally {
            synchronized (lock) {
                // Cleanup runs under lock after every action. A connection loss recorded by
                // fireClosed during the action disconnects now, ignoring errors, and text and part
                // fetches close their output streams.
                state = 0;
                releaseActionThread();
                subState = 0;
                if (connectionEvent != null) {
                    if (connectionEvent.getCode() == 201) {
                        try {
                            dispatchConnect(false, false);
                        } catch (MailException ex) {
                            // ignore
                        }
                    }
                    clearConnectionEvent();
                }
                switch (actionCode) {
                    case 21:
                    case 22:
                        closeStreams();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Action 23 replaces flags, 24 adds them with "+" and 25 removes them with "-": action 24 with
     * flags "\Seen" gives "+FLAGS (\Seen)". A non-empty storeItem takes the place of FLAGS, with
     * storeValue as its list.
     */
    private String buildStoreArgs(int actionCode) {
        String action = "";
        if (actionCode == 24) {
            action += "+";
        } else if (actionCode == 25) {
            action += "-";
        }

        if (storeItem.length() == 0) {
            action += "FLAGS " + wrapInParens(messageFlags);
        } else {
            action = action + storeItem + " " + wrapInParens(storeValue);
        }

        return action;
    }

    /**
     * The name is quoted first and then, when utf7Names is on, UTF-7 encoded. Codec I/O errors
     * become ImapException.
     */
    private String encodeMailboxName(String s) throws MailException {
        String temp = ImapTokenizer.quote(s, true);
        if (utf7Names) {
            try {
                temp = mimeCodec.encodeUtf7(temp);
            } catch (IOException ex) {
                throw new ImapException(ex);
            }
        }
        return temp;
    }

    /**
     * Decodes UTF-7 only when utf7Names is on; codec I/O errors become ImapException.
     */
    private String decodeMailboxName(String s) throws MailException {
        if (utf7Names) {
            try {
                s = mimeCodec.decodeUtf7(s);
            } catch (IOException ex) {
                throw new ImapException(ex);
            }
        }

        return s;
    }

    /**
     * Does nothing without sort criteria. Otherwise it sends SORT over the message set, or else
     * over the search criteria, or else over ALL, with the codec charset or UTF-8. subState 30
     * makes sendCommand turn the reply into the new message set, so the reply "* SORT 7 3 9"
     * leaves "7,3,9".
     */
    private void sortMessages() throws MailException {
        if (sortCriteria.length() > 0) {
            checkMailboxSelected();

            searchResult = "";

            String sortCriteria = getSortCriteria();
            String criteria = (sortCriteria.startsWith("(") ? "" : "(") +
                    this.sortCriteria + (sortCriteria.endsWith(")") ? "" : ")");
            String charsetName = codec.getCharset().length() > 0 ? codec.getCharset() : "UTF-8";
            String sortMsgSet = getMessageSet().length() > 0 ? messageSet : searchCriteria.length() > 0 ? searchCriteria : "ALL";

            subState = 30;
            commandWithArg(useUid ? "UID SORT" : "SORT", criteria + " " + charsetName + " " + sortMsgSet);
            subState = 0;
        }

    }

    /**
     * Each header ends with CRLF. Folded output wraps values at 72 columns through codec, and is
     * the form APPEND sends.
     */
    String getHeadersString(boolean folded) {
        String temp = "";
        for (int i = 0; i < headers.size(); i++) {
            CertificateEntry field = (CertificateEntry) headers.elementAt(i);
            if (folded) {
                temp += (codec.foldHeader(field.getName() + ": ", field.getValue(), 72)) + "\r\n";
            } else {
                temp += field.getName() + ": " + field.getValue() + "\r\n";
            }
        }
        return temp;
    }

    /**
     * NIL and empty give "". With AutoDecodeHeaders on, codec decodes the encoded words and the
     * result is passed to MimeHeaders.decodeValue.
     */
    private String decodeHeaderValue(String s) {
        String s2 = nilToEmpty(s);
        if (s2.length() > 0) {
            if (autoDecodeHeaders) {
                return MimeHeaders.decodeValue(codec.decodeHeader(s2));
            } else {
                return s2;
            }
        } else {
            return "";
        }

    }

    /**
     * Sets the raw content of the message.
     */
    public void setMessageBytes(byte[] input) {
        loadMessageBytes(input, true);
    }

    public void loadMessageBytes(byte[] v, boolean resetCharset) {
        // resetCharset true makes getMessageText decode with the codec rather than with a charset
        // from an earlier fetch.
        contentBuffer.set(v);
        if (resetCharset) charset = "";
    }

    public byte[] getMessageBytes() {
        return contentBuffer.toByteArray();
    }

    /**
     * Fired when additional information may be logged during an action.
     */
    @Override
    public void fireStatus(String ttName, int iid, String text, String rawBuffer) {
        if (listener != null) listener.fireConnectionStatus(ttName, iid, text);
    }

    /**
     * Fired when a transfer starts.
     */
    public void fireStartTransfer(int direction) {
        if (listener != null) listener.fireStartTransfer(direction);
    }

    /**
     * Fired when a transfer ends.
     */
    public void fireEndTransfer(int direction) {
        if (listener != null) listener.fireEndTransfer(direction);
    }

    /**
     * Fired once for each header parsed from a message.
     *
     * @param field The name of the header field.
     * @param value The value of the header field.
     */
    public void fireHeader(String field, String value) {
        if (listener != null) listener.fireHeader(field, value);
    }

    /**
     * An empty name continues the previous header. headerLimit -1 keeps all headers; otherwise at
     * most headerLimit are stored. Continuations of the last stored header are still appended,
     * those of a dropped one are not. The header event fires for every line whatever the limit.
     */
    private void addHeader(String name, String value, boolean unchanged) {
        // With headerLimit 2 and the lines A, B, a continuation, then C: A and B are stored, the
        // continuation joins B, and C and its continuations are dropped. fireHeader runs for all
        // four lines.
        if (name.length() > 0)
            headerKept = headerLimit == -1 || headers.size() < headerLimit;
        // a line without a name continues the previous header
        if (name.length() == 0 && headerKept) {
            ((CertificateEntry) headers.lastElement()).appendValue(value, unchanged);
        } else if (headerLimit == -1 || headers.size() < headerLimit) {
            headers.addElement(new CertificateEntry(name, value));
        }

        fireHeader(name, value);
    }

    /**
     * Fired for each line of the protocol exchange.
     *
     * @param type 0 for outgoing, 1 for incoming, 2 for status lines.
     * @param text The line.
     */
    @Override
    public void onLog(int type, String text) {
        // When timerStart is non-zero, each logged line moves it to now, so the timer counts from
        // the latest protocol activity.
        if (timerStart != 0L) timerStart = System.currentTimeMillis();

        if (listener != null) listener.firePiTrail(type, text);
    }

    public void fireMailboxACL(String aclMailbox, String user, String rights) {
        if (listener != null) listener.fireMailboxAcl(aclMailbox, user, rights);
    }

    public void fireMailboxList(String name, String delimiter, String attrs) {
        // Storage obeys MailboxLimit, but the listener event fires for every mailbox.
        if (mailboxLimit == -1 || mailboxLimit > 0 && getMailboxCount() < mailboxLimit) {
            MailboxInfo info = new MailboxInfo(name, delimiter, attrs);
            mailboxList.addElement(info);
        }

        if (listener != null) listener.fireMailboxList(name, delimiter, attrs);
    }

    public void fireMessageInfo(String messageUid, String messageSubject,
                                String date, String from,
                                String infoFlags, long infoSize,
                                String gmMessageId, String gmThreadId, String labels) {

        // Storage obeys MessageInfoLimit; the listener still hears about every message.
        if (messageInfoLimit == -1 || messageInfoLimit > 0 && getMessageInfoCount() < messageInfoLimit) {
            MessageInfo info = new MessageInfo(messageUid, messageSubject, date, from, infoFlags, infoSize,
                    gmMessageId, gmThreadId, labels);

            messageInfos.addElement(info);
        }

        if (listener != null) listener.fireMessageInfo(messageUid, messageSubject, date, from, infoFlags, infoSize);
    }

    public void fireMessagePart(String partNumber, long partSize, String partContentType,
                                String fileName, String cte, String parameters,
                                String multipartMode, String id, String disposition) {

        // Storage obeys MessagePartLimit; the listener still hears about every part.
        if (messagePartLimit == -1 || messagePartLimit > 0 && getMessagePartCount() < messagePartLimit) {
            MessagePart info = new MessagePart(partNumber, partSize, partContentType,
                    fileName, cte, parameters, multipartMode, id, disposition);

            messageParts.addElement(info);
        }

        if (listener != null) listener.fireMessagePart(partNumber, partSize, partContentType, fileName, cte, parameters, multipartMode, id, disposition);
    }

    public void fireTransfer(int sectionType, int pos, String data) {
        // The listener gets the position as a percentage of the total set on chunkBuffers before
        // the transfer began.
        if (listener != null) listener.fireTransfer(sectionType, pos, chunkBuffers[sectionType].percentOf(pos), data);
    }

    private String nilToEmpty(String in) {
        // null, and NIL in any letter case, become "".
        return in != null && !in.equalsIgnoreCase("NIL") ? in : "";
    }
}
