/*
 * Exposes an FtpClient through a flat set of get, set and operation methods, most of which forward
 * to one client member, to the client's firewall settings object, or to one of three certificate
 * objects (client, SSL and peer certificate). Integer codes for proxy type, certificate format,
 * connect mode and transfer type are turned into fixed upper-case names and back, with names
 * matched case-insensitively on input. The constructor creates the client with this object as both
 * its FtpListener and SocketListener and applies defaults while the client's initializing flag is
 * set. Whole byte arrays passed in are cloned before they reach the client. Client events are
 * forwarded to whichever listener is set when each event arrives.
 */
package FenvaNix;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Thin front end over FtpClient. Setters and operations catch the checked MailException (or, where
 * the client member throws none, its runtime error) and rethrow it as MailRuntimeException with the
 * original as cause, so callers need no throws clause.
 * Plain getters call the client directly and wrap nothing. The wrapper is also the client's event
 * handler and passes each event on to the optional FtpListener.
 */
public class FtpClientWrapper implements FtpListener, SocketListener { 

    /* Constants */
    public static final int SSL_MODE_AUTOMATIC = 0;
    /**
     * Codes 0 to 3 match, in order, the names getLogLevelName returns and setLogLevelName accepts,
     * so SSL_MODE_EXPLICIT (2) reads back as "EXPLICIT" after setLogLevel(2).
     */
    public static final int SSL_MODE_IMPLICIT = 1;
    public static final int SSL_MODE_EXPLICIT = 2;
    public static final int SSL_MODE_NONE = 3;
    
    /**
     * Codes 0 to 2 match getTransferModeName and setTransferModeName; the constructor's
     * setTransferType(0) is the TRANSFER_DEFAULT value.
     */
    public static final int TRANSFER_DEFAULT = 0;
    public static final int TRANSFER_ASCII = 1;
    public static final int TRANSFER_BINARY = 2;

    /**
     * Assigned once in the constructor and never reassigned in this class; every member reaches
     * the client, its firewall and its certificates through this field.
     */
    private FtpClient client = null;
    /**
     * May be null, for example after the no-argument constructor; each on* method checks it before
     * forwarding, so events raised while it is null are dropped.
     */
    private FtpListener listener = null;

    /**
     * Chains to the listener constructor with null, so no events reach a caller until setListener
     * is given a listener.
     */
    public FtpClientWrapper() {
        this(null);
    }

    /**
     * Builds the client and sets its starting values: empty strings for account, output file,
     * password, remote file, remote host, user name and directory, overwrite off, passive mode on,
     * connect mode 0, timeout 60 and transfer type 0.
     */
    public FtpClientWrapper(FtpListener listener) {
        this.listener = listener;
        try {
            // Passing this twice lets the client call back into this object through both listener
            // interfaces it implements.
            client = new FtpClient(this, this);
            
            // defaults are applied while the client is flagged as initializing
            client.initializing = true;
                        
            // The defaults run one after another; a MailException from any step skips the steps
            // after it and is not passed on to the caller.
            client.setConnected(false);
            client.setAccount("");
            client.setOutputFileName("");
            client.setOverwrite(false);
            client.setPassiveMode(true);
            client.setPassword("");
            client.setRemoteFile("");
            client.setRemoteHost("");
            client.changeDirectory("");
            client.setConnectMode(0);            
            client.setTimeout(60);
            client.setTransferType(0);
            client.setUserName("");
        } catch(MailException ex) {
        }
        
        // Placed after the try so the flag returns to false whether every default step completed
        // or one threw.
        client.initializing = false;
    }

    /**
     * Can be called at any time; because each event handler reads the field when the event
     * arrives, the next event goes to the new listener, and null stops forwarding.
     */
    public void setListener(FtpListener listener) {
        this.listener = listener;
    }

    /**
     * getHost and setHost read and write the client's account value, the same value the
     * constructor sets to "".
     */
    public String getHost() {
        return client.getAccount();
    }

    public void setHost(String host) {
        try {
            client.setAccount(host);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    }    

    /**
     * Writes the client's custom-command value; no getter in this class reads it back.
     */
    public void setUsername(String user) {
        try {
            client.setCustomCommand(user);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    }    

    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * setPassive and setKeepAlive both write the client's passive-mode flag, which isPassiveMode
     * reads; the constructor starts it as true.
     */
    public void setPassive(boolean passive) {
        try {
            client.setPassiveMode(passive);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    }    

    /**
     * Fetches the client's entry list on each call; valid indexes for the getEntry* methods run
     * from 0 to this count minus 1.
     */
    public int getEntryCount() {
        return client.getEntries().size();
    }

    /**
     * The list's elementAt throws ArrayIndexOutOfBoundsException for a negative index or one at or
     * past the count, for example index 3 with three entries; there is no try here, so that
     * exception reaches the caller as is.
     */
    public String getEntryName(int index) {
        return ((DirEntry) client.getEntries().elementAt(index)).getName();
    }

    /**
     * Uses the same index rule as getEntryName; each getEntry* method looks the entry up
     * separately, so reading the name and the size of one entry takes two fetches of the list.
     */
    public String getEntryPath(int index) {
        return ((DirEntry) client.getEntries().elementAt(index)).getPath();
    }

    public long getEntrySize(int index) {
        return ((DirEntry) client.getEntries().elementAt(index)).getSize();
    }

    public String getEntryDate(int index) {
        return ((DirEntry) client.getEntries().elementAt(index)).getDate();
    }

    public boolean isEntryDirectory(int index) {
        return ((DirEntry) client.getEntries().elementAt(index)).isDirectory();
    }

    public boolean isSecure() {
        // The client asks the server here, so this getter can fail like an operation.
        try {
            return client.fileExists();
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);
        }
    }

    /**
     * Returns the client's file-size value directly and, with no try, raises no
     * MailRuntimeException of its own.
     */
    public long getBytesTransferred() {
        return client.getFileSize();
    }

    /**
     * Returns the client's modification-time string unchanged.
     */
    public String getLastReply() {
        return client.getModificationTime();
    }

    /**
     * Installs a new DefaultSettings object as the client's firewall; the proxy getters read
     * whatever object is current, so values given to setProxy* before this call are no longer seen
     * afterwards.
     */
    public void clearHistory() {
        try {
            client.setFirewall(new DefaultSettings());
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Read from the firewall object current at the time of the call; getProxyTypeName accepts only
     * codes 0 to 3.
     */
    public int getProxyType() {
        return client.getFirewall().getType();
    }

    /**
     * Maps the code to a name, for example 2 gives "SOCKS4"; any other code, such as 4, throws a
     * MailException with "The Enum value '4' is invalid.", which the catch below turns into
     * MailRuntimeException.
     */
    public String getProxyTypeName() {
        try {
            int value = getProxyType();
            switch(value) {
                case 0: return "NONE";
                case 1: return "TUNNEL";
                case 2: return "SOCKS4";
                case 3: return "SOCKS5";
            }
            throw new MailException("The Enum value '" + value + "' is invalid.");
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Passes the code on with no range check here, so a code outside 0 to 3 is accepted at this
     * level and only getProxyTypeName rejects it later if the firewall keeps it.
     */
    public void setProxyType(int value) {
        try {
            client.getFirewall().setType(value);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Matching ignores case, so "socks5" and "Socks5" both set 3; null and unmatched names throw
     * before anything is set. The four names are distinct, so the order of the tests does not
     * change the result.
     */
    public void setProxyTypeName(String name) {
        try {
            if (name == null) {
                throw new MailException("The Enum string value can't be null.");
            }
            if (name.equalsIgnoreCase("NONE")) {
                setProxyType(0); return;
            }
            if (name.equalsIgnoreCase("TUNNEL")) {
                setProxyType(1); return;
            }
            if (name.equalsIgnoreCase("SOCKS4")) {
                setProxyType(2); return;
            }
            if (name.equalsIgnoreCase("SOCKS5")) {
                setProxyType(3); return;
            }
            throw new MailException("The Enum string value '" + name + "' is invalid.");
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * This getter and the other proxy host, user, port and password members call getFirewall on
     * every use, so they act on whichever settings object is current, including one installed by
     * clearHistory.
     */
    public String getProxyHost() {
        return client.getFirewall().getHost();
    }

    public void setProxyHost(String host) {
        try {
            client.getFirewall().setHost(host);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public String getProxyUser() {
        return client.getFirewall().getUser();
    }

    public void setProxyUser(String user) {
        try {
            client.getFirewall().setUser(user);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public int getProxyPort() {
        return client.getFirewall().getPort();
    }

    /**
     * The port is passed on with no range check in this class.
     */
    public void setProxyPort(int port) {
        try {
            client.getFirewall().setPort(port);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public String getProxyPassword() {
        return client.getFirewall().getPassword();
    }

    public void setProxyPassword(String password) {
        try {
            client.getFirewall().setPassword(password);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Returns the client's idle flag.
     */
    public boolean isSecureLogin() {
        return client.isIdle();
    }

    /**
     * Returns the client's response string.
     */
    public String getServerIdentity() {
        return client.getResponse();
    }

    /**
     * getServerPath and setServerPath share the client's output-file-name value, which the
     * constructor sets to "".
     */
    public String getServerPath() {
        return client.getOutputFileName();
    }

    public void setServerPath(String path) {
        try {
            client.setOutputFileName(path);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * getRemoteDirectory and setRemoteDirectory share the client's local-host value, which is not
     * among the constructor's defaults.
     */
    public String getRemoteDirectory() {
        return client.getLocalHost();
    }

    public void setRemoteDirectory(String directory) {
        try {
            client.setLocalHost(directory);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * isResumeSupported and setResumeSupported share the client's overwrite flag, which the
     * constructor sets to false.
     */
    public boolean isResumeSupported() {
        return client.getOverwrite();
    }

    public void setResumeSupported(boolean resume) {
        try {
            client.setOverwrite(resume);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Reads the flag written by both setPassive and setKeepAlive.
     */
    public boolean isPassiveMode() {
        return client.getPassiveMode();
    }

    public void setKeepAlive(boolean keep) {
        try {
            client.setPassiveMode(keep);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * getLocalPath and setLocalPath share the client's password value, which the constructor sets
     * to "".
     */
    public String getLocalPath() {
        return client.getPassword();
    }

    public void setLocalPath(String path) {
        try {
            client.setPassword(path);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * getCharset and setCharset share the client's remote-file value, which the constructor sets
     * to "".
     */
    public String getCharset() {
        return client.getRemoteFile();
    }

    public void setCharset(String charset) {
        try {
            client.setRemoteFile(charset);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * getAccount and setAccount share the client's remote-host value, which the constructor sets
     * to "".
     */
    public String getAccount() {
        return client.getRemoteHost();
    }

    public void setAccount(String account) {
        try {
            client.setRemoteHost(account);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public String getCommand() {
        // The client asks the server here, so this getter can fail like an operation.
        try {
            return client.getCurrentDirectory();
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);
        }
    }

    /**
     * Calls the same changeDirectory member that the constructor calls with "" as a default.
     */
    public void setCommand(String command) {
        try {
            client.changeDirectory(command);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * getTimeout and setTimeout share the client's remote-port value; the client's own timeout,
     * which the constructor sets to 60, is read by getBufferSize instead.
     */
    public int getTimeout() {
        return client.getRemotePort();
    }

    public void setTimeout(int timeout) {
        try {
            client.setRemotePort(timeout);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 
    
    /**
     * Replaces the client certificate with a new entry built by the no-argument constructor, so
     * values set on the old entry through setPrimaryCert* are no longer seen.
     */
    public void clearData() {
        try {
            client.setClientCertificate(new CertificateEntry2());
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Like the other setData* methods, this builds a whole new entry and installs it, discarding
     * the previous one, whereas the setPrimaryCert* setters edit the current entry in place.
     */
    public void setData(String data) {
        try {
            client.setClientCertificate(new CertificateEntry2(data));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * The clone keeps later changes the caller makes to its array from reaching the entry; null is
     * passed on as null because calling clone on null would throw NullPointerException.
     */
    public void setDataBytes(byte[] data) {
        try {
            client.setClientCertificate(new CertificateEntry2((data != null) ? data.clone() : null));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Index, text, charset and type go to the four-argument constructor in that order; no array is
     * involved, so nothing is cloned.
     */
    public void setDataEntry(int index, String text, String charset, String type) {
        try {
            client.setClientCertificate(new CertificateEntry2(index, text, charset, type));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Only the data array is cloned; the path and type strings are passed as given.
     */
    public void setDataEntryBytes(int index, String path, String type, byte[] data) {
        try {
            client.setClientCertificate(new CertificateEntry2(index, path, type, (data != null) ? data.clone() : null));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Same as setDataEntryBytes except the array comes second and is followed by charset and type.
     */
    public void setDataEntryAltBytes(int index, byte[] data, String charset, String type) {
        try {
            client.setClientCertificate(new CertificateEntry2(index, (data != null) ? data.clone() : null, charset, type));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Each array is cloned on its own, and either one may be null without affecting the other.
     */
    public void setDataEntryBothBytes(int index, byte[] data, String type, byte[] tag) {
        try {
            client.setClientCertificate(new CertificateEntry2(index, (data != null) ? data.clone() : null, type, (tag != null) ? tag.clone() : null));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * The setPrimaryCert* and getPrimaryCert* members below all call getClientCertificate on each
     * use, so they act on the entry installed most recently by clearData or a setData* method.
     * This one returns the entry's effective-date string.
     */
    public String getPrimaryCertSubject() {
        return client.getClientCertificate().getEffectiveDate();
    } 

    /**
     * Returns the array the entry gives back; no clone is made here, unlike the setters.
     */
    public byte[] getPrimaryCertBytes() {
        return client.getClientCertificate().getEncoded();
    }

    /**
     * Writes the value getPrimaryCertBytes reads back; the clone keeps later caller changes out of
     * the entry.
     */
    public void setPrimaryCertBytes(byte[] cert) {
        try {
            client.getClientCertificate().setEncoded((cert != null) ? cert.clone() : null);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Picking the slice is left to ByteUtils.copyRange; no clone is made here, and any exception
     * it throws that is not a MailException is not wrapped.
     */
    public void setPrimaryCertRange(byte[] cert, int start, int length) {
        try {
            client.getClientCertificate().setEncoded(ByteUtils.copyRange(cert, start, length));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * String.getBytes() with no argument uses the platform default charset, so the same text can
     * give different bytes on different systems; a null argument throws NullPointerException,
     * which is not wrapped.
     */
    public void setPrimaryCertText(String cert) {
        try {
            client.getClientCertificate().setEncoded(cert.getBytes());
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Returns the entry's expiry string.
     */
    public String getPrimaryCertIssuer() {
        return client.getClientCertificate().getExpiry();
    }

    /**
     * Returns the extended-key-usage value that setPrimaryCertPassword writes.
     */
    public String getPrimaryCertSerial() {
        return client.getClientCertificate().getExtendedKeyUsage();
    }

    /**
     * Writes the extended-key-usage value, read back by getPrimaryCertSerial.
     */
    public void setPrimaryCertPassword(String value) {
        try {
            client.getClientCertificate().setExtendedKeyUsage(value);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * getPrimaryCertPath and getPrimaryCertLabel both return the entry's hash.
     */
    public String getPrimaryCertPath() {
        return client.getClientCertificate().getHash();
    }

    /**
     * getPrimaryCertAlias and getPrimaryCertOwner both return the entry's fingerprint.
     */
    public String getPrimaryCertAlias() {
        return client.getClientCertificate().getFingerprint();
    }

    /**
     * Returns the issuer value that setPrimaryCertAlias writes.
     */
    public String getPrimaryCertThumbprint() {
        return client.getClientCertificate().getIssuer();
    }

    /**
     * Writes the issuer value, which getPrimaryCertThumbprint reads back, not getPrimaryCertAlias.
     */
    public void setPrimaryCertAlias(String alias) {
        try {
            client.getClientCertificate().setIssuer(alias);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Returns the entry's encoded private-key string.
     */
    public String getPrimaryCertKeyName() {
        return client.getClientCertificate().getPrivateKeyEncoded();
    }

    /**
     * True when the entry reports a private key.
     */
    public boolean isPrimaryCertEnabled() {
        return client.getClientCertificate().hasPrivateKey();
    }

    /**
     * Returns the entry's alias string.
     */
    public String getPrimaryCertFile() {
        return client.getClientCertificate().getAlias();
    }

    /**
     * Returns the entry's public-key string.
     */
    public String getPrimaryCertProvider() {
        return client.getClientCertificate().getPublicKey();
    }

    /**
     * getPrimaryCertStore and setPrimaryCertStore share the entry's algorithm value.
     */
    public String getPrimaryCertStore() {
        return client.getClientCertificate().getAlgorithm();
    }

    public void setPrimaryCertStore(String store) {
        try {
            client.getClientCertificate().setAlgorithm(store);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Returns the entry's size; the code that setPrimaryCertFormat writes is read back by
     * getPrimaryCertFormatCode.
     */
    public int getPrimaryCertFormat() {
        return client.getClientCertificate().getSize();
    }

    /**
     * Returns the entry's serial string.
     */
    public String getPrimaryCertSignature() {
        return client.getClientCertificate().getSerial();
    }

    /**
     * Returns the entry's signature-algorithm string.
     */
    public String getPrimaryCertDigest() {
        return client.getClientCertificate().getSignatureAlgorithm();
    }

    /**
     * Reads the byte value set by setPrimaryCertEncoded, which is separate from the one
     * getPrimaryCertBytes reads.
     */
    public byte[] getPrimaryCertEncoded() {
        return client.getClientCertificate().getBytes();
    }

    /**
     * Writes the entry's byte value, cloning the array first; null is passed on unchanged.
     */
    public void setPrimaryCertEncoded(byte[] text) {
        try {
            client.getClientCertificate().setBytes((text != null) ? text.clone() : null);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Range form of setPrimaryCertEncoded; the slice comes from ByteUtils.copyRange with no extra
     * clone.
     */
    public void setPrimaryCertEncodedRange(byte[] text, int offset, int count) {
        try {
            client.getClientCertificate().setBytes(ByteUtils.copyRange(text, offset, count));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Same default-charset and null rules as setPrimaryCertText, but it writes the byte value that
     * getPrimaryCertEncoded reads.
     */
    public void setPrimaryCertText2(String text) {
        try {
            client.getClientCertificate().setBytes(text.getBytes());
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * getPrimaryCertPemText and setPrimaryCertPem share the entry's password value.
     */
    public String getPrimaryCertPemText() {
        return client.getClientCertificate().getPassword();
    }

    public void setPrimaryCertPem(String text) {
        try {
            client.getClientCertificate().setPassword(text);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Returns the code that setPrimaryCertFormat writes; the name methods accept codes 0 to 17.
     */
    public int getPrimaryCertFormatCode() {
        return client.getClientCertificate().getFormat();
    }

    /**
     * Maps the code to one of 18 names, for example 6 gives "PEMKEY_FILE"; any other code, such as
     * 18 or -1, throws and is rethrown as MailRuntimeException.
     */
    public String getPrimaryCertFormatName() {
        try {
            int value = getPrimaryCertFormatCode();
            switch(value) {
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
            }
            throw new MailException("The Enum value '" + value + "' is invalid.");
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * The code is passed on with no range check here; only getPrimaryCertFormatName rejects a
     * value outside 0 to 17.
     */
    public void setPrimaryCertFormat(int format) {
        try {
            client.getClientCertificate().setFormat(format);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Matching ignores case, so "pfxblob" sets 3; null and unmatched names throw before any
     * change. The names are distinct, so the first match is the only one.
     */
    public void setPrimaryCertFormatName(String name) {
        try {
            if (name == null) {
                throw new MailException("The Enum string value can't be null.");
            }
            if (name.equalsIgnoreCase("USER")) {
                setPrimaryCertFormat(0); return;
            }
            if (name.equalsIgnoreCase("MACHINE")) {
                setPrimaryCertFormat(1); return;
            }
            if (name.equalsIgnoreCase("PFXFILE")) {
                setPrimaryCertFormat(2); return;
            }
            if (name.equalsIgnoreCase("PFXBLOB")) {
                setPrimaryCertFormat(3); return;
            }
            if (name.equalsIgnoreCase("JKSFILE")) {
                setPrimaryCertFormat(4); return;
            }
            if (name.equalsIgnoreCase("JKSBLOB")) {
                setPrimaryCertFormat(5); return;
            }
            if (name.equalsIgnoreCase("PEMKEY_FILE")) {
                setPrimaryCertFormat(6); return;
            }
            if (name.equalsIgnoreCase("PEMKEY_BLOB")) {
                setPrimaryCertFormat(7); return;
            }
            if (name.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
                setPrimaryCertFormat(8); return;
            }
            if (name.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
                setPrimaryCertFormat(9); return;
            }
            if (name.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
                setPrimaryCertFormat(10); return;
            }
            if (name.equalsIgnoreCase("P7BFILE")) {
                setPrimaryCertFormat(11); return;
            }
            if (name.equalsIgnoreCase("P7BBLOB")) {
                setPrimaryCertFormat(12); return;
            }
            if (name.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
                setPrimaryCertFormat(13); return;
            }
            if (name.equalsIgnoreCase("PPKFILE")) {
                setPrimaryCertFormat(14); return;
            }
            if (name.equalsIgnoreCase("PPKBLOB")) {
                setPrimaryCertFormat(15); return;
            }
            if (name.equalsIgnoreCase("XMLFILE")) {
                setPrimaryCertFormat(16); return;
            }
            if (name.equalsIgnoreCase("XMLBLOB")) {
                setPrimaryCertFormat(17); return;
            }
            throw new MailException("The Enum string value '" + name + "' is invalid.");
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * getPrimaryCertUsage and setPrimaryCertUsage share the entry's subject value.
     */
    public String getPrimaryCertUsage() {
        return client.getClientCertificate().getSubject();
    }

    public void setPrimaryCertUsage(String usage) {
        try {
            client.getClientCertificate().setSubject(usage);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Returns the entry's alternative-subject string.
     */
    public String getPrimaryCertHint() {
        return client.getClientCertificate().getSubjectAlt();
    }

    /**
     * Returns the same hash as getPrimaryCertPath.
     */
    public String getPrimaryCertLabel() {
        return client.getClientCertificate().getHash();
    }

    /**
     * Returns the same fingerprint as getPrimaryCertAlias.
     */
    public String getPrimaryCertOwner() {
        return client.getClientCertificate().getFingerprint();
    }

    /**
     * getPrimaryCertIdentifier and setPrimaryCertIdentifier share the entry's flags string.
     */
    public String getPrimaryCertIdentifier() {
        return client.getClientCertificate().getFlags();
    }

    public void setPrimaryCertIdentifier(String value) {
        try {
            client.getClientCertificate().setFlags(value);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * getPrimaryCertVersion and setPrimaryCertVersion share the entry's integer usage flags.
     */
    public int getPrimaryCertVersion() {
        return client.getClientCertificate().getUsageFlags();
    }

    public void setPrimaryCertVersion(int value) {
        try {
            client.getClientCertificate().setUsageFlags(value);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Returns the entry's version string.
     */
    public String getPrimaryCertComment() {
        return client.getClientCertificate().getVersion();
    }

    /**
     * The Secondary members mirror the Primary ones field for field but act on the client's SSL
     * certificate; this call replaces that entry with an empty one.
     */
    public void clearSecondaryData() {
        try {
            client.setSslCertificate(new CertificateEntry2());
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Replaces the whole SSL certificate entry, discarding values set in place by
     * setSecondaryCert*.
     */
    public void setSecondaryData(String data) {
        try {
            client.setSslCertificate(new CertificateEntry2(data));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Cloned for the same reason as in setDataBytes; null stays null.
     */
    public void setSecondaryDataBytes(byte[] data) {
        try {
            client.setSslCertificate(new CertificateEntry2((data != null) ? data.clone() : null));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Four-argument form with strings only, so nothing is cloned.
     */
    public void setSecondaryEntry(int index, String text, String charset, String type) {
        try {
            client.setSslCertificate(new CertificateEntry2(index, text, charset, type));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Only the data array is cloned.
     */
    public void setSecondaryEntryBytes(int index, String path, String type, byte[] data) {
        try {
            client.setSslCertificate(new CertificateEntry2(index, path, type, (data != null) ? data.clone() : null));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * The data array is cloned; charset and type are passed as given.
     */
    public void setSecondaryEntryAltBytes(int index, byte[] data, String charset, String type) {
        try {
            client.setSslCertificate(new CertificateEntry2(index, (data != null) ? data.clone() : null, charset, type));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Both arrays are cloned independently, and either may be null.
     */
    public void setSecondaryEntryBothBytes(int index, byte[] data, String type, byte[] tag) {
        try {
            client.setSslCertificate(new CertificateEntry2(index, (data != null) ? data.clone() : null, type, (tag != null) ? tag.clone() : null));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * The getters and setters from here on call getSslCertificate on each use, so they act on the
     * entry last installed by the Secondary replacing methods. This one returns the effective-date
     * string.
     */
    public String getSecondaryCertSubject() {
        return client.getSslCertificate().getEffectiveDate();
    } 

    /**
     * Returned without a clone.
     */
    public byte[] getSecondaryCertBytes() {
        return client.getSslCertificate().getEncoded();
    }

    /**
     * Pairs with getSecondaryCertBytes.
     */
    public void setSecondaryCertBytes(byte[] cert) {
        try {
            client.getSslCertificate().setEncoded((cert != null) ? cert.clone() : null);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Slice taken by ByteUtils.copyRange.
     */
    public void setSecondaryCertRange(byte[] cert, int start, int length) {
        try {
            client.getSslCertificate().setEncoded(ByteUtils.copyRange(cert, start, length));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Platform default charset; a null argument throws NullPointerException, which is not wrapped.
     */
    public void setSecondaryCertText(String cert) {
        try {
            client.getSslCertificate().setEncoded(cert.getBytes());
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Returns the expiry string.
     */
    public String getSecondaryCertIssuer() {
        return client.getSslCertificate().getExpiry();
    }

    public String getSecondaryCertSerial() {
        return client.getSslCertificate().getExtendedKeyUsage();
    }

    /**
     * Writes the extended-key-usage value that getSecondaryCertSerial reads.
     */
    public void setSecondaryCertPassword(String value) {
        try {
            client.getSslCertificate().setExtendedKeyUsage(value);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Same hash as getSecondaryCertLabel.
     */
    public String getSecondaryCertPath() {
        return client.getSslCertificate().getHash();
    }

    /**
     * Same fingerprint as getSecondaryCertOwner.
     */
    public String getSecondaryCertAlias() {
        return client.getSslCertificate().getFingerprint();
    }

    public String getSecondaryCertThumbprint() {
        return client.getSslCertificate().getIssuer();
    }

    /**
     * Writes the issuer value read by getSecondaryCertThumbprint.
     */
    public void setSecondaryCertAlias(String alias) {
        try {
            client.getSslCertificate().setIssuer(alias);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public String getSecondaryCertKeyName() {
        return client.getSslCertificate().getPrivateKeyEncoded();
    }

    public boolean isSecondaryCertEnabled() {
        return client.getSslCertificate().hasPrivateKey();
    }

    public String getSecondaryCertFile() {
        return client.getSslCertificate().getAlias();
    }

    public String getSecondaryCertProvider() {
        return client.getSslCertificate().getPublicKey();
    }

    /**
     * Shares the algorithm value with setSecondaryCertStore.
     */
    public String getSecondaryCertStore() {
        return client.getSslCertificate().getAlgorithm();
    }

    public void setSecondaryCertStore(String store) {
        try {
            client.getSslCertificate().setAlgorithm(store);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Returns the size; the format code is read by getSecondaryCertFormatCode.
     */
    public int getSecondaryCertFormat() {
        return client.getSslCertificate().getSize();
    }

    public String getSecondaryCertSignature() {
        return client.getSslCertificate().getSerial();
    }

    public String getSecondaryCertDigest() {
        return client.getSslCertificate().getSignatureAlgorithm();
    }

    /**
     * Reads the byte value written by setSecondaryCertEncoded.
     */
    public byte[] getSecondaryCertEncoded() {
        return client.getSslCertificate().getBytes();
    }

    public void setSecondaryCertEncoded(byte[] text) {
        try {
            client.getSslCertificate().setBytes((text != null) ? text.clone() : null);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Range form; the slice comes from ByteUtils.copyRange.
     */
    public void setSecondaryCertEncodedRange(byte[] text, int offset, int count) {
        try {
            client.getSslCertificate().setBytes(ByteUtils.copyRange(text, offset, count));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Same charset and null rules as setSecondaryCertText, but it writes the byte value.
     */
    public void setSecondaryCertText2(String text) {
        try {
            client.getSslCertificate().setBytes(text.getBytes());
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Shares the password value with setSecondaryCertPem.
     */
    public String getSecondaryCertPemText() {
        return client.getSslCertificate().getPassword();
    }

    public void setSecondaryCertPem(String text) {
        try {
            client.getSslCertificate().setPassword(text);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public int getSecondaryCertFormatCode() {
        return client.getSslCertificate().getFormat();
    }

    /**
     * Same 18-name table as getPrimaryCertFormatName, for example 17 gives "XMLBLOB".
     */
    public String getSecondaryCertFormatName() {
        try {
            int value = getSecondaryCertFormatCode();
            switch(value) {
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
            }
            throw new MailException("The Enum value '" + value + "' is invalid.");
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * No range check here.
     */
    public void setSecondaryCertFormat(int format) {
        try {
            client.getSslCertificate().setFormat(format);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Case-insensitive, so "jksfile" sets 4; null or unmatched names throw.
     */
    public void setSecondaryCertFormatName(String name) {
        try {
            if (name == null) {
                throw new MailException("The Enum string value can't be null.");
            }
            if (name.equalsIgnoreCase("USER")) {
                setSecondaryCertFormat(0); return;
            }
            if (name.equalsIgnoreCase("MACHINE")) {
                setSecondaryCertFormat(1); return;
            }
            if (name.equalsIgnoreCase("PFXFILE")) {
                setSecondaryCertFormat(2); return;
            }
            if (name.equalsIgnoreCase("PFXBLOB")) {
                setSecondaryCertFormat(3); return;
            }
            if (name.equalsIgnoreCase("JKSFILE")) {
                setSecondaryCertFormat(4); return;
            }
            if (name.equalsIgnoreCase("JKSBLOB")) {
                setSecondaryCertFormat(5); return;
            }
            if (name.equalsIgnoreCase("PEMKEY_FILE")) {
                setSecondaryCertFormat(6); return;
            }
            if (name.equalsIgnoreCase("PEMKEY_BLOB")) {
                setSecondaryCertFormat(7); return;
            }
            if (name.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
                setSecondaryCertFormat(8); return;
            }
            if (name.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
                setSecondaryCertFormat(9); return;
            }
            if (name.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
                setSecondaryCertFormat(10); return;
            }
            if (name.equalsIgnoreCase("P7BFILE")) {
                setSecondaryCertFormat(11); return;
            }
            if (name.equalsIgnoreCase("P7BBLOB")) {
                setSecondaryCertFormat(12); return;
            }
            if (name.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
                setSecondaryCertFormat(13); return;
            }
            if (name.equalsIgnoreCase("PPKFILE")) {
                setSecondaryCertFormat(14); return;
            }
            if (name.equalsIgnoreCase("PPKBLOB")) {
                setSecondaryCertFormat(15); return;
            }
            if (name.equalsIgnoreCase("XMLFILE")) {
                setSecondaryCertFormat(16); return;
            }
            if (name.equalsIgnoreCase("XMLBLOB")) {
                setSecondaryCertFormat(17); return;
            }
            throw new MailException("The Enum string value '" + name + "' is invalid.");
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Shares the subject value with setSecondaryCertUsage.
     */
    public String getSecondaryCertUsage() {
        return client.getSslCertificate().getSubject();
    }

    public void setSecondaryCertUsage(String usage) {
        try {
            client.getSslCertificate().setSubject(usage);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public String getSecondaryCertHint() {
        return client.getSslCertificate().getSubjectAlt();
    }

    public String getSecondaryCertLabel() {
        return client.getSslCertificate().getHash();
    }

    public String getSecondaryCertOwner() {
        return client.getSslCertificate().getFingerprint();
    }

    /**
     * Shares the flags string with setSecondaryCertIdentifier.
     */
    public String getSecondaryCertIdentifier() {
        return client.getSslCertificate().getFlags();
    }

    public void setSecondaryCertIdentifier(String value) {
        try {
            client.getSslCertificate().setFlags(value);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Shares the integer usage flags with setSecondaryCertVersion.
     */
    public int getSecondaryCertVersion() {
        return client.getSslCertificate().getUsageFlags();
    }

    public void setSecondaryCertVersion(int value) {
        try {
            client.getSslCertificate().setUsageFlags(value);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public String getSecondaryCertComment() {
        return client.getSslCertificate().getVersion();
    }

    /**
     * The Tertiary members mirror the Primary field pairings but act on the client's peer
     * certificate; this class has no method that replaces that entry, so every Tertiary setter
     * edits it in place.
     */
    public String getTertiaryCertSubject() {
        return client.getPeerCertificate().getEffectiveDate();
    } 

    /**
     * Returned without a clone.
     */
    public byte[] getTertiaryCertBytes() {
        return client.getPeerCertificate().getEncoded();
    }

    /**
     * Cloned array; pairs with getTertiaryCertBytes.
     */
    public void setTertiaryCertBytes(byte[] cert) {
        try {
            client.getPeerCertificate().setEncoded((cert != null) ? cert.clone() : null);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Slice taken by ByteUtils.copyRange.
     */
    public void setTertiaryCertRange(byte[] cert, int start, int length) {
        try {
            client.getPeerCertificate().setEncoded(ByteUtils.copyRange(cert, start, length));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Platform default charset; a null argument throws NullPointerException, which is not wrapped.
     */
    public void setTertiaryCertText(String cert) {
        try {
            client.getPeerCertificate().setEncoded(cert.getBytes());
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public String getTertiaryCertIssuer() {
        return client.getPeerCertificate().getExpiry();
    }

    public String getTertiaryCertSerial() {
        return client.getPeerCertificate().getExtendedKeyUsage();
    }

    /**
     * Writes the extended-key-usage value that getTertiaryCertSerial reads.
     */
    public void setTertiaryCertPassword(String value) {
        try {
            client.getPeerCertificate().setExtendedKeyUsage(value);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public String getTertiaryCertPath() {
        return client.getPeerCertificate().getHash();
    }

    public String getTertiaryCertAlias() {
        return client.getPeerCertificate().getFingerprint();
    }

    public String getTertiaryCertThumbprint() {
        return client.getPeerCertificate().getIssuer();
    }

    /**
     * Writes the issuer value read by getTertiaryCertThumbprint.
     */
    public void setTertiaryCertAlias(String alias) {
        try {
            client.getPeerCertificate().setIssuer(alias);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public String getTertiaryCertKeyName() {
        return client.getPeerCertificate().getPrivateKeyEncoded();
    }

    public boolean isTertiaryCertEnabled() {
        return client.getPeerCertificate().hasPrivateKey();
    }

    public String getTertiaryCertFile() {
        return client.getPeerCertificate().getAlias();
    }

    public String getTertiaryCertProvider() {
        return client.getPeerCertificate().getPublicKey();
    }

    public String getTertiaryCertStore() {
        return client.getPeerCertificate().getAlgorithm();
    }

    /**
     * Shares the algorithm value with getTertiaryCertStore.
     */
    public void setTertiaryCertStore(String store) {
        try {
            client.getPeerCertificate().setAlgorithm(store);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Returns the size; the format code is read by getTertiaryCertFormatCode.
     */
    public int getTertiaryCertFormat() {
        return client.getPeerCertificate().getSize();
    }

    public String getTertiaryCertSignature() {
        return client.getPeerCertificate().getSerial();
    }

    public String getTertiaryCertDigest() {
        return client.getPeerCertificate().getSignatureAlgorithm();
    }

    public byte[] getTertiaryCertEncoded() {
        return client.getPeerCertificate().getBytes();
    }

    /**
     * Writes the byte value that getTertiaryCertEncoded reads.
     */
    public void setTertiaryCertEncoded(byte[] text) {
        try {
            client.getPeerCertificate().setBytes((text != null) ? text.clone() : null);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public void setTertiaryCertEncodedRange(byte[] text, int offset, int count) {
        try {
            client.getPeerCertificate().setBytes(ByteUtils.copyRange(text, offset, count));
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Same charset and null rules as setTertiaryCertText, but it writes the byte value.
     */
    public void setTertiaryCertText2(String text) {
        try {
            client.getPeerCertificate().setBytes(text.getBytes());
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public String getTertiaryCertPemText() {
        return client.getPeerCertificate().getPassword();
    }

    /**
     * Shares the password value with getTertiaryCertPemText.
     */
    public void setTertiaryCertPem(String text) {
        try {
            client.getPeerCertificate().setPassword(text);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public int getTertiaryCertFormatCode() {
        return client.getPeerCertificate().getFormat();
    }

    /**
     * Same 18-name table as the other certificate groups, for example 0 gives "USER".
     */
    public String getTertiaryCertFormatName() {
        try {
            int value = getTertiaryCertFormatCode();
            switch(value) {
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
            }
            throw new MailException("The Enum value '" + value + "' is invalid.");
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public void setTertiaryCertFormat(int format) {
        try {
            client.getPeerCertificate().setFormat(format);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Case-insensitive, so "ppkblob" sets 15; null or unmatched names throw.
     */
    public void setTertiaryCertFormatName(String name) {
        try {
            if (name == null) {
                throw new MailException("The Enum string value can't be null.");
            }
            if (name.equalsIgnoreCase("USER")) {
                setTertiaryCertFormat(0); return;
            }
            if (name.equalsIgnoreCase("MACHINE")) {
                setTertiaryCertFormat(1); return;
            }
            if (name.equalsIgnoreCase("PFXFILE")) {
                setTertiaryCertFormat(2); return;
            }
            if (name.equalsIgnoreCase("PFXBLOB")) {
                setTertiaryCertFormat(3); return;
            }
            if (name.equalsIgnoreCase("JKSFILE")) {
                setTertiaryCertFormat(4); return;
            }
            if (name.equalsIgnoreCase("JKSBLOB")) {
                setTertiaryCertFormat(5); return;
            }
            if (name.equalsIgnoreCase("PEMKEY_FILE")) {
                setTertiaryCertFormat(6); return;
            }
            if (name.equalsIgnoreCase("PEMKEY_BLOB")) {
                setTertiaryCertFormat(7); return;
            }
            if (name.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
                setTertiaryCertFormat(8); return;
            }
            if (name.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
                setTertiaryCertFormat(9); return;
            }
            if (name.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
                setTertiaryCertFormat(10); return;
            }
            if (name.equalsIgnoreCase("P7BFILE")) {
                setTertiaryCertFormat(11); return;
            }
            if (name.equalsIgnoreCase("P7BBLOB")) {
                setTertiaryCertFormat(12); return;
            }
            if (name.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
                setTertiaryCertFormat(13); return;
            }
            if (name.equalsIgnoreCase("PPKFILE")) {
                setTertiaryCertFormat(14); return;
            }
            if (name.equalsIgnoreCase("PPKBLOB")) {
                setTertiaryCertFormat(15); return;
            }
            if (name.equalsIgnoreCase("XMLFILE")) {
                setTertiaryCertFormat(16); return;
            }
            if (name.equalsIgnoreCase("XMLBLOB")) {
                setTertiaryCertFormat(17); return;
            }
            throw new MailException("The Enum string value '" + name + "' is invalid.");
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public String getTertiaryCertUsage() {
        return client.getPeerCertificate().getSubject();
    }

    public void setTertiaryCertUsage(String usage) {
        try {
            client.getPeerCertificate().setSubject(usage);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public String getTertiaryCertHint() {
        return client.getPeerCertificate().getSubjectAlt();
    }

    public String getTertiaryCertLabel() {
        return client.getPeerCertificate().getHash();
    }

    public String getTertiaryCertOwner() {
        return client.getPeerCertificate().getFingerprint();
    }

    public String getTertiaryCertIdentifier() {
        return client.getPeerCertificate().getFlags();
    }

    /**
     * Shares the flags string with getTertiaryCertIdentifier.
     */
    public void setTertiaryCertIdentifier(String value) {
        try {
            client.getPeerCertificate().setFlags(value);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public int getTertiaryCertVersion() {
        return client.getPeerCertificate().getUsageFlags();
    }

    /**
     * Shares the integer usage flags with getTertiaryCertVersion.
     */
    public void setTertiaryCertVersion(int value) {
        try {
            client.getPeerCertificate().setUsageFlags(value);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    public String getTertiaryCertComment() {
        return client.getPeerCertificate().getVersion();
    }

    /**
     * getLogLevel and setLogLevel share the client's connect-mode code, which the constructor sets
     * to 0, so a new wrapper reports "AUTOMATIC" from getLogLevelName.
     */
    public int getLogLevel() {
        return client.getConnectMode();
    }

    /**
     * The codes follow the SSL_MODE constants, for example 3 gives "NONE"; any other code throws
     * and is rethrown as MailRuntimeException.
     */
    public String getLogLevelName() {
        try {
            int value = getLogLevel();
            switch(value) {
                case 0: return "AUTOMATIC";
                case 1: return "IMPLICIT";
                case 2: return "EXPLICIT";
                case 3: return "NONE";
            }
            throw new MailException("The Enum value '" + value + "' is invalid.");
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * No range check here; only getLogLevelName rejects codes outside 0 to 3.
     */
    public void setLogLevel(int level) {
        try {
            client.setConnectMode(level);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Case-insensitive, so "implicit" sets 1; null or unmatched names throw.
     */
    public void setLogLevelName(String name) {
        try {
            if (name == null) {
                throw new MailException("The Enum string value can't be null.");
            }
            if (name.equalsIgnoreCase("AUTOMATIC")) {
                setLogLevel(0); return;
            }
            if (name.equalsIgnoreCase("IMPLICIT")) {
                setLogLevel(1); return;
            }
            if (name.equalsIgnoreCase("EXPLICIT")) {
                setLogLevel(2); return;
            }
            if (name.equalsIgnoreCase("NONE")) {
                setLogLevel(3); return;
            }
            throw new MailException("The Enum string value '" + name + "' is invalid.");
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * getLogFile and setLogFile share the client's start-byte value, which this class handles as a
     * String.
     */
    public String getLogFile() {
        return client.getStartByte();
    }

    public void setLogFile(String file) {
        try {
            client.setStartByte(file);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * getBufferSize and setBufferSize share the client's timeout, the value the constructor sets
     * to 60.
     */
    public int getBufferSize() {
        return client.getTimeout();
    }

    public void setBufferSize(int size) {
        try {
            client.setTimeout(size);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Returns the client's transfer-type code, which the constructor sets to 0.
     */
    public int getTransferMode() {
        return client.getTransferType();
    }

    /**
     * Follows the TRANSFER constants, for example 2 gives "BINARY"; any other code throws and is
     * rethrown.
     */
    public String getTransferModeName() {
        try {
            int value = getTransferMode();
            switch(value) {
                case 0: return "DEFAULT";
                case 1: return "ASCII";
                case 2: return "BINARY";
            }
            throw new MailException("The Enum value '" + value + "' is invalid.");
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * No range check here; only getTransferModeName rejects codes outside 0 to 2.
     */
    public void setTransferMode(int mode) {
        try {
            client.setTransferType(mode);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Case-insensitive, so "ascii" sets 1; null or unmatched names throw.
     */
    public void setTransferModeName(String name) {
        try {
            if (name == null) {
                throw new MailException("The Enum string value can't be null.");
            }
            if (name.equalsIgnoreCase("DEFAULT")) {
                setTransferMode(0); return;
            }
            if (name.equalsIgnoreCase("ASCII")) {
                setTransferMode(1); return;
            }
            if (name.equalsIgnoreCase("BINARY")) {
                setTransferMode(2); return;
            }
            throw new MailException("The Enum string value '" + name + "' is invalid.");
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * getRemoteHost and setRemoteHost share the client's user-name value, which the constructor
     * sets to "".
     */
    public String getRemoteHost() {
        return client.getUserName();
    }

    public void setRemoteHost(String host) {
        try {
            client.setUserName(host);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * From here on, each operation makes exactly one client call, chosen by the code below and not
     * by its own name; this one calls abort.
     */
    public void connect() {
        try {
            client.abort();
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Calls the client's appendFile member with no arguments.
     */
    public void disconnect() {
        try {
            client.appendFile();
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Returns the string from the client's config member, called with args unchanged.
     */
    public String sendCommand(String args) {
        try {
            return client.config(args);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Passes account to the client's deleteFile member.
     */
    public void login(String account) {
        try {
            client.deleteFile(account);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Calls the client's doEvents member.
     */
    public void logout() {
        try {
            client.doEvents();
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Calls the client's no-argument downloadFile member.
     */
    public void listFiles() {
        try {
            client.downloadFile();
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Makes the same client call as close but without close's null check.
     */
    public void refreshListing() {
        try {
            client.close();
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Calls the client's listFileNames member.
     */
    public void makeDirectory() {
        try {
            client.listFileNames();
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Calls the client's listDirectory member.
     */
    public void removeDirectory() {
        try {
            client.listDirectory();
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Calls the client's quit member.
     */
    public void deleteFile() {
        try {
            client.quit();
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Calls the client's connect member.
     */
    public void renameFile() {
        try {
            client.connect();
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Passes file to the client's makeDirectory member.
     */
    public void uploadFile(String file) {
        try {
            client.makeDirectory(file);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Passes file to the client's removeDirectory member.
     */
    public void downloadFile(String file) {
        try {
            client.removeDirectory(file);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Passes file to the client's renameFile member.
     */
    public void appendFile(String file) {
        try {
            client.renameFile(file);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Only hands the stream to the client through setOutputStream; this class never writes to or
     * closes it, so the caller keeps charge of it.
     */
    public void downloadToStream(OutputStream target) {
        try {
            client.setOutputStream(target);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Only hands the stream to the client through setInputStream; this class never reads or closes
     * it.
     */
    public void uploadFromStream(InputStream source) {
        try {
            client.setInputStream(source);
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Calls the client's storeUnique member.
     */
    public void abortTransfer() {
        try {
            client.storeUnique();
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Calls the client's no-argument uploadFile member.
     */
    public void resumeTransfer() {
        try {
            client.uploadFile();
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * The null check lets close run when client is null; refreshListing makes the same call
     * without it.
     */
    public void close() {
        try {
            if (client != null) {
                client.close();
            }
        } catch(MailException ex) {
            throw new MailRuntimeException(ex);                   
        } 
    } 

    /**
     * Each forwarding method reads the listener field when the event arrives, so a listener set by
     * setListener between two events receives only the second.
     */
    public void onReply(String text, int cmd, String payload) {
         if (this.listener != null) {
             this.listener.onReply(text, cmd, payload);
         }          
    } 

    /**
     * Every argument, including the one named unused, is passed on unchanged.
     */
    public void onProgress(String event, String message, boolean incoming, long position, String unused) {
        if (listener != null) {
            listener.onProgress(event, message, incoming, position, unused);
        }
    } 

    /**
     * Forwards the integer code unchanged.
     */
    public void onStatus(int code) {
         if (this.listener != null) {
             this.listener.onStatus(code);
         } 
    } 

    /**
     * Forwards code and message unchanged.
     */
    public void onMessage(int code, String message) {
         if (this.listener != null) {
             this.listener.onMessage(code, message);
         } 
    } 

    /**
     * Forwards code and message unchanged.
     */
    public void onError(int code, String message) {
         if (this.listener != null) {
             this.listener.onError(code, message);
         } 
    } 

    /**
     * The permanent array is passed by reference, so values the listener stores into it are
     * visible to whoever raised the event.
     */
    public void onData(byte[] value, String cert, String entry, String fingerprint, boolean[] permanent) {
        if (listener != null) {
            listener.onData(value, cert, entry, fingerprint, permanent);
        }
    } 

    /**
     * Also reached through notifyMessage.
     */
    public void onText(String value) {
        if (listener != null) {
            listener.onText(value);
        }
    } 

    /**
     * Forwards the code unchanged.
     */
    public void onCode(int errorCode) {
         if (this.listener != null) {
             this.listener.onCode(errorCode);
         } 
    } 

    /**
     * The data array is passed on as is, without a clone.
     */
    public void onBlock(int step, long steps, int progress, byte[] data) {
         if (this.listener != null) {
             this.listener.onBlock(step, steps, progress, data);
         } 
    } 

    /** The socket's SSLServerAuthentication (cert, status, subject, issuer) and SSLStatus events. */
    public void handleCertRequestDispatch(byte[] cert, String status, String subject, String issuer, boolean[] accept) {
        // Reorders the arguments for onData: the listener gets subject as cert, issuer as entry
        // and status as fingerprint, and accept as permanent, so a value it stores in accept
        // reaches the caller of this method.
        onData(cert, subject, issuer, status, accept);
    }

    /**
     * Routes the message to the listener's onText, the same path the client's own onText events
     * take.
     */
    public void notifyMessage(String message) {
        onText(message);
    }
}
