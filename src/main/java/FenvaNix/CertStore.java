/*
 * Wraps one CertSettings object and exposes its listening settings, its per-connection
 * SocketConnection objects and its current SSL certificate through getter and setter pairs.
 * Setters and command methods catch MailException and rethrow it wrapped in StoreException; since
 * none of them declares a throws clause, StoreException must be unchecked. Per-connection methods
 * look up a connection by an alias key in the settings' connection collection, the same keys
 * getConnectionIds returns. Certificate property methods act on whatever entry getSslCertificate
 * currently returns, which setSslCert and clearSslCert replace. The on* callbacks relay events to
 * an optional StoreListener.
 */
package FenvaNix;

import java.io.InputStream;

public class CertStore implements CertStoreApi {
    /**
     * Numbering for the SSL start mode: getSslStartModeName and setSslStartMode(String) map 0 to 3
     * to AUTOMATIC, IMPLICIT, EXPLICIT and NONE, and the constructor starts in mode 0.
     */
    public static final int MODE_AUTOMATIC = 0;
    public static final int MODE_IMPLICIT = 1;
    public static final int MODE_EXPLICIT = 2;
    public static final int MODE_NONE = 3;
    /**
     * Backing settings object that every accessor, command and property method delegates to; it is
     * assigned in the constructor.
     */
    private CertSettings store = null;
    /**
     * Optional receiver for the on* callbacks; while it is null, events are dropped.
     */
    private StoreListener listener = null;

    public CertStore() {
        // Delegates with a null listener, so events are ignored until setListener supplies one.
        this(null);
    }

    public CertStore(StoreListener listener) {
        this.listener = listener;
        try {
            // The settings object is given this instance in both constructor arguments, and its
            // initializing flag is held true while the defaults below are written, then set false
            // again.
            store = new CertSettings(this, this);
            store.initializing = true;

            // Defaults as later read back through this class: the default EOL is an empty array,
            // the default max line length 2048, default single-line mode false, the default
            // timeout 0, keep-alive false, linger true, local port 0, client certificate
            // authentication off, and SSL start mode 0, which getSslStartModeName reports as
            // AUTOMATIC.
            store.setAutoCloseUnused(false);
            store.setBuffer(new byte[0]);
            store.setBufferSize(2048);
            store.setDebugMode(false);
            store.setPriority(0);
            store.setTcpKeepAlive(false);
            store.setLinger(true);
            store.setLocalPort(0);
            store.setSslAuthenticateClients(false);
            store.setConnectMode(0);

        } catch (MailException e) {
        }
        store.initializing = false;
    }

    /**
     * Replaces the callback receiver at any time; passing null silences later events.
     */
    public void setListener(StoreListener listener) {
        this.listener = listener;
    }

    /**
     * The backlog is read from the settings' sendSocks5ConnectIp member, while
     * setConnectionBacklog writes it through setBacklog.
     */
    public int getConnectionBacklog() {
        return store.sendSocks5ConnectIp();
    }

    public void setConnectionBacklog(int v) {
        // As in every setter here, a MailException from the settings object is rethrown wrapped in
        // StoreException, so callers see only the unchecked exception.
        try {
            store.setBacklog(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }

    /**
     * Returns the current connection keys as a new array; each entry can be passed as the alias
     * argument of the per-connection methods below.
     */
    public Object[] getConnectionIds() {
        return store.getConnections().keySet().toArray();
    }
    /**
     * Each per-connection method fetches the entry stored under alias in the settings' connection
     * collection, casts it to SocketConnection and calls one member on it, so the alias must be
     * one of the keys getConnectionIds returns.
     */
    public boolean isAcceptData(Object alias) {
        return ((SocketConnection)(this.store.getConnections()).get(alias)).isAcceptData();
    }

    public void setAcceptData(Object alias, boolean v) {
        try {
            ((SocketConnection)(this.store.getConnections()).get(alias)).setAcceptData(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }

    /**
     * The count comes from the connection's getBytesTransferred member.
     */
    public int getBytesSent(Object alias) {
        return ((SocketConnection)(this.store.getConnections()).get(alias)).getBytesTransferred();
    }
    public boolean isConnected(Object alias) {
        return ((SocketConnection)(this.store.getConnections()).get(alias)).isConnected();
    }

    /**
     * Passes v straight to openConnection, so both opening and closing go through that one call.
     */
    public void setConnected(Object alias, boolean v) {
        try {
            ((SocketConnection)(this.store.getConnections()).get(alias)).openConnection(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    public String getConnectionId(Object alias) {
        return ((SocketConnection)(this.store.getConnections()).get(alias)).getId();
    }
    /**
     * The array is cloned before it is handed over, so later writes by the caller to v do not
     * touch the array the connection received; a null array is passed on as null.
     */
    public void setDataToSend(Object alias, byte[] v) {
        try {
            ((SocketConnection)(this.store.getConnections()).get(alias)).sendData(v == null ? null : (byte[]) v.clone());
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    /**
     * Passes only the range of v described by idx and cnt, as produced by ByteUtils.copyRange.
     */
    public void setDataToSend(Object alias, byte[] v, int idx, int cnt) {
        try {
            ((SocketConnection)(this.store.getConnections()).get(alias)).sendData(ByteUtils.copyRange(v, idx, cnt));
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    /**
     * The text is encoded with the platform default charset by String.getBytes; a null string
     * throws NullPointerException there, which the MailException catch does not wrap.
     */
    public void setDataToSend(Object alias, String v) {
        try {
            ((SocketConnection)(this.store.getConnections()).get(alias)).sendData(v.getBytes());
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    /**
     * Line terminator of one connection; the three setEol overloads follow the setDataToSend
     * pattern of clone, range copy or default-charset bytes.
     */
    public byte[] getEol(Object alias) {
        return ((SocketConnection)(this.store.getConnections()).get(alias)).getLineTerminator();
    }
    public void setEol(Object alias, byte[] v) {
        try {
            ((SocketConnection)(this.store.getConnections()).get(alias)).setLineTerminator(v == null ? null : (byte[]) v.clone());
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    public void setEol(Object alias, byte[] v, int idx, int cnt) {
        try {
            ((SocketConnection)(this.store.getConnections()).get(alias)).setLineTerminator(ByteUtils.copyRange(v, idx, cnt));
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    public void setEol(Object alias, String v) {
        try {
            ((SocketConnection)(this.store.getConnections()).get(alias)).setLineTerminator(v.getBytes());
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    public String getLocalAddress(Object alias) {
        return ((SocketConnection)(this.store.getConnections()).get(alias)).getLocalHost();
    }
    /**
     * Per-connection maximum line length, read and written through the connection's own members.
     */
    public int getMaxLineLength(Object alias) {
        return ((SocketConnection)(this.store.getConnections()).get(alias)).getMaxLineLength();
    }
    public void setMaxLineLength(Object alias, int v) {
        try {
            ((SocketConnection)(this.store.getConnections()).get(alias)).setMaxLineLength(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    public String getRemoteHost(Object alias) {
        return ((SocketConnection)(this.store.getConnections()).get(alias)).getRemoteHost();
    }
    public int getRemotePort(Object alias) {
        return ((SocketConnection)(this.store.getConnections()).get(alias)).getRemotePort();
    }
    /**
     * Per-connection single-line mode, unlike the default that isDefaultSingleLineMode reads from
     * the settings object.
     */
    public boolean isSingleLineMode(Object alias) {
        return ((SocketConnection)(this.store.getConnections()).get(alias)).isSingleLineMode();
    }

    public void setSingleLineMode(Object alias, boolean v) {
        try {
            ((SocketConnection)(this.store.getConnections()).get(alias)).setSingleLineMode(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    public int getTimeout(Object alias) {
        return ((SocketConnection)(this.store.getConnections()).get(alias)).getTimeout();
    }
    public void setTimeout(Object alias, int v) {
        try {
            ((SocketConnection)(this.store.getConnections()).get(alias)).setTimeout(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    /**
     * The stream object itself is handed to sendStream; nothing is read from it in this method.
     */
    public void setUploadStream(Object alias, InputStream v) {
        try {
            ((SocketConnection)(this.store.getConnections()).get(alias)).sendStream(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    /**
     * The connection-wide default EOL is kept in the settings' buffer member, an empty array after
     * construction; likewise the default max line length is its buffer size (2048), default
     * single-line mode its debug mode (false) and the default timeout its priority (0).
     */
    public byte[] getDefaultEol() {
        return store.getBuffer();
    }
    /**
     * Cloned so the settings object does not share the caller's array; null stays null.
     */
    public void setDefaultEol(byte[] v) {
        try
        {
          store.setBuffer(v == null ? null : (byte[])v.clone());
        }
        catch (MailException e) {
          throw new StoreException(e);
        }
    }
    /**
     * Stores only the idx, cnt range of v produced by ByteUtils.copyRange.
     */
    public void setDefaultEol(byte[] v, int idx, int cnt) {
        try
        {
          store.setBuffer(ByteUtils.copyRange(v, idx, cnt));
        }
        catch (MailException e) {
          throw new StoreException(e);
        }
    }
    /**
     * Uses default-charset bytes; a null string throws NullPointerException before the settings
     * object is called.
     */
    public void setDefaultEol(String v) {
        try
        {
          store.setBuffer(v.getBytes());
        }
        catch (MailException e) {
          throw new StoreException(e);
        }
    }
    public int getDefaultMaxLineLength() {
        return store.getBufferSize();
    }
    public void setDefaultMaxLineLength(int v) {
        try
        {
          store.setBufferSize(v);
        }
        catch (MailException e) {
          throw new StoreException(e);
        }
    }
    public boolean isDefaultSingleLineMode() {
        return store.getDebugMode();
    }
    public void setDefaultSingleLineMode(boolean v) {
        try {
            store.setDebugMode(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    public int getDefaultTimeout() {
        return store.getPriority();
    }
    public void setDefaultTimeout(int v) {
        try {
            store.setPriority(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    /**
     * Keep-alive is false after construction.
     */
    public boolean isKeepAlive() {
        return store.isTcpKeepAlive();
    }
    public void setKeepAlive(boolean v) {
        try {
            store.setTcpKeepAlive(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    /**
     * Linger is true after construction.
     */
    public boolean isLinger() {
        return store.isLinger();
    }
    public void setLinger(boolean v) {
        try {
            store.setLinger(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    /**
     * Listening state is read through the settings' onFirewallConnected member and written through
     * setListening.
     */
    public boolean isListening() {
        return store.onFirewallConnected();
    }
    public void setListening(boolean v) {
        try {
            store.setListening(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    public String getLocalHost() {
        return store.getLocalHost();
    }
    public void setLocalHost(String v) {
        try {
            store.setLocalHost(v);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    /**
     * Local port is 0 after construction.
     */
    public int getLocalPort() {
        return store.getLocalPort();
    }
    public void setLocalPort(int v) {
        try {
            store.setLocalPort(v);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    /**
     * Client certificate authentication is off after construction.
     */
    public boolean isSslAuthenticateClients() {
        return store.isSslAuthenticateClients();
    }
    public void setSslAuthenticateClients(boolean v) {
        try {
            store.setSslAuthenticateClients(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    /**
     * Installs an entry made by CertificateEntry2's no-argument constructor; the getSslCert*
     * accessors then read that new entry.
     */
    public void clearSslCert() {
        try {
            CertificateEntry2 addedcertificate = new CertificateEntry2();
            store.setSslCertificate(addedcertificate);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    /**
     * Each setSslCert overload builds a new CertificateEntry2 from its arguments and installs it
     * in place of the previous entry, so properties set on the old entry do not carry over.
     */
    public void setSslCert(String subjectRDN) {
        try {
            CertificateEntry2 addedcertificate = new CertificateEntry2(subjectRDN);
            store.setSslCertificate(addedcertificate);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    /**
     * The array is cloned before it reaches the entry, so the caller can reuse it afterwards.
     */
    public void setSslCert(byte[] ascii) {
        try {
            CertificateEntry2 addedcertificate = new CertificateEntry2(ascii == null ? null : (byte[]) ascii.clone());
            store.setSslCertificate(addedcertificate);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    public void setSslCert(int flags, String provider, String container, String storeName) {
        try {

            CertificateEntry2 addedcertificate = new CertificateEntry2(flags, provider, container, storeName);
            store.setSslCertificate(addedcertificate);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    public void setSslCert(int flags, String provider, String container, byte[] ascii) {
        try {

            CertificateEntry2 addedcertificate = new CertificateEntry2(flags, provider, container,
                    ascii == null ? null : (byte[]) ascii.clone());
            store.setSslCertificate(addedcertificate);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    /**
     * This overload and the next one differ from the two above only in argument order and types,
     * each choosing the matching CertificateEntry2 constructor.
     */
    public void setSslCert(int flags, byte[] ascii, String provider, String container) {
        try {

            CertificateEntry2 addedcertificate = new CertificateEntry2(flags, ascii == null ? null : (byte[]) ascii.clone(), provider, container);
            store.setSslCertificate(addedcertificate);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    /**
     * ascii and pin are cloned separately, and either may be null.
     */
    public void setSslCert(int flags, byte[] ascii, String container, byte[] pin) {
        try {

            CertificateEntry2 addedcertificate = new CertificateEntry2(flags, ascii == null ? null : (byte[]) ascii.clone(), container,
                    pin == null ? null : (byte[]) pin.clone());
            store.setSslCertificate(addedcertificate);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    /**
     * These accessors read from whatever entry the settings object holds at call time, so
     * setSslCert or clearSslCert changes what they report.
     */
    public String getSslCertEffectiveDate() {
        return this.store.getSslCertificate().getEffectiveDate();
    }

    public byte[] getSslCertEncoded() {
        return this.store.getSslCertificate().getEncoded();
    }
    /**
     * Unlike setSslCert, this and the other property setters change the current entry in place
     * instead of replacing it.
     */
    public void setSslCertEncoded(byte[] v) {
        try
        {
          this.store.getSslCertificate().setEncoded(v == null ? null : (byte[])v.clone());
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    public void setSslCertEncoded(byte[] v, int idx, int cnt) {
        try
        {
          this.store.getSslCertificate().setEncoded(ByteUtils.copyRange(v, idx, cnt));
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    public void setSslCertEncoded(String v) {
        try
        {
          this.store.getSslCertificate().setEncoded(v.getBytes());
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    public String getSslCertExpirationDate() {
        return this.store.getSslCertificate().getExpiry();
    }

    public String getSslCertExtendedKeyUsage() {
        return this.store.getSslCertificate().getExtendedKeyUsage();
    }
    public void setSslCertExtendedKeyUsage(String v) {
        try
        {
          this.store.getSslCertificate().setExtendedKeyUsage(v);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    /**
     * Fingerprint and ThumbprintMd5 both return getHash, and FingerprintSha1 and ThumbprintSha1
     * both return getFingerprint, so each pair gives the same value.
     */
    public String getSslCertFingerprint() {
        return this.store.getSslCertificate().getHash();
    }

    public String getSslCertFingerprintSha1() {
        return this.store.getSslCertificate().getFingerprint();
    }

    public String getSslCertFriendlyName() {
        return this.store.getSslCertificate().getLabel();
    }
    public void setSslCertFriendlyName(String v) {
        try
        {
          this.store.getSslCertificate().setLabel(v);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    public String getSslCertIssuer() {
        return this.store.getSslCertificate().getIssuer();
    }

    public boolean isSslCertPrivateKeyAvailable() {
        return this.store.getSslCertificate().hasPrivateKey();
    }

    /**
     * The private key container is reported as the entry's alias.
     */
    public String getSslCertPrivateKeyContainer() {
        return this.store.getSslCertificate().getAlias();
    }

    public String getSslCertPublicKey() {
        return this.store.getSslCertificate().getPublicKey();
    }

    public String getSslCertPublicKeyAlgorithm() {
        return this.store.getSslCertificate().getAlgorithm();
    }

    public void setSslCertPublicKeyAlgorithm(String v) {
        try
        {
          this.store.getSslCertificate().setAlgorithm(v);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    /**
     * The key length is the entry's getSize value.
     */
    public int getSslCertPublicKeyLength() {
        return this.store.getSslCertificate().getSize();
    }

    public String getSslCertSerialNumber() {
        return this.store.getSslCertificate().getSerial();
    }

    public String getSslCertSignatureAlgorithm() {
        return this.store.getSslCertificate().getSignatureAlgorithm();
    }

    /**
     * Store contents are the entry's raw bytes; the three setters below mirror the clone, range
     * and default-charset pattern.
     */
    public byte[] getSslCertStore() {
        return this.store.getSslCertificate().getBytes();
    }

    public void setSslCertStore(byte[] v) {
        try
        {
          this.store.getSslCertificate().setBytes(v == null ? null : (byte[])v.clone());
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    public void setSslCertStore(byte[] v, int idx, int cnt) {
        try
        {
          this.store.getSslCertificate().setBytes(ByteUtils.copyRange(v, idx, cnt));
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    public void setSslCertStore(String v) {
        try
        {
          this.store.getSslCertificate().setBytes(v.getBytes());
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    public String getSslCertStorePassword() {
        return this.store.getSslCertificate().getPassword();
    }
    public void setSslCertStorePassword(String v) {
        try
        {
          this.store.getSslCertificate().setPassword(v);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    public int getSslCertStoreType() {
        return this.store.getSslCertificate().getFormat();
    }
    /**
     * Maps the numeric format 0 to 17 to its name, for example 2 gives PFXFILE and 14 gives
     * PPKFILE; any other value raises MailException, which the catch turns into StoreException.
     */
    public String getSslCertStoreTypeName() {
        try
        {
          int i = getSslCertStoreType();
          switch (i) {
            case 0:
              return "USER";
            case 1:
              return "MACHINE";
            case 2:
              return "PFXFILE";
            case 3:
              return "PFXBLOB";
            case 4:
              return "JKSFILE";
            case 5:
              return "JKSBLOB";
            case 6:
              return "PEMKEY_FILE";
            case 7:
              return "PEMKEY_BLOB";
            case 8:
              return "PUBLIC_KEY_FILE";
            case 9:
              return "PUBLIC_KEY_BLOB";
            case 10:
              return "SSHPUBLIC_KEY_BLOB";
            case 11:
              return "P7BFILE";
            case 12:
              return "P7BBLOB";
            case 13:
              return "SSHPUBLIC_KEY_FILE";
            case 14:
              return "PPKFILE";
            case 15:
              return "PPKBLOB";
            case 16:
              return "XMLFILE";
            case 17:
              return "XMLBLOB";
          }
          throw new MailException("The Enum value '" + i + "' is invalid.");
        } catch (MailException e)
        {
          throw new StoreException(e);
        }
    }
    public void setSslCertStoreType(int v) {
        try
        {
          this.store.getSslCertificate().setFormat(v);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    /**
     * Inverse of getSslCertStoreTypeName, matched without regard to case: "pfxblob" sets 3. A null
     * or unknown name raises MailException, wrapped as StoreException, and a match goes through
     * setSslCertStoreType(int).
     */
    public void setSslCertStoreType(String v) {
        try
        {
          if (v == null) {
            throw new MailException("The Enum string value can't be null.");
          }
          if (v.equalsIgnoreCase("USER")) {
            setSslCertStoreType(0);
          } else if (v.equalsIgnoreCase("MACHINE")) {
            setSslCertStoreType(1);
          } else if (v.equalsIgnoreCase("PFXFILE")) {
            setSslCertStoreType(2);
          } else if (v.equalsIgnoreCase("PFXBLOB")) {
            setSslCertStoreType(3);
          } else if (v.equalsIgnoreCase("JKSFILE")) {
            setSslCertStoreType(4);
          } else if (v.equalsIgnoreCase("JKSBLOB")) {
            setSslCertStoreType(5);
          } else if (v.equalsIgnoreCase("PEMKEY_FILE")) {
            setSslCertStoreType(6);
          } else if (v.equalsIgnoreCase("PEMKEY_BLOB")) {
            setSslCertStoreType(7);
          } else if (v.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
            setSslCertStoreType(8);
          } else if (v.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
            setSslCertStoreType(9);
          } else if (v.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
            setSslCertStoreType(10);
          } else if (v.equalsIgnoreCase("P7BFILE")) {
            setSslCertStoreType(11);
          } else if (v.equalsIgnoreCase("P7BBLOB")) {
            setSslCertStoreType(12);
          } else if (v.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
            setSslCertStoreType(13);
          } else if (v.equalsIgnoreCase("PPKFILE")) {
            setSslCertStoreType(14);
          } else if (v.equalsIgnoreCase("PPKBLOB")) {
            setSslCertStoreType(15);
          } else if (v.equalsIgnoreCase("XMLFILE")) {
            setSslCertStoreType(16);
          } else if (v.equalsIgnoreCase("XMLBLOB")) {
            setSslCertStoreType(17);
          } else {
            throw new MailException("The Enum string value '" + v + "' is invalid.");
          }

        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    public String getSslCertSubject() {
        return this.store.getSslCertificate().getSubject();
    }
    public void setSslCertSubject(String v) {
        try
        {
          this.store.getSslCertificate().setSubject(v);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    public String getSslCertSubjectAltNames() {
        return this.store.getSslCertificate().getSubjectAlt();
    }

    public String getSslCertThumbprintMd5() {
        return this.store.getSslCertificate().getHash();
    }

    public String getSslCertThumbprintSha1() {
        return this.store.getSslCertificate().getFingerprint();
    }

    /**
     * Usage is available both as a string and, through getSslCertUsageFlags, as an int, each
     * backed by its own member of the entry.
     */
    public String getSslCertUsage() {
        return this.store.getSslCertificate().getFlags();
    }
    public void setSslCertUsage(String v) {
        try
        {
          this.store.getSslCertificate().setFlags(v);
        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    public int getSslCertUsageFlags() {
        return this.store.getSslCertificate().getUsageFlags();
    }
    public void setSslCertUsageFlags(int v) {
        try
        {
          this.store.getSslCertificate().setUsageFlags(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    public String getSslCertVersion() {
        return this.store.getSslCertificate().getVersion();
    }

    /**
     * The SSL start mode is the settings' connect mode, 0 after construction.
     */
    public int getSslStartMode() {
        return this.store.getConnectMode();
    }

    /**
     * Uses the same numbering as the MODE_ constants; for example 2 gives EXPLICIT and 4 raises
     * StoreException.
     */
    public String getSslStartModeName() {
        try
        {
          int i = getSslStartMode();
          switch (i) {
            case 0:
              return "AUTOMATIC";
            case 1:
              return "IMPLICIT";
            case 2:
              return "EXPLICIT";
            case 3:
              return "NONE";
          }
          throw new MailException("The Enum value '" + i + "' is invalid.");
        } catch (MailException e)
        {
          throw new StoreException(e);
        }
    }
    public void setSslStartMode(int v) {
        try
        {
          this.store.setConnectMode(v);
        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    /**
     * Names match without regard to case, so "none" sets 3; null or an unknown name ends in
     * StoreException.
     */
    public void setSslStartMode(String v) {
        try
        {
          if (v == null) {
            throw new MailException("The Enum string value can't be null.");
          }
          if (v.equalsIgnoreCase("AUTOMATIC")) {
            setSslStartMode(0);
          } else if (v.equalsIgnoreCase("IMPLICIT")) {
            setSslStartMode(1);
          } else if (v.equalsIgnoreCase("EXPLICIT")) {
            setSslStartMode(2);
          } else if (v.equalsIgnoreCase("NONE")) {
            setSslStartMode(3);
          } else {
            throw new MailException("The Enum string value '" + v + "' is invalid.");
          }

        } catch (MailException e) {

            throw new StoreException(e);
        }
    }
    /**
     * The methods from here to startSsl each forward one call to the settings object and wrap
     * MailException the same way.
     */
    public String config(String certID) {
        try
        {
            return this.store.config(certID);

        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    /**
     * The flags string is passed to disconnect as an Object.
     */
    public void disconnect(String flags) {
        try
        {
            this.store.disconnect((Object) flags);

        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    public void doEvents() {

        try
        {
            this.store.doEvents();

        } catch (MailException e) {
            throw new StoreException(e);
        }
    }
    public void interrupt(String filePath) {
        try
        {
            this.store.interrupt(filePath);
            
        } catch (MailException e)
        {
            throw new StoreException(e);
        }
    }
    /**
     * Hands passwd and key unchanged to sendBytes.
     */
    public void send(String passwd, byte[] key) {
        try
        {
            this.store.sendBytes(passwd,key);
            
        } catch (MailException e)
        {
            throw new StoreException(e);
        }
    }
    /**
     * Forwards to sendText with flags passed as an Object.
     */
    public void sendFile(String flags, String passwd) {
        try
        {
            this.store.sendText((Object) flags,passwd);
            
        } catch (MailException e)
        {
            throw new StoreException(e);
        }
    }
    public void sendLine(String name, String passwd) {
        try
        {
            this.store.sendLine(name,passwd);
            
        } catch (MailException e)
        {
            throw new StoreException(e);
        }
    }
    public void shutdown() {
        try
        {
            this.store.shutdown();
            
        } catch (MailException e)
        {
            throw new StoreException(e);
        }
    }
    public void startSsl(String flags) {
        try
        {
            this.store.startSsl((Object) flags);
            
        } catch (MailException e)
        {
            throw new StoreException(e);
        }
    }
    /**
     * Calls dispose(true) on the settings object only when it exists.
     */
    public void dispose() {
        try
        {
          if (store != null) {
            store.dispose(true);
          }
        } catch (MailException e)
        {
          throw new StoreException(e);
        }
    }

    /**
     * Each callback relays its arguments unchanged to the listener and does nothing when none is
     * set.
     */
    public void onConnected(String event, int code, String text) {
        if (listener != null) listener.onConnected(event, code, text);
    }
    /**
     * The boolean array is passed by reference, so a listener that writes into it changes the
     * array the caller holds.
     */
    public void onConnectionRequest(String certID, int status, boolean[] issuers) {
        if (listener != null) listener.onConnectionRequest(certID, status, issuers);
    }
    public void onDataIn(String subject, byte[] certDer, boolean remove)
    {
        if (listener != null) listener.onDataIn(subject, certDer, remove);
    }

    public void onDisconnected(String event, int code, String text) {
        if (listener != null) listener.onDisconnected(event, code, text);
    }

    public void onError(String event, int code, String text) {
        if (listener != null) listener.onError(event, code, text);
    }

    public void onReadyToSend(String report) {
        if (listener != null) listener.onReadyToSend(report);
    }
    /**
     * trustChainResult is shared with the listener in the same way, so values written into it are
     * seen by the caller.
     */
    public void onSslClientAuthentication(String subjectRDNS, byte[] issuerRaw, String testTime, String certID, String dn, boolean[] trustChainResult) {
        if (listener != null) listener.onSslClientAuthentication(subjectRDNS, issuerRaw, testTime, certID, dn, trustChainResult);
    }


    public void onSslStatus(String filename, String text) {
        if (listener != null) listener.onSslStatus(filename, text);
    }


}
