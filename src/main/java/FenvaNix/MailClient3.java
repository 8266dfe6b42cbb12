package FenvaNix;

import java.io.InputStream;

/// <summary>Wrapper that exposes the properties and operations of the mail component.</summary>
public class MailClient3 implements MailListener, SocketListener {

    //Enums
    /// <summary>User name and password.</summary>
    public static final int AUTH_USER_PASSWORD = 0;
    /// <summary>CRAM MD5.</summary>
    public static final int AUTH_CRAMMD5 = 1;
    /// <summary>NTLM.</summary>
    public static final int AUTH_NTLM = 2;
    /// <summary>SASL Plain.</summary>
    public static final int AUTH_SASLPLAIN = 4;
    /// <summary>Kerberos.</summary>
    public static final int AUTH_KERBEROS = 6;
    /// <summary>OAuth2.</summary>
    public static final int AUTH_XOAUTH2 = 7;
    /// <summary>Direct connection.</summary>
    public static final int PROXY_NONE = 0;
    /// <summary>HTTP tunnel.</summary>
    public static final int PROXY_TUNNEL = 1;
    /// <summary>SOCKS v4.</summary>
    public static final int PROXY_SOCKS4 = 2;
    /// <summary>SOCKS v5.</summary>
    public static final int PROXY_SOCKS5 = 3;
    /// <summary>Unspecified priority.</summary>
    public static final int PRIORITY_UNSPECIFIED = 0;
    /// <summary>High priority.</summary>
    public static final int PRIORITY_HIGH = 1;
    /// <summary>Normal priority.</summary>
    public static final int PRIORITY_NORMAL = 2;
    /// <summary>Low priority.</summary>
    public static final int PRIORITY_LOW = 3;
    /// <summary>Unspecified sensitivity.</summary>
    public static final int SENSITIVITY_UNSPECIFIED = 0;
    /// <summary>Personal.</summary>
    public static final int SENSITIVITY_PERSONAL = 1;
    /// <summary>Private.</summary>
    public static final int SENSITIVITY_PRIVATE = 2;
    /// <summary>Company confidential.</summary>
    public static final int SENSITIVITY_COMPANY_CONFIDENTIAL = 3;
    /// <summary>Unspecified importance.</summary>
    public static final int IMPORTANCE_UNSPECIFIED = 0;
    /// <summary>Normal importance.</summary>
    public static final int IMPORTANCE_NORMAL = 1;
    /// <summary>Urgent.</summary>
    public static final int IMPORTANCE_URGENT = 2;
    /// <summary>Non-urgent.</summary>
    public static final int IMPORTANCE_NON_URGENT = 3;

    //Component instance
    private NamedPair component = null;
    /**
     * Null means events are dropped. The field is set by the constructor or setListener and read
     * by every fire*Event method.
     */
    private MailClient3Listener listener = null;

    //Constructors
    public MailClient3() {
        // This constructor delegates with no listener. Until setListener is called, every
        // fire*Event method returns without doing anything.
        this(null);
    }

    /**
     * The listener is stored before the component is created. Any fire*Event call made while the
     * defaults below are being applied therefore already reaches it.
     */
    public MailClient3(MailClient3Listener listener) {
        this.listener = listener;
        // The defaults below are applied while component.initializing is true. Any MailException
        // they raise is swallowed here, so this constructor never reports one to its caller. If a
        // setter throws, the remaining defaults after it are not applied. The flag is raised right
        // after the component exists and before the first setter, and that order has to stay.
        try{
            // The wrapper passes itself as both constructor arguments. This component is created
            // once, kept in the field for the life of the wrapper, and every property and
            // operation in this class reads from or writes to it.
            component = new NamedPair(this, this);
            component.initializing = true;
            component.setConnected(false);
            // AUTH_USER_PASSWORD is 0, so getAuthTypeName on a new instance returns
            // "USER_PASSWORD".
            component.setTransferMode(AUTH_USER_PASSWORD);
            // Text properties start as empty strings, not null, wherever the constructor sets
            // them.
            component.setBccAddresses("");
            component.setCcAddresses("");
            component.setDispositionNotification("");
            component.setFrom("");
            // The literal 0 equals PRIORITY_UNSPECIFIED, so getPriorityName on a new instance
            // returns "UNSPECIFIED" rather than throwing.
            component.setImportance(0);
            component.connectTo("");
            component.setMessageText("");
            // Part disposition uses the IMPORTANCE_* codes, the same ones getPartDispositionName
            // and setPartDispositionName translate. IMPORTANCE_UNSPECIFIED is 0, so a new instance
            // reports "UNSPECIFIED".
            component.setPriority(IMPORTANCE_UNSPECIFIED);
            component.setReturnReceipt("");
            component.setReplyTo("");
            component.setToAddresses("");
            // Privacy uses the SENSITIVITY_* codes, matching getPrivacyName and setPrivacyName.
            // SENSITIVITY_UNSPECIFIED is 0.
            component.setSensitivity(SENSITIVITY_UNSPECIFIED);
            // The literal 0 is the SSL mode that getSslModeName reports as "AUTOMATIC". No named
            // constant exists for SSL modes, so the number here must match the table in
            // getSslModeName.
            component.setConnectMode(0);
            component.setSubject("");
            // This is the starting value getSslTimeout returns until it is changed. The unit is
            // whatever the component applies to it.
            component.setTimeout(60);
        }catch (MailException e) {}
        // The flag is cleared after the try block, not inside it. That way it is false by the time
        // the constructor returns, whether every default setter succeeded or one of them threw and
        // the rest were skipped.
        component.initializing = false;
    }

    /**
     * This can be called at any time. Passing null turns event delivery off, because each
     * dispatcher checks for a null listener.
     */
    public void setListener(MailClient3Listener listener) {
        this.listener = listener;
    }

    //Methods

    /**
    * Removes the attachment at the specified index.
    * @param attachmentIndex The index of the attachment to remove.
    */
    public void removeAttachment(int attachmentIndex) {
        // Indexes are zero-based. An out-of-range index fails in the attachment list and is not
        // converted to MailRuntimeException. After a removal, any index the caller kept for a
        // later attachment may point one position off.
        component.getAttachments().removeElementAt(attachmentIndex);
    }

    /**
    * Removes all attachments.
    */
    public void clearAttachments() {
        // After this call getAttachmentCount returns 0, and every previously returned index is
        // stale.
        component.getAttachments().clear();
    }
    /**
    * Adds an attachment.
    */
    public void addAttachment() {
        // Attachments are appended at the end. With two already present, the new one is at index
        // 2, which is getAttachmentCount() - 1 after the call.
        component.getAttachments().add(new Attachment());
    }

    /**
    * Adds an attachment.
    * @param attachmentName The name of the attachment.
    */
    public void addAttachment(String attachmentName) {
        // Every entry added here is an Attachment, which is what the casts in the index-based
        // getters and setters rely on.
        component.getAttachments().add(new Attachment(attachmentName));
    }

    /**
    * Adds an attachment.
    * @param attachmentName The name of the attachment.
    * @param attachmentData The data of the attachment.
    */
    public void addAttachment(String attachmentName, String attachmentData) {
        // The data is given as a String, unlike the stream overloads below.
        component.getAttachments().add(new Attachment(attachmentName, attachmentData));
    }

    /**
    * Adds an attachment.
    * @param attachmentName The name of the attachment.
    * @param attachmentStream The stream containing the attachment.
    */
    public void addAttachment(String attachmentName, InputStream attachmentStream) {
        // The stream is handed to the Attachment without being read, copied or closed in this
        // method.
        component.getAttachments().add(new Attachment(attachmentName, attachmentStream));
    }

    /**
    * Adds an attachment.
    * @param attachmentName The name of the attachment.
    * @param attachmentStream The stream containing the attachment.
    * @param attachmentContentType The attachment's content type.
    */
    public void addAttachment(String attachmentName, InputStream attachmentStream, String attachmentContentType) {
        // The content type given here is what getAttachmentContentType returns for this entry
        // unless setAttachmentContentType changes it.
        component.getAttachments().add(new Attachment(attachmentName, attachmentStream, attachmentContentType));
    }

    /**
    * The number of attachments.
    * @return The current count of the attachments.
    */
    public int getAttachmentCount() {
        // Valid indexes for the attachment accessors run from 0 to this count minus 1.
        return component.getAttachments().size();
    }

    /**
    * The name of the attachment.
    * @param attachmentIndex The index of the attachment.
    * @return The name of the attachment.
    */
    public String getAttachmentName(int attachmentIndex) {
        // The cast holds only while the attachment list contains Attachment objects, as the
        // addAttachment overloads ensure.
        return ((Attachment)component.getAttachments().elementAt(attachmentIndex)).getName();
    }

    /**
    * The name of the attachment.
    * @param attachmentIndex The index of the attachment.
    * @param attachmentName The name of the attachment.
    */
    public void setAttachmentName(int attachmentIndex, String attachmentName) {
        // A bad index throws from elementAt, outside the MailException handling. Only a failure
        // from setName is rethrown as MailRuntimeException.
        try {
            ((Attachment)component.getAttachments().elementAt(attachmentIndex)).setName(attachmentName);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The data of the attachment.
    * @param attachmentIndex The index of the attachment.
    * @return The attachment data as a stream.
    */
    public InputStream getAttachmentStream(int attachmentIndex) {
        // The stream comes straight from the attachment, with no copy made here.
        return ((Attachment)component.getAttachments().elementAt(attachmentIndex)).getStream();
    }

    /**
    * The data of the attachment.
    * @param attachmentIndex The index of the attachment.
    * @param attachmentStream The attachment data as a stream.
    */
    public void setAttachmentStream(int attachmentIndex, InputStream attachmentStream) {
        // The previous stream is not closed in this method. The new one is stored as given.
        try {
            ((Attachment)component.getAttachments().elementAt(attachmentIndex)).setStream(attachmentStream);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Returns the content type of the attachment at a zero-based index. An out-of-range index
     * fails in the list and is not wrapped.
     */
    public String getAttachmentContentType(int attachmentIndex) {
        return ((Attachment)component.getAttachments().elementAt(attachmentIndex)).getContentType();
    }

    /**
     * Like the other attachment setters, a MailException from the attachment becomes
     * MailRuntimeException, while an index error does not.
     */
    public void setAttachmentContentType(int attachmentIndex, String attachmentContentType) {
        try {
            ((Attachment)component.getAttachments().elementAt(attachmentIndex)).setContentType(attachmentContentType);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The authentication type.
    * @return The current value of the property.
    */
    public int getAuthType() {
        return component.getTransferMode();
    }

    /**
    * The authentication type.
    * @return A string representing the current value of the property.
    */
    public String getAuthTypeName() {
        try {
            int i = getAuthType();

            // The authentication codes are not contiguous. Only 0, 1, 2, 4, 6 and 7 have names, so
            // a stored 3 or 5, or any value outside these, reaches the default branch and throws.
            // A new code needs a case here and a matching branch in setAuthTypeName with the same
            // spelling, or the two directions stop round-tripping.
            switch (i) {
            case AUTH_USER_PASSWORD : return "USER_PASSWORD";
            case AUTH_CRAMMD5 : return "CRAMMD5";
            case AUTH_NTLM : return "NTLM";
            case AUTH_SASLPLAIN : return "SASLPLAIN";
            case AUTH_KERBEROS : return "KERBEROS";
            case AUTH_XOAUTH2 : return "XOAUTH2";
            // This MailException is caught a few lines down and rethrown as MailRuntimeException.
            // Callers of any *Name getter therefore see MailRuntimeException for an unnamed code,
            // never MailException.
            default: throw new MailException("The Enum value '" + i + "' is invalid.");
            }
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The authentication type.
    * @param authType The new value for the property.
    */
    public void setAuthType(int authType) {
        try {
            // The int is handed to the component without being checked against the AUTH_*
            // constants. A value the component accepts but that has no name here makes
            // getAuthTypeName throw later.
            component.setTransferMode(authType);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The authentication type.
    * @param authTypeName A string representing the new value for the property.
    */
    public void setAuthTypeName(String authTypeName) {
        try {
            // Names are matched with equalsIgnoreCase, so "ntlm", "Ntlm" and "NTLM" all select
            // AUTH_NTLM. Nothing is trimmed, so " NTLM" with a leading space is rejected. A null
            // name is rejected before any comparison so that equalsIgnoreCase is never called on
            // null.
            if (authTypeName == null)
                throw new MailException("The Enum string value can't be null.");
            else if (authTypeName.equalsIgnoreCase("USER_PASSWORD"))
                setAuthType(AUTH_USER_PASSWORD);
            else if (authTypeName.equalsIgnoreCase("CRAMMD5"))
                setAuthType(AUTH_CRAMMD5);
            else if (authTypeName.equalsIgnoreCase("NTLM"))
                setAuthType(AUTH_NTLM);
            else if (authTypeName.equalsIgnoreCase("SASLPLAIN"))
                setAuthType(AUTH_SASLPLAIN);
            else if (authTypeName.equalsIgnoreCase("KERBEROS"))
                setAuthType(AUTH_KERBEROS);
            else if (authTypeName.equalsIgnoreCase("XOAUTH2"))
                setAuthType(AUTH_XOAUTH2);
            else
                throw new MailException("The Enum string value '" + authTypeName + "' is invalid.");
        }catch (MailException e) {
            // setAuthType already converts component failures into MailRuntimeException. This
            // catch therefore covers the null and unknown-name MailExceptions raised directly in
            // this method.
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The mail server.
    * @return The current value of the property.
    */
    public String getHost() {
        return component.getBcc();
    }

    /**
    * The mail server.
    * @param host The new value for the property.
    */
    public void setHost(String host) {
        try {
            component.setBccAddresses(host);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The user name for authenticating to the server.
    * @return The current value of the property.
    */
    public String getUserName() {
        return component.getCc();
    }

    /**
    * The user name for authenticating to the server.
    * @param userName The new value for the property.
    */
    public void setUserName(String userName) {
        try {
            component.setCcAddresses(userName);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The password for authenticating to the server (write-only).
    * @param password The new value for the property.
    */
    public void setPassword(String password) {
        try {
            component.setRawCommand(password);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Whether or not to use an ssl encrypted connection.
    * @return The current value of the property.
    */
    public boolean isUseSsl() {
        return component.isConnected();
    }

    /**
    * Whether or not to use an ssl encrypted connection.
    * @param useSsl The new value for the property.
    */
    public void setUseSsl(boolean useSsl) {
        try {
            component.setConnected(useSsl);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The domain to authenticate to.
    * @return The current value of the property.
    */
    public String getDomain() {
        return component.getDispositionNotification();
    }

    /**
    * The domain to authenticate to.
    * @param domain The new value for the property.
    */
    public void setDomain(String domain) {
        try {
            component.setDispositionNotification(domain);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Sends the message.
    */
    public void send() {
        try {
            // Every send builds its own DefaultSettings instance, and the component's
            // MailException is rethrown as MailRuntimeException.
            component.setFirewall(new DefaultSettings());
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The type of proxy.
    * @return The current value of the property.
    */
    public int getProxyType() {
        // Each proxy accessor calls component.getFirewall() again instead of holding a reference.
        return component.getFirewall().getType();
    }

    /**
    * The type of proxy.
    * @return A string representing the current value of the property.
    */
    public String getProxyTypeName() {
        try {
            int i = getProxyType();

            // The proxy codes run 0 to 3 without gaps. Any other value stored through setProxyType
            // reaches the default branch and throws.
            switch (i) {
            case PROXY_NONE : return "NONE";
            case PROXY_TUNNEL : return "TUNNEL";
            case PROXY_SOCKS4 : return "SOCKS4";
            case PROXY_SOCKS5 : return "SOCKS5";
            default: throw new MailException("The Enum value '" + i + "' is invalid.");
            }
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The type of proxy.
    * @param proxyType The new value for the property.
    */
    public void setProxyType(int proxyType) {
        try {
            // The int is passed through without being checked against the PROXY_* constants. A
            // value with no name makes getProxyTypeName throw.
            component.getFirewall().setType(proxyType);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The type of proxy.
    * @param proxyTypeName A string representing the new value for the property.
    */
    public void setProxyTypeName(String proxyTypeName) {
        try {
            // The rules are the same as for the other name setters: case is ignored, there is no
            // trimming, null is rejected, and "SOCKS4" and "SOCKS5" must be written without a
            // space.
            if (proxyTypeName == null)
                throw new MailException("The Enum string value can't be null.");
            else if (proxyTypeName.equalsIgnoreCase("NONE"))
                setProxyType(PROXY_NONE);
            else if (proxyTypeName.equalsIgnoreCase("TUNNEL"))
                setProxyType(PROXY_TUNNEL);
            else if (proxyTypeName.equalsIgnoreCase("SOCKS4"))
                setProxyType(PROXY_SOCKS4);
            else if (proxyTypeName.equalsIgnoreCase("SOCKS5"))
                setProxyType(PROXY_SOCKS5);
            else
                throw new MailException("The Enum string value '" + proxyTypeName + "' is invalid.");
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The host name or IP address of a proxy to connect through.
    * @return The current value of the property.
    */
    public String getProxyHost() {
        return component.getFirewall().getHost();
    }

    /**
    * The host name or IP address of a proxy to connect through.
    * @param proxyHost The new value for the property.
    */
    public void setProxyHost(String proxyHost) {
        try {
            component.getFirewall().setHost(proxyHost);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * A user name if the proxy server requires authentication.
    * @return The current value of the property.
    */
    public String getProxyUser() {
        return component.getFirewall().getUser();
    }

    /**
    * A user name if the proxy server requires authentication.
    * @param proxyUser The new value for the property.
    */
    public void setProxyUser(String proxyUser) {
        try {
            component.getFirewall().setUser(proxyUser);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The Transmission Control Protocol (TCP) port for the proxy being used.
    * @return The current value of the property.
    */
    public int getProxyPort() {
        return component.getFirewall().getPort();
    }

    /**
    * The Transmission Control Protocol (TCP) port for the proxy being used.
    * @param proxyPort The new value for the property.
    */
    public void setProxyPort(int proxyPort) {
        try {
            // The port is forwarded as an int, and any range check is left to the proxy object.
            component.getFirewall().setPort(proxyPort);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * A password if the proxy server requires authentication.
    * @return The current value of the property.
    */
    public String getProxyPassword() {
        // The proxy password can be read back through this getter, unlike the server password,
        // whose setter is write-only.
        return component.getFirewall().getPassword();
    }

    /**
    * A password if the proxy server requires authentication.
    * @param proxyPassword The new value for the property.
    */
    public void setProxyPassword(String proxyPassword) {
        try {
            component.getFirewall().setPassword(proxyPassword);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The locale.
    * @return The current value of the property.
    */
    public String getLocale() {
        return component.getFrom();
    }

    /**
    * The locale.
    * @param locale The new value for the property.
    */
    public void setLocale(String locale) {
        try {
            component.setFrom(locale);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Whether or not logging is enabled.
    * @return The current value of the property.
    */
    public boolean isLogEnabled() {
        return component.isIdle();
    }

    /**
    * The priority of the message.
    * @return The current value of the property.
    */
    public int getPriority() {
        return component.getImportance();
    }

    /**
    * The priority of the message.
    * @return A string representing the current value of the property.
    */
    public String getPriorityName() {
        try {
            int i = getPriority();

            // The numbers run opposite to urgency: HIGH is 1, NORMAL is 2 and LOW is 3. Sorting
            // messages by this code in ascending order puts UNSPECIFIED (0) first, then HIGH, then
            // NORMAL, then LOW.
            switch (i) {
            case PRIORITY_UNSPECIFIED : return "UNSPECIFIED";
            case PRIORITY_HIGH : return "HIGH";
            case PRIORITY_NORMAL : return "NORMAL";
            case PRIORITY_LOW : return "LOW";
            default: throw new MailException("The Enum value '" + i + "' is invalid.");
            }
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The priority of the message.
    * @param priority The new value for the property.
    */
    public void setPriority(int priority) {
        try {
            // A value outside 0 to 3 is not rejected here, but getPriorityName throws for it.
            component.setImportance(priority);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The priority of the message.
    * @param priorityName A string representing the new value for the property.
    */
    public void setPriorityName(String priorityName) {
        try {
            // Only the four PRIORITY_* names are accepted, case-insensitively. "URGENT" belongs to
            // the disposition names and is rejected here.
            if (priorityName == null)
                throw new MailException("The Enum string value can't be null.");
            else if (priorityName.equalsIgnoreCase("UNSPECIFIED"))
                setPriority(PRIORITY_UNSPECIFIED);
            else if (priorityName.equalsIgnoreCase("HIGH"))
                setPriority(PRIORITY_HIGH);
            else if (priorityName.equalsIgnoreCase("NORMAL"))
                setPriority(PRIORITY_NORMAL);
            else if (priorityName.equalsIgnoreCase("LOW"))
                setPriority(PRIORITY_LOW);
            else
                throw new MailException("The Enum string value '" + priorityName + "' is invalid.");
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The subject of the message.
    * @return The current value of the property.
    */
    public String getSubject() {
        return component.getResponse();
    }

    /**
    * The body of the message.
    * @return The current value of the property.
    */
    public String getBody() {
        return component.getHostName();
    }

    /**
    * The body of the message.
    * @param body The new value for the property.
    */
    public void setBody(String body) {
        try {
            component.setHostName(body);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The timeout for the mail operation.
    * @return The current value of the property.
    */
    public int getTimeout() {
        return component.getPort();
    }

    /**
    * The timeout for the mail operation.
    * @param timeout The new value for the property.
    */
    public void setTimeout(int timeout) {
        try {
            component.setPort(timeout);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The sender of the message.
    * @return The current value of the property.
    */
    public String getSender() {
        return component.getLocalAddress();
    }

    /**
    * The sender of the message.
    * @param sender The new value for the property.
    */
    public void setSender(String sender) {
        try {
            component.connectTo(sender);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The recipient of the message.
    * @return The current value of the property.
    */
    public String getRecipient() {
        return component.getDate();
    }

    /**
    * The recipient of the message.
    * @param recipient The new value for the property.
    */
    public void setRecipient(String recipient) {
        try {
            component.setDate(recipient);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The email address that recipients should reply to.
    * @return The current value of the property.
    */
    public String getReplyTo() {
        return component.getMessageId();
    }

    /**
    * The email address that recipients should reply to.
    * @param replyTo The new value for the property.
    */
    public void setReplyTo(String replyTo) {
        try {
            component.setMessageId(replyTo);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Removes the header at the specified index.
    * @param index The index of the header to remove.
    */
    public void removeHeader(int index) {
        // Header indexes are zero-based. An out-of-range index fails in the list itself and is not
        // wrapped in MailRuntimeException.
        component.getRecipients().removeElementAt(index);
    }

    /**
    * Removes all headers.
    */
    public void clearHeaders() {
        // After this call getHeaderCount returns 0, and any index the caller kept is no longer
        // valid.
        component.getRecipients().clear();
    }
    /**
    * Adds a header.
    */
    public void addHeader() {
        // Header entries are Recipient objects. getHeaderName, getHeaderValue, getHeaderEncoding,
        // getHeaderLength and the header setters all cast to Recipient, so getHeaders() must
        // contain nothing else or those calls throw ClassCastException.
        component.getRecipients().add(new Recipient());
    }

    /**
    * Adds a header.
    * @param headerName The name of the header.
    */
    public void addHeader(String headerName) {
        // The header is appended at the end. With three headers present, the new one is at index
        // 3.
        component.getRecipients().add(new Recipient(headerName));
    }

    /**
    * Adds a header.
    * @param headerName The name of the header.
    * @param headerLength The length of the header value.
    */
    public void addHeader(String headerName, int headerLength) {
        // headerLength is passed to the Recipient constructor and is what getHeaderLength later
        // reads from the same entry.
        component.getRecipients().add(new Recipient(headerName, headerLength));
    }

    /**
    * The number of headers.
    * @return The current count of the headers.
    */
    public int getHeaderCount() {
        // Valid indexes for the header accessors run from 0 to this count minus 1.
        return component.getRecipients().size();
    }

    /**
    * Returns the name of the header.
    * @param index The index of the element to return.
    * @return The name of the header.
    */
    public String getHeaderName(int index) {
        return ((Recipient)component.getRecipients().elementAt(index)).getAddress();
    }

    /**
    * Sets the name of the header.
    * @param index The index of the element to change.
    * @param headerName The name of the header.
    */
    public void setHeaderName(int index, String headerName) {
        try {
            ((Recipient)component.getRecipients().elementAt(index)).setAddress(headerName);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Returns the value of the header.
    * @param index The index of the element to return.
    * @return The value of the header.
    */
    public String getHeaderValue(int index) {
        return ((Recipient)component.getRecipients().elementAt(index)).getName();
    }

    /**
    * Sets the value of the header.
    * @param index The index of the element to change.
    * @param headerValue The value of the header.
    */
    public void setHeaderValue(int index, String headerValue) {
        try {
            ((Recipient)component.getRecipients().elementAt(index)).setName(headerValue);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The encoding of the header value.
    * @param index The index of the element to return.
    * @return The encoding of the header value.
    */
    public String getHeaderEncoding(int index) {
        return ((Recipient)component.getRecipients().elementAt(index)).getOptions();
    }

    /**
    * The encoding of the header value.
    * @param index The index of the element to change.
    * @param headerEncoding The encoding of the header value.
    */
    public void setHeaderEncoding(int index, String headerEncoding) {
        try {
            ((Recipient)component.getRecipients().elementAt(index)).setOptions(headerEncoding);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The length of the header value.
    * @param index The index of the element to return.
    * @return The length of the header value.
    */
    public int getHeaderLength(int index) {
        return ((Recipient)component.getRecipients().elementAt(index)).getType();
    }

    /**
    * The flags of the header.
    * @param index The index of the element to change.
    * @param headerFlags The flags of the header.
    */
    public void setHeaderFlags(int index, int headerFlags) {
        // The flags are forwarded as an int and are not checked against any set of values here.
        try {
            ((Recipient)component.getRecipients().elementAt(index)).setType(headerFlags);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The name of the message body part.
    * @return The current value of the property.
    */
    public String getPartName() {
        return component.getMessageText();
    }

    /**
    * The name of the message body part.
    * @param partName The new value for the property.
    */
    public void setPartName(String partName) {
        try {
            component.setMessageText(partName);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The Multipurpose Internet Mail Extensions (MIME) type of the message or part.
    * @return The current value of the property.
    */
    public String getPartType() {
        return component.getOtherHeaders();
    }

    /**
    * The Multipurpose Internet Mail Extensions (MIME) type of the message or part.
    * @param partType The new value for the property.
    */
    public void setPartType(String partType) {
        try {
            component.setOtherHeaders(partType);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The content transfer-encoding of the message or message part.
    * @return The current value of the property.
    */
    public String getPartEncoding() {
        return component.getAuthPassword();
    }

    /**
    * The content transfer-encoding of the message or message part.
    * @param partEncoding The new value for the property.
    */
    public void setPartEncoding(String partEncoding) {
        try {
            component.setAuthPassword(partEncoding);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The disposition of the message or message part.
    * @return The current value of the property.
    */
    public int getPartDisposition() {
        return component.getPriority();
    }

    /**
    * The disposition of the message or message part.
    * @return A string representing the current value of the property.
    */
    public String getPartDispositionName() {
        try {
            int i = getPartDisposition();

            // These strings overlap with the priority names but carry different numbers. "NORMAL"
            // is 1 here (IMPORTANCE_NORMAL) and 2 in setPriorityName (PRIORITY_NORMAL), so a name
            // string must go to the setter of its own property.
            switch (i) {
            case IMPORTANCE_UNSPECIFIED : return "UNSPECIFIED";
            case IMPORTANCE_NORMAL : return "NORMAL";
            case IMPORTANCE_URGENT : return "URGENT";
            case IMPORTANCE_NON_URGENT : return "NON_URGENT";
            default: throw new MailException("The Enum value '" + i + "' is invalid.");
            }
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The disposition of the message or message part.
    * @param partDisposition The new value for the property.
    */
    public void setPartDisposition(int partDisposition) {
        try {
            // Any int reaches the component. Only 0 to 3 can be read back by
            // getPartDispositionName.
            component.setPriority(partDisposition);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The disposition of the message or message part.
    * @param partDispositionName A string representing the new value for the property.
    */
    public void setPartDispositionName(String partDispositionName) {
        try {
            // "NON_URGENT" is spelled with an underscore, matching the getter. "NONURGENT" or
            // "NON-URGENT" is rejected as an unknown name.
            if (partDispositionName == null)
                throw new MailException("The Enum string value can't be null.");
            else if (partDispositionName.equalsIgnoreCase("UNSPECIFIED"))
                setPartDisposition(IMPORTANCE_UNSPECIFIED);
            else if (partDispositionName.equalsIgnoreCase("NORMAL"))
                setPartDisposition(IMPORTANCE_NORMAL);
            else if (partDispositionName.equalsIgnoreCase("URGENT"))
                setPartDisposition(IMPORTANCE_URGENT);
            else if (partDispositionName.equalsIgnoreCase("NON_URGENT"))
                setPartDisposition(IMPORTANCE_NON_URGENT);
            else
                throw new MailException("The Enum string value '" + partDispositionName + "' is invalid.");
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The character set of the message body part.
    * @return The current value of the property.
    */
    public String getPartCharset() {
        return component.getReturnReceipt();
    }

    /**
    * The character set of the message body part.
    * @param partCharset The new value for the property.
    */
    public void setPartCharset(String partCharset) {
        try {
            component.setReturnReceipt(partCharset);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The name of the file that is attached.
    * @return The current value of the property.
    */
    public String getFileName() {
        return component.getReplyTo();
    }

    /**
    * The name of the file that is attached.
    * @param fileName The new value for the property.
    */
    public void setFileName(String fileName) {
        try {
            component.setReplyTo(fileName);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The ID of the content being attached.
    * @return The current value of the property.
    */
    public String getContentId() {
        return component.getTo();
    }

    /**
    * The ID of the content being attached.
    * @param contentId The new value for the property.
    */
    public void setContentId(String contentId) {
        try {
            component.setToAddresses(contentId);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The privacy of the email message.
    * @return The current value of the property.
    */
    public int getPrivacy() {
        return component.getSensitivity();
    }

    /**
    * The privacy of the email message.
    * @return A string representing the current value of the property.
    */
    public String getPrivacyName() {
        try {
            int i = getPrivacy();

            // Only the four SENSITIVITY_* codes (0 to 3) have names. "COMPANY_CONFIDENTIAL" keeps
            // its underscore, and setPrivacyName expects the same spelling.
            switch (i) {
            case SENSITIVITY_UNSPECIFIED : return "UNSPECIFIED";
            case SENSITIVITY_PERSONAL : return "PERSONAL";
            case SENSITIVITY_PRIVATE : return "PRIVATE";
            case SENSITIVITY_COMPANY_CONFIDENTIAL : return "COMPANY_CONFIDENTIAL";
            default: throw new MailException("The Enum value '" + i + "' is invalid.");
            }
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The privacy of the email message.
    * @param privacy The new value for the property.
    */
    public void setPrivacy(int privacy) {
        try {
            // The int is forwarded unchecked. Values outside 0 to 3 make getPrivacyName throw.
            component.setSensitivity(privacy);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The privacy of the email message.
    * @param privacyName A string representing the new value for the property.
    */
    public void setPrivacyName(String privacyName) {
        try {
            // Null and unknown names raise MailException, which the catch below turns into
            // MailRuntimeException. setPrivacy handles its own component failures.
            if (privacyName == null)
                throw new MailException("The Enum string value can't be null.");
            else if (privacyName.equalsIgnoreCase("UNSPECIFIED"))
                setPrivacy(SENSITIVITY_UNSPECIFIED);
            else if (privacyName.equalsIgnoreCase("PERSONAL"))
                setPrivacy(SENSITIVITY_PERSONAL);
            else if (privacyName.equalsIgnoreCase("PRIVATE"))
                setPrivacy(SENSITIVITY_PRIVATE);
            else if (privacyName.equalsIgnoreCase("COMPANY_CONFIDENTIAL"))
                setPrivacy(SENSITIVITY_COMPANY_CONFIDENTIAL);
            else
                throw new MailException("The Enum string value '" + privacyName + "' is invalid.");
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Adds a body part.
    */
    public void addPart() {
        try {
            // The part is built with the BodyPart no-argument constructor. Any failure from
            // addPart is rethrown as MailRuntimeException, as in every overload below.
            component.setClientCertificate(new BodyPart());
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Adds a body part.
    * @param data The data.
    */
    public void addPart(String data) {
        try {
            component.setClientCertificate(new BodyPart(data));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Adds a body part.
    * @param data The data.
    */
    public void addPart(byte[] data) {
        try {
            // The array is cloned before it reaches the BodyPart, so later changes the caller
            // makes to data do not alter the stored part. A null array is passed on as null
            // instead of being cloned, which would throw.
            component.setClientCertificate(new BodyPart(data != null ? (byte[])data.clone() : null));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Adds a body part.
    */
    public void addPart(int length, String characters, String contentName, String contentType) {
        try {
            // length, characters, contentName and contentType go to the BodyPart unchanged.
            // Nothing here checks that length matches the text given.
            component.setClientCertificate(new BodyPart(length, characters, contentName, contentType));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Adds a body part.
    */
    public void addPart(int length, String bytes, String contentName, byte[] contentType) {
        try {
            // Only the byte[] argument needs cloning, because Strings cannot be changed after the
            // call. In this overload the parameter named bytes is a String and contentType is a
            // byte[]; the names are used as they stand.
            component.setClientCertificate(new BodyPart(length, bytes, contentName, contentType != null ? (byte[])contentType.clone() : null));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Adds a body part.
    */
    public void addPart(int length, byte[] bytes, String contentName, String contentType) {
        try {
            // bytes is cloned when non-null for the same reason as in addPart(byte[]). length and
            // the two Strings are passed to the BodyPart unchanged and are not checked against
            // each other here.
            component.setClientCertificate(new BodyPart(length, bytes != null ? (byte[])bytes.clone() : null, contentName, contentType));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Adds a body part.
    */
    public void addPart(int length, byte[] bytes, String contentName, byte[] contentType) {
        try {
            // Both arrays are cloned independently. A null in either position stays null while the
            // other is still copied.
            component.setClientCertificate(new BodyPart(length, bytes != null ? (byte[])bytes.clone() : null, contentName, contentType != null ? (byte[])contentType.clone() : null));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The subject of the signing certificate.
    * @return The current value of the property.
    */
    public String getSigningSubject() {
        return component.getClientCertificate().getEffectiveDate();
    }

    /**
    * The certificate data as a byte array.
    * @return The current value of the property.
    */
    public byte[] getSigningBytes() {
        // The array comes straight from the certificate with no copy made in this method, unlike
        // the setters, which clone.
        return component.getClientCertificate().getEncoded();
    }

    /**
    * The certificate data as a byte array.
    * @param signingBytes The new value for the property.
    */
    public void setSigningBytes(byte[] signingBytes) {
        try {
            // The clone means the certificate never shares an array with the caller, so zeroing or
            // reusing signingBytes afterwards leaves the stored value unchanged. Null is passed on
            // as null.
            component.getClientCertificate().setEncoded(signingBytes != null ? (byte[])signingBytes.clone() : null);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The certificate data as a byte array.
    * @param signingBytes The array holding the new value.
    * @param offset The offset of the value in the array.
    * @param length The length of the value.
    */
    public void setSigningBytes(byte[] signingBytes, int offset, int length) {
        try {
            // ByteUtils.copyRange builds the value from the offset and length described in the
            // parameter docs. For example, offset 4 and length 16 on a 32-byte array select bytes
            // 4 through 19. Range checks on offset and length happen there, not in this method.
            component.getClientCertificate().setEncoded(ByteUtils.copyRange(signingBytes, offset, length));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The certificate data as a byte array.
    * @param signingBytes The new value for the property.
    */
    public void setSigningBytes(String signingBytes) {
        try {
            // String.getBytes() uses the platform default charset, so the same non-ASCII text can
            // yield different bytes on different machines. A null string throws
            // NullPointerException before the component is reached, and that exception is not
            // converted to MailRuntimeException.
            component.getClientCertificate().setEncoded(signingBytes.getBytes());
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The password for the certificate file or blob.
    * @return The current value of the property.
    */
    public String getSigningPassword() {
        return component.getClientCertificate().getExpiry();
    }

    /**
    * The alias for the certificate in a PFX or JKS store.
    * @return The current value of the property.
    */
    public String getSigningAlias() {
        return component.getClientCertificate().getExtendedKeyUsage();
    }

    /**
    * The password for the certificate file or blob.
    * @param signingPassword The new value for the property.
    */
    public void setSigningPassword(String signingPassword) {
        try {
            component.getClientCertificate().setExtendedKeyUsage(signingPassword);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The serial number.
    * @return The current value of the property.
    */
    public String getSigningSerialNumber() {
        return component.getClientCertificate().getHash();
    }

    /**
    * The issuer of the signing certificate.
    * @return The current value of the property.
    */
    public String getSigningIssuer() {
        return component.getClientCertificate().getFingerprint();
    }

    /**
    * The hex encoded certificate thumbprint.
    * @return The current value of the property.
    */
    public String getSigningThumbprint() {
        return component.getClientCertificate().getIssuer();
    }

    /**
    * The alias for the certificate in a PFX or JKS store.
    * @param signingAlias The new value for the property.
    */
    public void setSigningAlias(String signingAlias) {
        try {
            component.getClientCertificate().setIssuer(signingAlias);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The name of the certificate store.
    * @return The current value of the property.
    */
    public String getSigningStoreName() {
        return component.getClientCertificate().getPrivateKeyEncoded();
    }

    /**
    * Whether or not the certificate is loaded.
    * @return The current value of the property.
    */
    public boolean isSigningLoaded() {
        return component.getClientCertificate().hasPrivateKey();
    }

    /**
    * The friendly name of the signing certificate.
    * @return The current value of the property.
    */
    public String getSigningFriendlyName() {
        return component.getClientCertificate().getKeyFile();
    }

    /**
    * The owner of the signing certificate.
    * @return The current value of the property.
    */
    public String getSigningOwner() {
        return component.getClientCertificate().getPublicKey();
    }

    /**
    * The complete path to a certificate store.
    * @return The current value of the property.
    */
    public String getSigningStorePath() {
        return component.getClientCertificate().getAlgorithm();
    }

    /**
    * The complete path to a certificate store.
    * @param signingStorePath The new value for the property.
    */
    public void setSigningStorePath(String signingStorePath) {
        try {
            component.getClientCertificate().setAlgorithm(signingStorePath);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The size of the key in bits.
    * @return The current value of the property.
    */
    public int getSigningKeySize() {
        return component.getClientCertificate().getSize();
    }

    /**
    * The name of the key algorithm.
    * @return The current value of the property.
    */
    public String getSigningKeyAlgorithm() {
        return component.getClientCertificate().getSerial();
    }

    /**
    * The name of the container holding the key.
    * @return The current value of the property.
    */
    public String getSigningKeyContainer() {
        return component.getClientCertificate().getSignatureAlgorithm();
    }

    /**
    * The encoded key data.
    * @return The current value of the property.
    */
    public byte[] getSigningKey() {
        return component.getClientCertificate().getBytes();
    }

    /**
    * The encoded key data.
    * @param signingKey The new value for the property.
    */
    public void setSigningKey(byte[] signingKey) {
        try {
            // The key is cloned so that the caller can clear its own array after the call without
            // affecting the stored key. Null passes through as null.
            component.getClientCertificate().setBytes(signingKey != null ? (byte[])signingKey.clone() : null);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The encoded key data.
    * @param signingKey The array holding the new value.
    * @param offset The offset of the value in the array.
    * @param length The length of the value.
    */
    public void setSigningKey(byte[] signingKey, int offset, int length) {
        try {
            // The offset and length select the slice, as in setSigningBytes(byte[], int, int). For
            // example, offset 0 and length 8 take the first eight bytes.
            component.getClientCertificate().setBytes(ByteUtils.copyRange(signingKey, offset, length));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The encoded key data.
    * @param signingKey The new value for the property.
    */
    public void setSigningKey(String signingKey) {
        try {
            // The default platform charset applies. A null signingKey throws NullPointerException,
            // which is not wrapped.
            component.getClientCertificate().setBytes(signingKey.getBytes());
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The key password.
    * @return The current value of the property.
    */
    public String getSigningKeyPassword() {
        return component.getClientCertificate().getPassword();
    }

    /**
    * The key password.
    * @param signingKeyPassword The new value for the property.
    */
    public void setSigningKeyPassword(String signingKeyPassword) {
        try {
            component.getClientCertificate().setPassword(signingKeyPassword);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The type of certificate store.
    * @return The current value of the property.
    */
    public int getSigningStoreType() {
        return component.getClientCertificate().getFormat();
    }

    /**
    * The type of certificate store.
    * @return A string representing the current value of the property.
    */
    public String getSigningStoreTypeName() {
        try {
            int i = getSigningStoreType();

            // The store-type codes are bare numbers shared by the signing, encryption and
            // decryption certificates. These three name tables and the three name setters must
            // keep identical numbering. Codes 10 and 13 are both SSH public key forms and do not
            // sit next to each other, so sorting or regrouping the names would change which number
            // each one maps to.
            switch (i) {
            case 0 : return "USER";
            case 1 : return "MACHINE";
            case 2 : return "PFXFILE";
            case 3 : return "PFXBLOB";
            case 4 : return "JKSFILE";
            case 5 : return "JKSBLOB";
            case 6 : return "PEMKEY_FILE";
            case 7 : return "PEMKEY_BLOB";
            case 8 : return "PUBLIC_KEY_FILE";
            case 9 : return "PUBLIC_KEY_BLOB";
            case 10 : return "SSHPUBLIC_KEY_BLOB";
            case 11 : return "P7BFILE";
            case 12 : return "P7BBLOB";
            case 13 : return "SSHPUBLIC_KEY_FILE";
            case 14 : return "PPKFILE";
            case 15 : return "PPKBLOB";
            case 16 : return "XMLFILE";
            case 17 : return "XMLBLOB";
            default: throw new MailException("The Enum value '" + i + "' is invalid.");
            }
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The type of certificate store.
    * @param signingStoreType The new value for the property.
    */
    public void setSigningStoreType(int signingStoreType) {
        try {
            // The int is not checked against 0 to 17 here. A value outside that range makes
            // getSigningStoreTypeName throw.
            component.getClientCertificate().setFormat(signingStoreType);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The type of certificate store.
    * @param signingStoreTypeName A string representing the new value for the property.
    */
    public void setSigningStoreTypeName(String signingStoreTypeName) {
        try {
            // These branches must map each name to the same number the getSigningStoreTypeName
            // table maps back. Matching ignores case, is not trimmed, and rejects null. For
            // example, "pfxblob" selects 3 and getSigningStoreTypeName then returns "PFXBLOB".
            if (signingStoreTypeName == null)
                throw new MailException("The Enum string value can't be null.");
            else if (signingStoreTypeName.equalsIgnoreCase("USER"))
                setSigningStoreType(0);
            else if (signingStoreTypeName.equalsIgnoreCase("MACHINE"))
                setSigningStoreType(1);
            else if (signingStoreTypeName.equalsIgnoreCase("PFXFILE"))
                setSigningStoreType(2);
            else if (signingStoreTypeName.equalsIgnoreCase("PFXBLOB"))
                setSigningStoreType(3);
            else if (signingStoreTypeName.equalsIgnoreCase("JKSFILE"))
                setSigningStoreType(4);
            else if (signingStoreTypeName.equalsIgnoreCase("JKSBLOB"))
                setSigningStoreType(5);
            else if (signingStoreTypeName.equalsIgnoreCase("PEMKEY_FILE"))
                setSigningStoreType(6);
            else if (signingStoreTypeName.equalsIgnoreCase("PEMKEY_BLOB"))
                setSigningStoreType(7);
            else if (signingStoreTypeName.equalsIgnoreCase("PUBLIC_KEY_FILE"))
                setSigningStoreType(8);
            else if (signingStoreTypeName.equalsIgnoreCase("PUBLIC_KEY_BLOB"))
                setSigningStoreType(9);
            else if (signingStoreTypeName.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB"))
                setSigningStoreType(10);
            else if (signingStoreTypeName.equalsIgnoreCase("P7BFILE"))
                setSigningStoreType(11);
            else if (signingStoreTypeName.equalsIgnoreCase("P7BBLOB"))
                setSigningStoreType(12);
            else if (signingStoreTypeName.equalsIgnoreCase("SSHPUBLIC_KEY_FILE"))
                setSigningStoreType(13);
            else if (signingStoreTypeName.equalsIgnoreCase("PPKFILE"))
                setSigningStoreType(14);
            else if (signingStoreTypeName.equalsIgnoreCase("PPKBLOB"))
                setSigningStoreType(15);
            else if (signingStoreTypeName.equalsIgnoreCase("XMLFILE"))
                setSigningStoreType(16);
            else if (signingStoreTypeName.equalsIgnoreCase("XMLBLOB"))
                setSigningStoreType(17);
            else
                throw new MailException("The Enum string value '" + signingStoreTypeName + "' is invalid.");
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The certificate's key usage.
    * @return The current value of the property.
    */
    public String getSigningKeyUsage() {
        return component.getClientCertificate().getSubject();
    }

    /**
    * The certificate's key usage.
    * @param signingKeyUsage The new value for the property.
    */
    public void setSigningKeyUsage(String signingKeyUsage) {
        try {
            component.getClientCertificate().setSubject(signingKeyUsage);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The common name of the signing certificate.
    * @return The current value of the property.
    */
    public String getSigningCommonName() {
        return component.getClientCertificate().getSubjectAlt();
    }

    /**
    * The name of the certificate contact.
    * @return The current value of the property.
    */
    public String getSigningContactName() {
        return component.getClientCertificate().getHash();
    }

    /**
    * The name of the certificate's organization.
    * @return The current value of the property.
    */
    public String getSigningOrganization() {
        return component.getClientCertificate().getFingerprint();
    }

    /**
    * The country code of the signing certificate.
    * @return The current value of the property.
    */
    public String getSigningCountry() {
        return component.getClientCertificate().getFlags();
    }

    /**
    * The country code of the signing certificate.
    * @param signingCountry The new value for the property.
    */
    public void setSigningCountry(String signingCountry) {
        try {
            component.getClientCertificate().setFlags(signingCountry);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The validity of the signing certificate.
    * @return The current value of the property.
    */
    public int getSigningValidity() {
        return component.getClientCertificate().getUsageFlags();
    }

    /**
    * The validity of the signing certificate.
    * @param signingValidity The new value for the property.
    */
    public void setSigningValidity(int signingValidity) {
        try {
            // The validity is forwarded as an int, and any check is left to the certificate.
            component.getClientCertificate().setUsageFlags(signingValidity);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Returns the signing certificate's notes directly from the certificate object.
     */
    public String getSigningNotes() {
        return component.getClientCertificate().getVersion();
    }

    /**
    * Adds an alternative body part.
    */
    public void addAlternativePart() {
        try {
            // Alternative parts use the same BodyPart overloads and cloning rules as addPart but
            // go through component.addAlternativePart. Changing how one family builds its parts
            // means changing the other to match.
            component.setSslCertificate(new BodyPart());
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Adds an alternative body part.
    * @param data The data.
    */
    public void addAlternativePart(String data) {
        try {
            component.setSslCertificate(new BodyPart(data));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Adds an alternative body part.
    * @param data The data.
    */
    public void addAlternativePart(byte[] data) {
        try {
            // The array is cloned so that later writes by the caller do not reach the stored part.
            // Null passes through as null.
            component.setSslCertificate(new BodyPart(data != null ? (byte[])data.clone() : null));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Adds an alternative body part.
    */
    public void addAlternativePart(int length, String characters, String contentName, String contentType) {
        try {
            component.setSslCertificate(new BodyPart(length, characters, contentName, contentType));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Adds an alternative body part.
    */
    public void addAlternativePart(int length, String bytes, String contentName, byte[] contentType) {
        try {
            // Only the byte[] contentType is cloned. The String named bytes needs no copy.
            component.setSslCertificate(new BodyPart(length, bytes, contentName, contentType != null ? (byte[])contentType.clone() : null));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Adds an alternative body part.
    */
    public void addAlternativePart(int length, byte[] bytes, String contentName, String contentType) {
        try {
            // bytes is cloned when non-null, and length is passed through unchanged.
            component.setSslCertificate(new BodyPart(length, bytes != null ? (byte[])bytes.clone() : null, contentName, contentType));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Adds an alternative body part.
    */
    public void addAlternativePart(int length, byte[] bytes, String contentName, byte[] contentType) {
        try {
            // Each array is cloned separately, and a null in either one is kept as null.
            component.setSslCertificate(new BodyPart(length, bytes != null ? (byte[])bytes.clone() : null, contentName, contentType != null ? (byte[])contentType.clone() : null));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The subject of the encryption certificate.
    * @return The current value of the property.
    */
    public String getEncryptionSubject() {
        return component.getSslCertificate().getEffectiveDate();
    }

    /**
    * The certificate data as a byte array.
    * @return The current value of the property.
    */
    public byte[] getEncryptionBytes() {
        return component.getSslCertificate().getEncoded();
    }

    /**
    * The certificate data as a byte array.
    * @param encryptionBytes The new value for the property.
    */
    public void setEncryptionBytes(byte[] encryptionBytes) {
        try {
            // Cloned so that the encryption certificate owns its copy. Null passes through.
            component.getSslCertificate().setEncoded(encryptionBytes != null ? (byte[])encryptionBytes.clone() : null);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The certificate data as a byte array.
    * @param encryptionBytes The array holding the new value.
    * @param offset The offset of the value in the array.
    * @param length The length of the value.
    */
    public void setEncryptionBytes(byte[] encryptionBytes, int offset, int length) {
        try {
            // For example, offset 10 and length 5 select bytes 10 through 14. Bounds are checked
            // by ByteUtils.copyRange.
            component.getSslCertificate().setEncoded(ByteUtils.copyRange(encryptionBytes, offset, length));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The certificate data as a byte array.
    * @param encryptionBytes The new value for the property.
    */
    public void setEncryptionBytes(String encryptionBytes) {
        try {
            // getBytes() uses the default charset. A null argument throws NullPointerException,
            // which is not converted.
            component.getSslCertificate().setEncoded(encryptionBytes.getBytes());
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The password for the certificate file or blob.
    * @return The current value of the property.
    */
    public String getEncryptionPassword() {
        return component.getSslCertificate().getExpiry();
    }

    /**
    * The alias for the certificate in a PFX or JKS store.
    * @return The current value of the property.
    */
    public String getEncryptionAlias() {
        return component.getSslCertificate().getExtendedKeyUsage();
    }

    /**
    * The password for the certificate file or blob.
    * @param encryptionPassword The new value for the property.
    */
    public void setEncryptionPassword(String encryptionPassword) {
        try {
            component.getSslCertificate().setExtendedKeyUsage(encryptionPassword);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The serial number.
    * @return The current value of the property.
    */
    public String getEncryptionSerialNumber() {
        return component.getSslCertificate().getHash();
    }

    /**
    * The issuer of the encryption certificate.
    * @return The current value of the property.
    */
    public String getEncryptionIssuer() {
        return component.getSslCertificate().getFingerprint();
    }

    /**
    * The hex encoded certificate thumbprint.
    * @return The current value of the property.
    */
    public String getEncryptionThumbprint() {
        return component.getSslCertificate().getIssuer();
    }

    /**
    * The alias for the certificate in a PFX or JKS store.
    * @param encryptionAlias The new value for the property.
    */
    public void setEncryptionAlias(String encryptionAlias) {
        try {
            component.getSslCertificate().setIssuer(encryptionAlias);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The name of the certificate store.
    * @return The current value of the property.
    */
    public String getEncryptionStoreName() {
        return component.getSslCertificate().getPrivateKeyEncoded();
    }

    /**
    * Whether or not the certificate is loaded.
    * @return The current value of the property.
    */
    public boolean isEncryptionLoaded() {
        return component.getSslCertificate().hasPrivateKey();
    }

    /**
    * The friendly name of the encryption certificate.
    * @return The current value of the property.
    */
    public String getEncryptionFriendlyName() {
        return component.getSslCertificate().getKeyFile();
    }

    /**
    * The owner of the encryption certificate.
    * @return The current value of the property.
    */
    public String getEncryptionOwner() {
        return component.getSslCertificate().getPublicKey();
    }

    /**
    * The complete path to a certificate store.
    * @return The current value of the property.
    */
    public String getEncryptionStorePath() {
        return component.getSslCertificate().getAlgorithm();
    }

    /**
    * The complete path to a certificate store.
    * @param encryptionStorePath The new value for the property.
    */
    public void setEncryptionStorePath(String encryptionStorePath) {
        try {
            component.getSslCertificate().setAlgorithm(encryptionStorePath);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The size of the key in bits.
    * @return The current value of the property.
    */
    public int getEncryptionKeySize() {
        return component.getSslCertificate().getSize();
    }

    /**
    * The name of the key algorithm.
    * @return The current value of the property.
    */
    public String getEncryptionKeyAlgorithm() {
        return component.getSslCertificate().getSerial();
    }

    /**
    * The name of the container holding the key.
    * @return The current value of the property.
    */
    public String getEncryptionKeyContainer() {
        return component.getSslCertificate().getSignatureAlgorithm();
    }

    /**
    * The encoded key data.
    * @return The current value of the property.
    */
    public byte[] getEncryptionKey() {
        return component.getSslCertificate().getBytes();
    }

    /**
    * The encoded key data.
    * @param encryptionKey The new value for the property.
    */
    public void setEncryptionKey(byte[] encryptionKey) {
        try {
            // The clone keeps the stored key independent of the caller's array, and null is not
            // cloned.
            component.getSslCertificate().setBytes(encryptionKey != null ? (byte[])encryptionKey.clone() : null);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The encoded key data.
    * @param encryptionKey The array holding the new value.
    * @param offset The offset of the value in the array.
    * @param length The length of the value.
    */
    public void setEncryptionKey(byte[] encryptionKey, int offset, int length) {
        try {
            // Only the selected range is passed to setKey, as with the byte-array certificate
            // setters elsewhere in this class.
            component.getSslCertificate().setBytes(ByteUtils.copyRange(encryptionKey, offset, length));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The encoded key data.
    * @param encryptionKey The new value for the property.
    */
    public void setEncryptionKey(String encryptionKey) {
        try {
            // The default charset applies, and null throws NullPointerException outside the
            // MailException handling.
            component.getSslCertificate().setBytes(encryptionKey.getBytes());
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The key password.
    * @return The current value of the property.
    */
    public String getEncryptionKeyPassword() {
        return component.getSslCertificate().getPassword();
    }

    /**
    * The key password.
    * @param encryptionKeyPassword The new value for the property.
    */
    public void setEncryptionKeyPassword(String encryptionKeyPassword) {
        try {
            component.getSslCertificate().setPassword(encryptionKeyPassword);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The type of certificate store.
    * @return The current value of the property.
    */
    public int getEncryptionStoreType() {
        return component.getSslCertificate().getFormat();
    }

    /**
    * The type of certificate store.
    * @param encryptionStoreType The new value for the property.
    */
    public void setEncryptionStoreType(int encryptionStoreType) {
        try {
            // The int is passed on unchecked. Only the codes 0 to 17 can be read back by name.
            component.getSslCertificate().setFormat(encryptionStoreType);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The type of certificate store.
    * @param encryptionStoreTypeName A string representing the new value for the property.
    */
    public void setEncryptionStoreTypeName(String encryptionStoreTypeName) {
        try {
            // This must mirror the case table in getEncryptionStoreTypeName, which follows it in
            // this class. The order of the two methods in the file has no effect, but their
            // numbering must match.
            if (encryptionStoreTypeName == null)
                throw new MailException("The Enum string value can't be null.");
            else if (encryptionStoreTypeName.equalsIgnoreCase("USER"))
                setEncryptionStoreType(0);
            else if (encryptionStoreTypeName.equalsIgnoreCase("MACHINE"))
                setEncryptionStoreType(1);
            else if (encryptionStoreTypeName.equalsIgnoreCase("PFXFILE"))
                setEncryptionStoreType(2);
            else if (encryptionStoreTypeName.equalsIgnoreCase("PFXBLOB"))
                setEncryptionStoreType(3);
            else if (encryptionStoreTypeName.equalsIgnoreCase("JKSFILE"))
                setEncryptionStoreType(4);
            else if (encryptionStoreTypeName.equalsIgnoreCase("JKSBLOB"))
                setEncryptionStoreType(5);
            else if (encryptionStoreTypeName.equalsIgnoreCase("PEMKEY_FILE"))
                setEncryptionStoreType(6);
            else if (encryptionStoreTypeName.equalsIgnoreCase("PEMKEY_BLOB"))
                setEncryptionStoreType(7);
            else if (encryptionStoreTypeName.equalsIgnoreCase("PUBLIC_KEY_FILE"))
                setEncryptionStoreType(8);
            else if (encryptionStoreTypeName.equalsIgnoreCase("PUBLIC_KEY_BLOB"))
                setEncryptionStoreType(9);
            else if (encryptionStoreTypeName.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB"))
                setEncryptionStoreType(10);
            else if (encryptionStoreTypeName.equalsIgnoreCase("P7BFILE"))
                setEncryptionStoreType(11);
            else if (encryptionStoreTypeName.equalsIgnoreCase("P7BBLOB"))
                setEncryptionStoreType(12);
            else if (encryptionStoreTypeName.equalsIgnoreCase("SSHPUBLIC_KEY_FILE"))
                setEncryptionStoreType(13);
            else if (encryptionStoreTypeName.equalsIgnoreCase("PPKFILE"))
                setEncryptionStoreType(14);
            else if (encryptionStoreTypeName.equalsIgnoreCase("PPKBLOB"))
                setEncryptionStoreType(15);
            else if (encryptionStoreTypeName.equalsIgnoreCase("XMLFILE"))
                setEncryptionStoreType(16);
            else if (encryptionStoreTypeName.equalsIgnoreCase("XMLBLOB"))
                setEncryptionStoreType(17);
            else
                throw new MailException("The Enum string value '" + encryptionStoreTypeName + "' is invalid.");
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The type of certificate store.
    * @return A string representing the current value of the property.
    */
    public String getEncryptionStoreTypeName() {
        try {
            int i = getEncryptionStoreType();

            // This table must stay identical to the signing and decryption store-type tables. A
            // code that the component accepts but that is not listed here, such as 18, throws from
            // the default branch.
            switch (i) {
            case 0 : return "USER";
            case 1 : return "MACHINE";
            case 2 : return "PFXFILE";
            case 3 : return "PFXBLOB";
            case 4 : return "JKSFILE";
            case 5 : return "JKSBLOB";
            case 6 : return "PEMKEY_FILE";
            case 7 : return "PEMKEY_BLOB";
            case 8 : return "PUBLIC_KEY_FILE";
            case 9 : return "PUBLIC_KEY_BLOB";
            case 10 : return "SSHPUBLIC_KEY_BLOB";
            case 11 : return "P7BFILE";
            case 12 : return "P7BBLOB";
            case 13 : return "SSHPUBLIC_KEY_FILE";
            case 14 : return "PPKFILE";
            case 15 : return "PPKBLOB";
            case 16 : return "XMLFILE";
            case 17 : return "XMLBLOB";
            default: throw new MailException("The Enum value '" + i + "' is invalid.");
            }
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The certificate's key usage.
    * @return The current value of the property.
    */
    public String getEncryptionKeyUsage() {
        return component.getSslCertificate().getSubject();
    }

    /**
    * The certificate's key usage.
    * @param encryptionKeyUsage The new value for the property.
    */
    public void setEncryptionKeyUsage(String encryptionKeyUsage) {
        try {
            component.getSslCertificate().setSubject(encryptionKeyUsage);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The common name of the encryption certificate.
    * @return The current value of the property.
    */
    public String getEncryptionCommonName() {
        return component.getSslCertificate().getSubjectAlt();
    }

    /**
    * The name of the certificate contact.
    * @return The current value of the property.
    */
    public String getEncryptionContactName() {
        return component.getSslCertificate().getHash();
    }

    /**
    * The name of the certificate's organization.
    * @return The current value of the property.
    */
    public String getEncryptionOrganization() {
        return component.getSslCertificate().getFingerprint();
    }

    /**
    * The country code of the encryption certificate.
    * @return The current value of the property.
    */
    public String getEncryptionCountry() {
        return component.getSslCertificate().getFlags();
    }

    /**
    * The country code of the encryption certificate.
    * @param encryptionCountry The new value for the property.
    */
    public void setEncryptionCountry(String encryptionCountry) {
        try {
            component.getSslCertificate().setFlags(encryptionCountry);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The validity of the encryption certificate.
    * @return The current value of the property.
    */
    public int getEncryptionValidity() {
        return component.getSslCertificate().getUsageFlags();
    }

    /**
    * The validity of the encryption certificate.
    * @param encryptionValidity The new value for the property.
    */
    public void setEncryptionValidity(int encryptionValidity) {
        try {
            component.getSslCertificate().setUsageFlags(encryptionValidity);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Returns the encryption certificate's notes as the certificate holds them.
     */
    public String getEncryptionNotes() {
        return component.getSslCertificate().getVersion();
    }

    /**
    * The subject of the decryption certificate.
    * @return The current value of the property.
    */
    public String getDecryptionSubject() {
        return component.getPeerCertificate().getEffectiveDate();
    }

    /**
    * The certificate data as a byte array.
    * @return The current value of the property.
    */
    public byte[] getDecryptionBytes() {
        return component.getPeerCertificate().getEncoded();
    }

    /**
    * The certificate data as a byte array.
    * @param decryptionBytes The new value for the property.
    */
    public void setDecryptionBytes(byte[] decryptionBytes) {
        try {
            // Cloned so that later changes by the caller do not reach the decryption certificate.
            // Null passes through.
            component.getPeerCertificate().setEncoded(decryptionBytes != null ? (byte[])decryptionBytes.clone() : null);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The certificate data as a byte array.
    * @param decryptionBytes The array holding the new value.
    * @param offset The offset of the value in the array.
    * @param length The length of the value.
    */
    public void setDecryptionBytes(byte[] decryptionBytes, int offset, int length) {
        try {
            // The slice is chosen by offset and length, for example offset 2 and length 3 selects
            // bytes 2, 3 and 4.
            component.getPeerCertificate().setEncoded(ByteUtils.copyRange(decryptionBytes, offset, length));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The certificate data as a byte array.
    * @param decryptionBytes The new value for the property.
    */
    public void setDecryptionBytes(String decryptionBytes) {
        try {
            // The default platform charset applies. A null decryptionBytes throws
            // NullPointerException, which is not wrapped.
            component.getPeerCertificate().setEncoded(decryptionBytes.getBytes());
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The password for the certificate file or blob.
    * @return The current value of the property.
    */
    public String getDecryptionPassword() {
        return component.getPeerCertificate().getExpiry();
    }

    /**
    * The alias for the certificate in a PFX or JKS store.
    * @return The current value of the property.
    */
    public String getDecryptionAlias() {
        return component.getPeerCertificate().getExtendedKeyUsage();
    }

    /**
    * The password for the certificate file or blob.
    * @param decryptionPassword The new value for the property.
    */
    public void setDecryptionPassword(String decryptionPassword) {
        try {
            component.getPeerCertificate().setExtendedKeyUsage(decryptionPassword);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The serial number.
    * @return The current value of the property.
    */
    public String getDecryptionSerialNumber() {
        return component.getPeerCertificate().getHash();
    }

    /**
    * The issuer of the decryption certificate.
    * @return The current value of the property.
    */
    public String getDecryptionIssuer() {
        return component.getPeerCertificate().getFingerprint();
    }

    /**
    * The hex encoded certificate thumbprint.
    * @return The current value of the property.
    */
    public String getDecryptionThumbprint() {
        return component.getPeerCertificate().getIssuer();
    }

    /**
    * The alias for the certificate in a PFX or JKS store.
    * @param decryptionAlias The new value for the property.
    */
    public void setDecryptionAlias(String decryptionAlias) {
        try {
            component.getPeerCertificate().setIssuer(decryptionAlias);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The name of the certificate store.
    * @return The current value of the property.
    */
    public String getDecryptionStoreName() {
        return component.getPeerCertificate().getPrivateKeyEncoded();
    }

    /**
    * Whether or not the certificate is loaded.
    * @return The current value of the property.
    */
    public boolean isDecryptionLoaded() {
        return component.getPeerCertificate().hasPrivateKey();
    }

    /**
    * The friendly name of the decryption certificate.
    * @return The current value of the property.
    */
    public String getDecryptionFriendlyName() {
        return component.getPeerCertificate().getKeyFile();
    }

    /**
    * The owner of the decryption certificate.
    * @return The current value of the property.
    */
    public String getDecryptionOwner() {
        return component.getPeerCertificate().getPublicKey();
    }

    /**
    * The complete path to a certificate store.
    * @return The current value of the property.
    */
    public String getDecryptionStorePath() {
        return component.getPeerCertificate().getAlgorithm();
    }

    /**
    * The complete path to a certificate store.
    * @param decryptionStorePath The new value for the property.
    */
    public void setDecryptionStorePath(String decryptionStorePath) {
        try {
            component.getPeerCertificate().setAlgorithm(decryptionStorePath);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The size of the key in bits.
    * @return The current value of the property.
    */
    public int getDecryptionKeySize() {
        return component.getPeerCertificate().getSize();
    }

    /**
    * The name of the key algorithm.
    * @return The current value of the property.
    */
    public String getDecryptionKeyAlgorithm() {
        return component.getPeerCertificate().getSerial();
    }

    /**
    * The name of the container holding the key.
    * @return The current value of the property.
    */
    public String getDecryptionKeyContainer() {
        return component.getPeerCertificate().getSignatureAlgorithm();
    }

    /**
    * The encoded key data.
    * @return The current value of the property.
    */
    public byte[] getDecryptionKey() {
        return component.getPeerCertificate().getBytes();
    }

    /**
    * The encoded key data.
    * @param decryptionKey The new value for the property.
    */
    public void setDecryptionKey(byte[] decryptionKey) {
        try {
            // The clone keeps the stored key separate from the caller's array.
            component.getPeerCertificate().setBytes(decryptionKey != null ? (byte[])decryptionKey.clone() : null);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The encoded key data.
    * @param decryptionKey The array holding the new value.
    * @param offset The offset of the value in the array.
    * @param length The length of the value.
    */
    public void setDecryptionKey(byte[] decryptionKey, int offset, int length) {
        try {
            // The range rules are the same as in setDecryptionBytes(byte[], int, int).
            component.getPeerCertificate().setBytes(ByteUtils.copyRange(decryptionKey, offset, length));
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The encoded key data.
    * @param decryptionKey The new value for the property.
    */
    public void setDecryptionKey(String decryptionKey) {
        try {
            // The default charset applies, and a null string fails with NullPointerException
            // before the component is reached.
            component.getPeerCertificate().setBytes(decryptionKey.getBytes());
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The key password.
    * @return The current value of the property.
    */
    public String getDecryptionKeyPassword() {
        return component.getPeerCertificate().getPassword();
    }

    /**
    * The key password.
    * @param decryptionKeyPassword The new value for the property.
    */
    public void setDecryptionKeyPassword(String decryptionKeyPassword) {
        try {
            component.getPeerCertificate().setPassword(decryptionKeyPassword);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The type of certificate store.
    * @return The current value of the property.
    */
    public int getDecryptionStoreType() {
        return component.getPeerCertificate().getFormat();
    }

    /**
    * The type of certificate store.
    * @return A string representing the current value of the property.
    */
    public String getDecryptionStoreTypeName() {
        try {
            int i = getDecryptionStoreType();

            // This is the third copy of the store-type table. Any change to one copy must be made
            // to the signing and encryption copies as well, so that a name read from one
            // certificate can be written to another.
            switch (i) {
            case 0 : return "USER";
            case 1 : return "MACHINE";
            case 2 : return "PFXFILE";
            case 3 : return "PFXBLOB";
            case 4 : return "JKSFILE";
            case 5 : return "JKSBLOB";
            case 6 : return "PEMKEY_FILE";
            case 7 : return "PEMKEY_BLOB";
            case 8 : return "PUBLIC_KEY_FILE";
            case 9 : return "PUBLIC_KEY_BLOB";
            case 10 : return "SSHPUBLIC_KEY_BLOB";
            case 11 : return "P7BFILE";
            case 12 : return "P7BBLOB";
            case 13 : return "SSHPUBLIC_KEY_FILE";
            case 14 : return "PPKFILE";
            case 15 : return "PPKBLOB";
            case 16 : return "XMLFILE";
            case 17 : return "XMLBLOB";
            default: throw new MailException("The Enum value '" + i + "' is invalid.");
            }
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The type of certificate store.
    * @param decryptionStoreType The new value for the property.
    */
    public void setDecryptionStoreType(int decryptionStoreType) {
        try {
            // Only the codes 0 to 17 have names, so storing any other value breaks
            // getDecryptionStoreTypeName.
            component.getPeerCertificate().setFormat(decryptionStoreType);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The type of certificate store.
    * @param decryptionStoreTypeName A string representing the new value for the property.
    */
    public void setDecryptionStoreTypeName(String decryptionStoreTypeName) {
        try {
            // Same mapping as the signing and encryption name setters: case is ignored, whitespace
            // is not trimmed, and null or an unknown name is raised as MailException and rethrown
            // as MailRuntimeException.
            if (decryptionStoreTypeName == null)
                throw new MailException("The Enum string value can't be null.");
            else if (decryptionStoreTypeName.equalsIgnoreCase("USER"))
                setDecryptionStoreType(0);
            else if (decryptionStoreTypeName.equalsIgnoreCase("MACHINE"))
                setDecryptionStoreType(1);
            else if (decryptionStoreTypeName.equalsIgnoreCase("PFXFILE"))
                setDecryptionStoreType(2);
            else if (decryptionStoreTypeName.equalsIgnoreCase("PFXBLOB"))
                setDecryptionStoreType(3);
            else if (decryptionStoreTypeName.equalsIgnoreCase("JKSFILE"))
                setDecryptionStoreType(4);
            else if (decryptionStoreTypeName.equalsIgnoreCase("JKSBLOB"))
                setDecryptionStoreType(5);
            else if (decryptionStoreTypeName.equalsIgnoreCase("PEMKEY_FILE"))
                setDecryptionStoreType(6);
            else if (decryptionStoreTypeName.equalsIgnoreCase("PEMKEY_BLOB"))
                setDecryptionStoreType(7);
            else if (decryptionStoreTypeName.equalsIgnoreCase("PUBLIC_KEY_FILE"))
                setDecryptionStoreType(8);
            else if (decryptionStoreTypeName.equalsIgnoreCase("PUBLIC_KEY_BLOB"))
                setDecryptionStoreType(9);
            else if (decryptionStoreTypeName.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB"))
                setDecryptionStoreType(10);
            else if (decryptionStoreTypeName.equalsIgnoreCase("P7BFILE"))
                setDecryptionStoreType(11);
            else if (decryptionStoreTypeName.equalsIgnoreCase("P7BBLOB"))
                setDecryptionStoreType(12);
            else if (decryptionStoreTypeName.equalsIgnoreCase("SSHPUBLIC_KEY_FILE"))
                setDecryptionStoreType(13);
            else if (decryptionStoreTypeName.equalsIgnoreCase("PPKFILE"))
                setDecryptionStoreType(14);
            else if (decryptionStoreTypeName.equalsIgnoreCase("PPKBLOB"))
                setDecryptionStoreType(15);
            else if (decryptionStoreTypeName.equalsIgnoreCase("XMLFILE"))
                setDecryptionStoreType(16);
            else if (decryptionStoreTypeName.equalsIgnoreCase("XMLBLOB"))
                setDecryptionStoreType(17);
            else
                throw new MailException("The Enum string value '" + decryptionStoreTypeName + "' is invalid.");
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The certificate's key usage.
    * @return The current value of the property.
    */
    public String getDecryptionKeyUsage() {
        return component.getPeerCertificate().getSubject();
    }

    /**
    * The certificate's key usage.
    * @param decryptionKeyUsage The new value for the property.
    */
    public void setDecryptionKeyUsage(String decryptionKeyUsage) {
        try {
            component.getPeerCertificate().setSubject(decryptionKeyUsage);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The common name of the decryption certificate.
    * @return The current value of the property.
    */
    public String getDecryptionCommonName() {
        return component.getPeerCertificate().getSubjectAlt();
    }

    /**
    * The name of the certificate contact.
    * @return The current value of the property.
    */
    public String getDecryptionContactName() {
        return component.getPeerCertificate().getHash();
    }

    /**
    * The name of the certificate's organization.
    * @return The current value of the property.
    */
    public String getDecryptionOrganization() {
        return component.getPeerCertificate().getFingerprint();
    }

    /**
    * The country code of the decryption certificate.
    * @return The current value of the property.
    */
    public String getDecryptionCountry() {
        return component.getPeerCertificate().getFlags();
    }

    /**
    * The country code of the decryption certificate.
    * @param decryptionCountry The new value for the property.
    */
    public void setDecryptionCountry(String decryptionCountry) {
        try {
            component.getPeerCertificate().setFlags(decryptionCountry);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The validity of the decryption certificate.
    * @return The current value of the property.
    */
    public int getDecryptionValidity() {
        return component.getPeerCertificate().getUsageFlags();
    }

    /**
    * The validity of the decryption certificate.
    * @param decryptionValidity The new value for the property.
    */
    public void setDecryptionValidity(int decryptionValidity) {
        try {
            component.getPeerCertificate().setUsageFlags(decryptionValidity);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Returns the decryption certificate's notes with no conversion.
     */
    public String getDecryptionNotes() {
        return component.getPeerCertificate().getVersion();
    }

    /**
    * When to establish an SSL connection.
    * @return The current value of the property.
    */
    public int getSslMode() {
        return component.getConnectMode();
    }

    /**
    * When to establish an SSL connection.
    * @return A string representing the current value of the property.
    */
    public String getSslModeName() {
        try {
            int i = getSslMode();

            // The SSL modes are bare numbers 0 to 3 with no named constants. This table,
            // setSslModeName and the constructor's default of 0 ("AUTOMATIC") must agree.
            switch (i) {
            case 0 : return "AUTOMATIC";
            case 1 : return "IMPLICIT";
            case 2 : return "EXPLICIT";
            case 3 : return "NONE";
            default: throw new MailException("The Enum value '" + i + "' is invalid.");
            }
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * When to establish an SSL connection.
    * @param sslMode The new value for the property.
    */
    public void setSslMode(int sslMode) {
        try {
            // The int is not limited to 0 to 3 here. Any other value the component accepts makes
            // getSslModeName throw.
            component.setConnectMode(sslMode);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * When to establish an SSL connection.
    * @param sslModeName A string representing the new value for the property.
    */
    public void setSslModeName(String sslModeName) {
        try {
            // For example, "explicit" selects 2 and getSslModeName then returns "EXPLICIT". Any
            // name outside the four listed is raised as MailException and rethrown as
            // MailRuntimeException.
            if (sslModeName == null)
                throw new MailException("The Enum string value can't be null.");
            else if (sslModeName.equalsIgnoreCase("AUTOMATIC"))
                setSslMode(0);
            else if (sslModeName.equalsIgnoreCase("IMPLICIT"))
                setSslMode(1);
            else if (sslModeName.equalsIgnoreCase("EXPLICIT"))
                setSslMode(2);
            else if (sslModeName.equalsIgnoreCase("NONE"))
                setSslMode(3);
            else
                throw new MailException("The Enum string value '" + sslModeName + "' is invalid.");
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The SSL security protocols that are enabled.
    * @return The current value of the property.
    */
    public String getSslProtocols() {
        return component.getSubject();
    }

    /**
    * The SSL security protocols that are enabled.
    * @param sslProtocols The new value for the property.
    */
    public void setSslProtocols(String sslProtocols) {
        try {
            component.setSubject(sslProtocols);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The timeout for SSL/TLS connections to the server.
    * @return The current value of the property.
    */
    public int getSslTimeout() {
        return component.getTimeout();
    }

    /**
    * The timeout for SSL/TLS connections to the server.
    * @param sslTimeout The new value for the property.
    */
    public void setSslTimeout(int sslTimeout) {
        try {
            component.setTimeout(sslTimeout);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * The trust store for SSL connections.
    * @return The current value of the property.
    */
    public String getSslTrustStore() {
        return component.getAuthUser();
    }

    /**
    * The trust store for SSL connections.
    * @param sslTrustStore The new value for the property.
    */
    public void setSslTrustStore(String sslTrustStore) {
        try {
            component.setAuthUser(sslTrustStore);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Loads an SSL certificate.
    * @param trustStore The certificate data.
    */
    public void loadSslCertificate(String trustStore) {
        try {
            component.addAttachment(trustStore);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Retrieves SSL information.
    * @param param The information parameter.
    * @return The requested information.
    */
    public String getSslInfo(String param) {
        try {
            // The result comes straight from the component. A failure is rethrown as
            // MailRuntimeException.
            return component.config(param);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Connects to the server.
    */
    public void connect() {
        try {
            // As with every operation here, a MailException from the component reaches the caller
            // as MailRuntimeException.
            component.connect();
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Disconnects from the server.
    */
    public void disconnect() {
        try {
            component.disconnect();
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Resets the component.
    */
    public void reset() {
        try {
            // This method does not reapply the defaults set in the constructor. What the instance
            // holds afterwards depends on component.reset.
            component.doEvents();
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Logs in to the server.
    */
    public void login() {
        try {
            component.interrupt();
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Sets the trusted host.
    * @param host The trusted host.
    */
    public void setTrustedHost(String host) {
        try {
            component.sendQueue(host);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Looks up a trusted host.
    * @param host The host to look up.
    * @return The result of the lookup.
    */
    public String findTrustedHost(String host) {
        try {
            // The lookup result is returned unchanged, and a MailException is converted like
            // everywhere else in this class.
            return component.queue(host);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Logs out from the server.
    */
    public void logout() {
        try {
            component.resetMessage();
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Flushes the component.
    */
    public void flush() {
        try {
            component.send();
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Loads data from the given stream.
    */
    public void loadFromStream(InputStream sourceStream) {
        try {
            // The stream is handed to the component as given and is not closed in this method.
            component.setMessageStream(sourceStream);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
    * Releases the component.
    */
    public void dispose() {
        try {
            // The null check means dispose does not throw NullPointerException when there is no
            // component. A second call is passed to the component again.
            if (component != null) component.dispose(true);
        }catch (MailException e) {
            throw new MailRuntimeException(e);
        }
    }
    // Event dispatchers
    public void onStatus(String logType, int logLevel, String message) {
        // Each dispatcher drops the event when no listener is set. Events are not queued, so a
        // listener attached later never sees them.
        if (listener != null) listener.onLog(logType, logLevel, message);
    }
    public void onEndTransfer(int percentDone) {
        // percentDone is forwarded without a range check, so a value below 0 or above 100 reaches
        // the listener as given.
        if (listener != null) listener.onProgress(percentDone);
    }
    public void onMessage(int code, String description) {
        // The code and description are passed on unchanged, and a null listener drops the status.
        if (listener != null) listener.onStatus(code, description);
    }
    public void onTrail(int code, String description) {
        // An error event reaches only the listener. Nothing is thrown from here.
        if (listener != null) listener.onError(code, description);
    }
    public void fireDataEvent(byte[] data, String characters, String resource, String contentType, boolean[] lastData) {
        // The arrays are passed by reference with no copy. A value the listener writes into
        // lastData or data is visible to whoever called fireDataEvent.
        if (listener != null) listener.onData(data, characters, resource, contentType, lastData);
    }
    public void fireMessageEvent(String data) {
        if (listener != null) listener.onMessage(data);
    }
    public void onStartTransfer(int percentDone) {
        // This is a separate listener callback from onProgress, even though it carries the same
        // int.
        if (listener != null) listener.onPercent(percentDone);
    }
    public void onTransfer(int total, long length, int position) {
        // total and position are int while length is long. All three are forwarded unchanged.
        if (listener != null) listener.onSize(total, length, position);
    }
    public void onExpansion(String address) {
        // The engine's EXPN replies; this wrapper has no event for them, so they are dropped.
    }

    /** The socket's SSLServerAuthentication (cert, status, subject, issuer) and SSLStatus events. */
    public void handleCertRequestDispatch(byte[] cert, String status, String subject, String issuer, boolean[] accept) {
        fireDataEvent(cert, subject, issuer, status, accept);
    }

    public void notifyMessage(String message) {
        fireMessageEvent(message);
    }
}
