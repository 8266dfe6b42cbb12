/*
 * Wraps one SmppConnection behind a flat set of properties and actions. The constructor creates
 * the connection, passing this object for both of its arguments, and applies default values while
 * the connection's initializing flag is set. Every later getter and setter reads or writes that
 * connection, or an object it exposes: its firewall, its recipient list, or its client, SSL or
 * peer certificate entry. These are fetched again on each call. Enumerated settings come in pairs,
 * an int code accessor and a string name accessor linked by a switch or an if chain. Setters and
 * actions rethrow the checked MailException as the unchecked MailRuntimeException, and the notify
 * methods pass events to an optional listener.
 */
package FenvaNix;

/**
 * Implements SettingsContract. The connection built in the constructor receives this instance for
 * both of its arguments, so it holds references back to this object.
 */
public class ConnectionSettings2 implements SettingsContract {
    /**
     * Proxy type codes, matching the cases that getProxyType and setProxyType translate, so
     * PROXY_SOCKS4 (2) reads back as "SOCKS4".
     */
    public static final int PROXY_NONE = 0;
    public static final int PROXY_TUNNEL = 1;
    public static final int PROXY_SOCKS4 = 2;
    public static final int PROXY_SOCKS5 = 3;
    /**
     * Protocol codes. The constructor selects PROTOCOL_SMPP, so getProtocol returns "SMPP" until
     * it is changed.
     */
    public static final int PROTOCOL_SMPP = 0;
    public static final int PROTOCOL_CIMD2 = 1;
    /**
     * Service type codes 0 to 7. The names used by getServiceType and setServiceType are these
     * constant names, with the SERVICE_ prefix included.
     */
    public static final int SERVICE_DEFAULT = 0;
    public static final int SERVICE_CMT = 1;
    public static final int SERVICE_CPT = 2;
    public static final int SERVICE_VMN = 3;
    public static final int SERVICE_VMA = 4;
    public static final int SERVICE_WAP = 5;
    public static final int SERVICE_USSD = 6;
    public static final int SERVICE_CBS = 7;
    /**
     * Version codes. The numbering runs opposite to the names: VERSION_50 is 0 and is the default
     * the constructor applies.
     */
    public static final int VERSION_50 = 0;
    public static final int VERSION_34 = 1;
    public static final int VERSION_33 = 2;
    /**
     * Codes passed to the connection's connect mode through setAuthModeCode. The string accessors
     * use the names without the AUTH_ prefix, so this constant's text itself is not accepted by
     * setAuthMode.
     */
    public static final int AUTH_AUTOMATIC = 0;
    public static final int AUTH_IMPLICIT = 1;
    public static final int AUTH_EXPLICIT = 2;
    public static final int AUTH_NONE = 3;
    /**
     * Assigned once in the constructor and never reassigned. Every accessor except dispose
     * dereferences it without a null check.
     */
    private SmppConnection connection = null;
    /**
     * Optional receiver for the notify methods. It may be null, and then events are dropped.
     */
    private ConnectorEventListener listener = null;

    /**
     * Creates the settings with no listener. Events raised before setListener is called go
     * nowhere.
     */
    public ConnectionSettings2() {
        this(null);
    }

    /**
     * Builds the connection, opens it with openConnection(false), then stores a default for each
     * connection property. All of this happens between setting and clearing the initializing flag.
     */
    public ConnectionSettings2(ConnectorEventListener listener) {
        this.listener = listener;

        // All the defaults share one try block. A MailException from any call skips every call
        // after it, and those properties keep whatever the connection had.
        try {
            connection = new SmppConnection(this, this);
            // Raised before openConnection and the setters so they run with the connection in its
            // initializing state. It is cleared after the try block, so it is reset whether or not
            // a default failed.
            connection.initializing = true;
            connection.openConnection(false);
            connection.setOriginAddress("");
            // Priority code 1, which getPriority reports as MESSAGE_PRIORITY_NORMAL.
            connection.setMessagePriority(1);
            connection.setPassword("");
            connection.setProtocol(PROTOCOL_SMPP);
            // The destination address, host and remote host all start empty. They are read back
            // through getAddressText, getSessionName and getHost.
            connection.setDestinationAddress("");
            connection.setHost("");
            connection.setServiceType(SERVICE_DEFAULT);
            // Default remote port, read back by getPort and changed by setPort.
            connection.setRemotePort(3551);
            connection.setRemoteHost("");
            connection.setSmppVersion(VERSION_50);
            // Connect mode 0, which getAuthMode reports as "AUTOMATIC".
            connection.setConnectMode(AUTH_AUTOMATIC);
            connection.setSystemType("");
            // Default timeout, read back through getRetryCount.
            connection.setTimeout(60);
            connection.setUserId("");
        } catch(MailException e) {
            // Failures while applying the defaults are ignored.
        }

        // Outside the try, so it runs after a failed default as well as after a full run.
        connection.initializing = false;
    }

    /**
     * Replaces the listener used by every notify method. Passing null silences all events from
     * then on.
     */
    public void setListener(ConnectorEventListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the connection on every call. Nothing is cached here.
     */
    public boolean isActive() {
        return connection.isConnected();
    }

    /**
     * Installs a new ClearCookiesOperation as the connection's firewall. Every proxy accessor
     * reads the firewall fresh, so after this call they all act on the new object rather than on
     * values set earlier.
     */
    public void reset() {
        try {
            connection.setFirewall(new ClearCookiesOperation());
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Getters like this one call the connection without a try block. Only calls that can raise
     * MailException are wrapped.
     */
    public int getProxyTypeCode() {
        return connection.getFirewall().getType();
    }

    /**
     * Turns the firewall type code into a name: 0 gives "NONE" and 3 gives "SOCKS5". Any other
     * code raises a MailException that the catch below immediately rethrows as
     * MailRuntimeException, so callers see only the unchecked form.
     */
    public String getProxyType() {
        try {
            int code = getProxyTypeCode();
            switch(code) {
                case 0: return "NONE";
                case 1: return "TUNNEL";
                case 2: return "SOCKS4";
                case 3: return "SOCKS5";
                default: throw new MailException("The Enum value '" + code + "' is invalid.");
            }
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * The code is passed to the firewall without a range check here. A value outside 0 to 3 that
     * the firewall accepts would make getProxyType throw afterwards.
     */
    public void setProxyTypeCode(int value) {
        try {
            connection.getFirewall().setType(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * The inverse of getProxyType, compared without regard to case, so "socks4" stores 2. A null
     * or unknown name raises MailException, which is rethrown unchecked. Each match goes through
     * setProxyTypeCode, so that one path writes the firewall type.
     */
    public void setProxyType(String value) {
        try {
            if(value == null)
                throw new MailException("The Enum string value can't be null.");
            if(value.equalsIgnoreCase("NONE")) setProxyTypeCode(0);
            else if(value.equalsIgnoreCase("TUNNEL")) setProxyTypeCode(1);
            else if(value.equalsIgnoreCase("SOCKS4")) setProxyTypeCode(2);
            else if(value.equalsIgnoreCase("SOCKS5")) setProxyTypeCode(3);
            else throw new MailException("The Enum string value '" + value + "' is invalid.");
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * The host, user, port and password accessors below each fetch the current firewall on every
     * call, so they track the object installed by reset.
     */
    public String getProxyHost() {
        return connection.getFirewall().getHost();
    }

    public void setProxyHost(String value) {
        try {
            connection.getFirewall().setHost(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public String getProxyUser() {
        return connection.getFirewall().getUser();
    }

    public void setProxyUser(String value) {
        try {
            connection.getFirewall().setUser(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public int getProxyPort() {
        return connection.getFirewall().getPort();
    }

    /**
     * Like the other firewall setters, it wraps a MailException from the firewall in
     * MailRuntimeException. No validation happens in this class.
     */
    public void setProxyPort(int value) {
        try {
            connection.getFirewall().setPort(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public String getProxyPassword() {
        return connection.getFirewall().getPassword();
    }

    public void setProxyPassword(String value) {
        try {
            connection.getFirewall().setPassword(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Returns the result of the connection's sendHttpConnectBasic, evaluated on each call.
     */
    public boolean isKeepAlive() {
        return connection.sendHttpConnectBasic();
    }

    /**
     * Host name maps to the connection's local host, not its remote host. The remote host is
     * reached through getHost and setHost.
     */
    public String getHostName() {
        return connection.getLocalHost();
    }

    public void setHostName(String value) {
        try {
            connection.setLocalHost(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Address range maps to the connection's origin address, which the constructor sets to an
     * empty string.
     */
    public String getAddressRange() {
        return connection.getOriginAddress();
    }

    public void setAddressRange(String value) {
        try {
            connection.setOriginAddress(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Reads the connection's error message. The connection's system type is read and written
     * through getLabel and setLabel.
     */
    public String getSystemType() {
        return connection.getErrorMessage();
    }

    /**
     * The default is 1 from the constructor. There are no constants for priority codes; the 0 to 3
     * mapping exists only in getPriority and setPriority.
     */
    public int getPriorityCode() {
        return connection.getMessagePriority();
    }

    /**
     * Maps 0 to 3 onto the MESSAGE_PRIORITY_ names; for example, 2 gives "MESSAGE_PRIORITY_HIGH".
     * Other codes raise MailException, which is rethrown unchecked.
     */
    public String getPriority() {
        try {
            int code = getPriorityCode();
            switch(code) {
                case 0: return "MESSAGE_PRIORITY_LOW";
                case 1: return "MESSAGE_PRIORITY_NORMAL";
                case 2: return "MESSAGE_PRIORITY_HIGH";
                case 3: return "MESSAGE_PRIORITY_URGENT";
                default: throw new MailException("The Enum value '" + code + "' is invalid.");
            }
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setPriorityCode(int value) {
        try {
            connection.setMessagePriority(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Matches the full MESSAGE_PRIORITY_ names case-insensitively, so "message_priority_urgent"
     * stores 3, but "URGENT" alone is rejected.
     */
    public void setPriority(String value) {
        try {
            if(value == null)
                throw new MailException("The Enum string value can't be null.");
            if(value.equalsIgnoreCase("MESSAGE_PRIORITY_LOW")) setPriorityCode(0);
            else if(value.equalsIgnoreCase("MESSAGE_PRIORITY_NORMAL")) setPriorityCode(1);
            else if(value.equalsIgnoreCase("MESSAGE_PRIORITY_HIGH")) setPriorityCode(2);
            else if(value.equalsIgnoreCase("MESSAGE_PRIORITY_URGENT")) setPriorityCode(3);
            else throw new MailException("The Enum string value '" + value + "' is invalid.");
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Description maps to the connection's password field, and setDescription writes the same
     * field. The constructor default is an empty string.
     */
    public String getDescription() {
        return connection.getPassword();
    }

    public void setDescription(String value) {
        try {
            connection.setPassword(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public int getProtocolCode() {
        return connection.getProtocol();
    }

    /**
     * Only codes 0 and 1 have names. Any other stored code makes this getter throw.
     */
    public String getProtocol() {
        try {
            int code = getProtocolCode();
            switch(code) {
                case 0: return "SMPP";
                case 1: return "CIMD2";
                default: throw new MailException("The Enum value '" + code + "' is invalid.");
            }
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setProtocolCode(int value) {
        try {
            connection.setProtocol(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Accepts "SMPP" or "CIMD2" in any case and routes through setProtocolCode.
     */
    public void setProtocol(String value) {
        try {
            if(value == null)
                throw new MailException("The Enum string value can't be null.");
            if(value.equalsIgnoreCase("SMPP")) setProtocolCode(0);
            else if(value.equalsIgnoreCase("CIMD2")) setProtocolCode(1);
            else throw new MailException("The Enum string value '" + value + "' is invalid.");
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Removes by position, so every later entry shifts down one index. Index errors come from the
     * list itself and are not wrapped, because only MailException is caught in this class.
     */
    public void removeEntry(int value) {
        connection.getRecipients().removeElementAt(value);
    }

    /**
     * Empties the connection's recipient list, after which getEntryCount returns 0.
     */
    public void clearEntries() {
        connection.getRecipients().clear();
    }

    /**
     * Each addEntry overload appends a new AddressEntry to the end of the list. With two entries
     * present, the new one is at index 2, which equals getEntryCount() minus 1 after the call.
     */
    public void addEntry() {
        connection.getRecipients().add(new AddressEntry());
    }

    public void addEntry(String value) {
        connection.getRecipients().add(new AddressEntry(value));
    }

    /**
     * Passes both arguments straight to the two-argument AddressEntry constructor.
     */
    public void addEntry(String value, int values2) {
        connection.getRecipients().add(new AddressEntry(value, values2));
    }

    public int getEntryCount() {
        return connection.getRecipients().size();
    }

    /**
     * The cast relies on the element being an AddressEntry, which is what every addEntry overload
     * inserts.
     */
    public String getEntryAddress(int entryIndex) {
        return ((AddressEntry)connection.getRecipients().elementAt(entryIndex)).getAddress();
    }

    /**
     * Changes the entry in place rather than replacing it. A MailException from the entry is
     * rethrown unchecked.
     */
    public void setEntryAddress(int entryIndex, String value) {
        try {
            ((AddressEntry)connection.getRecipients().elementAt(entryIndex)).setAddress(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public int getEntryType(int entryIndex) {
        return ((AddressEntry)connection.getRecipients().elementAt(entryIndex)).getType();
    }

    /**
     * Same in-place update as setEntryAddress, for the entry's type value.
     */
    public void setEntryType(int entryIndex, int value) {
        try {
            ((AddressEntry)connection.getRecipients().elementAt(entryIndex)).setType(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Address text maps to the connection's destination address.
     */
    public String getAddressText() {
        return connection.getDestinationAddress();
    }

    public void setAddressText(String value) {
        try {
            connection.setDestinationAddress(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Session name maps to the connection's host. This is a separate field from the remote host
     * behind getHost, though the constructor sets both to an empty string.
     */
    public String getSessionName() {
        return connection.getHost();
    }

    public void setSessionName(String value) {
        try {
            connection.setHost(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public int getServiceTypeCode() {
        return connection.getServiceType();
    }

    /**
     * Codes 0 to 7 map to the SERVICE_ constant names; for example, 5 gives "SERVICE_WAP". Other
     * codes raise MailException, which is rethrown unchecked.
     */
    public String getServiceType() {
        try {
            int code = getServiceTypeCode();
            switch(code) {
                case 0: return "SERVICE_DEFAULT";
                case 1: return "SERVICE_CMT";
                case 2: return "SERVICE_CPT";
                case 3: return "SERVICE_VMN";
                case 4: return "SERVICE_VMA";
                case 5: return "SERVICE_WAP";
                case 6: return "SERVICE_USSD";
                case 7: return "SERVICE_CBS";
                default: throw new MailException("The Enum value '" + code + "' is invalid.");
            }
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setServiceTypeCode(int value) {
        try {
            connection.setServiceType(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Expects the prefixed names, in any case, so "service_ussd" stores 6 and "USSD" is rejected.
     */
    public void setServiceType(String value) {
        try {
            if(value == null)
                throw new MailException("The Enum string value can't be null.");
            if(value.equalsIgnoreCase("SERVICE_DEFAULT")) setServiceTypeCode(0);
            else if(value.equalsIgnoreCase("SERVICE_CMT")) setServiceTypeCode(1);
            else if(value.equalsIgnoreCase("SERVICE_CPT")) setServiceTypeCode(2);
            else if(value.equalsIgnoreCase("SERVICE_VMN")) setServiceTypeCode(3);
            else if(value.equalsIgnoreCase("SERVICE_VMA")) setServiceTypeCode(4);
            else if(value.equalsIgnoreCase("SERVICE_WAP")) setServiceTypeCode(5);
            else if(value.equalsIgnoreCase("SERVICE_USSD")) setServiceTypeCode(6);
            else if(value.equalsIgnoreCase("SERVICE_CBS")) setServiceTypeCode(7);
            else throw new MailException("The Enum string value '" + value + "' is invalid.");
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Port maps to the connection's remote port, which starts at the constructor's default until
     * setPort changes it.
     */
    public int getPort() {
        return connection.getRemotePort();
    }

    public void setPort(int value) {
        try {
            connection.setRemotePort(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Host maps to the connection's remote host, not to the field used by getSessionName.
     */
    public String getHost() {
        return connection.getRemoteHost();
    }

    public void setHost(String value) {
        try {
            connection.setRemoteHost(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public int getVersionCode() {
        return connection.getSmppVersion();
    }

    /**
     * Reports code 0 as "VERSION_50", 1 as "VERSION_34" and 2 as "VERSION_33". Other codes raise
     * MailException, which is rethrown unchecked.
     */
    public String getVersion() {
        try {
            int code = getVersionCode();
            switch(code) {
                case 0: return "VERSION_50";
                case 1: return "VERSION_34";
                case 2: return "VERSION_33";
                default: throw new MailException("The Enum value '" + code + "' is invalid.");
            }
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setVersionCode(int value) {
        try {
            connection.setSmppVersion(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * The inverse of getVersion, case-insensitive, writing through setVersionCode.
     */
    public void setVersion(String value) {
        try {
            if(value == null)
                throw new MailException("The Enum string value can't be null.");
            if(value.equalsIgnoreCase("VERSION_50")) setVersionCode(0);
            else if(value.equalsIgnoreCase("VERSION_34")) setVersionCode(1);
            else if(value.equalsIgnoreCase("VERSION_33")) setVersionCode(2);
            else throw new MailException("The Enum string value '" + value + "' is invalid.");
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Every addTemplate overload installs a new CertificateEntry2 as the connection's client
     * certificate, replacing the previous one rather than adding to it. The Key accessors below
     * read whichever entry is current.
     */
    public void addTemplate() {
        try {
            connection.setClientCertificate(new CertificateEntry2());
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * The single string goes to the CertificateEntry2 constructor that takes one string.
     */
    public void addTemplate(String fileName) {
        try {
            connection.setClientCertificate(new CertificateEntry2(fileName));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * The entry receives a clone of keyData, so this method never hands over the caller's own
     * array. A null stays null.
     */
    public void addTemplate(byte[] keyData) {
        try {
            connection.setClientCertificate(new CertificateEntry2((keyData != null) ? ((byte[])keyData.clone()) : null));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * The format code uses the numbering of getKeyFormatName; for example, 4 is "JKSFILE". The
     * three strings go to the entry's constructor in order.
     */
    public void addTemplate(int format, String store, String alias, String password) {
        try {
            connection.setClientCertificate(new CertificateEntry2(format, store, alias, password));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Only the byte array is cloned. The strings are passed as given.
     */
    public void addTemplate(int format, String fileName, String fileType, byte[] passWord) {
        try {
            connection.setClientCertificate(new CertificateEntry2(format, fileName, fileType, (passWord != null) ? ((byte[])passWord.clone()) : null));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Clones the key bytes and passes the filter and password strings unchanged.
     */
    public void addTemplate(int format, byte[] keyData, String entryFilter, String password) {
        try {
            connection.setClientCertificate(new CertificateEntry2(format, (keyData != null) ? ((byte[])keyData.clone()) : null, entryFilter, password));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Clones both byte arrays independently, and either may be null.
     */
    public void addTemplate(int format, byte[] keyData, String entryFilter, byte[] password) {
        try {
            connection.setClientCertificate(new CertificateEntry2(format, (keyData != null) ? ((byte[])keyData.clone()) : null, entryFilter, (password != null) ? ((byte[])password.clone()) : null));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Each Key getter calls getClientCertificate again, so it always reads the entry installed by
     * the latest addTemplate call. This one returns the entry's effective date.
     */
    public String getKeyName() {
        return connection.getClientCertificate().getEffectiveDate();
    }

    /**
     * Returns the entry's encoded bytes as the entry provides them. Only the setters clone here;
     * this getter does not.
     */
    public byte[] getKeyData() {
        return connection.getClientCertificate().getEncoded();
    }

    /**
     * Stores a clone, so later changes to the caller's array do not pass through this call.
     */
    public void setKeyData(byte[] value) {
        try {
            connection.getClientCertificate().setEncoded((value != null) ? ((byte[])value.clone()) : null);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Passes value, index and count to ByteUtils.copyRange and stores its result as the encoded
     * data.
     */
    public void setKeyDataRange(byte[] value, int index, int count) {
        try {
            connection.getClientCertificate().setEncoded(ByteUtils.copyRange(value, index, count));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Uses String.getBytes(), which encodes with the platform default charset. A null value throws
     * NullPointerException, which is not wrapped.
     */
    public void setKeyText(String value) {
        try {
            connection.getClientCertificate().setEncoded(value.getBytes());
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Several Key getters read entry fields under other names: this one returns the expiry.
     */
    public String getKeySecret() {
        return connection.getClientCertificate().getExpiry();
    }

    public String getKeyEncoding() {
        return connection.getClientCertificate().getExtendedKeyUsage();
    }

    /**
     * Writes the extended key usage, the same field getKeyEncoding reads.
     */
    public void setKeyEncoding(String value) {
        try {
            connection.getClientCertificate().setExtendedKeyUsage(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Returns the entry's hash. getKeyHint reads the same field.
     */
    public String getKeyAlias() {
        return connection.getClientCertificate().getHash();
    }

    /**
     * Returns the entry's fingerprint. getKeyDirectory reads the same field.
     */
    public String getKeyPath() {
        return connection.getClientCertificate().getFingerprint();
    }

    public String getKeyFormat() {
        return connection.getClientCertificate().getIssuer();
    }

    /**
     * Writes the issuer, the field that getKeyFormat reads. This is separate from the numeric
     * format code behind getKeyFormatCode.
     */
    public void setKeyFormat(String value) {
        try {
            connection.getClientCertificate().setIssuer(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public String getKeySubject() {
        return connection.getClientCertificate().getPrivateKeyEncoded();
    }

    /**
     * True when the current client entry reports a private key.
     */
    public boolean isKeyValid() {
        return connection.getClientCertificate().hasPrivateKey();
    }

    public String getKeyIssuer() {
        return connection.getClientCertificate().getAlias();
    }

    public String getKeySerial() {
        return connection.getClientCertificate().getPublicKey();
    }

    public String getKeyFileName() {
        return connection.getClientCertificate().getAlgorithm();
    }

    /**
     * Writes the algorithm field that getKeyFileName reads.
     */
    public void setKeyFileName(String value) {
        try {
            connection.getClientCertificate().setAlgorithm(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Returns the entry's size value.
     */
    public int getKeyIndex() {
        return connection.getClientCertificate().getSize();
    }

    public String getKeyEntry() {
        return connection.getClientCertificate().getSerial();
    }

    public String getKeyInfo() {
        return connection.getClientCertificate().getSignatureAlgorithm();
    }

    /**
     * Bytes, here, are a separate field from the encoded data behind getKeyData. The two sets of
     * byte setters do not affect each other.
     */
    public byte[] getKeyBytes() {
        return connection.getClientCertificate().getBytes();
    }

    public void setKeyBytes(byte[] value) {
        try {
            connection.getClientCertificate().setBytes((value != null) ? ((byte[])value.clone()) : null);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Same copyRange path as setKeyDataRange, applied to the bytes field.
     */
    public void setKeyBytesRange(byte[] value, int index, int count) {
        try {
            connection.getClientCertificate().setBytes(ByteUtils.copyRange(value, index, count));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Encodes with the platform default charset, like setKeyText, but writes the bytes field.
     */
    public void setKeyString(String value) {
        try {
            connection.getClientCertificate().setBytes(value.getBytes());
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Reads the entry's password, which setKeyValue writes.
     */
    public String getKeyHash() {
        return connection.getClientCertificate().getPassword();
    }

    public void setKeyValue(String value) {
        try {
            connection.getClientCertificate().setPassword(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * The numeric format stored on the current client entry.
     */
    public int getKeyFormatCode() {
        return connection.getClientCertificate().getFormat();
    }

    /**
     * Maps 0 to 17 onto format names; for example, 6 gives "PEMKEY_FILE" and 17 gives "XMLBLOB".
     * Other codes raise MailException, which is rethrown unchecked. The same table appears in
     * getTrustFormatName and getCertFormatName.
     */
    public String getKeyFormatName() {
        try {
            int code = getKeyFormatCode();
            switch(code) {
                case 0: return "USER";
                case 1: return "MACHINE";
                case 2: return "PFXFILE";
                case 3: return "PFXBLOB";
                case 4: return "JKSFILE";
                case 5: return "JKSBLOB";
                case 6: return "PEMKEY_FILE";
                case 7: return "PEMKEY_BLOB";
                case 8: return "PUBLIC_KEY_FILE";
                case 9: return "PUBLIC_KEY_BLOB";
                case 10: return "SSHPUBLIC_KEY_BLOB";
                case 11: return "P7BFILE";
                case 12: return "P7BBLOB";
                case 13: return "SSHPUBLIC_KEY_FILE";
                case 14: return "PPKFILE";
                case 15: return "PPKBLOB";
                case 16: return "XMLFILE";
                case 17: return "XMLBLOB";
                default: throw new MailException("The Enum value '" + code + "' is invalid.");
            }
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setKeyFormatCode(int value) {
        try {
            connection.getClientCertificate().setFormat(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * The case-insensitive inverse of getKeyFormatName, so "pfxblob" stores 3. Each match goes
     * through setKeyFormatCode.
     */
    public void setKeyFormatName(String value) {
        try {
            if(value == null)
                throw new MailException("The Enum string value can't be null.");
            if(value.equalsIgnoreCase("USER")) setKeyFormatCode(0);
            else if(value.equalsIgnoreCase("MACHINE")) setKeyFormatCode(1);
            else if(value.equalsIgnoreCase("PFXFILE")) setKeyFormatCode(2);
            else if(value.equalsIgnoreCase("PFXBLOB")) setKeyFormatCode(3);
            else if(value.equalsIgnoreCase("JKSFILE")) setKeyFormatCode(4);
            else if(value.equalsIgnoreCase("JKSBLOB")) setKeyFormatCode(5);
            else if(value.equalsIgnoreCase("PEMKEY_FILE")) setKeyFormatCode(6);
            else if(value.equalsIgnoreCase("PEMKEY_BLOB")) setKeyFormatCode(7);
            else if(value.equalsIgnoreCase("PUBLIC_KEY_FILE")) setKeyFormatCode(8);
            else if(value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) setKeyFormatCode(9);
            else if(value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) setKeyFormatCode(10);
            else if(value.equalsIgnoreCase("P7BFILE")) setKeyFormatCode(11);
            else if(value.equalsIgnoreCase("P7BBLOB")) setKeyFormatCode(12);
            else if(value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) setKeyFormatCode(13);
            else if(value.equalsIgnoreCase("PPKFILE")) setKeyFormatCode(14);
            else if(value.equalsIgnoreCase("PPKBLOB")) setKeyFormatCode(15);
            else if(value.equalsIgnoreCase("XMLFILE")) setKeyFormatCode(16);
            else if(value.equalsIgnoreCase("XMLBLOB")) setKeyFormatCode(17);
            else throw new MailException("The Enum string value '" + value + "' is invalid.");
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Store name maps to the entry's subject, in both directions.
     */
    public String getKeyStoreName() {
        return connection.getClientCertificate().getSubject();
    }

    public void setKeyStoreName(String value) {
        try {
            connection.getClientCertificate().setSubject(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Returns the entry's alternative subject value.
     */
    public String getKeyAliasKey() {
        return connection.getClientCertificate().getSubjectAlt();
    }

    public String getKeyHint() {
        return connection.getClientCertificate().getHash();
    }

    public String getKeyDirectory() {
        return connection.getClientCertificate().getFingerprint();
    }

    /**
     * Cert name maps to the entry's flags string, in both directions.
     */
    public String getKeyCertName() {
        return connection.getClientCertificate().getFlags();
    }

    public void setKeyCertName(String value) {
        try {
            connection.getClientCertificate().setFlags(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Count maps to the entry's integer usage flags, in both directions.
     */
    public int getKeyCount() {
        return connection.getClientCertificate().getUsageFlags();
    }

    public void setKeyCount(int value) {
        try {
            connection.getClientCertificate().setUsageFlags(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Returns the entry's version string.
     */
    public String getKeyOwner() {
        return connection.getClientCertificate().getVersion();
    }

    /**
     * Installs an empty CertificateEntry2 as the SSL certificate. The setTemplate overloads also
     * replace it, and the Trust accessors always read the current one.
     */
    public void clearTemplate() {
        try {
            connection.setSslCertificate(new CertificateEntry2());
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setTemplate(String value) {
        try {
            connection.setSslCertificate(new CertificateEntry2(value));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Clones the bytes before building the entry, as addTemplate does for the client certificate.
     */
    public void setTemplate(byte[] value) {
        try {
            connection.setSslCertificate(new CertificateEntry2((value != null) ? ((byte[])value.clone()) : null));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Same argument pattern as the four-argument addTemplate, but the result becomes the SSL
     * certificate.
     */
    public void setTemplate(int values, String cert, String key, String values3) {
        try {
            connection.setSslCertificate(new CertificateEntry2(values, cert, key, values3));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setTemplate(int values, String cert, String key, byte[] values3) {
        try {
            connection.setSslCertificate(new CertificateEntry2(values, cert, key, (values3 != null) ? ((byte[])values3.clone()) : null));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setTemplate(int values, byte[] cert, String key, String values3) {
        try {
            connection.setSslCertificate(new CertificateEntry2(values, (cert != null) ? ((byte[])cert.clone()) : null, key, values3));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Clones both arrays, and a null array stays null.
     */
    public void setTemplate(int values, byte[] cert, String key, byte[] values3) {
        try {
            connection.setSslCertificate(new CertificateEntry2(values, (cert != null) ? ((byte[])cert.clone()) : null, key, (values3 != null) ? ((byte[])values3.clone()) : null));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * The Trust accessors mirror the Key accessors field for field, but on
     * connection.getSslCertificate(); for example, this one returns the effective date.
     */
    public String getTrustName() {
        return connection.getSslCertificate().getEffectiveDate();
    }

    /**
     * Returns the SSL entry's encoded bytes without cloning.
     */
    public byte[] getTrustData() {
        return connection.getSslCertificate().getEncoded();
    }

    public void setTrustData(byte[] value) {
        try {
            connection.getSslCertificate().setEncoded((value != null) ? ((byte[])value.clone()) : null);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Stores the ByteUtils.copyRange result as the SSL entry's encoded data.
     */
    public void setTrustDataRange(byte[] value, int index, int count) {
        try {
            connection.getSslCertificate().setEncoded(ByteUtils.copyRange(value, index, count));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Uses the platform default charset, and a null value throws NullPointerException, which is
     * not wrapped.
     */
    public void setTrustText(String value) {
        try {
            connection.getSslCertificate().setEncoded(value.getBytes());
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public String getTrustSecret() {
        return connection.getSslCertificate().getExpiry();
    }

    public String getTrustEncoding() {
        return connection.getSslCertificate().getExtendedKeyUsage();
    }

    public void setTrustEncoding(String value) {
        try {
            connection.getSslCertificate().setExtendedKeyUsage(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Reads the hash, the same field as getTrustHint.
     */
    public String getTrustAlias() {
        return connection.getSslCertificate().getHash();
    }

    /**
     * Reads the fingerprint, the same field as getTrustDirectory.
     */
    public String getTrustPath() {
        return connection.getSslCertificate().getFingerprint();
    }

    public String getTrustFormat() {
        return connection.getSslCertificate().getIssuer();
    }

    public void setTrustFormat(String value) {
        try {
            connection.getSslCertificate().setIssuer(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public String getTrustSubject() {
        return connection.getSslCertificate().getPrivateKeyEncoded();
    }

    /**
     * True when the current SSL entry reports a private key.
     */
    public boolean isTrustValid() {
        return connection.getSslCertificate().hasPrivateKey();
    }

    public String getTrustIssuer() {
        return connection.getSslCertificate().getAlias();
    }

    public String getTrustSerial() {
        return connection.getSslCertificate().getPublicKey();
    }

    public String getTrustFileName() {
        return connection.getSslCertificate().getAlgorithm();
    }

    public void setTrustFileName(String value) {
        try {
            connection.getSslCertificate().setAlgorithm(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public int getTrustIndex() {
        return connection.getSslCertificate().getSize();
    }

    public String getTrustEntry() {
        return connection.getSslCertificate().getSerial();
    }

    public String getTrustInfo() {
        return connection.getSslCertificate().getSignatureAlgorithm();
    }

    /**
     * Bytes are separate from the encoded data behind getTrustData.
     */
    public byte[] getTrustBytes() {
        return connection.getSslCertificate().getBytes();
    }

    public void setTrustBytes(byte[] value) {
        try {
            connection.getSslCertificate().setBytes((value != null) ? ((byte[])value.clone()) : null);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setTrustBytesRange(byte[] value, int index, int count) {
        try {
            connection.getSslCertificate().setBytes(ByteUtils.copyRange(value, index, count));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setTrustString(String value) {
        try {
            connection.getSslCertificate().setBytes(value.getBytes());
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Reads the SSL entry's password, which setTrustValue writes.
     */
    public String getTrustHash() {
        return connection.getSslCertificate().getPassword();
    }

    public void setTrustValue(String value) {
        try {
            connection.getSslCertificate().setPassword(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public int getTrustFormatCode() {
        return connection.getSslCertificate().getFormat();
    }

    /**
     * Uses the same 0 to 17 table as getKeyFormatName, read from the SSL entry.
     */
    public String getTrustFormatName() {
        try {
            int code = getTrustFormatCode();
            switch(code) {
                case 0: return "USER";
                case 1: return "MACHINE";
                case 2: return "PFXFILE";
                case 3: return "PFXBLOB";
                case 4: return "JKSFILE";
                case 5: return "JKSBLOB";
                case 6: return "PEMKEY_FILE";
                case 7: return "PEMKEY_BLOB";
                case 8: return "PUBLIC_KEY_FILE";
                case 9: return "PUBLIC_KEY_BLOB";
                case 10: return "SSHPUBLIC_KEY_BLOB";
                case 11: return "P7BFILE";
                case 12: return "P7BBLOB";
                case 13: return "SSHPUBLIC_KEY_FILE";
                case 14: return "PPKFILE";
                case 15: return "PPKBLOB";
                case 16: return "XMLFILE";
                case 17: return "XMLBLOB";
                default: throw new MailException("The Enum value '" + code + "' is invalid.");
            }
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setTrustFormatCode(int value) {
        try {
            connection.getSslCertificate().setFormat(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Case-insensitive inverse of getTrustFormatName, writing through setTrustFormatCode.
     */
    public void setTrustFormatName(String value) {
        try {
            if(value == null)
                throw new MailException("The Enum string value can't be null.");
            if(value.equalsIgnoreCase("USER")) setTrustFormatCode(0);
            else if(value.equalsIgnoreCase("MACHINE")) setTrustFormatCode(1);
            else if(value.equalsIgnoreCase("PFXFILE")) setTrustFormatCode(2);
            else if(value.equalsIgnoreCase("PFXBLOB")) setTrustFormatCode(3);
            else if(value.equalsIgnoreCase("JKSFILE")) setTrustFormatCode(4);
            else if(value.equalsIgnoreCase("JKSBLOB")) setTrustFormatCode(5);
            else if(value.equalsIgnoreCase("PEMKEY_FILE")) setTrustFormatCode(6);
            else if(value.equalsIgnoreCase("PEMKEY_BLOB")) setTrustFormatCode(7);
            else if(value.equalsIgnoreCase("PUBLIC_KEY_FILE")) setTrustFormatCode(8);
            else if(value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) setTrustFormatCode(9);
            else if(value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) setTrustFormatCode(10);
            else if(value.equalsIgnoreCase("P7BFILE")) setTrustFormatCode(11);
            else if(value.equalsIgnoreCase("P7BBLOB")) setTrustFormatCode(12);
            else if(value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) setTrustFormatCode(13);
            else if(value.equalsIgnoreCase("PPKFILE")) setTrustFormatCode(14);
            else if(value.equalsIgnoreCase("PPKBLOB")) setTrustFormatCode(15);
            else if(value.equalsIgnoreCase("XMLFILE")) setTrustFormatCode(16);
            else if(value.equalsIgnoreCase("XMLBLOB")) setTrustFormatCode(17);
            else throw new MailException("The Enum string value '" + value + "' is invalid.");
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Store name maps to the SSL entry's subject.
     */
    public String getTrustStoreName() {
        return connection.getSslCertificate().getSubject();
    }

    public void setTrustStoreName(String value) {
        try {
            connection.getSslCertificate().setSubject(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public String getTrustAliasKey() {
        return connection.getSslCertificate().getSubjectAlt();
    }

    public String getTrustHint() {
        return connection.getSslCertificate().getHash();
    }

    public String getTrustDirectory() {
        return connection.getSslCertificate().getFingerprint();
    }

    /**
     * Cert name maps to the SSL entry's flags string.
     */
    public String getTrustCertName() {
        return connection.getSslCertificate().getFlags();
    }

    public void setTrustCertName(String value) {
        try {
            connection.getSslCertificate().setFlags(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Count maps to the SSL entry's integer usage flags.
     */
    public int getTrustCount() {
        return connection.getSslCertificate().getUsageFlags();
    }

    public void setTrustCount(int value) {
        try {
            connection.getSslCertificate().setUsageFlags(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public String getTrustOwner() {
        return connection.getSslCertificate().getVersion();
    }

    /**
     * The Cert accessors mirror the Key accessors on connection.getPeerCertificate(). No method
     * here replaces the peer entry; they only read or change its fields.
     */
    public String getCertName() {
        return connection.getPeerCertificate().getEffectiveDate();
    }

    public byte[] getCertData() {
        return connection.getPeerCertificate().getEncoded();
    }

    /**
     * Clones the array before writing the peer entry's encoded data.
     */
    public void setCertData(byte[] value) {
        try {
            connection.getPeerCertificate().setEncoded((value != null) ? ((byte[])value.clone()) : null);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Stores the ByteUtils.copyRange result as the peer entry's encoded data.
     */
    public void setCertDataRange(byte[] value, int index, int count) {
        try {
            connection.getPeerCertificate().setEncoded(ByteUtils.copyRange(value, index, count));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Platform default charset; a null value throws NullPointerException, which is not wrapped.
     */
    public void setCertText(String value) {
        try {
            connection.getPeerCertificate().setEncoded(value.getBytes());
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public String getCertSecret() {
        return connection.getPeerCertificate().getExpiry();
    }

    public String getCertEncoding() {
        return connection.getPeerCertificate().getExtendedKeyUsage();
    }

    public void setCertEncoding(String value) {
        try {
            connection.getPeerCertificate().setExtendedKeyUsage(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Reads the hash, the same field as getCertHint.
     */
    public String getCertAlias() {
        return connection.getPeerCertificate().getHash();
    }

    public String getCertPath() {
        return connection.getPeerCertificate().getFingerprint();
    }

    public String getCertFormat() {
        return connection.getPeerCertificate().getIssuer();
    }

    public void setCertFormat(String value) {
        try {
            connection.getPeerCertificate().setIssuer(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public String getCertSubject() {
        return connection.getPeerCertificate().getPrivateKeyEncoded();
    }

    /**
     * True when the peer entry reports a private key.
     */
    public boolean isCertValid() {
        return connection.getPeerCertificate().hasPrivateKey();
    }

    public String getCertIssuer() {
        return connection.getPeerCertificate().getAlias();
    }

    public String getCertSerial() {
        return connection.getPeerCertificate().getPublicKey();
    }

    public String getCertFileName() {
        return connection.getPeerCertificate().getAlgorithm();
    }

    public void setCertFileName(String value) {
        try {
            connection.getPeerCertificate().setAlgorithm(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public int getCertIndex() {
        return connection.getPeerCertificate().getSize();
    }

    public String getCertEntry() {
        return connection.getPeerCertificate().getSerial();
    }

    public String getCertInfo() {
        return connection.getPeerCertificate().getSignatureAlgorithm();
    }

    /**
     * Bytes are separate from the encoded data behind getCertData.
     */
    public byte[] getCertBytes() {
        return connection.getPeerCertificate().getBytes();
    }

    public void setCertBytes(byte[] value) {
        try {
            connection.getPeerCertificate().setBytes((value != null) ? ((byte[])value.clone()) : null);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setCertBytesRange(byte[] value, int index, int count) {
        try {
            connection.getPeerCertificate().setBytes(ByteUtils.copyRange(value, index, count));
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setCertString(String value) {
        try {
            connection.getPeerCertificate().setBytes(value.getBytes());
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Reads the peer entry's password, which setCertValue writes.
     */
    public String getCertHash() {
        return connection.getPeerCertificate().getPassword();
    }

    public void setCertValue(String value) {
        try {
            connection.getPeerCertificate().setPassword(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public int getCertFormatCode() {
        return connection.getPeerCertificate().getFormat();
    }

    /**
     * Uses the same 0 to 17 table as the Key and Trust format names, read from the peer entry.
     */
    public String getCertFormatName() {
        try {
            int code = getCertFormatCode();
            switch(code) {
                case 0: return "USER";
                case 1: return "MACHINE";
                case 2: return "PFXFILE";
                case 3: return "PFXBLOB";
                case 4: return "JKSFILE";
                case 5: return "JKSBLOB";
                case 6: return "PEMKEY_FILE";
                case 7: return "PEMKEY_BLOB";
                case 8: return "PUBLIC_KEY_FILE";
                case 9: return "PUBLIC_KEY_BLOB";
                case 10: return "SSHPUBLIC_KEY_BLOB";
                case 11: return "P7BFILE";
                case 12: return "P7BBLOB";
                case 13: return "SSHPUBLIC_KEY_FILE";
                case 14: return "PPKFILE";
                case 15: return "PPKBLOB";
                case 16: return "XMLFILE";
                case 17: return "XMLBLOB";
                default: throw new MailException("The Enum value '" + code + "' is invalid.");
            }
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setCertFormatCode(int value) {
        try {
            connection.getPeerCertificate().setFormat(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Case-insensitive inverse of getCertFormatName, writing through setCertFormatCode.
     */
    public void setCertFormatName(String value) {
        try {
            if(value == null)
                throw new MailException("The Enum string value can't be null.");
            if(value.equalsIgnoreCase("USER")) setCertFormatCode(0);
            else if(value.equalsIgnoreCase("MACHINE")) setCertFormatCode(1);
            else if(value.equalsIgnoreCase("PFXFILE")) setCertFormatCode(2);
            else if(value.equalsIgnoreCase("PFXBLOB")) setCertFormatCode(3);
            else if(value.equalsIgnoreCase("JKSFILE")) setCertFormatCode(4);
            else if(value.equalsIgnoreCase("JKSBLOB")) setCertFormatCode(5);
            else if(value.equalsIgnoreCase("PEMKEY_FILE")) setCertFormatCode(6);
            else if(value.equalsIgnoreCase("PEMKEY_BLOB")) setCertFormatCode(7);
            else if(value.equalsIgnoreCase("PUBLIC_KEY_FILE")) setCertFormatCode(8);
            else if(value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) setCertFormatCode(9);
            else if(value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) setCertFormatCode(10);
            else if(value.equalsIgnoreCase("P7BFILE")) setCertFormatCode(11);
            else if(value.equalsIgnoreCase("P7BBLOB")) setCertFormatCode(12);
            else if(value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) setCertFormatCode(13);
            else if(value.equalsIgnoreCase("PPKFILE")) setCertFormatCode(14);
            else if(value.equalsIgnoreCase("PPKBLOB")) setCertFormatCode(15);
            else if(value.equalsIgnoreCase("XMLFILE")) setCertFormatCode(16);
            else if(value.equalsIgnoreCase("XMLBLOB")) setCertFormatCode(17);
            else throw new MailException("The Enum string value '" + value + "' is invalid.");
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Store name maps to the peer entry's subject.
     */
    public String getCertStoreName() {
        return connection.getPeerCertificate().getSubject();
    }

    public void setCertStoreName(String value) {
        try {
            connection.getPeerCertificate().setSubject(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public String getCertAliasKey() {
        return connection.getPeerCertificate().getSubjectAlt();
    }

    public String getCertHint() {
        return connection.getPeerCertificate().getHash();
    }

    public String getCertDirectory() {
        return connection.getPeerCertificate().getFingerprint();
    }

    /**
     * Cert name maps to the peer entry's flags string.
     */
    public String getCertCertName() {
        return connection.getPeerCertificate().getFlags();
    }

    public void setCertCertName(String value) {
        try {
            connection.getPeerCertificate().setFlags(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Count maps to the peer entry's integer usage flags.
     */
    public int getCertCount() {
        return connection.getPeerCertificate().getUsageFlags();
    }

    public void setCertCount(int value) {
        try {
            connection.getPeerCertificate().setUsageFlags(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public String getCertOwner() {
        return connection.getPeerCertificate().getVersion();
    }

    /**
     * Auth mode maps to the connection's connect mode, whose default is 0 from the constructor.
     */
    public int getAuthModeCode() {
        return connection.getConnectMode();
    }

    /**
     * Names here drop the AUTH_ prefix used by the constants: code 3 reads as "NONE", not
     * "AUTH_NONE".
     */
    public String getAuthMode() {
        try {
            int code = getAuthModeCode();
            switch(code) {
                case 0: return "AUTOMATIC";
                case 1: return "IMPLICIT";
                case 2: return "EXPLICIT";
                case 3: return "NONE";
                default: throw new MailException("The Enum value '" + code + "' is invalid.");
            }
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void setAuthModeCode(int value) {
        try {
            connection.setConnectMode(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Only the bare names match, in any case. "explicit" stores 2, while "AUTH_EXPLICIT" falls
     * through to the invalid-value exception.
     */
    public void setAuthMode(String value) {
        try {
            if(value == null)
                throw new MailException("The Enum string value can't be null.");
            if(value.equalsIgnoreCase("AUTOMATIC")) setAuthModeCode(0);
            else if(value.equalsIgnoreCase("IMPLICIT")) setAuthModeCode(1);
            else if(value.equalsIgnoreCase("EXPLICIT")) setAuthModeCode(2);
            else if(value.equalsIgnoreCase("NONE")) setAuthModeCode(3);
            else throw new MailException("The Enum string value '" + value + "' is invalid.");
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Label maps to the connection's system type, which the constructor sets to an empty string.
     */
    public String getLabel() {
        return connection.getSystemType();
    }

    public void setLabel(String value) {
        try {
            connection.setSystemType(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Retry count maps to the connection's timeout, which starts at the constructor's default of
     * 60.
     */
    public int getRetryCount() {
        return connection.getTimeout();
    }

    public void setRetryCount(int value) {
        try {
            connection.setTimeout(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Sender maps to the connection's user ID.
     */
    public String getSender() {
        return connection.getUserId();
    }

    public void setSender(String value) {
        try {
            connection.setUserId(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Calls addRecipient on the connection with the index and value. It does not touch the
     * AddressEntry list managed by the entry methods.
     */
    public void setRecipient(int recipientIndex, String value) {
        try {
            connection.addRecipient(recipientIndex, value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Runs cancelMessage on the connection with the given value.
     */
    public void setBearer(String value) {
        try {
            connection.cancelMessage(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Calls sendEnquireLink on the connection. No stored message list is touched here.
     */
    public void clearMessages() {
        try {
            connection.sendEnquireLink();
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Runs queryStatus on the connection with the given value.
     */
    public void setLocation(String value) {
        try {
            connection.queryStatus(value);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Returns whatever config produces for the address, rethrowing a MailException unchecked.
     */
    public String lookupName(String address) {
        try {
            return connection.config(address);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Passes both strings to the connection's bind.
     */
    public void setHeader(String name, String payload) {
        try {
            connection.bind(name, payload);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Calls disconnect on the connection.
     */
    public void start() {
        try {
            connection.disconnect();
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Calls doEvents on the connection.
     */
    public void stopSession() {
        try {
            connection.doEvents();
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    public void close() {
        try {
            connection.close();
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Passes both strings to replaceMessage on the connection.
     */
    public void addHeader(String name, String payload) {
        try {
            connection.replaceMessage(name, payload);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Returns the bytes from sendPdu. Unlike the certificate setters, this passes the payload
     * array without cloning it.
     */
    public byte[] encode(int cipher, byte[] payload) {
        try {
            return connection.sendPdu(cipher, payload);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Returns the string from sendDataMessage for the given bytes.
     */
    public String decode(byte[] payload) {
        try {
            return connection.sendDataMessage(payload);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Returns the string from sendHexString for the given text.
     */
    public String transform(String encodedString) {
        try {
            return connection.sendHexString(encodedString);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * The only method that checks connection for null before use. It calls dispose(true) on the
     * connection.
     */
    public void dispose() {
        try {
            if(connection != null)
                connection.dispose(true);
        } catch(MailException e) {
            throw new MailRuntimeException(e);
        }
    }

    /**
     * Each notify method forwards its arguments unchanged to the listener method of matching name,
     * and does nothing when no listener is set.
     */
    public void notifyStatus(int id, String state) {
        if(listener != null)
            listener.onStatus(id, state);
    }

    public void notifyDetail(String type, int code, String message) {
        if(listener != null)
            listener.onDetail(type, code, message);
    }

    public void notifyError(int code, String message) {
        if(listener != null)
            listener.onError(code, message);
    }

    public void notifyWarning(int code, String message) {
        if(listener != null)
            listener.onWarning(code, message);
    }

    /**
     * The chunkSizes array reaches the listener as the same object, not a copy.
     */
    public void notifySubmit(String sender, String recipient, String messageId, String header, int chunkCount, int chunkNumber, int statusCode, String statusCodeDescription, int[] chunkSizes) {
        if(listener != null)
            listener.onSubmit(sender, recipient, messageId, header, chunkCount, chunkNumber, statusCode, statusCodeDescription, chunkSizes);
    }

    public void notifyDeliver(String recipient, int statusCode, int bytesSend, String block) {
        if(listener != null)
            listener.onDeliver(recipient, statusCode, bytesSend, block);
    }

    /**
     * The buffer array is handed over as is, along with bytesRead and totalSize.
     */
    public void notifyData(int progress, byte[] buffer, int bytesRead, int totalSize, String line, String pathName, int index) {
        if(listener != null)
            listener.onData(progress, buffer, bytesRead, totalSize, line, pathName, index);
    }

    /**
     * Takes no arguments; it simply calls onReady on the listener when one is set.
     */
    public void notifyReady() {
        if(listener != null)
            listener.onReady();
    }

    /**
     * Both arrays are passed to the listener uncopied, so a change made by the listener is visible
     * to the caller.
     */
    public void notifyResponse(byte[] cookie, String pathName, String domain, String value, boolean[] isSecure) {
        if(listener != null)
            listener.onResponse(cookie, pathName, domain, value, isSecure);
    }

    /**
     * Forwards one string to onText, and nothing happens when there is no listener.
     */
    public void notifyText(String value) {
        if(listener != null)
            listener.onText(value);
    }
}
