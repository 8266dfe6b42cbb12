/*
 * Wraps one SmtpSender that the constructor builds and seeds with defaults, and maps each client
 * property onto some engine member, sometimes under a different name. Reads return the engine's
 * value directly, while writes and operations go through the engine and convert its checked
 * errors. Enumerated properties come in pairs: one method works with the numeric code and another
 * translates that code to or from an upper-case name. Three certificate-like slots are reached
 * through the Primary, Secondary and Tertiary accessor groups. The engine is given this object as
 * both of its callback targets, and each callback is handed on to an optional MailListener2.
 */
package FenvaNix;

import java.io.InputStream;

/**
 * Facade over a single SmtpSender. Every property and operation is forwarded to the engine, and
 * checked MailException failures come back to the caller as unchecked MailRuntimeException.
 * Callers therefore never need a throws clause, but they must catch MailRuntimeException to see
 * engine errors.
 */
public class MailClient implements MailClientBase, SocketListener, MailListener {
  
  /**
   * Authentication codes go 0, 1, 2, 4, 6 and 7, with gaps at 3 and 5. getAuthMethodName and
   * setAuthMethodName translate exactly these numbers, and the code is stored as the engine's
   * transfer mode.
   */
  public static final int AUTH_USER_PASSWORD = 0;
  public static final int AUTH_CRAMMD5 = 1;
  public static final int AUTH_NTLM = 2;
  public static final int AUTH_SASLPLAIN = 4;
  public static final int AUTH_KERBEROS = 6;
  public static final int AUTH_XOAUTH2 = 7;

  /**
   * Proxy codes 0 to 3 are the values that getProxyTypeName and setProxyTypeName translate. They
   * are stored as the type of the engine's firewall object, not on the engine itself.
   */
  public static final int PROXY_NONE = 0;
  public static final int PROXY_TUNNEL = 1;
  public static final int PROXY_SOCKS4 = 2;
  public static final int PROXY_SOCKS5 = 3;

  /**
   * These codes match the names in getPriorityName, but setPriority stores them through the
   * engine's importance setter.
   */
  public static final int PRIORITY_UNSPECIFIED = 0;
  public static final int PRIORITY_HIGH = 1;
  public static final int PRIORITY_NORMAL = 2;
  public static final int PRIORITY_LOW = 3;

  /**
   * These codes match the names in getImportanceName, but setImportance stores them through the
   * engine's priority setter, which is the reverse of the priority pair above.
   */
  public static final int IMPORTANCE_UNSPECIFIED = 0;
  public static final int IMPORTANCE_NORMAL = 1;
  public static final int IMPORTANCE_URGENT = 2;
  public static final int IMPORTANCE_NON_URGENT = 3;

  /**
   * These codes match the names returned by getAuthSecurityModeName, and they are stored as the
   * engine's connect mode.
   */
  public static final int SECURITY_AUTOMATIC = 0;
  public static final int SECURITY_IMPLICIT = 1;
  public static final int SECURITY_EXPLICIT = 2;
  public static final int SECURITY_NONE = 3;

  /**
   * Set once by the constructor and not reassigned anywhere in this class. Every accessor and
   * operation dereferences it without a null check, except close.
   */
  private SmtpSender engine = null;

  /**
   * Optional receiver for relayed events. It stays null with the no-argument constructor, and
   * while it is null every notify method drops its event.
   */
  private MailListener2 listener = null;

  /**
   * Delegates with a null listener, so engine events are discarded until setListener supplies one.
   */
  public MailClient() {
    this(null);
  }

  /**
   * The listener is stored before the engine is built, so callbacks raised while the engine is
   * created or seeded can already reach it. The engine receives this object twice, as its two
   * callback targets, which routes its events into the on and handle methods at the bottom of this
   * class.
   */
  public MailClient(MailListener2 v) {
    listener = v;
    try {
      engine = new SmtpSender(this, this);
      // defaults are applied while the engine is flagged as initializing
      engine.initializing = true;
      // These defaults set the values behind several client getters: isPersistent starts false,
      // getAuthMethod starts at 0 (USER_PASSWORD), and the priority, importance, sensitivity and
      // connect-mode codes start at 0 ("UNSPECIFIED" or "AUTOMATIC"). Username, password, host,
      // sender, file name, certificate password, store, subject and thumbprint are set to empty
      // strings.
      engine.setConnected(false);
      engine.setTransferMode(0);
      engine.setBccAddresses("");
      engine.setCcAddresses("");
      engine.setDispositionNotification("");
      engine.setFrom("");
      engine.setImportance(0);
      engine.connectTo("");
      engine.setMessageText("");
      engine.setPriority(0);
      engine.setReturnReceipt("");
      engine.setReplyTo("");
      engine.setReturnPath("");
      engine.setToAddresses("");
      engine.setSensitivity(0);
      engine.setConnectMode(0);
      engine.setSubject("");
      // Sets the 60 that getTimeoutSeconds reports until setTimeoutSeconds changes it.
      engine.setTimeout(60);
    } catch (MailException ex) {}
    // Cleared after the try block, so the flag also drops when a default setter throws. In that
    // case the setters after the failing one are skipped, because the catch block swallows the
    // MailException.
    engine.initializing = false;
  }

  /**
   * Can be called at any time. The notify methods read the field on each event, so the next event
   * goes to the new listener, and passing null stops delivery.
   */
  public void setListener(MailListener2 v) {
    listener = v;
  }

  /**
   * Reports the engine's EHLO flag; setUseAuthentication writes the same flag.
   */
  public boolean isUseAuthentication() {
    return engine.isUseEhlo();
  }

  public void setUseAuthentication(boolean v) {
    try {
      engine.setUseEhlo(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the engine's transfer mode as the numeric authentication code.
   */
  public int getAuthMethod() {
    return engine.getTransferMode();
  }

  /**
   * Reads the code and maps it to a name, for example 6 gives "KERBEROS". A code outside the
   * table, such as 3 or 5, throws a MailException that this method's own catch turns into a
   * MailRuntimeException, so callers only ever see the unchecked type.
   */
  public String getAuthMethodName() {
    try {
      int v = getAuthMethod();
      switch (v) {
        case 0:
          return "USER_PASSWORD";
        case 1:
          return "CRAMMD5";
        case 2:
          return "NTLM";
        case 4:
          return "SASLPLAIN";
        case 6:
          return "KERBEROS";
        case 7:
          return "XOAUTH2";
        default:
          throw new MailException("The Enum value '" + v + "' is invalid.");
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * The integer is passed to the engine as given; this method does no range check of its own.
   */
  public void setAuthMethod(int v) {
    try {
      engine.setTransferMode(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Matching ignores case, so "xoauth2" selects 7. The null test comes first because calling
   * equalsIgnoreCase on a null receiver would throw a NullPointerException. Errors from
   * setAuthMethod arrive already wrapped and pass through the outer catch unchanged.
   */
  public void setAuthMethodName(String v) {
    try {
      if (v == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (v.equalsIgnoreCase("USER_PASSWORD")) {
        setAuthMethod(0);
      } else if (v.equalsIgnoreCase("CRAMMD5")) {
        setAuthMethod(1);
      } else if (v.equalsIgnoreCase("NTLM")) {
        setAuthMethod(2);
      } else if (v.equalsIgnoreCase("SASLPLAIN")) {
        setAuthMethod(4);
      } else if (v.equalsIgnoreCase("KERBEROS")) {
        setAuthMethod(6);
      } else if (v.equalsIgnoreCase("XOAUTH2")) {
        setAuthMethod(7);
      } else {
        throw new MailException("The Enum string value '" + v + "' is invalid.");
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Reads the engine's Bcc value. setUsername writes it through setBccAddresses, so this pair and
   * the engine's Bcc value share one store.
   */
  public String getUsername() {
    return engine.getBcc();
  }

  public void setUsername(String v) {
    try {
      engine.setBccAddresses(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Reads the engine's Cc value, which setPassword writes through setCcAddresses.
   */
  public String getPassword() {
    return engine.getCc();
  }

  public void setPassword(String v) {
    try {
      engine.setCcAddresses(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Forwards to the engine's setRawCommand. No getter in this class reads the value back.
   */
  public void setDomain(String v) {
    try {
      engine.setRawCommand(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Mirrors the engine's connected flag, which the constructor sets to false.
   */
  public boolean isPersistent() {
    return engine.isConnected();
  }

  public void setPersistent(boolean v) {
    try {
      engine.setConnected(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Reads the engine's disposition-notification value; setHost writes the same value.
   */
  public String getHost() {
    return engine.getDispositionNotification();
  }

  public void setHost(String v) {
    try {
      engine.setDispositionNotification(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Takes no arguments, builds a fresh DefaultSettings object and installs it as the engine's
   * firewall object. The proxy accessors below then reach that object through getFirewall().
   */
  public void addAttachment() {
    try {
      engine.setFirewall(new DefaultSettings());
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Calls getFirewall() on every call rather than caching it, so the result reflects whichever
   * object the engine returns at that moment.
   */
  public int getProxyType() {
    return engine.getFirewall().getType();
  }

  /**
   * Follows the same pattern as getAuthMethodName for codes 0 to 3; for example 2 gives "SOCKS4",
   * and any other code raises MailRuntimeException.
   */
  public String getProxyTypeName() {
    try {
      int v = getProxyType();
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
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Writes into the firewall object returned by the engine. A MailException thrown by that
   * object's setter is wrapped in the same way as one thrown by the engine.
   */
  public void setProxyType(int v) {
    try {
      engine.getFirewall().setType(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Matching ignores case, so "socks5" selects 3. A null or unknown name is reported as a
   * MailRuntimeException with the engine unchanged.
   */
  public void setProxyTypeName(String v) {
    try {
      if (v == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (v.equalsIgnoreCase("NONE")) {
        setProxyType(0);
      } else if (v.equalsIgnoreCase("TUNNEL")) {
        setProxyType(1);
      } else if (v.equalsIgnoreCase("SOCKS4")) {
        setProxyType(2);
      } else if (v.equalsIgnoreCase("SOCKS5")) {
        setProxyType(3);
      } else {
        throw new MailException("The Enum string value '" + v + "' is invalid.");
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * The proxy host, user, port and password accessors each fetch the firewall object again through
   * getFirewall().
   */
  public String getProxyHost() {
    return engine.getFirewall().getHost();
  }

  public void setProxyHost(String v) {
    try {
      engine.getFirewall().setHost(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getProxyUser() {
    return engine.getFirewall().getUser();
  }

  public void setProxyUser(String v) {
    try {
      engine.getFirewall().setUser(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public int getProxyPort() {
    return engine.getFirewall().getPort();
  }

  public void setProxyPort(int v) {
    try {
      engine.getFirewall().setPort(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getProxyPassword() {
    return engine.getFirewall().getPassword();
  }

  public void setProxyPassword(String v) {
    try {
      engine.getFirewall().setPassword(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * The bind address is stored as the engine's From value, which the constructor sets to an empty
   * string.
   */
  public String getBindAddress() {
    return engine.getFrom();
  }

  public void setBindAddress(String v) {
    try {
      engine.setFrom(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Reports the engine's idle flag; this class offers no setter for it.
   */
  public boolean isDebug() {
    return engine.isIdle();
  }

  /**
   * Returns the engine's importance value as a PRIORITY_* code.
   */
  public int getPriority() {
    return engine.getImportance();
  }

  /**
   * For example, an engine importance of 1 gives "HIGH"; values outside 0 to 3 raise
   * MailRuntimeException.
   */
  public String getPriorityName() {
    try {
      int v = getPriority();
      switch (v) {
        case 0:
          return "UNSPECIFIED";
        case 1:
          return "HIGH";
        case 2:
          return "NORMAL";
        case 3:
          return "LOW";
        default:
          throw new MailException("The Enum value '" + v + "' is invalid.");
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void setPriority(int v) {
    try {
      engine.setImportance(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Matching ignores case, for example "low" selects 3. A null or unknown name raises
   * MailRuntimeException before anything reaches the engine.
   */
  public void setPriorityName(String v) {
    try {
      if (v == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (v.equalsIgnoreCase("UNSPECIFIED")) {
        setPriority(0);
      } else if (v.equalsIgnoreCase("HIGH")) {
        setPriority(1);
      } else if (v.equalsIgnoreCase("NORMAL")) {
        setPriority(2);
      } else if (v.equalsIgnoreCase("LOW")) {
        setPriority(3);
      } else {
        throw new MailException("The Enum string value '" + v + "' is invalid.");
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Read-only here: returns the engine's response string.
   */
  public String getLocalName() {
    return engine.getResponse();
  }

  /**
   * Reads the engine's host name; setServerName writes it.
   */
  public String getServerName() {
    return engine.getHostName();
  }

  public void setServerName(String v) {
    try {
      engine.setHostName(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public int getServerPort() {
    return engine.getPort();
  }

  public void setServerPort(int v) {
    try {
      engine.setPort(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * The read goes through getLocalAddress, while setSenderAddress goes through connectTo, so
   * reading and writing use two different engine members.
   */
  public String getSenderAddress() {
    return engine.getLocalAddress();
  }

  public void setSenderAddress(String v) {
    try {
      engine.connectTo(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the engine's array as getMessageBytes gives it; unlike the setters, this method does
   * not clone it.
   */
  public byte[] getBodyBytes() {
    return engine.getMessageBytes();
  }

  /**
   * The clone means later changes the caller makes to its own array do not reach the stored bytes.
   * A null argument is passed on as null.
   */
  public void setBodyBytes(byte[] v) {
    try {
      engine.setMessageBytes((v != null) ? ((v.clone())) : null);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Hands the source array, start index i and count c to ByteUtils.copyRange and stores whatever
   * array that helper returns. Checking the bounds is left to that helper.
   */
  public void setBodyBytesRange(byte[] v, int i, int c) {
    try {
      engine.setMessageBytes(ByteUtils.copyRange(v, i, c));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * String.getBytes() with no argument uses the JVM's default charset, so the bytes stored for
   * non-ASCII text depend on the platform. A null string throws a NullPointerException, which is
   * not caught because it is not a MailException.
   */
  public void setBodyString(String v) {
    try {
      engine.setMessageBytes(v.getBytes());
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the engine's date value. setSubject writes that same value through setDate, so these
   * two methods share one store.
   */
  public String getBodyText() {
    return engine.getDate();
  }

  public void setSubject(String v) {
    try {
      engine.setDate(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Counts the entries in the engine's header list.
   */
  public int getHeaderCount() {
    return engine.getHeaderLines().size();
  }

  /**
   * Each header entry is cast to CertificateEntry, so an element of any other type causes a
   * ClassCastException. The index is passed to elementAt unchanged.
   */
  public String getHeaderName(int i) {
    return ((CertificateEntry) engine.getHeaderLines().elementAt(i)).getName();
  }

  /**
   * Renames the stored entry in place, so no new element is added to the list.
   */
  public void setHeaderName(int i, String v) {
    try {
      ((CertificateEntry) engine.getHeaderLines().elementAt(i)).setName(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getHeaderValue(int i) {
    return ((CertificateEntry) engine.getHeaderLines().elementAt(i)).getValue();
  }

  public void setHeaderValue(int i, String v) {
    try {
      ((CertificateEntry) engine.getHeaderLines().elementAt(i)).setValue(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the engine's headers string. The charset written by setCharset goes to the message ID
   * instead, which is read through getEncodingName, not through this method.
   */
  public String getCharset() {
    return engine.getHeaders();
  }

  public String getEncodingName() {
    return engine.getMessageId();
  }

  public void setCharset(String v) {
    try {
      engine.setMessageId(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Not wrapped in a try block, so any exception from the recipient list reaches the caller
   * unconverted.
   */
  public void removeRecipientAt(int i) {
    engine.getRecipients().removeElementAt(i);
  }

  /**
   * Empties the engine's recipient list.
   */
  public void clearRecipients() {
    engine.getRecipients().clear();
  }

  /**
   * The three addRecipient overloads add a new Recipient built with no arguments, with an address,
   * or with an address and an integer.
   */
  public void addRecipient() {
    engine.getRecipients().add(new Recipient());
  }

  public void addRecipient(String v) {
    engine.getRecipients().add(new Recipient(v));
  }

  public void addRecipient(String v, int v2) {
    engine.getRecipients().add(new Recipient(v, v2));
  }

  /**
   * Gives the number of entries in the engine's recipient list, which is the count the index-based
   * accessors below work within.
   */
  public int getRecipientCount() {
    return engine.getRecipients().size();
  }

  /**
   * Recipient entries are cast from the list element, so an element of another type causes a
   * ClassCastException.
   */
  public String getRecipientAddress(int i) {
    return ((Recipient) engine.getRecipients().elementAt(i)).getAddress();
  }

  public void setRecipientAddress(int i, String v) {
    try {
      ((Recipient) engine.getRecipients().elementAt(i)).setAddress(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getRecipientName(int i) {
    return ((Recipient) engine.getRecipients().elementAt(i)).getName();
  }

  public void setRecipientName(int i, String v) {
    try {
      ((Recipient) engine.getRecipients().elementAt(i)).setName(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the recipient's options string. The integer recipient type is read through
   * getRecipientFlag instead.
   */
  public String getRecipientType(int i) {
    return ((Recipient) engine.getRecipients().elementAt(i)).getOptions();
  }

  public void setRecipientType(int i, String v) {
    try {
      ((Recipient) engine.getRecipients().elementAt(i)).setOptions(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public int getRecipientFlag(int i) {
    return ((Recipient) engine.getRecipients().elementAt(i)).getType();
  }

  public void setRecipientFlag(int i, int v) {
    try {
      ((Recipient) engine.getRecipients().elementAt(i)).setType(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * The file name is stored as the engine's message text, which the constructor sets to an empty
   * string.
   */
  public String getFileName() {
    return engine.getMessageText();
  }

  public void setFileName(String v) {
    try {
      engine.setMessageText(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the engine's other-headers string, which setAlias writes. It is unrelated to the
   * numeric timeout read by getTimeoutSeconds.
   */
  public String getTimeout() {
    return engine.getOtherHeaders();
  }

  public void setAlias(String v) {
    try {
      engine.setOtherHeaders(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Reads the engine's authentication password; setCertFile writes it.
   */
  public String getCertFile() {
    return engine.getAuthPassword();
  }

  public void setCertFile(String v) {
    try {
      engine.setAuthPassword(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the engine's priority value as an IMPORTANCE_* code.
   */
  public int getImportance() {
    return engine.getPriority();
  }

  /**
   * For example, an engine priority of 2 gives "URGENT" and 3 gives "NON_URGENT".
   */
  public String getImportanceName() {
    try {
      int v = getImportance();
      switch (v) {
        case 0:
          return "UNSPECIFIED";
        case 1:
          return "NORMAL";
        case 2:
          return "URGENT";
        case 3:
          return "NON_URGENT";
        default:
          throw new MailException("The Enum value '" + v + "' is invalid.");
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void setImportance(int v) {
    try {
      engine.setPriority(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Matching ignores case, so "non_urgent" selects 3; the underscore must be present for the name
   * to match.
   */
  public void setImportanceName(String v) {
    try {
      if (v == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (v.equalsIgnoreCase("UNSPECIFIED")) {
        setImportance(0);
      } else if (v.equalsIgnoreCase("NORMAL")) {
        setImportance(1);
      } else if (v.equalsIgnoreCase("URGENT")) {
        setImportance(2);
      } else if (v.equalsIgnoreCase("NON_URGENT")) {
        setImportance(3);
      } else {
        throw new MailException("The Enum string value '" + v + "' is invalid.");
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * The certificate password is stored as the engine's return-receipt value.
   */
  public String getCertPassword() {
    return engine.getReturnReceipt();
  }

  public void setCertPassword(String v) {
    try {
      engine.setReturnReceipt(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * The certificate store is stored as the engine's reply-to value.
   */
  public String getCertStore() {
    return engine.getReplyTo();
  }

  public void setCertStore(String v) {
    try {
      engine.setReplyTo(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * The certificate subject is stored as the engine's return-path value.
   */
  public String getCertSubject() {
    return engine.getReturnPath();
  }

  public void setCertSubject(String v) {
    try {
      engine.setReturnPath(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * The thumbprint is stored as the engine's To addresses.
   */
  public String getCertThumbprint() {
    return engine.getTo();
  }

  public void setCertThumbprint(String v) {
    try {
      engine.setToAddresses(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Sensitivity has no named constants in this class; its codes 0 to 3 are defined only by the
   * names in getSensitivityName.
   */
  public int getSensitivity() {
    return engine.getSensitivity();
  }

  /**
   * For example, 3 gives "COMPANY_CONFIDENTIAL"; any code outside 0 to 3 raises
   * MailRuntimeException.
   */
  public String getSensitivityName() {
    try {
      int v = getSensitivity();
      switch (v) {
        case 0:
          return "UNSPECIFIED";
        case 1:
          return "PERSONAL";
        case 2:
          return "PRIVATE";
        case 3:
          return "COMPANY_CONFIDENTIAL";
        default:
          throw new MailException("The Enum value '" + v + "' is invalid.");
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void setSensitivity(int v) {
    try {
      engine.setSensitivity(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Matching ignores case, so "private" selects 2.
   */
  public void setSensitivityName(String v) {
    try {
      if (v == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (v.equalsIgnoreCase("UNSPECIFIED")) {
        setSensitivity(0);
      } else if (v.equalsIgnoreCase("PERSONAL")) {
        setSensitivity(1);
      } else if (v.equalsIgnoreCase("PRIVATE")) {
        setSensitivity(2);
      } else if (v.equalsIgnoreCase("COMPANY_CONFIDENTIAL")) {
        setSensitivity(3);
      } else {
        throw new MailException("The Enum string value '" + v + "' is invalid.");
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Each addPart overload builds a CertificateEntry2 and installs it with setClientCertificate.
   * That client certificate is the object every PrimaryPart accessor reads and writes.
   */
  public void addPart() {
    try {
      engine.setClientCertificate(new CertificateEntry2());
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void addPart(String v) {
    try {
      engine.setClientCertificate(new CertificateEntry2(v));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * The array is cloned before the entry is built, so later changes by the caller do not affect
   * it; a null array stays null.
   */
  public void addPart(byte[] v) {
    try {
      engine.setClientCertificate(new CertificateEntry2((v != null) ? ((v.clone())) : null));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * The four-argument forms take an integer followed by a mix of strings and byte arrays. Each
   * byte array is cloned separately, and a null array is passed on as null.
   */
  public void addPart(int v, String v2, String v3, String v4) {
    try {
      engine.setClientCertificate(new CertificateEntry2(v, v2, v3, v4));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void addPart(int v, String v2, String v3, byte[] v4) {
    try {
      engine.setClientCertificate(new CertificateEntry2(v, v2, v3, (v4 != null) ? ((v4.clone())) : null));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void addPart(int v, byte[] v2, String v3, String v4) {
    try {
      engine.setClientCertificate(new CertificateEntry2(v, (v2 != null) ? ((v2.clone())) : null, v3, v4));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void addPart(int v, byte[] v2, String v3, byte[] v4) {
    try {
      engine.setClientCertificate(new CertificateEntry2(v, (v2 != null) ? ((v2.clone())) : null, v3, (v4 != null) ? ((v4.clone())) : null));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Every PrimaryPart accessor calls getClientCertificate() again, so it works on whichever
   * certificate entry the engine holds at the time of the call.
   */
  public String getPrimaryPartName() {
    return engine.getClientCertificate().getEffectiveDate();
  }

  /**
   * Returns the entry's encoded bytes as the entry gives them; no copy is made here.
   */
  public byte[] getPrimaryPartBytes() {
    return engine.getClientCertificate().getEncoded();
  }

  /**
   * Clones the array before storing it as the entry's encoded bytes.
   */
  public void setPrimaryPartBytes(byte[] v) {
    try {
      engine.getClientCertificate().setEncoded((v != null) ? ((v.clone())) : null);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Stores the array returned by ByteUtils.copyRange for the given start index and count.
   */
  public void setPrimaryPartBytesRange(byte[] v, int i, int c) {
    try {
      engine.getClientCertificate().setEncoded(ByteUtils.copyRange(v, i, c));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Converts the string with the default charset; a null string throws a NullPointerException that
   * is not wrapped.
   */
  public void setPrimaryPartString(String v) {
    try {
      engine.getClientCertificate().setEncoded(v.getBytes());
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the entry's expiry value. The next getter returns its extended key usage, which
   * setPrimaryPartCharset writes.
   */
  public String getPrimaryPartContentType() {
    return engine.getClientCertificate().getExpiry();
  }

  public String getPrimaryPartEncoding() {
    return engine.getClientCertificate().getExtendedKeyUsage();
  }

  public void setPrimaryPartCharset(String v) {
    try {
      engine.getClientCertificate().setExtendedKeyUsage(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the entry's hash, the same value getPrimaryPartAuthor returns.
   */
  public String getPrimaryPartDisposition() {
    return engine.getClientCertificate().getHash();
  }

  /**
   * Returns the entry's fingerprint, the same value getPrimaryPartComment returns.
   */
  public String getPrimaryPartDescription() {
    return engine.getClientCertificate().getFingerprint();
  }

  /**
   * Reads the entry's issuer; setPrimaryPartLocation writes it.
   */
  public String getPrimaryPartLocation() {
    return engine.getClientCertificate().getIssuer();
  }

  public void setPrimaryPartLocation(String v) {
    try {
      engine.getClientCertificate().setIssuer(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the entry's encoded private key string. The next method reports whether the entry has
   * a private key.
   */
  public String getPrimaryPartUrl() {
    return engine.getClientCertificate().getPrivateKeyEncoded();
  }

  public boolean isPrimaryPartInline() {
    return engine.getClientCertificate().hasPrivateKey();
  }

  /**
   * The headers, boundary and media-type getters return the entry's key file, public key and
   * algorithm; setPrimaryPartMediaType writes the algorithm.
   */
  public String getPrimaryPartHeaders() {
    return engine.getClientCertificate().getKeyFile();
  }

  public String getPrimaryPartBoundary() {
    return engine.getClientCertificate().getPublicKey();
  }

  public String getPrimaryPartMediaType() {
    return engine.getClientCertificate().getAlgorithm();
  }

  public void setPrimaryPartMediaType(String v) {
    try {
      engine.getClientCertificate().setAlgorithm(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the entry's size.
   */
  public int getPrimaryPartLength() {
    return engine.getClientCertificate().getSize();
  }

  /**
   * The charset-name and encoding-name getters return the entry's serial number and signature
   * algorithm.
   */
  public String getPrimaryPartCharsetName() {
    return engine.getClientCertificate().getSerial();
  }

  public String getPrimaryPartEncodingName() {
    return engine.getClientCertificate().getSignatureAlgorithm();
  }

  /**
   * The digest bytes are the entry's getBytes and setBytes value, which is kept apart from the
   * encoded bytes behind getPrimaryPartBytes.
   */
  public byte[] getPrimaryPartDigest() {
    return engine.getClientCertificate().getBytes();
  }

  public void setPrimaryPartDigest(byte[] v) {
    try {
      engine.getClientCertificate().setBytes((v != null) ? ((v.clone())) : null);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void setPrimaryPartDigestRange(byte[] v, int i, int c) {
    try {
      engine.getClientCertificate().setBytes(ByteUtils.copyRange(v, i, c));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void setPrimaryPartDigestString(String v) {
    try {
      engine.getClientCertificate().setBytes(v.getBytes());
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Reads the entry's password; setPrimaryPartChecksum writes it.
   */
  public String getPrimaryPartChecksum() {
    return engine.getClientCertificate().getPassword();
  }

  public void setPrimaryPartChecksum(String v) {
    try {
      engine.getClientCertificate().setPassword(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public int getPrimaryPartFormat() {
    return engine.getClientCertificate().getFormat();
  }

  /**
   * There are eighteen names for codes 0 to 17. The SSH public-key names are not adjacent: 10 is
   * the blob and 13 is the file. For example, 4 gives "JKSFILE".
   */
  public String getPrimaryPartFormatName() {
    try {
      int v = getPrimaryPartFormat();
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
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void setPrimaryPartFormat(int v) {
    try {
      engine.getClientCertificate().setFormat(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Matching ignores case against the same eighteen names; "pemkey_file" selects 6, and a null or
   * unknown name raises MailRuntimeException.
   */
  public void setPrimaryPartFormatName(String v) {
    try {
      if (v == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (v.equalsIgnoreCase("USER")) {
        setPrimaryPartFormat(0);
      } else if (v.equalsIgnoreCase("MACHINE")) {
        setPrimaryPartFormat(1);
      } else if (v.equalsIgnoreCase("PFXFILE")) {
        setPrimaryPartFormat(2);
      } else if (v.equalsIgnoreCase("PFXBLOB")) {
        setPrimaryPartFormat(3);
      } else if (v.equalsIgnoreCase("JKSFILE")) {
        setPrimaryPartFormat(4);
      } else if (v.equalsIgnoreCase("JKSBLOB")) {
        setPrimaryPartFormat(5);
      } else if (v.equalsIgnoreCase("PEMKEY_FILE")) {
        setPrimaryPartFormat(6);
      } else if (v.equalsIgnoreCase("PEMKEY_BLOB")) {
        setPrimaryPartFormat(7);
      } else if (v.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
        setPrimaryPartFormat(8);
      } else if (v.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
        setPrimaryPartFormat(9);
      } else if (v.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
        setPrimaryPartFormat(10);
      } else if (v.equalsIgnoreCase("P7BFILE")) {
        setPrimaryPartFormat(11);
      } else if (v.equalsIgnoreCase("P7BBLOB")) {
        setPrimaryPartFormat(12);
      } else if (v.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
        setPrimaryPartFormat(13);
      } else if (v.equalsIgnoreCase("PPKFILE")) {
        setPrimaryPartFormat(14);
      } else if (v.equalsIgnoreCase("PPKBLOB")) {
        setPrimaryPartFormat(15);
      } else if (v.equalsIgnoreCase("XMLFILE")) {
        setPrimaryPartFormat(16);
      } else if (v.equalsIgnoreCase("XMLBLOB")) {
        setPrimaryPartFormat(17);
      } else {
        throw new MailException("The Enum string value '" + v + "' is invalid.");
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the entry's subject, which setPrimaryPartTitle writes. getPrimaryPartTitle reads the
   * alternative subject, so the title setter and getter touch different members.
   */
  public String getPrimaryPartTitleCode() {
    return engine.getClientCertificate().getSubject();
  }

  public void setPrimaryPartTitle(String v) {
    try {
      engine.getClientCertificate().setSubject(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getPrimaryPartTitle() {
    return engine.getClientCertificate().getSubjectAlt();
  }

  public String getPrimaryPartAuthor() {
    return engine.getClientCertificate().getHash();
  }

  public String getPrimaryPartComment() {
    return engine.getClientCertificate().getFingerprint();
  }

  /**
   * Returns the entry's flags string; setPrimaryPartVersion writes it.
   */
  public String getPrimaryPartVersion() {
    return engine.getClientCertificate().getFlags();
  }

  public void setPrimaryPartVersion(String v) {
    try {
      engine.getClientCertificate().setFlags(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the entry's integer usage flags; setPrimaryPartPriority writes them.
   */
  public int getPrimaryPartPriority() {
    return engine.getClientCertificate().getUsageFlags();
  }

  public void setPrimaryPartPriority(int v) {
    try {
      engine.getClientCertificate().setUsageFlags(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the entry's version value, which is a different member from the flags behind
   * getPrimaryPartVersion.
   */
  public String getPrimaryPartLanguage() {
    return engine.getClientCertificate().getVersion();
  }

  /**
   * The addBodyPart overloads mirror addPart, but they install the new CertificateEntry2 through
   * setSslCertificate. That SSL certificate is the object behind every SecondaryPart accessor.
   */
  public void addBodyPart() {
    try {
      engine.setSslCertificate(new CertificateEntry2());
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void addBodyPart(String v) {
    try {
      engine.setSslCertificate(new CertificateEntry2(v));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Clones the array, and passes null through as null, so the caller keeps sole control of its own
   * array.
   */
  public void addBodyPart(byte[] v) {
    try {
      engine.setSslCertificate(new CertificateEntry2((v != null) ? ((v.clone())) : null));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void addBodyPart(int v, String v2, String v3, String v4) {
    try {
      engine.setSslCertificate(new CertificateEntry2(v, v2, v3, v4));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void addBodyPart(int v, String v2, String v3, byte[] v4) {
    try {
      engine.setSslCertificate(new CertificateEntry2(v, v2, v3, (v4 != null) ? ((v4.clone())) : null));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void addBodyPart(int v, byte[] v2, String v3, String v4) {
    try {
      engine.setSslCertificate(new CertificateEntry2(v, (v2 != null) ? ((v2.clone())) : null, v3, v4));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Each of the two arrays is cloned independently.
   */
  public void addBodyPart(int v, byte[] v2, String v3, byte[] v4) {
    try {
      engine.setSslCertificate(new CertificateEntry2(v, (v2 != null) ? ((v2.clone())) : null, v3, (v4 != null) ? ((v4.clone())) : null));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * The SecondaryPart accessors follow the PrimaryPart mapping exactly, using getSslCertificate(),
   * which is fetched again on every call.
   */
  public String getSecondaryPartName() {
    return engine.getSslCertificate().getEffectiveDate();
  }

  public byte[] getSecondaryPartBytes() {
    return engine.getSslCertificate().getEncoded();
  }

  /**
   * Clones the array before storing it as the SSL entry's encoded bytes.
   */
  public void setSecondaryPartBytes(byte[] v) {
    try {
      engine.getSslCertificate().setEncoded((v != null) ? ((v.clone())) : null);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Stores the array that ByteUtils.copyRange returns for start index i and count c.
   */
  public void setSecondaryPartBytesRange(byte[] v, int i, int c) {
    try {
      engine.getSslCertificate().setEncoded(ByteUtils.copyRange(v, i, c));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Uses the default charset; a null string is not converted into MailRuntimeException.
   */
  public void setSecondaryPartString(String v) {
    try {
      engine.getSslCertificate().setEncoded(v.getBytes());
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getSecondaryPartContentType() {
    return engine.getSslCertificate().getExpiry();
  }

  public String getSecondaryPartEncoding() {
    return engine.getSslCertificate().getExtendedKeyUsage();
  }

  public void setSecondaryPartCharset(String v) {
    try {
      engine.getSslCertificate().setExtendedKeyUsage(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the SSL entry's hash, the same value as getSecondaryPartAuthor.
   */
  public String getSecondaryPartDisposition() {
    return engine.getSslCertificate().getHash();
  }

  public String getSecondaryPartDescription() {
    return engine.getSslCertificate().getFingerprint();
  }

  public String getSecondaryPartLocation() {
    return engine.getSslCertificate().getIssuer();
  }

  public void setSecondaryPartLocation(String v) {
    try {
      engine.getSslCertificate().setIssuer(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getSecondaryPartUrl() {
    return engine.getSslCertificate().getPrivateKeyEncoded();
  }

  public boolean isSecondaryPartInline() {
    return engine.getSslCertificate().hasPrivateKey();
  }

  public String getSecondaryPartHeaders() {
    return engine.getSslCertificate().getKeyFile();
  }

  public String getSecondaryPartBoundary() {
    return engine.getSslCertificate().getPublicKey();
  }

  public String getSecondaryPartMediaType() {
    return engine.getSslCertificate().getAlgorithm();
  }

  public void setSecondaryPartMediaType(String v) {
    try {
      engine.getSslCertificate().setAlgorithm(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public int getSecondaryPartLength() {
    return engine.getSslCertificate().getSize();
  }

  public String getSecondaryPartCharsetName() {
    return engine.getSslCertificate().getSerial();
  }

  public String getSecondaryPartEncodingName() {
    return engine.getSslCertificate().getSignatureAlgorithm();
  }

  public byte[] getSecondaryPartDigest() {
    return engine.getSslCertificate().getBytes();
  }

  public void setSecondaryPartDigest(byte[] v) {
    try {
      engine.getSslCertificate().setBytes((v != null) ? ((v.clone())) : null);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void setSecondaryPartDigestRange(byte[] v, int i, int c) {
    try {
      engine.getSslCertificate().setBytes(ByteUtils.copyRange(v, i, c));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void setSecondaryPartDigestString(String v) {
    try {
      engine.getSslCertificate().setBytes(v.getBytes());
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getSecondaryPartChecksum() {
    return engine.getSslCertificate().getPassword();
  }

  public void setSecondaryPartChecksum(String v) {
    try {
      engine.getSslCertificate().setPassword(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public int getSecondaryPartFormat() {
    return engine.getSslCertificate().getFormat();
  }

  /**
   * Uses the same eighteen-name table as the primary format; for example 11 gives "P7BFILE".
   */
  public String getSecondaryPartFormatName() {
    try {
      int v = getSecondaryPartFormat();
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
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void setSecondaryPartFormat(int v) {
    try {
      engine.getSslCertificate().setFormat(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Matching ignores case; "ppkblob" selects 15.
   */
  public void setSecondaryPartFormatName(String v) {
    try {
      if (v == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (v.equalsIgnoreCase("USER")) {
        setSecondaryPartFormat(0);
      } else if (v.equalsIgnoreCase("MACHINE")) {
        setSecondaryPartFormat(1);
      } else if (v.equalsIgnoreCase("PFXFILE")) {
        setSecondaryPartFormat(2);
      } else if (v.equalsIgnoreCase("PFXBLOB")) {
        setSecondaryPartFormat(3);
      } else if (v.equalsIgnoreCase("JKSFILE")) {
        setSecondaryPartFormat(4);
      } else if (v.equalsIgnoreCase("JKSBLOB")) {
        setSecondaryPartFormat(5);
      } else if (v.equalsIgnoreCase("PEMKEY_FILE")) {
        setSecondaryPartFormat(6);
      } else if (v.equalsIgnoreCase("PEMKEY_BLOB")) {
        setSecondaryPartFormat(7);
      } else if (v.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
        setSecondaryPartFormat(8);
      } else if (v.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
        setSecondaryPartFormat(9);
      } else if (v.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
        setSecondaryPartFormat(10);
      } else if (v.equalsIgnoreCase("P7BFILE")) {
        setSecondaryPartFormat(11);
      } else if (v.equalsIgnoreCase("P7BBLOB")) {
        setSecondaryPartFormat(12);
      } else if (v.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
        setSecondaryPartFormat(13);
      } else if (v.equalsIgnoreCase("PPKFILE")) {
        setSecondaryPartFormat(14);
      } else if (v.equalsIgnoreCase("PPKBLOB")) {
        setSecondaryPartFormat(15);
      } else if (v.equalsIgnoreCase("XMLFILE")) {
        setSecondaryPartFormat(16);
      } else if (v.equalsIgnoreCase("XMLBLOB")) {
        setSecondaryPartFormat(17);
      } else {
        throw new MailException("The Enum string value '" + v + "' is invalid.");
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the SSL entry's subject, which setSecondaryPartTitle writes; getSecondaryPartTitle
   * reads the alternative subject.
   */
  public String getSecondaryPartTitleCode() {
    return engine.getSslCertificate().getSubject();
  }

  public void setSecondaryPartTitle(String v) {
    try {
      engine.getSslCertificate().setSubject(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getSecondaryPartTitle() {
    return engine.getSslCertificate().getSubjectAlt();
  }

  public String getSecondaryPartAuthor() {
    return engine.getSslCertificate().getHash();
  }

  public String getSecondaryPartComment() {
    return engine.getSslCertificate().getFingerprint();
  }

  public String getSecondaryPartVersion() {
    return engine.getSslCertificate().getFlags();
  }

  public void setSecondaryPartVersion(String v) {
    try {
      engine.getSslCertificate().setFlags(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public int getSecondaryPartPriority() {
    return engine.getSslCertificate().getUsageFlags();
  }

  public void setSecondaryPartPriority(int v) {
    try {
      engine.getSslCertificate().setUsageFlags(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getSecondaryPartLanguage() {
    return engine.getSslCertificate().getVersion();
  }

  /**
   * The TertiaryPart accessors follow the same mapping on getPeerCertificate(). Nothing in this
   * class installs a peer certificate, so the object comes only from the engine.
   */
  public String getTertiaryPartName() {
    return engine.getPeerCertificate().getEffectiveDate();
  }

  public byte[] getTertiaryPartBytes() {
    return engine.getPeerCertificate().getEncoded();
  }

  /**
   * Writes the cloned array into the peer entry as returned by the engine.
   */
  public void setTertiaryPartBytes(byte[] v) {
    try {
      engine.getPeerCertificate().setEncoded((v != null) ? ((v.clone())) : null);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Stores the array that ByteUtils.copyRange returns in the peer entry.
   */
  public void setTertiaryPartBytesRange(byte[] v, int i, int c) {
    try {
      engine.getPeerCertificate().setEncoded(ByteUtils.copyRange(v, i, c));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Uses the default charset; a null string throws a NullPointerException.
   */
  public void setTertiaryPartString(String v) {
    try {
      engine.getPeerCertificate().setEncoded(v.getBytes());
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getTertiaryPartContentType() {
    return engine.getPeerCertificate().getExpiry();
  }

  public String getTertiaryPartEncoding() {
    return engine.getPeerCertificate().getExtendedKeyUsage();
  }

  public void setTertiaryPartCharset(String v) {
    try {
      engine.getPeerCertificate().setExtendedKeyUsage(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getTertiaryPartDisposition() {
    return engine.getPeerCertificate().getHash();
  }

  public String getTertiaryPartDescription() {
    return engine.getPeerCertificate().getFingerprint();
  }

  public String getTertiaryPartLocation() {
    return engine.getPeerCertificate().getIssuer();
  }

  public void setTertiaryPartLocation(String v) {
    try {
      engine.getPeerCertificate().setIssuer(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getTertiaryPartUrl() {
    return engine.getPeerCertificate().getPrivateKeyEncoded();
  }

  public boolean isTertiaryPartInline() {
    return engine.getPeerCertificate().hasPrivateKey();
  }

  public String getTertiaryPartHeaders() {
    return engine.getPeerCertificate().getKeyFile();
  }

  public String getTertiaryPartBoundary() {
    return engine.getPeerCertificate().getPublicKey();
  }

  public String getTertiaryPartMediaType() {
    return engine.getPeerCertificate().getAlgorithm();
  }

  public void setTertiaryPartMediaType(String v) {
    try {
      engine.getPeerCertificate().setAlgorithm(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public int getTertiaryPartLength() {
    return engine.getPeerCertificate().getSize();
  }

  public String getTertiaryPartCharsetName() {
    return engine.getPeerCertificate().getSerial();
  }

  public String getTertiaryPartEncodingName() {
    return engine.getPeerCertificate().getSignatureAlgorithm();
  }

  public byte[] getTertiaryPartDigest() {
    return engine.getPeerCertificate().getBytes();
  }

  public void setTertiaryPartDigest(byte[] v) {
    try {
      engine.getPeerCertificate().setBytes((v != null) ? ((v.clone())) : null);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void setTertiaryPartDigestRange(byte[] v, int i, int c) {
    try {
      engine.getPeerCertificate().setBytes(ByteUtils.copyRange(v, i, c));
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void setTertiaryPartDigestString(String v) {
    try {
      engine.getPeerCertificate().setBytes(v.getBytes());
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getTertiaryPartChecksum() {
    return engine.getPeerCertificate().getPassword();
  }

  public void setTertiaryPartChecksum(String v) {
    try {
      engine.getPeerCertificate().setPassword(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public int getTertiaryPartFormat() {
    return engine.getPeerCertificate().getFormat();
  }

  /**
   * Uses the same eighteen-name table; for example 16 gives "XMLFILE".
   */
  public String getTertiaryPartFormatName() {
    try {
      int v = getTertiaryPartFormat();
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
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void setTertiaryPartFormat(int v) {
    try {
      engine.getPeerCertificate().setFormat(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Matching ignores case; "xmlblob" selects 17.
   */
  public void setTertiaryPartFormatName(String v) {
    try {
      if (v == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (v.equalsIgnoreCase("USER")) {
        setTertiaryPartFormat(0);
      } else if (v.equalsIgnoreCase("MACHINE")) {
        setTertiaryPartFormat(1);
      } else if (v.equalsIgnoreCase("PFXFILE")) {
        setTertiaryPartFormat(2);
      } else if (v.equalsIgnoreCase("PFXBLOB")) {
        setTertiaryPartFormat(3);
      } else if (v.equalsIgnoreCase("JKSFILE")) {
        setTertiaryPartFormat(4);
      } else if (v.equalsIgnoreCase("JKSBLOB")) {
        setTertiaryPartFormat(5);
      } else if (v.equalsIgnoreCase("PEMKEY_FILE")) {
        setTertiaryPartFormat(6);
      } else if (v.equalsIgnoreCase("PEMKEY_BLOB")) {
        setTertiaryPartFormat(7);
      } else if (v.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
        setTertiaryPartFormat(8);
      } else if (v.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
        setTertiaryPartFormat(9);
      } else if (v.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
        setTertiaryPartFormat(10);
      } else if (v.equalsIgnoreCase("P7BFILE")) {
        setTertiaryPartFormat(11);
      } else if (v.equalsIgnoreCase("P7BBLOB")) {
        setTertiaryPartFormat(12);
      } else if (v.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
        setTertiaryPartFormat(13);
      } else if (v.equalsIgnoreCase("PPKFILE")) {
        setTertiaryPartFormat(14);
      } else if (v.equalsIgnoreCase("PPKBLOB")) {
        setTertiaryPartFormat(15);
      } else if (v.equalsIgnoreCase("XMLFILE")) {
        setTertiaryPartFormat(16);
      } else if (v.equalsIgnoreCase("XMLBLOB")) {
        setTertiaryPartFormat(17);
      } else {
        throw new MailException("The Enum string value '" + v + "' is invalid.");
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the peer entry's subject, which setTertiaryPartTitle writes; getTertiaryPartTitle
   * reads the alternative subject.
   */
  public String getTertiaryPartTitleCode() {
    return engine.getPeerCertificate().getSubject();
  }

  public void setTertiaryPartTitle(String v) {
    try {
      engine.getPeerCertificate().setSubject(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getTertiaryPartTitle() {
    return engine.getPeerCertificate().getSubjectAlt();
  }

  public String getTertiaryPartAuthor() {
    return engine.getPeerCertificate().getHash();
  }

  public String getTertiaryPartComment() {
    return engine.getPeerCertificate().getFingerprint();
  }

  public String getTertiaryPartVersion() {
    return engine.getPeerCertificate().getFlags();
  }

  public void setTertiaryPartVersion(String v) {
    try {
      engine.getPeerCertificate().setFlags(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public int getTertiaryPartPriority() {
    return engine.getPeerCertificate().getUsageFlags();
  }

  public void setTertiaryPartPriority(int v) {
    try {
      engine.getPeerCertificate().setUsageFlags(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public String getTertiaryPartLanguage() {
    return engine.getPeerCertificate().getVersion();
  }

  /**
   * Returns the engine's connect mode, which the constructor sets to 0, and reports it as a
   * SECURITY_* code.
   */
  public int getRetryCount() {
    return engine.getConnectMode();
  }

  /**
   * Translates the connect mode read through getRetryCount, so for example 1 gives "IMPLICIT".
   */
  public String getAuthSecurityModeName() {
    try {
      int v = getRetryCount();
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
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Stores the code as the engine's connect mode without checking its range here.
   */
  public void setAuthSecurityMode(int v) {
    try {
      engine.setConnectMode(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Matching ignores case; "explicit" selects 2.
   */
  public void setAuthSecurityModeName(String v) {
    try {
      if (v == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (v.equalsIgnoreCase("AUTOMATIC")) {
        setAuthSecurityMode(0);
      } else if (v.equalsIgnoreCase("IMPLICIT")) {
        setAuthSecurityMode(1);
      } else if (v.equalsIgnoreCase("EXPLICIT")) {
        setAuthSecurityMode(2);
      } else if (v.equalsIgnoreCase("NONE")) {
        setAuthSecurityMode(3);
      } else {
        throw new MailException("The Enum string value '" + v + "' is invalid.");
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Reads the engine's subject. MailClient.setSubject writes the engine's date instead, so it does
   * not change this value.
   */
  public String getCertificateAlias() {
    return engine.getSubject();
  }

  public void setCertificateAlias(String v) {
    try {
      engine.setSubject(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the engine's timeout, which the constructor sets to 60.
   */
  public int getTimeoutSeconds() {
    return engine.getTimeout();
  }

  public void setTimeoutSeconds(int v) {
    try {
      engine.setTimeout(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Reads the engine's authentication user; setLogPath writes it.
   */
  public String getLogPath() {
    return engine.getAuthUser();
  }

  public void setLogPath(String v) {
    try {
      engine.setAuthUser(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns whatever the engine's config call produces for the given string.
   */
  public String resolveHostName(String v) {
    try {
      return engine.config(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Both connect and disconnect forward directly to the engine methods of the same name.
   */
  public void connect() {
    try {
      engine.connect();
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void disconnect() {
    try {
      engine.disconnect();
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Runs the engine's doEvents.
   */
  public void reset() {
    try {
      engine.doEvents();
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Passes the string to the engine's expandAddress.
   */
  public void sendCommand(String v) {
    try {
      engine.expandAddress(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Calls the engine's interrupt.
   */
  public void login() {
    try {
      engine.interrupt();
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Passes the string to the engine's sendQueue.
   */
  public void authenticate(String v) {
    try {
      engine.sendQueue(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Returns the result of the engine's queue call for the given string.
   */
  public String readResponse(String v) {
    try {
      return engine.queue(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Calls the engine's resetMessage.
   */
  public void sendMessage() {
    try {
      engine.resetMessage();
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * startTransfer, endTransfer, quit and abort call the engine's send, sendAndMail, sendToTerminal
   * and sendOrMail respectively.
   */
  public void startTransfer() {
    try {
      engine.send();
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void endTransfer() {
    try {
      engine.sendAndMail();
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void quit() {
    try {
      engine.sendToTerminal();
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  public void abort() {
    try {
      engine.sendOrMail();
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Hands the stream to the engine as given; this method neither reads it nor closes it.
   */
  public void setBodyStream(InputStream v) {
    try {
      engine.setMessageStream(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Passes the string to the engine's verifyRecipient.
   */
  public void setReplyCode(String v) {
    try {
      engine.verifyRecipient(v);
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Skips the engine call when no engine is held, so calling close has no effect in that case.
   */
  public void close() {
    try {
      if (engine != null) {
        engine.close();
      }
    } catch (MailException ex) {
      throw new MailRuntimeException(ex);
    }
  }

  /**
   * Each notify method checks the listener at the moment of the call and passes its arguments on
   * unchanged.
   */
  public void notifyListener(String v, int v2, String v3) {
    if (listener != null) {
      listener.notifyListener(v, v2, v3);
    }
  }

  public void notifyListenerCode(int v) {
    if (listener != null) {
      listener.notifyListenerCode(v);
    }
  }

  public void notifyListenerResult(int v, String v2) {
    if (listener != null) {
      listener.notifyListenerResult(v, v2);
    }
  }

  public void notifyListenerText(String v) {
    if (listener != null) {
      listener.notifyListenerText(v);
    }
  }

  public void notifyListenerPair(int v, String v2) {
    if (listener != null) {
      listener.notifyListenerPair(v, v2);
    }
  }

  /**
   * The boolean array is passed by reference, so values the listener writes into it are visible to
   * whoever supplied the array.
   */
  public void notifyListenerData(byte[] v, String v2, String v3, String v4, boolean[] v5) {
    if (listener != null) {
      listener.notifyListenerData(v, v2, v3, v4, v5);
    }
  }

  public void notifyListenerMessage(String v) {
    if (listener != null) {
      listener.notifyListenerMessage(v);
    }
  }

  public void notifyListenerCount(int v) {
    if (listener != null) {
      listener.notifyListenerCount(v);
    }
  }

  public void notifyListenerProgress(int v, long v2, int v3) {
    if (listener != null) {
      listener.notifyListenerProgress(v, v2, v3);
    }
  }

  /** The socket's SSLServerAuthentication (cert, status, subject, issuer) and SSLStatus events. */
  public void handleCertRequestDispatch(byte[] cert, String status, String subject, String issuer, boolean[] accept) {
    // Changes the argument order: subject moves to second place, issuer to third and status to
    // fourth, while the certificate bytes and the accept array stay first and last.
    notifyListenerData(cert, subject, issuer, status, accept);
  }

  public void notifyMessage(String message) {
    // Relays the message text unchanged to notifyListenerMessage.
    notifyListenerMessage(message);
  }

  /** SmtpSender's events, under its names (ConnectionStatus, Start/EndTransfer, Transfer, Error, PITrail, Expand). */
  public void onStatus(String command, int code, String description) {
    // Relays the command, code and description unchanged as the three-argument notifyListener
    // event.
    notifyListener(command, code, description);
  }

  public void onStartTransfer(int index) {
    // The start-of-transfer index is reported through notifyListenerCount.
    notifyListenerCount(index);
  }

  public void onTransfer(int direction, long bytesTransferred, int percentDone) {
    // Direction, byte count and percentage are relayed in the same order to
    // notifyListenerProgress.
    notifyListenerProgress(direction, bytesTransferred, percentDone);
  }

  public void onEndTransfer(int index) {
    // The end-of-transfer index is reported through notifyListenerCode.
    notifyListenerCode(index);
  }

  public void onMessage(int code, String text) {
    // The code and text are relayed through notifyListenerResult.
    notifyListenerResult(code, text);
  }

  public void onTrail(int direction, String text) {
    // The direction and text are relayed through notifyListenerPair.
    notifyListenerPair(direction, text);
  }

  public void onExpansion(String address) {
    // The expanded address is relayed through notifyListenerText.
    notifyListenerText(address);
  }
}
