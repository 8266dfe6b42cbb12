package FenvaNix;

import java.io.OutputStream;

/**
 *The wrapper class for the client transfer engine.
 */
public class ClientWrapper  implements ClientApi {
  public static final int FLAG_ZERO = 0;
  public static final int FLAG_ONE = 1;
  public static final int FLAG_TWO = 2;
  public static final int FLAG_THREE = 3;
  private SessionEngine engine = null;
  private TransferListener listener = null;
  public ClientWrapper() {
    // Starts with no listener, so anything arriving through the notify methods is discarded until
    // setListener is called.
    this(null);
  }
  public ClientWrapper(TransferListener listener) {
    // Assigned before the engine is built, because the engine is given this object and the notify
    // methods read listener.
    this.listener = listener;
    // A MailException from any default setter is dropped by the empty catch. Construction still
    // completes, but the defaults after the failing call are not applied.
    try {
      engine = new SessionEngine(this, this);
      // The flag stays raised only while the defaults below are applied and is lowered again once
      // they finish.
      engine.initializing = true;
      engine.setEnabled(false);
      engine.setTimeZone("");
      engine.setLabel("");
      engine.setCertName("");
      engine.setCipherName("");
      engine.setExtra("");
      // Start mode 0 reads back as "AUTOMATIC" through getStartMode.
      engine.setStartModeValue(0);
      // The buffer count starts at 60 until setBufferCount changes it.
      engine.setBufferCount(60);
      engine.setPreamble("");
    }
    catch (MailException ex) {
    }
    // Cleared outside the try so the engine leaves its initializing state even when one of the
    // default setters above fails.
    engine.initializing = false;
  }
  /**
   * Null is accepted and makes the notify methods discard events from then on.
   */
  public void setListener(TransferListener listener) {
    this.listener = listener;
  }
  public int getBufferSize() {
    return engine.getBufferSize();
  }
  public String getHost() {
    return engine.getHost();
  }
  public String getUser() {
    return engine.getUser();
  }
  /**
   * Like the other setters and actions in this class, it rethrows an engine MailException as
   * MailRuntimeException wrapping it. As a result, none of these methods declares a checked
   * exception.
   */
  public void setUser(String value) {
    try {
      engine.setUser(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getPassword() {
    return engine.getPassword();
  }
  public String getDomain() {
    return engine.getDomain();
  }
  /**
   * Indexes for the getRule methods below run from 0 to getRuleCount() - 1. Each call fetches the
   * rule list from the engine again rather than keeping a copy.
   */
  public int getRuleCount() {
    return engine.getRules().size();
  }
  public int getRulePort(int index) {
    // The element is looked up and cast to RuleEntry on every call.
    return ( (RuleEntry) engine.getRules().elementAt(index)).getPort();
  }
  public int getRuleTimeout(int index) {
    return ( (RuleEntry) engine.getRules().elementAt(index)).getTimeout();
  }
  public int getRuleLimit(int index) {
    return ( (RuleEntry) engine.getRules().elementAt(index)).getLimit();
  }
  public String getRuleName(int index) {
    return ( (RuleEntry) engine.getRules().elementAt(index)).getName();
  }
  public String getRuleHost(int index) {
    return ( (RuleEntry) engine.getRules().elementAt(index)).getHost();
  }
  public String getRuleTarget(int index) {
    return ( (RuleEntry) engine.getRules().elementAt(index)).getTarget();
  }
  public String getRulePattern(int index) {
    return ( (RuleEntry) engine.getRules().elementAt(index)).getPattern();
  }
  public String getRuleUser(int index) {
    return ( (RuleEntry) engine.getRules().elementAt(index)).getUser();
  }
  public String getRuleLabel(int index) {
    return ( (RuleEntry) engine.getRules().elementAt(index)).getLabel();
  }
  public String getHomeDir() {
    return engine.getHomeDir();
  }
  public void setHomeDir(String value) {
    try {
      engine.setHomeDir(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getLocalDir() {
    return engine.getLocalDir();
  }
  public void setLocalDir(String value) {
    try {
      engine.setLocalDir(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getServerPath() {
    return engine.getServerPath();
  }
  public void setPassword(String value) {
    try {
      engine.setPassword(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyFile() {
    return engine.getKeyFile();
  }
  public void setDomain(String value) {
    try {
      engine.setDomain(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getCharset() {
    return engine.getCharset();
  }
  public void setCharset(String value) {
    try {
      engine.setCharset(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getDirectory() {
    return engine.getDirectory();
  }
  public void setDirectory(String value) {
    try {
      engine.setDirectory(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setRootPath(String value) {
    try {
      engine.setRootPath(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public boolean isSecure() {
    return engine.isSecure();
  }
  public void setSecure(boolean value) {
    try {
      engine.setSecure(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getTimeZone() {
    return engine.getTimeZone();
  }
  public void setTimeZone(String value) {
    try {
      engine.setTimeZone(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getLabel() {
    return engine.getLabel();
  }
  public void setLabel(String value) {
    try {
      engine.setLabel(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void newRule() {
    try {
      engine.addRule(new DefaultSettings());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getProxyTypeValue() {
    return engine.getProxy().getType();
  }
  /**
   * Numbers 0 to 3 map to NONE, TUNNEL, SOCKS4 and SOCKS5. setProxyType applies the same table in
   * reverse, so the two must be kept in step.
   */
  public String getProxyType() {
    try {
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
          // A stored 4, for example, surfaces as MailRuntimeException wrapping "The Enum value '4'
          // is invalid.".
          throw new MailException("The Enum value '" + v + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * No range check is made here. A value outside 0 to 3 that the engine accepts makes getProxyType
   * throw later.
   */
  public void setProxyTypeValue(int value) {
    try {
      engine.getProxy().setType(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * The match is case-insensitive, so setProxyType("socks5") stores 3. A null or an unlisted name
   * such as "SOCKS" throws before setProxyTypeValue is reached, leaving the proxy type unchanged.
   */
  public void setProxyType(String value) {
    try {
      if (value == null) {
        // Checked first because equalsIgnoreCase on a null value would throw NullPointerException
        // rather than the wrapped MailException.
        throw new MailException("The Enum string value can't be null.");
      }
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
        throw new MailException("The Enum string value '" + value + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getProxyHost() {
    return engine.getProxy().getHost();
  }
  public void setProxyHost(String value) {
    try {
      engine.getProxy().setHost(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getProxyUser() {
    return engine.getProxy().getUser();
  }
  public void setProxyUser(String value) {
    try {
      engine.getProxy().setUser(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getProxyPort() {
    return engine.getProxy().getPort();
  }
  public void setProxyPort(int value) {
    try {
      engine.getProxy().setPort(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getProxyPassword() {
    return engine.getProxy().getPassword();
  }
  public void setProxyPassword(String value) {
    try {
      engine.getProxy().setPassword(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getTimeout() {
    return engine.getTimeout();
  }
  /**
   * Indexes for the entry getters run from 0 to getEntryCount() - 1, and each element is cast to
   * EntryInfo.
   */
  public int getEntryCount() {
    return engine.getEntries().size();
  }
  public boolean isEntryFlagged(int index) {
    return ( (EntryInfo) engine.getEntries().elementAt(index)).isFlagged();
  }
  public int getEntryId(int index) {
    return ( (EntryInfo) engine.getEntries().elementAt(index)).getId();
  }
  public String getEntryName(int index) {
    return ( (EntryInfo) engine.getEntries().elementAt(index)).getName();
  }
  public int getEntryCode(int index) {
    return ( (EntryInfo) engine.getEntries().elementAt(index)).getCode();
  }
  public boolean isPassive() {
    return engine.isPassive();
  }
  public int getPort() {
    return engine.getPort();
  }
  public String getCertName() {
    return engine.getCertName();
  }
  public String getCertPath() {
    return engine.getCertPath();
  }
  public void setCertName(String value) {
    try {
      engine.setCertName(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getCertSubject() {
    return engine.getCertSubject();
  }
  public void setCertPath(String value) {
    try {
      engine.setCertPath(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getBufferLength() {
    return engine.getBufferLength();
  }
  public void setBufferLength(int value) {
    try {
      engine.setBufferLength(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionId() {
    return engine.getSessionId();
  }
  public void setSessionId(String value) {
    try {
      engine.setSessionId(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getRetryCount() {
    return engine.getRetryCount();
  }
  public void setRetryCount(int value) {
    try {
      engine.setRetryCount(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getCipherName() {
    return engine.getCipherName();
  }
  public void setCipherName(String value) {
    try {
      engine.setCipherName(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getBannerText() {
    return engine.getBannerText();
  }
  public void setBannerText(String value) {
    try {
      engine.setBannerText(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getHostKey() {
    return engine.getHostKey();
  }
  public void setHostKey(String value) {
    try {
      engine.setHostKey(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getLogPath() {
    return engine.getLogPath();
  }
  public void setLogPath(String value) {
    try {
      engine.setLogPath(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Indexes for the custom getters and setters run from 0 to getCustomCount() - 1, and each
   * element is cast to CertificateEntry.
   */
  public int getCustomCount() {
    return engine.getCustomEntries().size();
  }
  public String getCustomValue(int index) {
    return ( (CertificateEntry) engine.getCustomEntries().elementAt(index)).getValue();
  }
  /**
   * Changes the entry object held by the engine in place; the list itself is not modified.
   */
  public void setCustomValue(int index, String value) {
    try {
      ( (CertificateEntry) engine.getCustomEntries().elementAt(index)).setValue(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getCustomName(int index) {
    return ( (CertificateEntry) engine.getCustomEntries().elementAt(index)).getName();
  }
  public void setCustomName(int index, String value) {
    try {
      ( (CertificateEntry) engine.getCustomEntries().elementAt(index)).setName(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getExtra() {
    return engine.getExtra();
  }
  public void setExtra(String value) {
    try {
      engine.setExtra(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getAgent() {
    return engine.getAgent();
  }
  public void setAgent(String value) {
    try {
      engine.setAgent(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getProtocol() {
    return engine.getProtocol();
  }
  public void setProtocol(String value) {
    try {
      engine.setProtocol(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getVendor() {
    return engine.getVendor();
  }
  public void setVendor(String value) {
    try {
      engine.setVendor(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * appendIdentity and addIdentity build the same CertificateEntry2 from the same arguments but
   * hand it to different engine methods.
   */
  public void appendIdentity() {
    try {
      engine.appendIdentity(new CertificateEntry2());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void appendIdentity(String value) {
    try {
      engine.appendIdentity(new CertificateEntry2(value));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void appendIdentity(byte[] data) {
    try {
      // The array is copied with clone before it reaches the engine, so later changes to the
      // caller's array leave the stored identity untouched. Null is passed on as null, since
      // cloning it would throw.
      engine.appendIdentity(new CertificateEntry2( (data != null ? (byte[]) data.clone() : null)));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void appendIdentity(int code, String value, String passphrase,
                             String extra) {
    try {
      engine.appendIdentity(new CertificateEntry2(code, value, passphrase, extra));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void appendIdentity(int code, String value, String passphrase,
                             byte[] data) {
    try {
      engine.appendIdentity(new CertificateEntry2(code, value, passphrase,
                                     (data != null ? (byte[]) data.clone() : null)));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void appendIdentity(int code, byte[] data, String passphrase,
                             String extra) {
    try {
      engine.appendIdentity(new CertificateEntry2(code, (data != null ? (byte[]) data.clone() : null), passphrase, extra));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void appendIdentity(int code, byte[] data, String passphrase,
                             byte[] extra) {
    try {
      // Both arrays are copied separately. The passphrase is an immutable String and is passed as
      // is.
      engine.appendIdentity(new CertificateEntry2(code, (data != null ? (byte[]) data.clone() : null), passphrase,
                                     (extra != null ? (byte[]) extra.clone() : null)));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityName() {
    return engine.getIdentity().getName();
  }
  public byte[] getIdentityData() {
    return engine.getIdentity().getData();
  }
  public void setIdentityData(byte[] value) {
    try {
      // Cloned so the caller may reuse or overwrite its array after the call. Null passes through
      // as null.
      engine.getIdentity().setData( (value != null ? (byte[]) value.clone() : null));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setIdentityDataRange(byte[] value, int offset, int length) {
    try {
      // The value goes through ByteUtils.slice instead of clone. Offset and length reach it
      // unchanged.
      engine.getIdentity().setData(ByteUtils.slice(value, offset, length));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setIdentityText(String value) {
    try {
      // String.getBytes() with no argument encodes with the platform default charset, so non-ASCII
      // text can give different bytes on different machines. A null value throws
      // NullPointerException here, which the MailException handling does not convert.
      engine.getIdentity().setData(value.getBytes());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityAlias() {
    return engine.getIdentity().getAlias();
  }
  public String getIdentityCode() {
    return engine.getIdentity().getCode();
  }
  public void setIdentityAlias(String value) {
    try {
      engine.getIdentity().setAlias(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityFormat() {
    return engine.getIdentity().getFormat();
  }
  public String getIdentityHint() {
    return engine.getIdentity().getHint();
  }
  public String getIdentityLabel() {
    return engine.getIdentity().getLabel();
  }
  public void setIdentityLabel(String value) {
    try {
      engine.getIdentity().setLabel(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityOwner() {
    return engine.getIdentity().getOwner();
  }
  public boolean isIdentityLocked() {
    return engine.getIdentity().isLocked();
  }
  public String getIdentityScope() {
    return engine.getIdentity().getScope();
  }
  public String getIdentityRealm() {
    return engine.getIdentity().getRealm();
  }
  public String getIdentitySize() {
    return engine.getIdentity().getSize();
  }
  public void setIdentityKind(String value) {
    try {
      engine.getIdentity().setKind(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getIdentityFlags() {
    return engine.getIdentity().getFlags();
  }
  public String getIdentityIssuer() {
    return engine.getIdentity().getIssuer();
  }
  public String getIdentityUsage() {
    return engine.getIdentity().getUsage();
  }
  public byte[] getIdentityBytes() {
    return engine.getIdentity().getBytes();
  }
  public void setIdentityBytes(byte[] value) {
    try {
      // Cloned for the same reason as in setIdentityData.
      engine.getIdentity().setBytes( (value != null ? (byte[]) value.clone() : null));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setIdentityBytesRange(byte[] value, int offset, int length) {
    try {
      engine.getIdentity().setBytes(ByteUtils.slice(value, offset, length));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setIdentityBytesText(String value) {
    try {
      // Same default-charset encoding and null behaviour as setIdentityText.
      engine.getIdentity().setBytes(value.getBytes());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityTag() {
    return engine.getIdentity().getTag();
  }
  public void setIdentityTag(String value) {
    try {
      engine.getIdentity().setTag(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getIdentityType() {
    return engine.getIdentity().getType();
  }
  /**
   * Numbers follow this table, not name order. For example, SSHPUBLIC_KEY_BLOB is 10 but
   * SSHPUBLIC_KEY_FILE is 13. The same table is repeated in setIdentityTypeName and in the keyring
   * and session type methods. All six copies must change together so that names and numbers
   * round-trip: setIdentityTypeName("ppkfile") stores 14, and getIdentityTypeName then returns
   * "PPKFILE".
   */
  public String getIdentityTypeName() {
    try {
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
          // A stored number outside 0 to 17, such as 18, raises MailException with the number in
          // its text. The catch below rethrows it wrapped in MailRuntimeException.
          throw new MailException("The Enum value '" + v + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * No range check is made here. A value outside 0 to 17 that the engine accepts makes
   * getIdentityTypeName throw later.
   */
  public void setIdentityType(int value) {
    try {
      engine.getIdentity().setType(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setIdentityTypeName(String value) {
    try {
      // Null is rejected before any comparison. Calling equalsIgnoreCase on a null value would
      // raise NullPointerException instead of the wrapped MailException.
      if (value == null) {
        throw new MailException("The Enum string value can't be null.");
      }
      // Matching ignores case, so "pfxblob", "PfxBlob" and "PFXBLOB" all select 3. Any string not
      // listed, including "", falls through to the final else and is rejected.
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
        throw new MailException("The Enum string value '" + value + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityComment() {
    return engine.getIdentity().getComment();
  }
  public void setIdentityComment(String value) {
    try {
      engine.getIdentity().setComment(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityNote() {
    return engine.getIdentity().getNote();
  }
  public String getIdentityPrefix() {
    return engine.getIdentity().getPrefix();
  }
  public String getIdentitySuffix() {
    return engine.getIdentity().getSuffix();
  }
  public String getIdentityMarker() {
    return engine.getIdentity().getMarker();
  }
  public void setIdentityMarker(String value) {
    try {
      engine.getIdentity().setMarker(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getIdentityCount() {
    return engine.getIdentity().getCount();
  }
  public void setIdentityVersion(int value) {
    try {
      engine.getIdentity().setVersion(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getIdentityVersionText() {
    return engine.getIdentity().getVersionText();
  }
  /**
   * Same argument handling, including the array clones, as the matching appendIdentity overload.
   */
  public void addIdentity() {
    try {
      engine.addIdentity(new CertificateEntry2());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void addIdentity(String value) {
    try {
      engine.addIdentity(new CertificateEntry2(value));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void addIdentity(byte[] data) {
    try {
      engine.addIdentity(new CertificateEntry2( (data != null ? (byte[]) data.clone() : null)));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void addIdentity(int code, String value, String passphrase,
                          String extra) {
    try {
      engine.addIdentity(new CertificateEntry2(code, value, passphrase, extra));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void addIdentity(int code, String value, String passphrase,
                          byte[] data) {
    try {
      engine.addIdentity(new CertificateEntry2(code, value, passphrase,
                                     (data != null ? (byte[]) data.clone() : null)));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void addIdentity(int code, byte[] data, String passphrase,
                          String extra) {
    try {
      engine.addIdentity(new CertificateEntry2(code, (data != null ? (byte[]) data.clone() : null), passphrase, extra));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void addIdentity(int code, byte[] data, String passphrase,
                          byte[] extra) {
    try {
      engine.addIdentity(new CertificateEntry2(code, (data != null ? (byte[]) data.clone() : null), passphrase,
                                     (extra != null ? (byte[]) extra.clone() : null)));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * The keyring accessors mirror the identity ones, including the cloned arrays, default-charset
   * text setters and the 0 to 17 type table. engine.getKeyring() is fetched again on each call.
   */
  public String getKeyringName() {
    return engine.getKeyring().getName();
  }
  public byte[] getKeyringData() {
    return engine.getKeyring().getData();
  }
  public void setKeyringData(byte[] value) {
    try {
      // Cloned so the caller may reuse its array afterwards. Null passes through as null.
      engine.getKeyring().setData( (value != null ? (byte[]) value.clone() : null));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setKeyringDataRange(byte[] value, int offset, int length) {
    try {
      engine.getKeyring().setData(ByteUtils.slice(value, offset, length));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setKeyringDataText(String value) {
    try {
      // Same default-charset encoding and null behaviour as setIdentityText.
      engine.getKeyring().setData(value.getBytes());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringAlias() {
    return engine.getKeyring().getAlias();
  }
  public String getKeyringCode() {
    return engine.getKeyring().getCode();
  }
  public void setKeyringAlias(String value) {
    try {
      engine.getKeyring().setAlias(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringFormat() {
    return engine.getKeyring().getFormat();
  }
  public String getKeyringHint() {
    return engine.getKeyring().getHint();
  }
  public String getKeyringLabel() {
    return engine.getKeyring().getLabel();
  }
  public void setKeyringLabel(String value) {
    try {
      engine.getKeyring().setLabel(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringOwner() {
    return engine.getKeyring().getOwner();
  }
  public boolean isKeyringLocked() {
    return engine.getKeyring().isLocked();
  }
  public String getKeyringScope() {
    return engine.getKeyring().getScope();
  }
  public String getKeyringRealm() {
    return engine.getKeyring().getRealm();
  }
  public String getKeyringSize() {
    return engine.getKeyring().getSize();
  }
  public void setKeyringKind(String value) {
    try {
      engine.getKeyring().setKind(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getKeyringFlags() {
    return engine.getKeyring().getFlags();
  }
  public String getKeyringIssuer() {
    return engine.getKeyring().getIssuer();
  }
  public String getKeyringUsage() {
    return engine.getKeyring().getUsage();
  }
  public byte[] getKeyringBytes() {
    return engine.getKeyring().getBytes();
  }
  public void setKeyringBytes(byte[] value) {
    try {
      // Cloned for the same reason as in setKeyringData.
      engine.getKeyring().setBytes( (value != null ? (byte[]) value.clone() : null));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setKeyringBytesRange(byte[] value, int offset, int length) {
    try {
      engine.getKeyring().setBytes(ByteUtils.slice(value, offset, length));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setKeyringBytesText(String value) {
    try {
      // Same default-charset encoding and null behaviour as setIdentityText.
      engine.getKeyring().setBytes(value.getBytes());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringTag() {
    return engine.getKeyring().getTag();
  }
  public void setKeyringTag(String value) {
    try {
      engine.getKeyring().setTag(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getKeyringType() {
    return engine.getKeyring().getType();
  }
  /**
   * Same table as getIdentityTypeName; for example, a stored 5 reads as "JKSBLOB".
   */
  public String getKeyringTypeName() {
    try {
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
  public void setKeyringType(int value) {
    try {
      engine.getKeyring().setType(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Case-insensitive like setIdentityTypeName, so "jksfile" stores 4.
   */
  public void setKeyringTypeName(String value) {
    try {
      if (value == null) {
        throw new MailException("The Enum string value can't be null.");
      }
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
        throw new MailException("The Enum string value '" + value + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringComment() {
    return engine.getKeyring().getComment();
  }
  public void setKeyringComment(String value) {
    try {
      engine.getKeyring().setComment(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringNote() {
    return engine.getKeyring().getNote();
  }
  public String getKeyringPrefix() {
    return engine.getKeyring().getPrefix();
  }
  public String getKeyringSuffix() {
    return engine.getKeyring().getSuffix();
  }
  public String getKeyringMarker() {
    return engine.getKeyring().getMarker();
  }
  public void setKeyringMarker(String value) {
    try {
      engine.getKeyring().setMarker(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getKeyringCount() {
    return engine.getKeyring().getCount();
  }
  public void setKeyringVersion(int value) {
    try {
      engine.getKeyring().setVersion(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getKeyringVersionText() {
    return engine.getKeyring().getVersionText();
  }
  /**
   * The session accessors follow the identity and keyring layout, with the same copying and
   * text-encoding rules.
   */
  public String getSessionName() {
    return engine.getSession().getName();
  }
  public byte[] getSessionData() {
    return engine.getSession().getData();
  }
  public void setSessionData(byte[] value) {
    try {
      // Cloned so the caller may reuse its array afterwards. Null passes through as null.
      engine.getSession().setData( (value != null ? (byte[]) value.clone() : null));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setSessionDataRange(byte[] value, int offset, int length) {
    try {
      engine.getSession().setData(ByteUtils.slice(value, offset, length));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setSessionDataText(String value) {
    try {
      // Same default-charset encoding and null behaviour as setIdentityText.
      engine.getSession().setData(value.getBytes());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionAlias() {
    return engine.getSession().getAlias();
  }
  public String getSessionCode() {
    return engine.getSession().getCode();
  }
  public void setSessionAlias(String value) {
    try {
      engine.getSession().setAlias(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionFormat() {
    return engine.getSession().getFormat();
  }
  public String getSessionHint() {
    return engine.getSession().getHint();
  }
  public String getSessionLabel() {
    return engine.getSession().getLabel();
  }
  public void setSessionLabel(String value) {
    try {
      engine.getSession().setLabel(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionOwner() {
    return engine.getSession().getOwner();
  }
  public boolean isSessionLocked() {
    return engine.getSession().isLocked();
  }
  public String getSessionScope() {
    return engine.getSession().getScope();
  }
  public String getSessionRealm() {
    return engine.getSession().getRealm();
  }
  public String getSessionSize() {
    return engine.getSession().getSize();
  }
  public void setSessionKind(String value) {
    try {
      engine.getSession().setKind(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getSessionFlags() {
    return engine.getSession().getFlags();
  }
  public String getSessionIssuer() {
    return engine.getSession().getIssuer();
  }
  public String getSessionUsage() {
    return engine.getSession().getUsage();
  }
  public byte[] getSessionBytes() {
    return engine.getSession().getBytes();
  }
  public void setSessionBytes(byte[] value) {
    try {
      // Cloned for the same reason as in setSessionData.
      engine.getSession().setBytes( (value != null ? (byte[]) value.clone() : null));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setSessionBytesRange(byte[] value, int offset, int length) {
    try {
      engine.getSession().setBytes(ByteUtils.slice(value, offset, length));
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setSessionBytesText(String value) {
    try {
      // Same default-charset encoding and null behaviour as setIdentityText.
      engine.getSession().setBytes(value.getBytes());
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionTag() {
    return engine.getSession().getTag();
  }
  public void setSessionTag(String value) {
    try {
      engine.getSession().setTag(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getSessionType() {
    return engine.getSession().getType();
  }
  /**
   * Same table as getIdentityTypeName; for example, a stored 11 reads as "P7BFILE".
   */
  public String getSessionTypeName() {
    try {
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
  public void setSessionType(int value) {
    try {
      engine.getSession().setType(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Case-insensitive like setIdentityTypeName, so "xmlblob" stores 17.
   */
  public void setSessionTypeName(String value) {
    try {
      if (value == null) {
        throw new MailException("The Enum string value can't be null.");
      }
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
        throw new MailException("The Enum string value '" + value + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionComment() {
    return engine.getSession().getComment();
  }
  public void setSessionComment(String value) {
    try {
      engine.getSession().setComment(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionNote() {
    return engine.getSession().getNote();
  }
  public String getSessionPrefix() {
    return engine.getSession().getPrefix();
  }
  public String getSessionSuffix() {
    return engine.getSession().getSuffix();
  }
  public String getSessionMarker() {
    return engine.getSession().getMarker();
  }
  public void setSessionMarker(String value) {
    try {
      engine.getSession().setMarker(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getSessionCount() {
    return engine.getSession().getCount();
  }
  public void setSessionVersion(int value) {
    try {
      engine.getSession().setVersion(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getSessionVersionText() {
    return engine.getSession().getVersionText();
  }
  public int getStartModeValue() {
    return engine.getStartModeValue();
  }
  /**
   * Here "NONE" is 3, whereas getProxyType maps "NONE" to 0. The number only has meaning for the
   * property it was read from.
   */
  public String getStartMode() {
    try {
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
   * No range check is made here. If the engine accepts a value outside 0 to 3, getStartMode throws
   * when reading it back.
   */
  public void setStartModeValue(int value) {
    try {
      engine.setStartModeValue(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * Case-insensitive like the other name setters, so "explicit" stores 2. Null or an unlisted name
   * throws without changing the start mode.
   */
  public void setStartMode(String value) {
    try {
      if (value == null) {
        throw new MailException("The Enum string value can't be null.");
      }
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
        throw new MailException("The Enum string value '" + value + "' is invalid.");
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public int getBufferCount() {
    return engine.getBufferCount();
  }
  /**
   * Replaces the default of 60 set by the constructor.
   */
  public void setBufferCount(int value) {
    try {
      engine.setBufferCount(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String getPreamble() {
    return engine.getPreamble();
  }
  public void setPreamble(String value) {
    try {
      engine.setPreamble(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String resolveName(String value) {
    try {
      return engine.resolveName(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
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
      engine.disconnect();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void clearSession() {
    try {
      engine.clearSession();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void open() {
    try {
      engine.open();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void cancel() {
    try {
      engine.cancel();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void flush() {
    try {
      engine.flush();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void abort() {
    try {
      engine.abort();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void skip() {
    try {
      engine.skip();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void pause() {
    try {
      engine.pause();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void resume() {
    try {
      engine.resume();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void retry() {
    try {
      engine.retry();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public String encodeText(String value) {
    try {
      return engine.encodeText(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void login() {
    try {
      engine.login();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void logout() {
    try {
      engine.logout();
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void setOutputStream(OutputStream value) {
    try {
      engine.setOutputStream(value);
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  public void release() {
    try {
      // This is the only method here that checks engine for null before using it.
      if (engine != null) {
        engine.release();
      }
    }
    catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }
  /**
   * With no listener set the message is discarded, and every notify method below does the same.
   * Because listener can be replaced or cleared through setListener, which listener receives an
   * event depends on the moment it is sent.
   */
  public void notifyMessage(String message, int level, String dump) {
    if (listener != null) {
      listener.onMessage(message, level, dump);
    }
  }
  public void notifyStatus(int status) {
    if (listener != null) {
      listener.onStatus(status);
    }
  }
  public void notifyValue(int id, String value) {
    if (listener != null) {
      listener.onValue(id, value);
    }
  }
  public void notifyTransfer(String direction, int elapsed, int rate,
                             boolean text) {
    if (listener != null) {
      listener.onTransfer(direction, elapsed, rate, text);
    }
  }
  public void notifyError(int code, String source, String description,
                          String type, String data, String id, int severity,
                          int retries, String dump) {
    if (listener != null) {
      listener.onError(code, source, description, type, data, id, severity, retries,
                 dump);
    }
  }
  public void notifyReply(int code, String info) {
    if (listener != null) {
      listener.onReply(code, info);
    }
  }
  public void notifyInfo(String type, String info) {
    if (listener != null) {
      listener.onInfo(type, info);
    }
  }
  public void notifyData(int direction, String data) {
    if (listener != null) {
      listener.onData(direction, data);
    }
  }
  /**
   * valid is forwarded as the same array object, not a copy, so anything the listener writes into
   * it is visible to the caller.
   */
  public void notifyCertificate(byte[] encoded, String type, String info,
                                String issuer, boolean[] valid) {
    if (listener != null) {
      listener.onCertificate(encoded, type, info, issuer, valid);
    }
  }
  public void notifyText(String text) {
    if (listener != null) {
      listener.onText(text);
    }
  }
  public void notifyCount(int count) {
    if (listener != null) {
      listener.onCount(count);
    }
  }
  /**
   * data is forwarded without a copy, unlike the arrays the setters above receive.
   */
  public void notifyBlock(int code, long id, int bytes, byte[] data,
                          boolean text) {
    if (listener != null) {
      listener.onBlock(code, id, bytes, data, text);
    }
  }
}
