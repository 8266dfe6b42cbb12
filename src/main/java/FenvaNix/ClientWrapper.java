/*
 * Exposes one NntpClient engine through property-style getters, setters and action methods, and
 * relays the engine's events to one optional TransferListener. The constructor builds the engine
 * with this object as both of its callback arguments, then writes starting values while the
 * engine's initializing flag is raised. Most members forward to a single engine call and turn a
 * checked MailException into an unchecked MailRuntimeException. Integer codes for proxy type,
 * store type and start mode are converted to and from fixed name tables. The Identity, Keyring and
 * Session groups reach the engine's client, SSL and peer certificates through part().
 */
package FenvaNix;

import java.io.OutputStream;

/**
 *The wrapper class for the client transfer engine.
 */
public class ClientWrapper  implements NntpListener, SocketListener {
  public static final int FLAG_ZERO = 0;
  public static final int FLAG_ONE = 1;
  public static final int FLAG_TWO = 2;
  public static final int FLAG_THREE = 3;
  /**
   * The one engine that every accessor and action delegates to. It is created in the constructor,
   * and this object is passed to it as both callback targets. Only release() disposes of it.
   */
  private NntpClient engine = null;
  /**
   * Target of every forwarded event. It may be null, and then each callback method at the end of
   * the class returns without doing anything.
   */
  private TransferListener listener = null;
  /**
   * Does the same setup as the other constructor but has no listener, so events are dropped until
   * setListener supplies one.
   */
  public ClientWrapper() {
    this(null);
  }
  public ClientWrapper(TransferListener listener) {
    // The listener is assigned before the engine is built, so any callback that the engine makes
    // into this object during construction or during the default writes below already sees it.
    this.listener = listener;
    try {
      // Both arguments are this object, which implements NntpListener and SocketListener. Engine
      // and socket events therefore come back through the relay methods at the end of the class,
      // and reach the listener from there.
      engine = new NntpClient(this, this);
      // The flag is read and written directly on the engine rather than through a wrapped setter.
      // It stays true only while the starting values below are written, and the line after the
      // catch clears it.
      engine.initializing = true;
      // This is the same call that setSecure(false) makes. It runs before any string default is
      // written.
      engine.performAction(2);
      // The empty strings, connect mode 0 (AUTOMATIC in getStartMode's table) and timeout 60
      // written here are the values that getTimeZone, getLabel, getCertPath, getCipherName,
      // getExtra, getStartMode, getBufferCount and getPreamble expose on a new wrapper.
      engine.setArticleId("");
      engine.setCurrentGroup("");
      engine.setOutputFileName("");
      engine.setRemoteHost("");
      engine.setPassword("");
      engine.setConnectMode(0);
      engine.setTimeout(60);
      engine.setUsername("");
    }
    catch (MailException ex) {
    }
    // This line sits after the try block, so it runs whether or not a default write failed, and
    // the flag is cleared once the engine exists.
    engine.initializing = false;
  }
  /**
   * Takes effect for the next event, because each relay method reads the field at the moment it is
   * called. Passing null stops forwarding without touching the engine.
   */
  public void setListener(TransferListener listener) {
    this.listener = listener;
  }
  /**
   * The engine keeps its certificates as CertificateEntry2; they are read here through BodyPart's
   * names. A certificate installed through this class is its own BodyPart; one the engine made (the
   * server's) is read from its encoding; none reads as an empty BodyPart.
   */
  private static BodyPart part(CertificateEntry2 cert) {
    // A certificate that is already a BodyPart is returned as the same object. Setters that go
    // through part() therefore change the certificate the engine holds.
    if (cert instanceof BodyPart) return (BodyPart) cert;
    // In the other two cases a new BodyPart is made that the engine does not hold. Setters applied
    // to it change only that new object, and getters read either its decoded copy or, when there
    // is no certificate, an empty part's values.
    return cert == null ? new BodyPart() : new BodyPart(cert.getEncoded());
  }
  /**
   * Plain getters like this one have no try/catch. Java would not compile them if the engine
   * getter declared the checked MailException, so only setters and actions convert it.
   */
  public int getBufferSize() {
    return engine.getArticleCount();
  }
  public String getHost() {
    return engine.getDate();
  }
  public String getUser() {
    return engine.getFrom();
  }
  /**
   * This setter pattern repeats through the class: forward the value to one engine setter, and
   * rethrow any MailException wrapped in MailRuntimeException, so callers need no throws clause.
   */
  public void setUser(String value) {
    try {
      engine.setFrom(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getPassword() {
    return engine.getArticleText();
  }
  public String getDomain() {
    return engine.getMessageId();
  }
  /**
   * The size of the engine's overview list. The getRule accessors take indexes from 0 to this
   * count minus one, and a count of 0 means none of them can be called.
   */
  public int getRuleCount() {
    return engine.getOverviews().size();
  }
  public int getRulePort(int index) {
    // Each getRule accessor fetches the list again and casts the element at the index to
    // RuleEntry. A different element type raises ClassCastException, and an index outside the list
    // fails inside elementAt.
    return ( (RuleEntry) engine.getOverviews().elementAt(index)).getPort();
  }
  public int getRuleTimeout(int index) {
    return ( (RuleEntry) engine.getOverviews().elementAt(index)).getTimeout();
  }
  public int getRuleLimit(int index) {
    return ( (RuleEntry) engine.getOverviews().elementAt(index)).getLimit();
  }
  public String getRuleName(int index) {
    return ( (RuleEntry) engine.getOverviews().elementAt(index)).getName();
  }
  public String getRuleHost(int index) {
    return ( (RuleEntry) engine.getOverviews().elementAt(index)).getHost();
  }
  public String getRuleTarget(int index) {
    return ( (RuleEntry) engine.getOverviews().elementAt(index)).getTarget();
  }
  public String getRulePattern(int index) {
    return ( (RuleEntry) engine.getOverviews().elementAt(index)).getPattern();
  }
  public String getRuleUser(int index) {
    return ( (RuleEntry) engine.getOverviews().elementAt(index)).getUser();
  }
  public String getRuleLabel(int index) {
    return ( (RuleEntry) engine.getOverviews().elementAt(index)).getLabel();
  }
  public String getHomeDir() {
    return engine.getReferences();
  }
  public void setHomeDir(String value) {
    try {
      engine.setReferences(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getLocalDir() {
    return engine.getReplyTo();
  }
  public void setLocalDir(String value) {
    try {
      engine.setReplyTo(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getServerPath() {
    return engine.getSubject();
  }
  public void setPassword(String value) {
    try {
      engine.setSubject(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyFile() {
    return engine.getArticleData();
  }
  public void setDomain(String value) {
    try {
      engine.setArticleData(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getCharset() {
    return engine.getInputFileName();
  }
  public void setCharset(String value) {
    try {
      engine.setInputFileName(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getDirectory() {
    return engine.getNewGroupsDate();
  }
  public void setDirectory(String value) {
    try {
      engine.setNewGroupsDate(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * The value is not stored: it goes straight to sendRawCommand, so each call acts on the engine
   * immediately, and any engine failure comes back as MailRuntimeException.
   */
  public void setRootPath(String value) {
    try {
      engine.sendRawCommand(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Reports the engine's isConnected result; it reads nothing that setSecure stored in this class.
   */
  public boolean isSecure() {
    return engine.isConnected();
  }
  public void setSecure(boolean value) {
    try {
      // true runs performAction(1). false runs performAction(2), the same action the constructor
      // issues before writing its defaults.
      engine.performAction(value ? 1 : 2);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getTimeZone() {
    return engine.getArticleId();
  }
  public void setTimeZone(String value) {
    try {
      engine.setArticleId(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getLabel() {
    return engine.getCurrentGroup();
  }
  public void setLabel(String value) {
    try {
      engine.setCurrentGroup(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Installs a new DefaultSettings as the engine's firewall. Every getProxy and setProxy accessor
   * calls engine.getFirewall() again on each use, so after this call they act on the new settings
   * object.
   */
  public void newRule() {
    try {
      engine.setFirewall(new DefaultSettings());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Returns the raw code with no range check, unlike getProxyType, so a code outside 0 to 3 is
   * returned as it is.
   */
  public int getProxyTypeValue() {
    return engine.getFirewall().getType();
  }
  public String getProxyType() {
    try {
      // Codes 0 to 3 read as NONE, TUNNEL, SOCKS4 and SOCKS5. Take code 7: it reaches default, the
      // MailException is thrown inside this try, and the catch below passes it on as
      // MailRuntimeException.
      int v = getProxyTypeValue();
      switch (v) {
        case 0:
          return "NONE";
        case 1:
          return "TUNNEL";
        case 2:
          return "SOCKS4";
        case 3:
          return "SOCKS5";
        default:
          throw new MailException("The Enum value '" + v + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Accepts any int without checking it here. The table check happens only in the name methods, so
   * a code set here that is outside 0 to 3 makes a later getProxyType throw.
   */
  public void setProxyTypeValue(int value) {
    try {
      engine.getFirewall().setType(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setProxyType(String value) {
    try {
      // A null is rejected before any comparison. Calling equalsIgnoreCase on null would raise
      // NullPointerException rather than the wrapped MailException.
      if (value == null) {
        throw new MailException("The Enum string value can't be null.");
      }
      // Matching ignores case, so "socks5", "Socks5" and "SOCKS5" all reach setProxyTypeValue(3).
      // The string order of the chain decides nothing, because the names do not overlap.
      if (value.equalsIgnoreCase("NONE")) {
        setProxyTypeValue(0);
      }
      else if (value.equalsIgnoreCase("TUNNEL")) {
        setProxyTypeValue(1);
      }
      else if (value.equalsIgnoreCase("SOCKS4")) {
        setProxyTypeValue(2);
      }
      else if (value.equalsIgnoreCase("SOCKS5")) {
        setProxyTypeValue(3);
      }
      else {
        // An unknown name leaves the firewall type unchanged, and it reaches the caller as
        // MailRuntimeException through the catch below.
        throw new MailException("The Enum string value '" + value + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * The proxy host, user, port and password accessors read and write whichever firewall object the
   * engine holds at the time of the call. Settings made before newRule therefore belong to the
   * object that newRule replaces.
   */
  public String getProxyHost() {
    return engine.getFirewall().getHost();
  }
  public void setProxyHost(String value) {
    try {
      engine.getFirewall().setHost(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getProxyUser() {
    return engine.getFirewall().getUser();
  }
  public void setProxyUser(String value) {
    try {
      engine.getFirewall().setUser(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getProxyPort() {
    return engine.getFirewall().getPort();
  }
  public void setProxyPort(int value) {
    try {
      engine.getFirewall().setPort(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getProxyPassword() {
    return engine.getFirewall().getPassword();
  }
  public void setProxyPassword(String value) {
    try {
      engine.getFirewall().setPassword(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getTimeout() {
    return engine.getFirstArticle();
  }
  /**
   * The size of the engine's group list. The getEntry accessors and isEntryFlagged accept indexes
   * from 0 to this count minus one.
   */
  public int getEntryCount() {
    return engine.getGroups().size();
  }
  public boolean isEntryFlagged(int index) {
    // Like the rule accessors, each call casts the element at the index to EntryInfo, so a
    // different element type raises ClassCastException.
    return ( (EntryInfo) engine.getGroups().elementAt(index)).isFlagged();
  }
  public int getEntryId(int index) {
    return ( (EntryInfo) engine.getGroups().elementAt(index)).getId();
  }
  public String getEntryName(int index) {
    return ( (EntryInfo) engine.getGroups().elementAt(index)).getName();
  }
  public int getEntryCode(int index) {
    return ( (EntryInfo) engine.getGroups().elementAt(index)).getCode();
  }
  public boolean isPassive() {
    return engine.isIdle();
  }
  public int getPort() {
    return engine.getLastArticle();
  }
  public String getCertName() {
    return engine.getLastMessage();
  }
  public String getCertPath() {
    return engine.getOutputFileName();
  }
  public void setCertName(String value) {
    try {
      engine.setOutputFileName(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getCertSubject() {
    return engine.getLocalHost();
  }
  public void setCertPath(String value) {
    try {
      engine.setLocalHost(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getBufferLength() {
    return engine.getMaxHeaderLength();
  }
  public void setBufferLength(int value) {
    try {
      engine.setMaxHeaderLength(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionId() {
    return engine.getNewsgroups();
  }
  public void setSessionId(String value) {
    try {
      engine.setNewsgroups(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getRetryCount() {
    return engine.getRemotePort();
  }
  public void setRetryCount(int value) {
    try {
      engine.setRemotePort(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getCipherName() {
    return engine.getRemoteHost();
  }
  public void setCipherName(String value) {
    try {
      engine.setRemoteHost(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getBannerText() {
    return engine.getOrganization();
  }
  public void setBannerText(String value) {
    try {
      engine.setOrganization(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getHostKey() {
    return engine.getExtraHeaders();
  }
  public void setHostKey(String value) {
    try {
      engine.setExtraHeaders(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getLogPath() {
    return engine.getOverviewRange();
  }
  public void setLogPath(String value) {
    try {
      engine.setOverviewRange(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * The size of the engine's header list. The custom accessors accept indexes from 0 to this count
   * minus one.
   */
  public int getCustomCount() {
    return engine.getHeaders().size();
  }
  public String getCustomValue(int index) {
    // Elements of the header list are cast to CertificateEntry, and the custom getters and setters
    // read or edit that element in place rather than a copy.
    return ( (CertificateEntry) engine.getHeaders().elementAt(index)).getValue();
  }
  public void setCustomValue(int index, String value) {
    // The element is changed inside the engine's own list, so the change is visible through the
    // engine afterwards without any further setter call.
    try {
      ( (CertificateEntry) engine.getHeaders().elementAt(index)).setValue(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getCustomName(int index) {
    return ( (CertificateEntry) engine.getHeaders().elementAt(index)).getName();
  }
  public void setCustomName(int index, String value) {
    try {
      ( (CertificateEntry) engine.getHeaders().elementAt(index)).setName(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getExtra() {
    return engine.getPassword();
  }
  public void setExtra(String value) {
    try {
      engine.setPassword(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getAgent() {
    return engine.getXpatHeader();
  }
  public void setAgent(String value) {
    try {
      engine.setXpatHeader(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getProtocol() {
    return engine.getXpatPattern();
  }
  public void setProtocol(String value) {
    try {
      engine.setXpatPattern(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getVendor() {
    return engine.getXpatRange();
  }
  public void setVendor(String value) {
    try {
      engine.setXpatRange(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Each appendIdentity overload builds a new BodyPart and installs it as the engine's client
   * certificate, replacing what was there. Because the installed object is a BodyPart, later
   * Identity setters change it directly through part().
   */
  public void appendIdentity() {
    try {
      engine.setClientCertificate(new BodyPart());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * The string goes to BodyPart's single-string constructor unchanged; this class does not
   * interpret it.
   */
  public void appendIdentity(String value) {
    try {
      engine.setClientCertificate(new BodyPart(value));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void appendIdentity(byte[] data) {
    try {
      // The array is cloned before BodyPart sees it, so later edits to the caller's array do not
      // reach the installed certificate. A null array is passed on as null.
      engine.setClientCertificate(new BodyPart( (data != null ? (byte[]) data.clone() : null)));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void appendIdentity(int code, String value, String passphrase,
                             String extra) {
    try {
      // The code, two strings and passphrase go unchanged to the four-argument BodyPart
      // constructor; this class gives no meaning to the code.
      engine.setClientCertificate(new BodyPart(code, value, passphrase, extra));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void appendIdentity(int code, String value, String passphrase,
                             byte[] data) {
    try {
      // Only the byte array is cloned; the string arguments are passed as they are, since Java
      // strings cannot be changed.
      engine.setClientCertificate(new BodyPart(code, value, passphrase,
                                     (data != null ? (byte[]) data.clone() : null)));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void appendIdentity(int code, byte[] data, String passphrase,
                             String extra) {
    try {
      // This overload differs from the previous one only in which argument is the array, and the
      // rule is the same: clone when non-null, pass null through.
      engine.setClientCertificate(new BodyPart(code, (data != null ? (byte[]) data.clone() : null), passphrase, extra));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void appendIdentity(int code, byte[] data, String passphrase,
                             byte[] extra) {
    try {
      // Both arrays are cloned independently, so either one may be null without affecting the
      // other.
      engine.setClientCertificate(new BodyPart(code, (data != null ? (byte[]) data.clone() : null), passphrase,
                                     (extra != null ? (byte[]) extra.clone() : null)));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityName() {
    // Every Identity getter calls engine.getClientCertificate() again on each use. With no client
    // certificate installed, part() makes an empty BodyPart, so the getters return that part's
    // values instead of throwing.
    return part(engine.getClientCertificate()).getEffectiveDate();
  }
  public byte[] getIdentityData() {
    // No clone is made on the way out. The caller receives whatever array getEncoded returns,
    // unlike the setters, which copy their input.
    return part(engine.getClientCertificate()).getEncoded();
  }
  public void setIdentityData(byte[] value) {
    try {
      // Clones the input before storing it, so the stored bytes do not follow later edits to the
      // caller's array. null is passed on as null.
      part(engine.getClientCertificate()).setEncoded( (value != null ? (byte[]) value.clone() : null));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setIdentityDataRange(byte[] value, int offset, int length) {
    try {
      // Only the range from offset of the given length is passed on, cut out by ByteUtils.slice;
      // the whole input array is not cloned here.
      part(engine.getClientCertificate()).setEncoded(ByteUtils.slice(value, offset, length));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setIdentityText(String value) {
    try {
      // String.getBytes() uses the platform default charset, so the same text can give different
      // bytes on different platforms. A null value throws NullPointerException, which is not a
      // MailException, so it leaves unwrapped.
      part(engine.getClientCertificate()).setEncoded(value.getBytes());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityAlias() {
    return part(engine.getClientCertificate()).getExpirationDate();
  }
  public String getIdentityCode() {
    return part(engine.getClientCertificate()).getExtendedKeyUsage();
  }
  public void setIdentityAlias(String value) {
    try {
      part(engine.getClientCertificate()).setExtendedKeyUsage(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityFormat() {
    return part(engine.getClientCertificate()).getFingerprint();
  }
  public String getIdentityHint() {
    return part(engine.getClientCertificate()).getFingerprintSha1();
  }
  public String getIdentityLabel() {
    return part(engine.getClientCertificate()).getFriendlyName();
  }
  public void setIdentityLabel(String value) {
    try {
      part(engine.getClientCertificate()).setFriendlyName(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityOwner() {
    return part(engine.getClientCertificate()).getIssuer();
  }
  public boolean isIdentityLocked() {
    return part(engine.getClientCertificate()).isPrivateKeyAvailable();
  }
  public String getIdentityScope() {
    return part(engine.getClientCertificate()).getPrivateKeyContainer();
  }
  public String getIdentityRealm() {
    return part(engine.getClientCertificate()).getPublicKey();
  }
  public String getIdentitySize() {
    return part(engine.getClientCertificate()).getPublicKeyAlgorithm();
  }
  public void setIdentityKind(String value) {
    try {
      part(engine.getClientCertificate()).setPublicKeyAlgorithm(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getIdentityFlags() {
    return part(engine.getClientCertificate()).getPublicKeyLength();
  }
  public String getIdentityIssuer() {
    return part(engine.getClientCertificate()).getSerialNumber();
  }
  public String getIdentityUsage() {
    return part(engine.getClientCertificate()).getSignatureAlgorithm();
  }
  public byte[] getIdentityBytes() {
    return part(engine.getClientCertificate()).getStore();
  }
  public void setIdentityBytes(byte[] value) {
    try {
      // Same copying rule as setIdentityData, applied to the store bytes instead of the encoded
      // certificate.
      part(engine.getClientCertificate()).setStore( (value != null ? (byte[]) value.clone() : null));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setIdentityBytesRange(byte[] value, int offset, int length) {
    try {
      // The store receives only the sliced range; the caller's array is not cloned whole.
      part(engine.getClientCertificate()).setStore(ByteUtils.slice(value, offset, length));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setIdentityBytesText(String value) {
    try {
      // Store bytes taken from text follow the same charset and null rules as setIdentityText.
      part(engine.getClientCertificate()).setStore(value.getBytes());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityTag() {
    return part(engine.getClientCertificate()).getStorePassword();
  }
  public void setIdentityTag(String value) {
    try {
      part(engine.getClientCertificate()).setStorePassword(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getIdentityType() {
    // Returns the raw store-type code with no range check; getIdentityTypeName is the method that
    // rejects codes outside the table.
    return part(engine.getClientCertificate()).getStoreType();
  }
  public String getIdentityTypeName() {
    try {
      // The 18 names for codes 0 to 17 must stay in the same order here, in setIdentityTypeName,
      // and in the Keyring and Session copies. For example, code 3 reads PFXBLOB, code 17 reads
      // XMLBLOB, and code 18 goes to default and fails.
      int v = getIdentityType();
      switch (v) {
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
        default:
          throw new MailException("The Enum value '" + v + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Accepts any int. Only the name table limits the range, so a code set here that is outside 0 to
   * 17 makes a later getIdentityTypeName throw.
   */
  public void setIdentityType(int value) {
    try {
      part(engine.getClientCertificate()).setStoreType(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setIdentityTypeName(String value) {
    try {
      // Null is rejected first for the same reason as in setProxyType: equalsIgnoreCase cannot be
      // called on it.
      if (value == null) {
        throw new MailException("The Enum string value can't be null.");
      }
      // Case-insensitive, like the other name setters. For example, "pfxblob" becomes
      // setIdentityType(3) and "SSHPUBLIC_KEY_FILE" becomes 13, although it sits after P7BBLOB in
      // the chain.
      if (value.equalsIgnoreCase("USER")) {
        setIdentityType(0);
      }
      else if (value.equalsIgnoreCase("MACHINE")) {
        setIdentityType(1);
      }
      else if (value.equalsIgnoreCase("PFXFILE")) {
        setIdentityType(2);
      }
      else if (value.equalsIgnoreCase("PFXBLOB")) {
        setIdentityType(3);
      }
      else if (value.equalsIgnoreCase("JKSFILE")) {
        setIdentityType(4);
      }
      else if (value.equalsIgnoreCase("JKSBLOB")) {
        setIdentityType(5);
      }
      else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
        setIdentityType(6);
      }
      else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
        setIdentityType(7);
      }
      else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
        setIdentityType(8);
      }
      else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
        setIdentityType(9);
      }
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
        setIdentityType(10);
      }
      else if (value.equalsIgnoreCase("P7BFILE")) {
        setIdentityType(11);
      }
      else if (value.equalsIgnoreCase("P7BBLOB")) {
        setIdentityType(12);
      }
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
        setIdentityType(13);
      }
      else if (value.equalsIgnoreCase("PPKFILE")) {
        setIdentityType(14);
      }
      else if (value.equalsIgnoreCase("PPKBLOB")) {
        setIdentityType(15);
      }
      else if (value.equalsIgnoreCase("XMLFILE")) {
        setIdentityType(16);
      }
      else if (value.equalsIgnoreCase("XMLBLOB")) {
        setIdentityType(17);
      }
      else {
        // An unmatched name leaves the store type unchanged and reaches the caller as
        // MailRuntimeException.
        throw new MailException("The Enum string value '" + value + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityComment() {
    return part(engine.getClientCertificate()).getSubjectAltNames();
  }
  public void setIdentityComment(String value) {
    try {
      part(engine.getClientCertificate()).setSubjectAltNames(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityNote() {
    return part(engine.getClientCertificate()).getThumbprintMd5();
  }
  public String getIdentityPrefix() {
    return part(engine.getClientCertificate()).getThumbprintSha1();
  }
  public String getIdentitySuffix() {
    return part(engine.getClientCertificate()).getThumbprintSha256();
  }
  public String getIdentityMarker() {
    return part(engine.getClientCertificate()).getUsage();
  }
  public void setIdentityMarker(String value) {
    try {
      part(engine.getClientCertificate()).setUsage(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getIdentityCount() {
    // Returns the usage flags of the client certificate read through part(), so with none
    // installed it returns the empty part's value.
    return part(engine.getClientCertificate()).getUsageFlags();
  }
  public void setIdentityVersion(int value) {
    try {
      part(engine.getClientCertificate()).setUsageFlags(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityVersionText() {
    return part(engine.getClientCertificate()).getVersion();
  }
  /**
   * The addIdentity overloads mirror appendIdentity but install the new BodyPart as the engine's
   * SSL certificate. The Keyring accessors below then read and edit that object.
   */
  public void addIdentity() {
    try {
      engine.setSslCertificate(new BodyPart());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void addIdentity(String value) {
    try {
      engine.setSslCertificate(new BodyPart(value));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void addIdentity(byte[] data) {
    try {
      // Same cloning rule as appendIdentity(byte[]): a non-null array is copied and null is passed
      // through.
      engine.setSslCertificate(new BodyPart( (data != null ? (byte[]) data.clone() : null)));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void addIdentity(int code, String value, String passphrase,
                          String extra) {
    try {
      // Arguments go unchanged to the four-argument BodyPart constructor, as in the matching
      // appendIdentity overload.
      engine.setSslCertificate(new BodyPart(code, value, passphrase, extra));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void addIdentity(int code, String value, String passphrase,
                          byte[] data) {
    try {
      // Only the trailing array is cloned; the strings and code pass through as given.
      engine.setSslCertificate(new BodyPart(code, value, passphrase,
                                     (data != null ? (byte[]) data.clone() : null)));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void addIdentity(int code, byte[] data, String passphrase,
                          String extra) {
    try {
      // Clones the leading array when it is non-null and leaves the strings as they are.
      engine.setSslCertificate(new BodyPart(code, (data != null ? (byte[]) data.clone() : null), passphrase, extra));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void addIdentity(int code, byte[] data, String passphrase,
                          byte[] extra) {
    try {
      // Each array is cloned on its own, and either may be null.
      engine.setSslCertificate(new BodyPart(code, (data != null ? (byte[]) data.clone() : null), passphrase,
                                     (extra != null ? (byte[]) extra.clone() : null)));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringName() {
    // Every Keyring accessor calls engine.getSslCertificate() again on each use and goes through
    // part(). An object installed by addIdentity is therefore edited in place, and no certificate
    // reads as an empty part.
    return part(engine.getSslCertificate()).getEffectiveDate();
  }
  public byte[] getKeyringData() {
    // Returns getEncoded's array without a copy, like getIdentityData.
    return part(engine.getSslCertificate()).getEncoded();
  }
  public void setKeyringData(byte[] value) {
    try {
      // The input is cloned before it is stored. null is passed on unchanged.
      part(engine.getSslCertificate()).setEncoded( (value != null ? (byte[]) value.clone() : null));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setKeyringDataRange(byte[] value, int offset, int length) {
    try {
      // Passes on only the sliced range of the caller's array.
      part(engine.getSslCertificate()).setEncoded(ByteUtils.slice(value, offset, length));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setKeyringDataText(String value) {
    try {
      // Encodes with the platform default charset; a null value throws NullPointerException
      // outside the MailException wrapping.
      part(engine.getSslCertificate()).setEncoded(value.getBytes());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringAlias() {
    return part(engine.getSslCertificate()).getExpirationDate();
  }
  public String getKeyringCode() {
    return part(engine.getSslCertificate()).getExtendedKeyUsage();
  }
  public void setKeyringAlias(String value) {
    try {
      part(engine.getSslCertificate()).setExtendedKeyUsage(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringFormat() {
    return part(engine.getSslCertificate()).getFingerprint();
  }
  public String getKeyringHint() {
    return part(engine.getSslCertificate()).getFingerprintSha1();
  }
  public String getKeyringLabel() {
    return part(engine.getSslCertificate()).getFriendlyName();
  }
  public void setKeyringLabel(String value) {
    try {
      part(engine.getSslCertificate()).setFriendlyName(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringOwner() {
    return part(engine.getSslCertificate()).getIssuer();
  }
  public boolean isKeyringLocked() {
    return part(engine.getSslCertificate()).isPrivateKeyAvailable();
  }
  public String getKeyringScope() {
    return part(engine.getSslCertificate()).getPrivateKeyContainer();
  }
  public String getKeyringRealm() {
    return part(engine.getSslCertificate()).getPublicKey();
  }
  public String getKeyringSize() {
    return part(engine.getSslCertificate()).getPublicKeyAlgorithm();
  }
  public void setKeyringKind(String value) {
    try {
      part(engine.getSslCertificate()).setPublicKeyAlgorithm(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getKeyringFlags() {
    return part(engine.getSslCertificate()).getPublicKeyLength();
  }
  public String getKeyringIssuer() {
    return part(engine.getSslCertificate()).getSerialNumber();
  }
  public String getKeyringUsage() {
    return part(engine.getSslCertificate()).getSignatureAlgorithm();
  }
  public byte[] getKeyringBytes() {
    return part(engine.getSslCertificate()).getStore();
  }
  public void setKeyringBytes(byte[] value) {
    try {
      // Same copying rule as setKeyringData, applied to the store bytes.
      part(engine.getSslCertificate()).setStore( (value != null ? (byte[]) value.clone() : null));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setKeyringBytesRange(byte[] value, int offset, int length) {
    try {
      // The store gets only the sliced part of the input.
      part(engine.getSslCertificate()).setStore(ByteUtils.slice(value, offset, length));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setKeyringBytesText(String value) {
    try {
      // Charset and null rules as for setKeyringDataText.
      part(engine.getSslCertificate()).setStore(value.getBytes());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringTag() {
    return part(engine.getSslCertificate()).getStorePassword();
  }
  public void setKeyringTag(String value) {
    try {
      part(engine.getSslCertificate()).setStorePassword(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getKeyringType() {
    // Returns the raw code without checking it against the name table.
    return part(engine.getSslCertificate()).getStoreType();
  }
  public String getKeyringTypeName() {
    try {
      // This is a copy of the Identity table, and a change to one copy must be made to all three.
      // Code 0 reads USER, 10 reads SSHPUBLIC_KEY_BLOB, and anything above 17 or below 0 fails.
      int v = getKeyringType();
      switch (v) {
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
        default:
          throw new MailException("The Enum value '" + v + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Any int is accepted here; the range is enforced only when the code is read back as a name.
   */
  public void setKeyringType(int value) {
    try {
      part(engine.getSslCertificate()).setStoreType(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setKeyringTypeName(String value) {
    try {
      // A null name is rejected before any comparison, as in the other name setters.
      if (value == null) {
        throw new MailException("The Enum string value can't be null.");
      }
      // Names match without regard to case, so "jksfile" sets code 4, just as "JKSFILE" does.
      if (value.equalsIgnoreCase("USER")) {
        setKeyringType(0);
      }
      else if (value.equalsIgnoreCase("MACHINE")) {
        setKeyringType(1);
      }
      else if (value.equalsIgnoreCase("PFXFILE")) {
        setKeyringType(2);
      }
      else if (value.equalsIgnoreCase("PFXBLOB")) {
        setKeyringType(3);
      }
      else if (value.equalsIgnoreCase("JKSFILE")) {
        setKeyringType(4);
      }
      else if (value.equalsIgnoreCase("JKSBLOB")) {
        setKeyringType(5);
      }
      else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
        setKeyringType(6);
      }
      else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
        setKeyringType(7);
      }
      else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
        setKeyringType(8);
      }
      else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
        setKeyringType(9);
      }
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
        setKeyringType(10);
      }
      else if (value.equalsIgnoreCase("P7BFILE")) {
        setKeyringType(11);
      }
      else if (value.equalsIgnoreCase("P7BBLOB")) {
        setKeyringType(12);
      }
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
        setKeyringType(13);
      }
      else if (value.equalsIgnoreCase("PPKFILE")) {
        setKeyringType(14);
      }
      else if (value.equalsIgnoreCase("PPKBLOB")) {
        setKeyringType(15);
      }
      else if (value.equalsIgnoreCase("XMLFILE")) {
        setKeyringType(16);
      }
      else if (value.equalsIgnoreCase("XMLBLOB")) {
        setKeyringType(17);
      }
      else {
        // An unknown name changes nothing and comes back as MailRuntimeException.
        throw new MailException("The Enum string value '" + value + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringComment() {
    return part(engine.getSslCertificate()).getSubjectAltNames();
  }
  public void setKeyringComment(String value) {
    try {
      part(engine.getSslCertificate()).setSubjectAltNames(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringNote() {
    return part(engine.getSslCertificate()).getThumbprintMd5();
  }
  public String getKeyringPrefix() {
    return part(engine.getSslCertificate()).getThumbprintSha1();
  }
  public String getKeyringSuffix() {
    return part(engine.getSslCertificate()).getThumbprintSha256();
  }
  public String getKeyringMarker() {
    return part(engine.getSslCertificate()).getUsage();
  }
  public void setKeyringMarker(String value) {
    try {
      part(engine.getSslCertificate()).setUsage(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getKeyringCount() {
    return part(engine.getSslCertificate()).getUsageFlags();
  }
  public void setKeyringVersion(int value) {
    try {
      part(engine.getSslCertificate()).setUsageFlags(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringVersionText() {
    return part(engine.getSslCertificate()).getVersion();
  }
  public String getSessionName() {
    // Session accessors read engine.getPeerCertificate() on each call. When the engine's peer
    // certificate is not a BodyPart, part() decodes a new copy each time, so a Session setter
    // changes only that copy, and the next getter starts again from the engine's encoding.
    return part(engine.getPeerCertificate()).getEffectiveDate();
  }
  public byte[] getSessionData() {
    // Returns the encoded bytes of whichever part() resolved, without copying them.
    return part(engine.getPeerCertificate()).getEncoded();
  }
  public void setSessionData(byte[] value) {
    try {
      // The input is cloned before it is stored on the resolved part; null is passed on as null.
      part(engine.getPeerCertificate()).setEncoded( (value != null ? (byte[]) value.clone() : null));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setSessionDataRange(byte[] value, int offset, int length) {
    try {
      // Passes on only the sliced range of the input.
      part(engine.getPeerCertificate()).setEncoded(ByteUtils.slice(value, offset, length));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setSessionDataText(String value) {
    try {
      // Uses the platform default charset, and null throws NullPointerException without wrapping.
      part(engine.getPeerCertificate()).setEncoded(value.getBytes());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionAlias() {
    return part(engine.getPeerCertificate()).getExpirationDate();
  }
  public String getSessionCode() {
    return part(engine.getPeerCertificate()).getExtendedKeyUsage();
  }
  public void setSessionAlias(String value) {
    try {
      part(engine.getPeerCertificate()).setExtendedKeyUsage(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionFormat() {
    return part(engine.getPeerCertificate()).getFingerprint();
  }
  public String getSessionHint() {
    return part(engine.getPeerCertificate()).getFingerprintSha1();
  }
  public String getSessionLabel() {
    return part(engine.getPeerCertificate()).getFriendlyName();
  }
  public void setSessionLabel(String value) {
    try {
      part(engine.getPeerCertificate()).setFriendlyName(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionOwner() {
    return part(engine.getPeerCertificate()).getIssuer();
  }
  public boolean isSessionLocked() {
    return part(engine.getPeerCertificate()).isPrivateKeyAvailable();
  }
  public String getSessionScope() {
    return part(engine.getPeerCertificate()).getPrivateKeyContainer();
  }
  public String getSessionRealm() {
    return part(engine.getPeerCertificate()).getPublicKey();
  }
  public String getSessionSize() {
    return part(engine.getPeerCertificate()).getPublicKeyAlgorithm();
  }
  public void setSessionKind(String value) {
    try {
      part(engine.getPeerCertificate()).setPublicKeyAlgorithm(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getSessionFlags() {
    return part(engine.getPeerCertificate()).getPublicKeyLength();
  }
  public String getSessionIssuer() {
    return part(engine.getPeerCertificate()).getSerialNumber();
  }
  public String getSessionUsage() {
    return part(engine.getPeerCertificate()).getSignatureAlgorithm();
  }
  public byte[] getSessionBytes() {
    return part(engine.getPeerCertificate()).getStore();
  }
  public void setSessionBytes(byte[] value) {
    try {
      // Same copying rule for the store bytes of the resolved part.
      part(engine.getPeerCertificate()).setStore( (value != null ? (byte[]) value.clone() : null));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setSessionBytesRange(byte[] value, int offset, int length) {
    try {
      // Only the sliced range reaches the store.
      part(engine.getPeerCertificate()).setStore(ByteUtils.slice(value, offset, length));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setSessionBytesText(String value) {
    try {
      // Charset and null behaviour match the other text-to-bytes setters.
      part(engine.getPeerCertificate()).setStore(value.getBytes());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionTag() {
    return part(engine.getPeerCertificate()).getStorePassword();
  }
  public void setSessionTag(String value) {
    try {
      part(engine.getPeerCertificate()).setStorePassword(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getSessionType() {
    // Returns the raw code of the resolved part, with no check against the table.
    return part(engine.getPeerCertificate()).getStoreType();
  }
  public String getSessionTypeName() {
    try {
      // This is the third copy of the store-type table. Code 6 reads PEMKEY_FILE, 16 reads
      // XMLFILE, and codes outside 0 to 17 fail through default.
      int v = getSessionType();
      switch (v) {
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
        default:
          throw new MailException("The Enum value '" + v + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Any int is accepted, and it goes to the part that part() resolved for this call.
   */
  public void setSessionType(int value) {
    try {
      part(engine.getPeerCertificate()).setStoreType(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setSessionTypeName(String value) {
    try {
      // Null is rejected first, as in the other name setters.
      if (value == null) {
        throw new MailException("The Enum string value can't be null.");
      }
      // A case-insensitive match maps each name to its code, for example "ppkblob" to 15.
      if (value.equalsIgnoreCase("USER")) {
        setSessionType(0);
      }
      else if (value.equalsIgnoreCase("MACHINE")) {
        setSessionType(1);
      }
      else if (value.equalsIgnoreCase("PFXFILE")) {
        setSessionType(2);
      }
      else if (value.equalsIgnoreCase("PFXBLOB")) {
        setSessionType(3);
      }
      else if (value.equalsIgnoreCase("JKSFILE")) {
        setSessionType(4);
      }
      else if (value.equalsIgnoreCase("JKSBLOB")) {
        setSessionType(5);
      }
      else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
        setSessionType(6);
      }
      else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
        setSessionType(7);
      }
      else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
        setSessionType(8);
      }
      else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
        setSessionType(9);
      }
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
        setSessionType(10);
      }
      else if (value.equalsIgnoreCase("P7BFILE")) {
        setSessionType(11);
      }
      else if (value.equalsIgnoreCase("P7BBLOB")) {
        setSessionType(12);
      }
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
        setSessionType(13);
      }
      else if (value.equalsIgnoreCase("PPKFILE")) {
        setSessionType(14);
      }
      else if (value.equalsIgnoreCase("PPKBLOB")) {
        setSessionType(15);
      }
      else if (value.equalsIgnoreCase("XMLFILE")) {
        setSessionType(16);
      }
      else if (value.equalsIgnoreCase("XMLBLOB")) {
        setSessionType(17);
      }
      else {
        // An unmatched name changes nothing and reaches the caller wrapped as
        // MailRuntimeException.
        throw new MailException("The Enum string value '" + value + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionComment() {
    return part(engine.getPeerCertificate()).getSubjectAltNames();
  }
  public void setSessionComment(String value) {
    try {
      part(engine.getPeerCertificate()).setSubjectAltNames(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionNote() {
    return part(engine.getPeerCertificate()).getThumbprintMd5();
  }
  public String getSessionPrefix() {
    return part(engine.getPeerCertificate()).getThumbprintSha1();
  }
  public String getSessionSuffix() {
    return part(engine.getPeerCertificate()).getThumbprintSha256();
  }
  public String getSessionMarker() {
    return part(engine.getPeerCertificate()).getUsage();
  }
  public void setSessionMarker(String value) {
    try {
      part(engine.getPeerCertificate()).setUsage(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getSessionCount() {
    return part(engine.getPeerCertificate()).getUsageFlags();
  }
  public void setSessionVersion(int value) {
    try {
      part(engine.getPeerCertificate()).setUsageFlags(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionVersionText() {
    return part(engine.getPeerCertificate()).getVersion();
  }
  public int getStartModeValue() {
    // Returns the raw connect mode. The constructor wrote 0, which getStartMode reads as
    // AUTOMATIC.
    return engine.getConnectMode();
  }
  public String getStartMode() {
    try {
      // Codes 0 to 3 read AUTOMATIC, IMPLICIT, EXPLICIT and NONE. Note that NONE is code 3 here
      // but code 0 in the proxy table, so the two tables cannot share constants.
      int v = getStartModeValue();
      switch (v) {
        case 0:
          return "AUTOMATIC";
        case 1:
          return "IMPLICIT";
        case 2:
          return "EXPLICIT";
        case 3:
          return "NONE";
        default:
          throw new MailException("The Enum value '" + v + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Accepts any int without checking it; only getStartMode rejects codes outside 0 to 3.
   */
  public void setStartModeValue(int value) {
    try {
      engine.setConnectMode(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setStartMode(String value) {
    try {
      // Null is rejected before any comparison, since equalsIgnoreCase cannot be called on it.
      if (value == null) {
        throw new MailException("The Enum string value can't be null.");
      }
      // Case-insensitive: "explicit" becomes setStartModeValue(2), and "none" becomes 3.
      if (value.equalsIgnoreCase("AUTOMATIC")) {
        setStartModeValue(0);
      }
      else if (value.equalsIgnoreCase("IMPLICIT")) {
        setStartModeValue(1);
      }
      else if (value.equalsIgnoreCase("EXPLICIT")) {
        setStartModeValue(2);
      }
      else if (value.equalsIgnoreCase("NONE")) {
        setStartModeValue(3);
      }
      else {
        // An unknown mode name leaves the connect mode as it was and comes back as
        // MailRuntimeException.
        throw new MailException("The Enum string value '" + value + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getBufferCount() {
    // Returns the engine's timeout, which the constructor set to 60.
    return engine.getTimeout();
  }
  public void setBufferCount(int value) {
    try {
      engine.setTimeout(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getPreamble() {
    return engine.getUsername();
  }
  public void setPreamble(String value) {
    try {
      engine.setUsername(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Returns whatever engine.config returns for the given string; an engine failure becomes
   * MailRuntimeException.
   */
  public String resolveName(String value) {
    try {
      return engine.config(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Connect and disconnect each make exactly one engine call, connect() and close(), and keep no
   * connection state in this class.
   */
  public void connect() {
    try {
      engine.connect();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void disconnect() {
    try {
      engine.close();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Runs the engine's doEvents once and stores nothing here.
   */
  public void clearSession() {
    try {
      engine.doEvents();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Like the action methods that follow it, this runs one engine operation (here fetchArticle) and
   * only wraps its exception. Any rule on the order of calls comes from the engine, not from this
   * class.
   */
  public void open() {
    try {
      engine.fetchArticle();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void cancel() {
    try {
      engine.fetchBody();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void flush() {
    try {
      engine.fetchHead();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void abort() {
    try {
      engine.fetchOverview();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void skip() {
    try {
      engine.searchOverview();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Issues performAction(0), a different code from the 1 and 2 that setSecure uses.
   */
  public void pause() {
    try {
      engine.performAction(0);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void resume() {
    try {
      engine.listGroups();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void retry() {
    try {
      engine.listNewGroups();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Returns the engine's encodeHeader result as a new string. The argument cannot be changed,
   * because Java strings are immutable.
   */
  public String encodeText(String value) {
    try {
      return engine.encodeHeader(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void login() {
    try {
      engine.postArticle();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void logout() {
    try {
      engine.resetState();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Hands the stream to saveArticleTo at once instead of keeping it. This class never closes or
   * flushes the stream, so the caller keeps that duty.
   */
  public void setOutputStream(OutputStream value) {
    try {
      engine.saveArticleTo(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void release() {
    try {
      // The null check lets release run even if the engine was never assigned.
      if (engine != null) {
        engine.dispose(true);
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Each relay from here on forwards its arguments unchanged and in the same order to a listener
   * method with a different name: onStatus goes to onMessage, onEnd to onStatus, and so on. Each
   * relay does nothing while listener is null.
   */
  public void onStatus(String message, int level, String dump) {
    if (listener != null) {
      listener.onMessage(message, level, dump);
    }
  }
  public void onEnd(int status) {
    if (listener != null) {
      // The engine's end status arrives at the listener as onStatus, which is a different method
      // from this class's own onStatus above.
      listener.onStatus(status);
    }
  }
  public void onMessage(int id, String value) {
    if (listener != null) {
      listener.onValue(id, value);
    }
  }
  public void onGroup(String direction, int elapsed, int rate,
                             boolean text) {
    if (listener != null) {
      // The four transfer values go through as they are, with no scaling or checks here.
      listener.onTransfer(direction, elapsed, rate, text);
    }
  }
  public void onOverview(int code, String source, String description,
                          String type, String data, String id, int severity,
                          int retries, String dump) {
    if (listener != null) {
      // All nine error values are forwarded in their original order, so any change to either
      // signature has to keep the positions aligned.
      listener.onError(code, source, description, type, data, id, severity, retries,
                 dump);
    }
  }
  public void onXpat(int code, String info) {
    if (listener != null) {
      listener.onReply(code, info);
    }
  }
  public void onHeader(String type, String info) {
    if (listener != null) {
      listener.onInfo(type, info);
    }
  }
  public void onNotice(int direction, String data) {
    if (listener != null) {
      listener.onData(direction, data);
    }
  }
  public void notifyCertificate(byte[] encoded, String type, String info,
                                String issuer, boolean[] valid) {
    if (listener != null) {
      // The valid array is passed by reference, so a listener that writes into it changes the
      // array its caller holds. This is how a yes-or-no answer can travel back to the sender.
      listener.onCertificate(encoded, type, info, issuer, valid);
    }
  }
  public void notifyText(String text) {
    if (listener != null) {
      listener.onText(text);
    }
  }
  public void onStart(int count) {
    if (listener != null) {
      listener.onCount(count);
    }
  }
  public void onChunk(int code, long id, int bytes, byte[] data,
                          boolean text) {
    if (listener != null) {
      // The data array is forwarded without a copy, so the listener sees the very array the engine
      // supplied.
      listener.onBlock(code, id, bytes, data, text);
    }
  }

  /** The socket's SSLServerAuthentication (cert, status, subject, issuer) and SSLStatus events. */
  public void handleCertRequestDispatch(byte[] cert, String status, String subject, String issuer, boolean[] accept) {
    // The arguments are matched by position: subject fills notifyCertificate's type, issuer fills
    // info, and status fills issuer. The accept array is the same object, so the listener's answer
    // written into it reaches this method's caller.
    notifyCertificate(cert, subject, issuer, status, accept);
  }

  public void notifyMessage(String message) {
    // Goes through notifyText, so the listener's onText is called only when a listener is set.
    notifyText(message);
  }
}
