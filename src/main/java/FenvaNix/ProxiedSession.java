/*
 * Exposes one ProxySocket through property-style accessors. Most public members forward a single
 * call to that socket, often under a different name from the one they call, and convert the
 * socket's checked failures into SessionException. Certificate properties come in three groups
 * that read the socket's client, SSL and peer certificates through the part helper. Enum-like
 * properties pair an int accessor with a name accessor that maps through a fixed table. The socket
 * is built with this object as both of its listeners, so its callbacks arrive in the on* methods
 * and go on to the optional SessionListener. Proxy settings act on whatever object getFirewall
 * returns, so clearCookies, which installs a new one, changes what those accessors read and write.
 */
package FenvaNix;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps a ProxySocket and exposes its settings and operations. Every EngineException from a setter
 * or operation is rethrown as a SessionException with the original as its cause. The class also
 * receives the core's event callbacks and passes them on to an optional SessionListener. Plain
 * getters call the core directly and wrap nothing.
 */
public class ProxiedSession implements EventListener2, SocketListener {
  /**
   * The PROXY_* values equal the codes that getProxyTypeName and setProxyTypeName use, so
   * PROXY_SOCKS5 (3) reads back as "SOCKS5". Those two methods use number literals rather than
   * these constants, so changing a value here means changing both switches as well.
   */
  public static final int PROXY_NONE = 0;
  public static final int PROXY_TUNNEL = 1;
  public static final int PROXY_SOCKS4 = 2;
  public static final int PROXY_SOCKS5 = 3;

  /**
   * The single socket that every delegating member calls. It is assigned only in the main
   * constructor and never replaced, so all settings and operations accumulate on it for the
   * object's lifetime.
   */
  private ProxySocket session = null;
  /**
   * Receiver of forwarded events, where null means events are dropped. Each on* method reads it at
   * the time of the event, so a setListener call takes effect from the next event on.
   */
  private SessionListener listener = null;

  /**
   * Builds a session with no listener, so events the socket raises are dropped until setListener
   * supplies one.
   */
  public ProxiedSession() {
    this(null);
  }

  public ProxiedSession(SessionListener listener) {
    // The listener is stored before the socket is created. Any event the socket raises while it is
    // built, or while the defaults below are applied, therefore already reaches it.
    this.listener = listener;
    try {
      // Passing this object as both listener arguments routes the socket's callbacks into the on*
      // and dispatch methods at the end of the class.
      session = new ProxySocket(this, this);
      // The initializing flag stays true while the defaults are applied. It is cleared after the
      // try statement, so it is reset whether the block ends normally or through the caught
      // exception.
      session.initializing = true;
      // This is the same call setAllowNonSSL makes, here with false as the starting value.
      session.openConnection(false);
      // Defaults run in this order, and the first MailException ends the block. For example, if
      // setLinger failed, the local port, remote host, remote port, connect mode and timeout would
      // all keep the socket's own starting values.
      session.setLineTerminator(new byte[0]);
      session.setTcpKeepAlive(false);
      session.setLinger(true);
      session.setLocalPort(0);
      session.setRemoteHost("");
      session.setRemotePort(0);
      // Connect mode 0 is the code that getTlsModeName reports as AUTOMATIC.
      session.setConnectMode(0);
      // If this default is applied, getTimeout returns 60 until setTimeout changes it.
      session.setTimeout(60);
    }
    catch (MailException e) {
      // defaults that cannot be applied are left as they are
    }
    // This line runs after the catch as well, so a failed default does not leave the socket marked
    // as initializing.
    session.initializing = false;
  }

  /**
   * Replaces the receiver, or removes it when given null. Events raised earlier are not replayed
   * to the new listener.
   */
  public void setListener(SessionListener listener) {
    this.listener = listener;
  }

  /**
   * The core keeps its certificates as CertificateEntry2; they are read here through BodyPart's
   * names. A certificate installed through this class, and the server's that the handshake gives,
   * is its own BodyPart, so a setter changes it in place; none reads as an empty BodyPart.
   */
  private static BodyPart part(CertificateEntry2 cert) {
    // A BodyPart is returned as the same object, so setters called on the result change the
    // certificate the socket actually holds.
    if (cert instanceof BodyPart) return (BodyPart) cert;
    // Otherwise a new object is built: an empty one for null, or one constructed from the encoded
    // bytes. Nothing passes that new object back to the socket, so setters applied to it change
    // only the copy.
    return cert == null ? new BodyPart() : new BodyPart(cert.getEncoded());
  }

  /**
   * Reads the socket's auto-flush flag, which setAccessControl writes.
   */
  public boolean isAccessControl() {
    return session.isAutoFlush();
  }

  public void setAccessControl(boolean accessControl) {
    try {
      session.setAutoFlush(accessControl);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Returns the socket's transferred-byte count; no separate state field exists in this class.
   */
  public int getState() {
    return session.getBytesTransferred();
  }

  /**
   * Reports whether the socket is connected. setAllowNonSSL calls openConnection instead, so the
   * value read back comes from the connection state, not from the last value passed in.
   */
  public boolean isAllowNonSSL() {
    return session.isConnected();
  }

  public void setAllowNonSSL(boolean allowNonSSL) {
    try {
      // openConnection can throw MailException, which is rewrapped so that callers see
      // SessionException.
      session.openConnection(allowNonSSL);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The array is cloned before sending, so later changes to the caller's array cannot alter what
   * the socket received. A null array is passed through as null.
   */
  public void setFingerprint(byte[] fingerprint) {
    try {
      session.sendData(fingerprint == null ? null : fingerprint.clone());
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * No range check is made here. The offset and length go to ByteArrays.slice as given, and no
   * clone is taken of the result.
   */
  public void setFingerprint(byte[] fingerprint, int offset, int len) {
    try {
      session.sendData(ByteArrays.slice(fingerprint, offset, len));
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Uses getBytes() with the platform default charset, so a non-ASCII string can send different
   * bytes on different platforms, for example one byte for é under ISO-8859-1 but two under UTF-8.
   * A null string throws NullPointerException, which the MailException catch does not convert.
   */
  public void setFingerprint(String fingerprint) {
    try {
      session.sendData(fingerprint.getBytes());
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Returns the socket's line terminator as the socket gives it. Unlike the setters, this getter
   * makes no clone.
   */
  public byte[] getServer() {
    return session.getLineTerminator();
  }

  /**
   * Replaces the line terminator, which the constructor set to an empty array. The clone keeps
   * later edits to the caller's array away from the socket.
   */
  public void setServer(byte[] server) {
    try {
      session.setLineTerminator(server == null ? null : server.clone());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The range goes unchecked to ByteArrays.slice, as in the other offset overloads.
   */
  public void setServer(byte[] server, int offset, int len) {
    try {
      session.setLineTerminator(ByteArrays.slice(server, offset, len));
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Follows the same platform-charset and null-string rules as the String form of setFingerprint.
   */
  public void setServer(String server) {
    try {
      session.setLineTerminator(server.getBytes());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Installs a new ClearCookiesOperation as the socket's firewall. Every proxy accessor below goes
   * through getFirewall, so after this call they read and write the new object, and settings made
   * earlier on the old one are no longer visible.
   */
  public void clearCookies() {
    try {
      session.setFirewall(new ClearCookiesOperation());
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Reads the code from the current firewall object. Values 0 to 3 match the PROXY_* constants.
   */
  public int getProxyType() {
    return session.getFirewall().getType();
  }

  /**
   * Maps the code to its name. Any code outside 0 to 3, such as 7, raises an EngineException whose
   * message carries that value, and the catch rewraps it as SessionException.
   */
  public String getProxyTypeName() {
    try {
      int type = getProxyType();
      switch(type) {
        case 0:
          return "NONE";
        case 1:
          return "TUNNEL";
        case 2:
          return "SOCKS4";
        case 3:
          return "SOCKS5";
        default:
          throw new EngineException("The Enum value '"+type+"' is invalid.");
      }
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The code is passed to the firewall without a check here; any range rule belongs to the
   * firewall.
   */
  public void setProxyType(int value) {
    try {
      session.getFirewall().setType(value);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Names are matched ignoring case, so "socks4" sets code 2. Null or an unknown name throws an
   * EngineException inside the try, which the catch turns into SessionException.
   */
  public void setProxyTypeName(String value) {
    try {
      if (value == null) throw new EngineException("The Enum string value can't be null.");
      else if (value.equalsIgnoreCase("NONE")) setProxyType(0);
      else if (value.equalsIgnoreCase("TUNNEL")) setProxyType(1);
      else if (value.equalsIgnoreCase("SOCKS4")) setProxyType(2);
      else if (value.equalsIgnoreCase("SOCKS5")) setProxyType(3);
      else throw new EngineException("The Enum string value '"+value+"' is invalid.");
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The host, user, port and password accessors all act on the object getFirewall returns at the
   * moment of the call, not on a copy held here.
   */
  public String getProxyHost() {
    return session.getFirewall().getHost();
  }

  public void setProxyHost(String value) {
    try {
      session.getFirewall().setHost(value);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getProxyUser() {
    return session.getFirewall().getUser();
  }

  public void setProxyUser(String value) {
    try {
      session.getFirewall().setUser(value);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public int getProxyPort() {
    return session.getFirewall().getPort();
  }

  /**
   * The port goes to the firewall unchecked here.
   */
  public void setProxyPort(int value) {
    try {
      session.getFirewall().setPort(value);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getProxyPassword() {
    return session.getFirewall().getPassword();
  }

  /**
   * The password is handed over as a String, unchanged.
   */
  public void setProxyPassword(String value) {
    try {
      session.getFirewall().setPassword(value);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Reads the socket's TCP keep-alive flag, which the constructor defaults to false.
   */
  public boolean isInclude() {
    return session.isTcpKeepAlive();
  }

  /**
   * Writes the TCP keep-alive flag; a failure arrives as MailException and is rewrapped.
   */
  public void setInclude(boolean include) {
    try {
      session.setTcpKeepAlive(include);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Reads the socket's linger flag, which the constructor defaults to true.
   */
  public boolean isCompression() {
    return session.isLinger();
  }

  public void setCompression(boolean compression) {
    try {
      session.setLinger(compression);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Reads the socket's local host. The constructor sets no default for it, so it starts with
   * whatever value the socket itself holds.
   */
  public String getCalendar() {
    return session.getLocalHost();
  }

  public void setCalendar(String calendar) {
    try {
      session.setLocalHost(calendar);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Reads the socket's local port, which the constructor defaults to 0.
   */
  public int getDate() {
    return session.getLocalPort();
  }

  public void setDate(int date) {
    try {
      session.setLocalPort(date);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Reads the socket's remote host, which is set during construction.
   */
  public String getMessageId() {
    return session.getRemoteHost();
  }

  public void setMessageId(String msgid) {
    try {
      session.setRemoteHost(msgid);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Reads the socket's remote port, which the constructor defaults to 0.
   */
  public int getMaxSize() {
    return session.getRemotePort();
  }

  public void setMaxSize(int maxSize) {
    try {
      session.setRemotePort(maxSize);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Reads the socket's single-line-mode flag, which setSupportUtf8 writes.
   */
  public boolean isSupportUtf8() {
    return session.isSingleLineMode();
  }

  public void setSupportUtf8(boolean supportUTF8) {
    try {
      session.setSingleLineMode(supportUTF8);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Installs a fresh, empty BodyPart as the client certificate, so the LocalPart accessors that
   * follow act on that object through part().
   */
  public void clearLocalPart() {
    try {
      session.setClientCertificate(new BodyPart());
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Each setLocalPart overload builds a new BodyPart and replaces the socket's client certificate.
   * Properties set earlier on the old object, such as a friendly name, are not carried over.
   */
  public void setLocalPart(String content) {
    try {
      session.setClientCertificate(new BodyPart(content));
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The content array is cloned, with null kept as null, so later changes to the caller's array do
   * not reach the installed certificate.
   */
  public void setLocalPart(byte[] content) {
    try {
      session.setClientCertificate(new BodyPart(content == null ? null : content.clone()));
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The four-argument forms pass their values to the matching BodyPart constructor unchanged.
   */
  public void setLocalPart(int preferredEncoding, String preferredCharset, String contentType, String contentCharset) {
    try {
      session.setClientCertificate(new BodyPart(preferredEncoding, preferredCharset, contentType, contentCharset));
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Byte-array arguments are cloned and null stays null; String arguments are passed through as
   * given.
   */
  public void setLocalPart(int preferredEncoding, String preferredCharset, String contentType, byte[] contentCharset) {
    try {
      session.setClientCertificate(new BodyPart(preferredEncoding, preferredCharset, contentType, contentCharset == null ? null : contentCharset.clone()));
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  public void setLocalPart(int preferredEncoding, byte[] preferredCharset, String contentType, String contentCharset) {
    try {
      session.setClientCertificate(new BodyPart(preferredEncoding, preferredCharset == null ? null : preferredCharset.clone(), contentType, contentCharset));
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  public void setLocalPart(int preferredEncoding, byte[] preferredCharset, String contentType, byte[] contentCharset) {
    try {
      session.setClientCertificate(new BodyPart(preferredEncoding, preferredCharset == null ? null : preferredCharset.clone(), contentType, contentCharset == null ? null : contentCharset.clone()));
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Every LocalPart getter reads the client certificate through part(). When the socket holds
   * none, the getter reads a new empty BodyPart and returns that object's value.
   */
  public String getLocalPartEffectiveDate() {
    return part(session.getClientCertificate()).getEffectiveDate();
  }

  public byte[] getLocalPartEncoded() {
    return part(session.getClientCertificate()).getEncoded();
  }

  /**
   * Changes the encoded bytes of the object part() returns. That change reaches the socket only
   * when the held certificate is itself a BodyPart.
   */
  public void setLocalPartEncoded(byte[] data) {
    try {
      part(session.getClientCertificate()).setEncoded(data == null ? null : data.clone());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The range goes unchecked to ByteArrays.slice.
   */
  public void setLocalPartEncoded(byte[] data, int offset, int len) {
    try {
      part(session.getClientCertificate()).setEncoded(ByteArrays.slice(data, offset, len));
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Uses the platform-default charset; a null string throws NullPointerException, which the catch
   * does not convert.
   */
  public void setLocalPartEncoded(String password) {
    try {
      part(session.getClientCertificate()).setEncoded(password.getBytes());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getLocalPartExpirationDate() {
    return part(session.getClientCertificate()).getExpirationDate();
  }

  public String getLocalPartExtendedKeyUsage() {
    return part(session.getClientCertificate()).getExtendedKeyUsage();
  }

  public void setLocalPartExtendedKeyUsage(String data) {
    try {
      part(session.getClientCertificate()).setExtendedKeyUsage(data);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getLocalPartFingerprint() {
    return part(session.getClientCertificate()).getFingerprint();
  }

  public String getLocalPartFingerprintSha1() {
    return part(session.getClientCertificate()).getFingerprintSha1();
  }

  public String getLocalPartFriendlyName() {
    return part(session.getClientCertificate()).getFriendlyName();
  }

  public void setLocalPartFriendlyName(String context) {
    try {
      part(session.getClientCertificate()).setFriendlyName(context);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getLocalPartIssuer() {
    return part(session.getClientCertificate()).getIssuer();
  }

  /**
   * Answers from the BodyPart, with no call to the socket beyond fetching the certificate.
   */
  public boolean isLocalPartPrivateKeyAvailable() {
    return part(session.getClientCertificate()).isPrivateKeyAvailable();
  }

  public String getLocalPartPrivateKeyContainer() {
    return part(session.getClientCertificate()).getPrivateKeyContainer();
  }

  public String getLocalPartPublicKey() {
    return part(session.getClientCertificate()).getPublicKey();
  }

  public String getLocalPartPublicKeyAlgorithm() {
    return part(session.getClientCertificate()).getPublicKeyAlgorithm();
  }

  public void setLocalPartPublicKeyAlgorithm(String value) {
    try {
      part(session.getClientCertificate()).setPublicKeyAlgorithm(value);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public int getLocalPartPublicKeyLength() {
    return part(session.getClientCertificate()).getPublicKeyLength();
  }

  public String getLocalPartSerialNumber() {
    return part(session.getClientCertificate()).getSerialNumber();
  }

  public String getLocalPartSignatureAlgorithm() {
    return part(session.getClientCertificate()).getSignatureAlgorithm();
  }

  /**
   * Returns the store bytes as the BodyPart gives them, with no copy made here.
   */
  public byte[] getLocalPartStore() {
    return part(session.getClientCertificate()).getStore();
  }

  /**
   * The clone separates the stored bytes from the caller's array.
   */
  public void setLocalPartStore(byte[] data) {
    try {
      part(session.getClientCertificate()).setStore(data == null ? null : data.clone());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public void setLocalPartStore(byte[] data, int offset, int len) {
    try {
      part(session.getClientCertificate()).setStore(ByteArrays.slice(data, offset, len));
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public void setLocalPartStore(String password) {
    try {
      part(session.getClientCertificate()).setStore(password.getBytes());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getLocalPartStorePassword() {
    return part(session.getClientCertificate()).getStorePassword();
  }

  public void setLocalPartStorePassword(String cert) {
    try {
      part(session.getClientCertificate()).setStorePassword(cert);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public int getLocalPartStoreType() {
    return part(session.getClientCertificate()).getStoreType();
  }

  /**
   * Maps codes 0 to 17 to names. The same table appears in six methods: get and set of the name
   * for the Local, Accepted and Server groups. A new store type must be added to all six.
   */
  public String getLocalPartStoreTypeName() {
    try {
      int type = getLocalPartStoreType();
      switch(type) {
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
          // A code outside 0 to 17, such as 18 or -1, ends here and reaches the caller as
          // SessionException.
          throw new EngineException("The Enum value '"+type+"' is invalid.");
      }
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The code is passed to the BodyPart without a range check here.
   */
  public void setLocalPartStoreType(int value) {
    try {
      part(session.getClientCertificate()).setStoreType(value);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Matching ignores case, so "pemkey_file" sets code 6. Null or an unlisted name throws
   * EngineException inside the try, which becomes SessionException.
   */
  public void setLocalPartStoreTypeName(String value) {
    try {
      if (value == null) throw new EngineException("The Enum string value can't be null.");
      else if (value.equalsIgnoreCase("USER")) setLocalPartStoreType(0);
      else if (value.equalsIgnoreCase("MACHINE")) setLocalPartStoreType(1);
      else if (value.equalsIgnoreCase("PFXFILE")) setLocalPartStoreType(2);
      else if (value.equalsIgnoreCase("PFXBLOB")) setLocalPartStoreType(3);
      else if (value.equalsIgnoreCase("JKSFILE")) setLocalPartStoreType(4);
      else if (value.equalsIgnoreCase("JKSBLOB")) setLocalPartStoreType(5);
      else if (value.equalsIgnoreCase("PEMKEY_FILE")) setLocalPartStoreType(6);
      else if (value.equalsIgnoreCase("PEMKEY_BLOB")) setLocalPartStoreType(7);
      else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) setLocalPartStoreType(8);
      else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) setLocalPartStoreType(9);
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) setLocalPartStoreType(10);
      else if (value.equalsIgnoreCase("P7BFILE")) setLocalPartStoreType(11);
      else if (value.equalsIgnoreCase("P7BBLOB")) setLocalPartStoreType(12);
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) setLocalPartStoreType(13);
      else if (value.equalsIgnoreCase("PPKFILE")) setLocalPartStoreType(14);
      else if (value.equalsIgnoreCase("PPKBLOB")) setLocalPartStoreType(15);
      else if (value.equalsIgnoreCase("XMLFILE")) setLocalPartStoreType(16);
      else if (value.equalsIgnoreCase("XMLBLOB")) setLocalPartStoreType(17);
      else throw new EngineException("The Enum string value '"+value+"' is invalid.");
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getLocalPartSubjectAltNames() {
    return part(session.getClientCertificate()).getSubjectAltNames();
  }

  public void setLocalPartSubjectAltNames(String password) {
    try {
      part(session.getClientCertificate()).setSubjectAltNames(password);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getLocalPartThumbprintMd5() {
    return part(session.getClientCertificate()).getThumbprintMd5();
  }

  public String getLocalPartThumbprintSha1() {
    return part(session.getClientCertificate()).getThumbprintSha1();
  }

  public String getLocalPartThumbprintSha256() {
    return part(session.getClientCertificate()).getThumbprintSha256();
  }

  public String getLocalPartUsage() {
    return part(session.getClientCertificate()).getUsage();
  }

  public void setLocalPartUsage(String password) {
    try {
      part(session.getClientCertificate()).setUsage(password);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public int getLocalPartUsageFlags() {
    return part(session.getClientCertificate()).getUsageFlags();
  }

  /**
   * The int is passed straight to setUsageFlags on the certificate part.
   */
  public void setLocalPartUsageFlags(int storeIndex) {
    try {
      part(session.getClientCertificate()).setUsageFlags(storeIndex);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getLocalPartVersion() {
    return part(session.getClientCertificate()).getVersion();
  }

  /**
   * Installs a fresh, empty BodyPart as the socket's SSL certificate, so the AcceptedPart
   * accessors act on that object.
   */
  public void clearAcceptedPart() {
    try {
      session.setSslCertificate(new BodyPart());
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Each setAcceptedPart overload replaces the socket's SSL certificate with a new BodyPart.
   * Properties set on the previous object do not carry over.
   */
  public void setAcceptedPart(String content) {
    try {
      session.setSslCertificate(new BodyPart(content));
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The content is cloned, with null kept as null, so the caller's array stays separate from the
   * installed certificate.
   */
  public void setAcceptedPart(byte[] content) {
    try {
      session.setSslCertificate(new BodyPart(content == null ? null : content.clone()));
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  public void setAcceptedPart(int preferredEncoding, String preferredCharset, String contentType, String contentCharset) {
    try {
      session.setSslCertificate(new BodyPart(preferredEncoding, preferredCharset, contentType, contentCharset));
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Only byte-array arguments are cloned; strings and null pass through unchanged.
   */
  public void setAcceptedPart(int preferredEncoding, String preferredCharset, String contentType, byte[] contentCharset) {
    try {
      session.setSslCertificate(new BodyPart(preferredEncoding, preferredCharset, contentType, contentCharset == null ? null : contentCharset.clone()));
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  public void setAcceptedPart(int preferredEncoding, byte[] preferredCharset, String contentType, String contentCharset) {
    try {
      session.setSslCertificate(new BodyPart(preferredEncoding, preferredCharset == null ? null : preferredCharset.clone(), contentType, contentCharset));
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  public void setAcceptedPart(int preferredEncoding, byte[] preferredCharset, String contentType, byte[] contentCharset) {
    try {
      session.setSslCertificate(new BodyPart(preferredEncoding, preferredCharset == null ? null : preferredCharset.clone(), contentType, contentCharset == null ? null : contentCharset.clone()));
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The AcceptedPart getters read the socket's SSL certificate through part(), with the same
   * empty-object fallback used for the client certificate.
   */
  public String getAcceptedPartEffectiveDate() {
    return part(session.getSslCertificate()).getEffectiveDate();
  }

  public byte[] getAcceptedPartEncoded() {
    return part(session.getSslCertificate()).getEncoded();
  }

  /**
   * Changes the object part() returns; the socket sees the change only when it holds a BodyPart.
   */
  public void setAcceptedPartEncoded(byte[] data) {
    try {
      part(session.getSslCertificate()).setEncoded(data == null ? null : data.clone());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The range goes unchecked to ByteArrays.slice.
   */
  public void setAcceptedPartEncoded(byte[] data, int offset, int len) {
    try {
      part(session.getSslCertificate()).setEncoded(ByteArrays.slice(data, offset, len));
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Applies the same platform-charset and null-string rules as the other String byte setters.
   */
  public void setAcceptedPartEncoded(String password) {
    try {
      part(session.getSslCertificate()).setEncoded(password.getBytes());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getAcceptedPartExpirationDate() {
    return part(session.getSslCertificate()).getExpirationDate();
  }

  public String getAcceptedPartExtendedKeyUsage() {
    return part(session.getSslCertificate()).getExtendedKeyUsage();
  }

  public void setAcceptedPartExtendedKeyUsage(String data) {
    try {
      part(session.getSslCertificate()).setExtendedKeyUsage(data);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getAcceptedPartFingerprint() {
    return part(session.getSslCertificate()).getFingerprint();
  }

  public String getAcceptedPartFingerprintSha1() {
    return part(session.getSslCertificate()).getFingerprintSha1();
  }

  public String getAcceptedPartFriendlyName() {
    return part(session.getSslCertificate()).getFriendlyName();
  }

  public void setAcceptedPartFriendlyName(String context) {
    try {
      part(session.getSslCertificate()).setFriendlyName(context);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getAcceptedPartIssuer() {
    return part(session.getSslCertificate()).getIssuer();
  }

  public boolean isAcceptedPartPrivateKeyAvailable() {
    return part(session.getSslCertificate()).isPrivateKeyAvailable();
  }

  public String getAcceptedPartPrivateKeyContainer() {
    return part(session.getSslCertificate()).getPrivateKeyContainer();
  }

  public String getAcceptedPartPublicKey() {
    return part(session.getSslCertificate()).getPublicKey();
  }

  public String getAcceptedPartPublicKeyAlgorithm() {
    return part(session.getSslCertificate()).getPublicKeyAlgorithm();
  }

  public void setAcceptedPartPublicKeyAlgorithm(String value) {
    try {
      part(session.getSslCertificate()).setPublicKeyAlgorithm(value);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public int getAcceptedPartPublicKeyLength() {
    return part(session.getSslCertificate()).getPublicKeyLength();
  }

  public String getAcceptedPartSerialNumber() {
    return part(session.getSslCertificate()).getSerialNumber();
  }

  public String getAcceptedPartSignatureAlgorithm() {
    return part(session.getSslCertificate()).getSignatureAlgorithm();
  }

  public byte[] getAcceptedPartStore() {
    return part(session.getSslCertificate()).getStore();
  }

  public void setAcceptedPartStore(byte[] data) {
    try {
      part(session.getSslCertificate()).setStore(data == null ? null : data.clone());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public void setAcceptedPartStore(byte[] data, int offset, int len) {
    try {
      part(session.getSslCertificate()).setStore(ByteArrays.slice(data, offset, len));
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public void setAcceptedPartStore(String password) {
    try {
      part(session.getSslCertificate()).setStore(password.getBytes());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getAcceptedPartStorePassword() {
    return part(session.getSslCertificate()).getStorePassword();
  }

  public void setAcceptedPartStorePassword(String cert) {
    try {
      part(session.getSslCertificate()).setStorePassword(cert);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public int getAcceptedPartStoreType() {
    return part(session.getSslCertificate()).getStoreType();
  }

  /**
   * Uses the same 0-to-17 table as the LocalPart and ServerPart name methods; an unknown code
   * becomes SessionException.
   */
  public String getAcceptedPartStoreTypeName() {
    try {
      int type = getAcceptedPartStoreType();
      switch(type) {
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
          throw new EngineException("The Enum value '"+type+"' is invalid.");
      }
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public void setAcceptedPartStoreType(int value) {
    try {
      part(session.getSslCertificate()).setStoreType(value);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Matches names ignoring case, against the same list that getAcceptedPartStoreTypeName returns.
   */
  public void setAcceptedPartStoreTypeName(String value) {
    try {
      if (value == null) throw new EngineException("The Enum string value can't be null.");
      else if (value.equalsIgnoreCase("USER")) setAcceptedPartStoreType(0);
      else if (value.equalsIgnoreCase("MACHINE")) setAcceptedPartStoreType(1);
      else if (value.equalsIgnoreCase("PFXFILE")) setAcceptedPartStoreType(2);
      else if (value.equalsIgnoreCase("PFXBLOB")) setAcceptedPartStoreType(3);
      else if (value.equalsIgnoreCase("JKSFILE")) setAcceptedPartStoreType(4);
      else if (value.equalsIgnoreCase("JKSBLOB")) setAcceptedPartStoreType(5);
      else if (value.equalsIgnoreCase("PEMKEY_FILE")) setAcceptedPartStoreType(6);
      else if (value.equalsIgnoreCase("PEMKEY_BLOB")) setAcceptedPartStoreType(7);
      else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) setAcceptedPartStoreType(8);
      else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) setAcceptedPartStoreType(9);
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) setAcceptedPartStoreType(10);
      else if (value.equalsIgnoreCase("P7BFILE")) setAcceptedPartStoreType(11);
      else if (value.equalsIgnoreCase("P7BBLOB")) setAcceptedPartStoreType(12);
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) setAcceptedPartStoreType(13);
      else if (value.equalsIgnoreCase("PPKFILE")) setAcceptedPartStoreType(14);
      else if (value.equalsIgnoreCase("PPKBLOB")) setAcceptedPartStoreType(15);
      else if (value.equalsIgnoreCase("XMLFILE")) setAcceptedPartStoreType(16);
      else if (value.equalsIgnoreCase("XMLBLOB")) setAcceptedPartStoreType(17);
      else throw new EngineException("The Enum string value '"+value+"' is invalid.");
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getAcceptedPartSubjectAltNames() {
    return part(session.getSslCertificate()).getSubjectAltNames();
  }

  public void setAcceptedPartSubjectAltNames(String password) {
    try {
      part(session.getSslCertificate()).setSubjectAltNames(password);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getAcceptedPartThumbprintMd5() {
    return part(session.getSslCertificate()).getThumbprintMd5();
  }

  public String getAcceptedPartThumbprintSha1() {
    return part(session.getSslCertificate()).getThumbprintSha1();
  }

  public String getAcceptedPartThumbprintSha256() {
    return part(session.getSslCertificate()).getThumbprintSha256();
  }

  public String getAcceptedPartUsage() {
    return part(session.getSslCertificate()).getUsage();
  }

  public void setAcceptedPartUsage(String password) {
    try {
      part(session.getSslCertificate()).setUsage(password);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public int getAcceptedPartUsageFlags() {
    return part(session.getSslCertificate()).getUsageFlags();
  }

  public void setAcceptedPartUsageFlags(int storeIndex) {
    try {
      part(session.getSslCertificate()).setUsageFlags(storeIndex);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getAcceptedPartVersion() {
    return part(session.getSslCertificate()).getVersion();
  }

  /**
   * The ServerPart accessors read the socket's peer certificate. No method in this class installs
   * a new one, so they act only on what getPeerCertificate returns, falling back to an empty
   * BodyPart when it is null.
   */
  public String getServerPartEffectiveDate() {
    return part(session.getPeerCertificate()).getEffectiveDate();
  }

  public byte[] getServerPartEncoded() {
    return part(session.getPeerCertificate()).getEncoded();
  }

  /**
   * Writes into the peer certificate object; this reaches the socket only when that object is a
   * BodyPart.
   */
  public void setServerPartEncoded(byte[] data) {
    try {
      part(session.getPeerCertificate()).setEncoded(data == null ? null : data.clone());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The range goes unchecked to ByteArrays.slice.
   */
  public void setServerPartEncoded(byte[] data, int offset, int len) {
    try {
      part(session.getPeerCertificate()).setEncoded(ByteArrays.slice(data, offset, len));
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public void setServerPartEncoded(String password) {
    try {
      part(session.getPeerCertificate()).setEncoded(password.getBytes());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getServerPartExpirationDate() {
    return part(session.getPeerCertificate()).getExpirationDate();
  }

  public String getServerPartExtendedKeyUsage() {
    return part(session.getPeerCertificate()).getExtendedKeyUsage();
  }

  public void setServerPartExtendedKeyUsage(String data) {
    try {
      part(session.getPeerCertificate()).setExtendedKeyUsage(data);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getServerPartFingerprint() {
    return part(session.getPeerCertificate()).getFingerprint();
  }

  public String getServerPartFingerprintSha1() {
    return part(session.getPeerCertificate()).getFingerprintSha1();
  }

  public String getServerPartFriendlyName() {
    return part(session.getPeerCertificate()).getFriendlyName();
  }

  public void setServerPartFriendlyName(String context) {
    try {
      part(session.getPeerCertificate()).setFriendlyName(context);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getServerPartIssuer() {
    return part(session.getPeerCertificate()).getIssuer();
  }

  public boolean isServerPartPrivateKeyAvailable() {
    return part(session.getPeerCertificate()).isPrivateKeyAvailable();
  }

  public String getServerPartPrivateKeyContainer() {
    return part(session.getPeerCertificate()).getPrivateKeyContainer();
  }

  public String getServerPartPublicKey() {
    return part(session.getPeerCertificate()).getPublicKey();
  }

  public String getServerPartPublicKeyAlgorithm() {
    return part(session.getPeerCertificate()).getPublicKeyAlgorithm();
  }

  public void setServerPartPublicKeyAlgorithm(String value) {
    try {
      part(session.getPeerCertificate()).setPublicKeyAlgorithm(value);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public int getServerPartPublicKeyLength() {
    return part(session.getPeerCertificate()).getPublicKeyLength();
  }

  public String getServerPartSerialNumber() {
    return part(session.getPeerCertificate()).getSerialNumber();
  }

  public String getServerPartSignatureAlgorithm() {
    return part(session.getPeerCertificate()).getSignatureAlgorithm();
  }

  public byte[] getServerPartStore() {
    return part(session.getPeerCertificate()).getStore();
  }

  public void setServerPartStore(byte[] data) {
    try {
      part(session.getPeerCertificate()).setStore(data == null ? null : data.clone());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public void setServerPartStore(byte[] data, int offset, int len) {
    try {
      part(session.getPeerCertificate()).setStore(ByteArrays.slice(data, offset, len));
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public void setServerPartStore(String password) {
    try {
      part(session.getPeerCertificate()).setStore(password.getBytes());
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getServerPartStorePassword() {
    return part(session.getPeerCertificate()).getStorePassword();
  }

  public void setServerPartStorePassword(String cert) {
    try {
      part(session.getPeerCertificate()).setStorePassword(cert);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public int getServerPartStoreType() {
    return part(session.getPeerCertificate()).getStoreType();
  }

  /**
   * Uses the same 0-to-17 table as the other two groups.
   */
  public String getServerPartStoreTypeName() {
    try {
      int type = getServerPartStoreType();
      switch(type) {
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
          throw new EngineException("The Enum value '"+type+"' is invalid.");
      }
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public void setServerPartStoreType(int value) {
    try {
      part(session.getPeerCertificate()).setStoreType(value);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The name list mirrors getServerPartStoreTypeName. Null or an unknown name becomes
   * SessionException.
   */
  public void setServerPartStoreTypeName(String value) {
    try {
      if (value == null) throw new EngineException("The Enum string value can't be null.");
      else if (value.equalsIgnoreCase("USER")) setServerPartStoreType(0);
      else if (value.equalsIgnoreCase("MACHINE")) setServerPartStoreType(1);
      else if (value.equalsIgnoreCase("PFXFILE")) setServerPartStoreType(2);
      else if (value.equalsIgnoreCase("PFXBLOB")) setServerPartStoreType(3);
      else if (value.equalsIgnoreCase("JKSFILE")) setServerPartStoreType(4);
      else if (value.equalsIgnoreCase("JKSBLOB")) setServerPartStoreType(5);
      else if (value.equalsIgnoreCase("PEMKEY_FILE")) setServerPartStoreType(6);
      else if (value.equalsIgnoreCase("PEMKEY_BLOB")) setServerPartStoreType(7);
      else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) setServerPartStoreType(8);
      else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) setServerPartStoreType(9);
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) setServerPartStoreType(10);
      else if (value.equalsIgnoreCase("P7BFILE")) setServerPartStoreType(11);
      else if (value.equalsIgnoreCase("P7BBLOB")) setServerPartStoreType(12);
      else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) setServerPartStoreType(13);
      else if (value.equalsIgnoreCase("PPKFILE")) setServerPartStoreType(14);
      else if (value.equalsIgnoreCase("PPKBLOB")) setServerPartStoreType(15);
      else if (value.equalsIgnoreCase("XMLFILE")) setServerPartStoreType(16);
      else if (value.equalsIgnoreCase("XMLBLOB")) setServerPartStoreType(17);
      else throw new EngineException("The Enum string value '"+value+"' is invalid.");
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getServerPartSubjectAltNames() {
    return part(session.getPeerCertificate()).getSubjectAltNames();
  }

  public void setServerPartSubjectAltNames(String password) {
    try {
      part(session.getPeerCertificate()).setSubjectAltNames(password);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getServerPartThumbprintMd5() {
    return part(session.getPeerCertificate()).getThumbprintMd5();
  }

  public String getServerPartThumbprintSha1() {
    return part(session.getPeerCertificate()).getThumbprintSha1();
  }

  public String getServerPartThumbprintSha256() {
    return part(session.getPeerCertificate()).getThumbprintSha256();
  }

  public String getServerPartUsage() {
    return part(session.getPeerCertificate()).getUsage();
  }

  public void setServerPartUsage(String password) {
    try {
      part(session.getPeerCertificate()).setUsage(password);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public int getServerPartUsageFlags() {
    return part(session.getPeerCertificate()).getUsageFlags();
  }

  public void setServerPartUsageFlags(int storeIndex) {
    try {
      part(session.getPeerCertificate()).setUsageFlags(storeIndex);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  public String getServerPartVersion() {
    return part(session.getPeerCertificate()).getVersion();
  }

  /**
   * Reads the socket's connect mode; the constructor's default of 0 reads back as AUTOMATIC.
   */
  public int getTlsMode() {
    return session.getConnectMode();
  }

  /**
   * Maps 0 to 3 to names, so 2 gives "EXPLICIT". Any other code raises EngineException, which is
   * rewrapped as SessionException.
   */
  public String getTlsModeName() {
    try {
      int mode = getTlsMode();
      switch(mode) {
        case 0:
          return "AUTOMATIC";
        case 1:
          return "IMPLICIT";
        case 2:
          return "EXPLICIT";
        case 3:
          return "NONE";
        default:
          throw new EngineException("The Enum value '"+mode+"' is invalid.");
      }
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * setConnectMode reports failure as MailException, which is rewrapped here.
   */
  public void setTlsMode(int value) {
    try {
      session.setConnectMode(value);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Matching ignores case, so "none" sets mode 3.
   */
  public void setTlsModeName(String value) {
    try {
      if (value == null) throw new EngineException("The Enum string value can't be null.");
      else if (value.equalsIgnoreCase("AUTOMATIC")) setTlsMode(0);
      else if (value.equalsIgnoreCase("IMPLICIT")) setTlsMode(1);
      else if (value.equalsIgnoreCase("EXPLICIT")) setTlsMode(2);
      else if (value.equalsIgnoreCase("NONE")) setTlsMode(3);
      else throw new EngineException("The Enum string value '"+value+"' is invalid.");
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Returns the socket's timeout, which the constructor defaults to 60.
   */
  public int getTimeout() {
    return session.getTimeout();
  }

  public void setTimeout(int value) {
    try {
      session.setTimeout(value);
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Calls config with the command text and returns the string it gives back.
   */
  public String sendCommand(String command) {
    try {
      return session.config(command);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Forwards the command and the expected status to the socket's connect method.
   */
  public void sendCommandExpect(String command, int expStatus) {
    try {
      session.connect(command, expStatus);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Calls the socket's disconnect method; the socket's failure is rewrapped as SessionException.
   */
  public void connect() {
    try {
      session.disconnect();
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Runs the socket's doEvents.
   */
  public void disconnect() {
    try {
      session.doEvents();
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Returns the string produced by the socket's sendCommand, which is called with no arguments.
   */
  public String readResponse() {
    try {
      return session.sendCommand();
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Calls the socket's close method.
   */
  public void reset() {
    try {
      session.close();
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The caller's array is passed without a clone, unlike the setters above.
   */
  public void sendBytes(byte[] data) {
    try {
      session.sendBytes(data);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Hands the text to the socket's sendFile.
   */
  public void sendLine(String command) {
    try {
      session.sendFile(command);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Hands the text to the socket's sendLine.
   */
  public void sendRaw(String command) {
    try {
      session.sendLine(command);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The stream is passed through unchanged to the socket.
   */
  public void setOutputStream(OutputStream stream) {
    try {
      session.setOutputStream(stream);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The stream is given to the socket's sendStream at once, not stored for later use.
   */
  public void setInputStream(InputStream stream) {
    try {
      session.sendStream(stream);
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Calls the socket's startSsl.
   */
  public void interrupt() {
    try {
      session.startSsl();
    }
    catch (MailException e) {
      throw new SessionException(e);
    }
  }

  /**
   * The null check guards the socket call. Because session is never cleared, a second call runs
   * dispose(true) on the same socket again.
   */
  public void dispose() {
    try {
      if (session != null) {
        session.dispose(true);
      }
    }
    catch (EngineException e) {
      throw new SessionException(e);
    }
  }

  /**
   * Each on* method checks listener at the time of the event. With no listener, the event is
   * dropped and nothing is reported back to the socket.
   */
  public void onError(int result, String message) {
    if (listener != null) {
      listener.onError(result, message);
    }
  }

  /**
   * Status events reach the listener's onCommand, with the arguments in the same order.
   */
  public void onStatus(String command, int result, String data) {
    if (listener != null) {
      listener.onCommand(command, result, data);
    }
  }

  /**
   * The chunk array is forwarded without a copy, so the listener receives the socket's own array.
   */
  public void onData(byte[] chunk, boolean redirect) {
    if (listener != null) {
      listener.onData(chunk, redirect);
    }
  }

  /**
   * Close events reach the listener's onResponse.
   */
  public void onClosed(int result, String message) {
    if (listener != null) {
      listener.onResponse(result, message);
    }
  }

  /**
   * Notices reach the listener's onResult.
   */
  public void onNotice(int result, String message) {
    if (listener != null) {
      listener.onResult(result, message);
    }
  }

  /**
   * The connected event reaches the listener's onComplete.
   */
  public void onConnected() {
    if (listener != null) {
      listener.onComplete();
    }
  }

  /**
   * The canceled array is the caller's own object, so a listener that sets canceled[0] is seen by
   * the caller after return. With no listener, the array is left unchanged.
   */
  public void onMessage(byte[] message, String subject, String sender, String sent, boolean[] canceled) {
    if (listener != null) {
      listener.onMessage(message, subject, sender, sent, canceled);
    }
  }

  public void onLine(String line) {
    if (listener != null) {
      listener.onLine(line);
    }
  }

  /** The socket's SSLServerAuthentication (cert, status, subject, issuer) and SSLStatus events. */
  public void handleCertRequestDispatch(byte[] cert, String status, String subject, String issuer, boolean[] accept) {
    // Rearranges the arguments: cert becomes the message, subject stays the subject, issuer
    // becomes the sender, status becomes sent, and accept becomes the canceled array. A listener
    // that sets its first element therefore answers through the same array.
    onMessage(cert, subject, issuer, status, accept);
  }

  public void notifyMessage(String message) {
    // Forwards the text to the listener's onLine through onLine here, with the same null-listener
    // rule.
    onLine(message);
  }
}
