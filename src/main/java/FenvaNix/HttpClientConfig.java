/*
 * Exposes one MultipartFormBuilder store, built in the constructor with this object as both
 * arguments, as flat getters and setters. Each accessor forwards to one member of the store, of an
 * object the store returns (firewall, proxy, client, SSL or peer certificate) or of an entry in
 * one of its lists, and the member it reaches often differs from the accessor's own name.
 * Enum-like settings are kept as int codes, with name getters that switch code to name and name
 * setters that match case-insensitively before calling the code setter. The notify methods pass
 * events to an optional listener and do nothing while it is null.
 */
package FenvaNix;

import java.io.InputStream;

/**
 * Wrapper over MultipartFormBuilder that exposes each setting as a getter and setter, with enum-like
 * settings available both as int codes and as names. Only MailException is translated, to
 * SettingsRuntimeException. Any other exception, such as a bad list index or a null string, passes
 * through unchanged.
 */
public class HttpClientConfig implements SettingsApi {
  // Authorization schemes
  public static final int AUTH_BASIC = 0;
  /**
   * These codes are what setAuthSchemeCode and getAuthSchemeCode exchange with the store;
   * getAuthScheme and setAuthScheme accept all seven (0 to 6), while the proxy auth-scheme pair
   * only accepts 0 to 5 and treats OAUTH as invalid.
   */
  public static final int AUTH_DIGEST = 1;
  public static final int AUTH_PROPRIETARY = 2;
  public static final int AUTH_NONE = 3;
  public static final int AUTH_NTLM = 4;
  public static final int AUTH_NEGOTIATE = 5;
  public static final int AUTH_OAUTH = 6;
  // Proxy types
  public static final int PROXY_NONE = 0;
  public static final int PROXY_TUNNEL = 1;
  /**
   * Code 3 has no constant here; getProxyType and setProxyType use the literal 3 for the name
   * SOCKS5, so the proxy type accepts four codes, 0 to 3.
   */
  public static final int PROXY_SOCKS4 = 2;

  /**
   * Assigned only in the constructor; after construction succeeds every accessor except close
   * dereferences it without a null check.
   */
  private MultipartFormBuilder settings = null;
  /**
   * Optional receiver for the notify methods; while null, each notify call returns without doing
   * anything. Can be replaced at any time through setListener.
   */
  private EventListener3 listener = null;

  /**
   * Equivalent to passing a null listener, so callbacks stay silent until setListener is called.
   */
  public HttpClientConfig() {
    this(null);
  }

  /**
   * The listener is stored before the store is built, so a listener passed here is already in
   * place while the store is constructed and its initial values are applied.
   */
  public HttpClientConfig(EventListener3 listener) {
    this.listener = listener;
    try {
      // The store receives this object as both of its constructor arguments; nothing else in this
      // class creates or replaces the store.
      this.settings = new MultipartFormBuilder(this, this);
      // Initial values are applied while the store is flagged; failures are ignored.
      this.settings.initializing = true;
      // Each initial value lands in the store member that a public accessor below reads: keepAlive
      // false for isPersistent, accept "" for getUsername, authorization "" for getPassword,
      // outputFileName "" for getUrl, password "" for getPostData, url "" for getDomain and user
      // "" for getOutputPath.
      this.settings.setKeepAlive(false);
      this.settings.setAccept("");
      this.settings.setAuthorization("");
      // Code 0 makes a fresh object report "BASIC" from getAuthScheme.
      this.settings.setAuthScheme(0); // AUTH_BASIC
      // Code 0 makes a fresh object report "NEVER" from getRedirectMode.
      this.settings.setFollowRedirects(0); // NEVER
      this.settings.setOutputFileName("");
      this.settings.setPassword("");
      // Timeout 60 is what getIdleTimeout returns on a fresh object, and the limit 0 below is what
      // getMaxSize returns.
      this.settings.setTimeout(60);
      this.settings.setTransferredDataLimit(0L);
      this.settings.setUrl("");
      this.settings.setUser("");
    } catch (MailException e) {
      // ignored
    }
    // Placed after the catch so the flag is cleared even when one initial setter throws; in that
    // case the setters after the failing one are skipped and keep whatever the store started with.
    this.settings.initializing = false;
  }

  /**
   * Takes effect on the next notify call; passing null silences every callback from then on.
   */
  public void setListener(EventListener3 listener) {
    this.listener = listener;
  }

  /**
   * Reads the store's accept value, which setUsername writes and the constructor starts as an
   * empty string.
   */
  public String getUsername() {
    return this.settings.getAccept();
  }

  public void setUsername(String userName) {
    try {
      this.settings.setAccept(userName);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the store's authorization value, written by setPassword and empty after construction.
   */
  public String getPassword() {
    return this.settings.getAuthorization();
  }

  public void setPassword(String password) {
    try {
      this.settings.setAuthorization(password);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Turns the stored code back into a name through the AUTH_ constants; a code outside 0 to 6, for
   * example 7 or -1, raises a MailException inside the try, which leaves as
   * SettingsRuntimeException.
   */
  public String getAuthScheme() {
    try {
      int value = this.getAuthSchemeCode();
      switch (value) {
        case AUTH_BASIC:
          return "BASIC";
        case AUTH_DIGEST:
          return "DIGEST";
        case AUTH_PROPRIETARY:
          return "PROPRIETARY";
        case AUTH_NONE:
          return "NONE";
        case AUTH_NTLM:
          return "NTLM";
        case AUTH_NEGOTIATE:
          return "NEGOTIATE";
        case AUTH_OAUTH:
          return "OAUTH";
        default:
          throw new MailException("The Enum value '" + value + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Returns the stored code as is; getAuthScheme is the form that rejects codes it has no name
   * for.
   */
  public int getAuthSchemeCode() {
    return this.settings.getAuthScheme();
  }

  /**
   * Does no range check of its own; the code goes straight to the store and only a MailException
   * raised there is wrapped.
   */
  public void setAuthSchemeCode(int authScheme) {
    try {
      this.settings.setAuthScheme(authScheme);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Matching ignores case, so "ntlm" and "NTLM" both store code 4; a null or unknown name raises a
   * MailException that is wrapped the same way as a store failure, and the stored code is left
   * unchanged.
   */
  public void setAuthScheme(String str) {
    try {
      if (str == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (str.equalsIgnoreCase("BASIC")) {
        this.setAuthSchemeCode(AUTH_BASIC);
      } else if (str.equalsIgnoreCase("DIGEST")) {
        this.setAuthSchemeCode(AUTH_DIGEST);
      } else if (str.equalsIgnoreCase("PROPRIETARY")) {
        this.setAuthSchemeCode(AUTH_PROPRIETARY);
      } else if (str.equalsIgnoreCase("NONE")) {
        this.setAuthSchemeCode(AUTH_NONE);
      } else if (str.equalsIgnoreCase("NTLM")) {
        this.setAuthSchemeCode(AUTH_NTLM);
      } else if (str.equalsIgnoreCase("NEGOTIATE")) {
        this.setAuthSchemeCode(AUTH_NEGOTIATE);
      } else if (str.equalsIgnoreCase("OAUTH")) {
        this.setAuthSchemeCode(AUTH_OAUTH);
      } else {
        throw new MailException("The Enum string value '" + str + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the store's keepAlive flag, false after construction and written by setPersistent.
   */
  public boolean isPersistent() {
    return this.settings.isKeepAlive();
  }

  public void setPersistent(boolean c) {
    try {
      this.settings.setKeepAlive(c);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the store's content-type value; setHostName writes the same member.
   */
  public String getHostName() {
    return this.settings.getContentType();
  }

  public void setHostName(String s) {
    try {
      this.settings.setContentType(s);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Header entries live in the store's cookies list, which every header accessor below indexes;
   * removing one moves the entries after it down, so indexes held by a caller can then name
   * different entries.
   */
  public void removeHeader(int index) {
    this.settings.getCookies().removeElementAt(index);
  }

  public void clearHeaders() {
    this.settings.getCookies().clear();
  }

  /**
   * Appends an empty HeaderEntry; its index is getHeaderCount() - 1 right after the call, and its
   * fields can then be filled by index.
   */
  public void addHeader() {
    this.settings.getCookies().add(new HeaderEntry());
  }

  /**
   * Adds a HeaderEntry built from the pair without checking for an existing entry with the same
   * name, so duplicates are kept side by side.
   */
  public void addHeader(String name, String value) {
    this.settings.getCookies().add(new HeaderEntry(name, value));
  }

  public int getHeaderCount() {
    return this.settings.getCookies().size();
  }

  /**
   * Reads the entry's domain field, which no setter in this class writes; setHeaderName writes the
   * name field, which getHeaderAttribute reads.
   */
  public String getHeaderName(int index) {
    return ((HeaderEntry) this.settings.getCookies().elementAt(index)).getDomain();
  }

  /**
   * Reads the entry's expiration field; setHeaderValue writes the value field, which
   * getHeaderDescription reads, so a value written there is read back through
   * getHeaderDescription.
   */
  public String getHeaderValue(int index) {
    return ((HeaderEntry) this.settings.getCookies().elementAt(index)).getExpiration();
  }

  public String getHeaderAttribute(int index) {
    return ((HeaderEntry) this.settings.getCookies().elementAt(index)).getName();
  }

  /**
   * Writes the entry's name field, the one getHeaderAttribute returns. An index outside the list
   * fails in elementAt before the try can help, and the cast assumes only HeaderEntry objects are
   * in the list, as the add methods above ensure.
   */
  public void setHeaderName(int index, String headerName) {
    try {
      ((HeaderEntry) this.settings.getCookies().elementAt(index)).setName(headerName);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the entry's path field; isHeaderEnabled reads its secure flag. Neither has a setter in
   * this class.
   */
  public String getHeaderComment(int index) {
    return ((HeaderEntry) this.settings.getCookies().elementAt(index)).getPath();
  }

  public boolean isHeaderEnabled(int index) {
    return ((HeaderEntry) this.settings.getCookies().elementAt(index)).isSecure();
  }

  public String getHeaderDescription(int index) {
    return ((HeaderEntry) this.settings.getCookies().elementAt(index)).getValue();
  }

  public void setHeaderValue(int index, String headerValue) {
    try {
      ((HeaderEntry) this.settings.getCookies().elementAt(index)).setValue(headerValue);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * File entries live in the store's file vars list; every file accessor below casts elements of
   * that list to FileEntry, which holds because the addFile overloads only add FileEntry objects.
   */
  public void removeFile(int index) {
    this.settings.getFileVars().removeElementAt(index);
  }

  public void clearFiles() {
    this.settings.getFileVars().clear();
  }

  public void addFile() {
    this.settings.getFileVars().add(new FileEntry());
  }

  /**
   * The file is given by path here, by open stream or by bytes in the next two overloads; which
   * source the entry uses is up to FileEntry.
   */
  public void addFile(String name, String filePath) {
    this.settings.getFileVars().add(new FileEntry(name, filePath));
  }

  public void addFile(String name, InputStream stream) {
    this.settings.getFileVars().add(new FileEntry(name, stream));
  }

  /**
   * Cloning keeps later changes to the caller's array out of the stored entry; a null array is
   * passed on as null rather than cloned.
   */
  public void addFile(String name, byte[] data) {
    this.settings.getFileVars().add(new FileEntry(name, (data != null) ? data.clone() : null));
  }

  public int getFileCount() {
    return this.settings.getFileVars().size();
  }

  /**
   * Reads and, in setFileName, writes the entry's content-type field, so the pair stays
   * consistent.
   */
  public String getFileName(int index) {
    return ((FileEntry) this.settings.getFileVars().elementAt(index)).getContentType();
  }

  public void setFileName(int index, String nameValue) {
    try {
      ((FileEntry) this.settings.getFileVars().elementAt(index)).setContentType(nameValue);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the entry's filePath field, which setFileType writes.
   */
  public String getFileType(int index) {
    return ((FileEntry) this.settings.getFileVars().elementAt(index)).getFilePath();
  }

  public void setFileType(int index, String typeValue) {
    try {
      ((FileEntry) this.settings.getFileVars().elementAt(index)).setFilePath(typeValue);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Stores a clone of the whole array as the entry's content, so the caller may reuse its buffer
   * afterwards; null clears nothing here and is passed through as null.
   */
  public void setFileData(int index, byte[] dataValue) {
    try {
      ((FileEntry) this.settings
          .getFileVars()
          .elementAt(index))
          .setContent((dataValue != null) ? (byte[]) dataValue.clone() : null);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Passes the array, offset and length to ByteUtils.copyRange and stores its result, instead of
   * cloning the whole array as the two-argument form does.
   */
  public void setFileData(int index, byte[] dataValue, int offset, int length) {
    try {
      ((FileEntry) this.settings
          .getFileVars()
          .elementAt(index))
          .setContent(ByteUtils.copyRange(dataValue, offset, length));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * String.getBytes() with no charset uses the platform default encoding, so the same text can
   * give different content bytes on machines with different defaults.
   */
  public void setFileText(int index, String dataValue) {
    try {
      ((FileEntry) this.settings.getFileVars().elementAt(index)).setContent(dataValue.getBytes());
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Returns the entry's stream object itself; reading from it consumes data that any later user of
   * the entry would have read.
   */
  public InputStream getFileStream(int index) {
    return ((FileEntry) this.settings.getFileVars().elementAt(index)).getInputStream();
  }

  public void setFileStream(int index, InputStream streamValue) {
    try {
      ((FileEntry) this.settings.getFileVars().elementAt(index)).setInputStream(streamValue);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the entry's name field, which setFilePath writes, so the pair stays consistent.
   */
  public String getFilePath(int index) {
    return ((FileEntry) this.settings.getFileVars().elementAt(index)).getName();
  }

  public void setFilePath(int index, String pathValue) {
    try {
      ((FileEntry) this.settings.getFileVars().elementAt(index)).setName(pathValue);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Hands a new DefaultSettings to the store's setFirewall; every proxy accessor below works on
   * what getFirewall returns, so this is the way to reset the proxy settings together.
   */
  public void resetDefaults() {
    try {
      this.settings.setFirewall(new DefaultSettings());
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Names codes 0 to 3; anything else, such as 4, raises a MailException that is rethrown as
   * SettingsRuntimeException.
   */
  public String getProxyType() {
    try {
      int type = this.getProxyTypeCode();
      switch (type) {
        case PROXY_NONE:
          return "NONE";
        case PROXY_TUNNEL:
          return "TUNNEL";
        case PROXY_SOCKS4:
          return "SOCKS4";
        case 3:
          return "SOCKS5";
        default:
          throw new MailException("The Enum value '" + type + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Returns the firewall object's type code as is; getProxyType is the variant that rejects
   * unknown codes.
   */
  public int getProxyTypeCode() {
    return this.settings.getFirewall().getType();
  }

  public void setProxyTypeCode(int proxyType) {
    try {
      this.settings.getFirewall().setType(proxyType);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Ignores case, so "socks5" stores 3; null or an unknown name raises before any code is written.
   */
  public void setProxyType(String str) {
    try {
      if (str == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (str.equalsIgnoreCase("NONE")) {
        this.setProxyTypeCode(PROXY_NONE);
      } else if (str.equalsIgnoreCase("TUNNEL")) {
        this.setProxyTypeCode(PROXY_TUNNEL);
      } else if (str.equalsIgnoreCase("SOCKS4")) {
        this.setProxyTypeCode(PROXY_SOCKS4);
      } else if (str.equalsIgnoreCase("SOCKS5")) {
        this.setProxyTypeCode(3);
      } else {
        throw new MailException("The Enum string value '" + str + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the firewall object's host field, the same field setProxyUsername writes.
   */
  public String getProxyUsername() {
    return this.settings.getFirewall().getHost();
  }

  public void setProxyUsername(String userName) {
    try {
      this.settings.getFirewall().setHost(userName);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads and, in setProxyPassword, writes the firewall object's password field.
   */
  public String getProxyPassword() {
    return this.settings.getFirewall().getPassword();
  }

  public void setProxyPassword(String password) {
    try {
      this.settings.getFirewall().setPassword(password);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * The port is a plain int passed through unchecked; any range check is left to the firewall
   * object.
   */
  public int getProxyPort() {
    return this.settings.getFirewall().getPort();
  }

  public void setProxyPort(int p) {
    try {
      this.settings.getFirewall().setPort(p);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the firewall object's user field, the one setProxyServer writes.
   */
  public String getProxyServer() {
    return this.settings.getFirewall().getUser();
  }

  public void setProxyServer(String proxyHost) {
    try {
      this.settings.getFirewall().setUser(proxyHost);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Codes 0, 1 and 2 name NEVER, ALWAYS and SAME_SCHEME; a fresh object holds 0 and so returns
   * "NEVER", and any other code is rejected.
   */
  public String getRedirectMode() {
    try {
      int type = this.getRedirectModeCode();
      switch (type) {
        case 0:
          return "NEVER";
        case 1:
          return "ALWAYS";
        case 2:
          return "SAME_SCHEME";
        default:
          throw new MailException("The Enum value '" + type + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Returns the store's followRedirects code unchecked.
   */
  public int getRedirectModeCode() {
    return this.settings.getFollowRedirects();
  }

  public void setRedirectModeCode(int behaviour) {
    try {
      this.settings.setFollowRedirects(behaviour);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Case-insensitive; for example "same_scheme" stores code 2, and null or an unknown name leaves
   * the code unchanged.
   */
  public void setRedirectMode(String str) {
    try {
      if (str == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (str.equalsIgnoreCase("NEVER")) {
        this.setRedirectModeCode(0);
      } else if (str.equalsIgnoreCase("ALWAYS")) {
        this.setRedirectModeCode(1);
      } else if (str.equalsIgnoreCase("SAME_SCHEME")) {
        this.setRedirectModeCode(2);
      } else {
        throw new MailException("The Enum string value '" + str + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Cookie entries live in the store's form vars list; every cookie accessor below casts its
   * elements to CookieEntry, which the add methods guarantee.
   */
  public void removeCookie(int index) {
    this.settings.getFormVars().removeElementAt(index);
  }

  public void clearCookies() {
    this.settings.getFormVars().clear();
  }

  public void addCookie() {
    this.settings.getFormVars().add(new CookieEntry());
  }

  /**
   * No check for an existing cookie with the same key, so repeated calls add duplicate entries.
   */
  public void addCookie(String key, String value) {
    this.settings.getFormVars().add(new CookieEntry(key, value));
  }

  public int getCookieCount() {
    return this.settings.getFormVars().size();
  }

  /**
   * Reads the entry's name field, which setCookieName writes; getCookieValue and setCookieValue
   * likewise share the value field.
   */
  public String getCookieName(int index) {
    return ((CookieEntry) this.settings.getFormVars().elementAt(index)).getName();
  }

  public void setCookieName(int index, String keyValue) {
    try {
      ((CookieEntry) this.settings.getFormVars().elementAt(index)).setName(keyValue);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public String getCookieValue(int index) {
    return ((CookieEntry) this.settings.getFormVars().elementAt(index)).getValue();
  }

  public void setCookieValue(int index, String valueValue) {
    try {
      ((CookieEntry) this.settings.getFormVars().elementAt(index)).setValue(valueValue);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the store's from field, which setUserAgent writes.
   */
  public String getUserAgent() {
    return this.settings.getFrom();
  }

  public void setUserAgent(String uaString) {
    try {
      this.settings.setFrom(uaString);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the store's idle flag, which is separate from the redirect mode code above; no setter
   * for it exists in this class.
   */
  public boolean isFollowRedirects() {
    return this.settings.isIdle();
  }

  /**
   * Reads the store's outputFileName, which setUrl writes and the constructor starts as an empty
   * string.
   */
  public String getUrl() {
    return this.settings.getOutputFileName();
  }

  public void setUrl(String s) {
    try {
      this.settings.setOutputFileName(s);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the store's localHost field, written by setEncoding.
   */
  public String getEncoding() {
    return this.settings.getLocalHost();
  }

  public void setEncoding(String e) {
    try {
      this.settings.setLocalHost(e);
    } catch (MailException ex) {
      throw new SettingsRuntimeException(ex);
    }
  }

  /**
   * Reads the store's otherHeaders field, written by setContentType.
   */
  public String getContentType() {
    return this.settings.getOtherHeaders();
  }

  public void setContentType(String contentType) {
    try {
      this.settings.setOtherHeaders(contentType);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Counts the store's response headers list; this class has no method that adds to or removes
   * from it, and addKey writes to the store's proxy object instead.
   */
  public int getKeyCount() {
    return this.settings.getResponseHeaders().size();
  }

  /**
   * Casts the list element to CertificateEntry and reads its name, the field setKeyAlias writes;
   * getKeyValue and setKeyValue share its value field.
   */
  public String getKeyAlias(int index) {
    return ((CertificateEntry) this.settings.getResponseHeaders().elementAt(index)).getName();
  }

  public void setKeyAlias(int index, String namewValue) {
    try {
      ((CertificateEntry) this.settings.getResponseHeaders().elementAt(index)).setName(namewValue);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public String getKeyValue(int index) {
    return ((CertificateEntry) this.settings.getResponseHeaders().elementAt(index)).getValue();
  }

  public void setKeyValue(int index, String valueValue) {
    try {
      ((CertificateEntry) this.settings.getResponseHeaders().elementAt(index)).setValue(valueValue);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the store's password field, which setPostData writes and the constructor starts as an
   * empty string.
   */
  public String getPostData() {
    return this.settings.getPassword();
  }

  public void setPostData(String s) {
    try {
      this.settings.setPassword(s);
    } catch (MailException ex) {
      throw new SettingsRuntimeException(ex);
    }
  }

  /**
   * Each addKey overload builds a new AuthCredentials and hands it to the store's setProxy; the
   * proxy-auth accessors below work on whatever getProxy returns.
   */
  public void addKey() {
    try {
      this.settings.setProxy(new AuthCredentials());
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void addKey(String keyName, int type) {
    try {
      this.settings.setProxy(new AuthCredentials(keyName, type));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void addKey(String keyName, int type, String sourceFile, String remoteFile) {
    try {
      this.settings.setProxy(new AuthCredentials(keyName, type, sourceFile, remoteFile));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Names codes 0 to 5 only; unlike getAuthScheme, code 6 is rejected here even though the
   * AUTH_OAUTH constant exists.
   */
  public String getProxyAuthScheme() {
    try {
      int code = this.getProxyAuthSchemeCode();
      switch (code) {
        case 0:
          return "BASIC";
        case 1:
          return "DIGEST";
        case 2:
          return "PROPRIETARY";
        case AUTH_NONE:
          return "NONE";
        case AUTH_NTLM:
          return "NTLM";
        case AUTH_NEGOTIATE:
          return "NEGOTIATE";
        default:
          throw new MailException("The Enum value '" + code + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public int getProxyAuthSchemeCode() {
    return this.settings.getProxy().getAuthScheme();
  }

  public void setProxyAuthSchemeCode(int scheme) {
    try {
      this.settings.getProxy().setAuthScheme(scheme);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Accepts the same six names as the getter; "OAUTH" is not matched and raises as an invalid
   * name.
   */
  public void setProxyAuthScheme(String str) {
    try {
      if (str == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (str.equalsIgnoreCase("BASIC")) {
        this.setProxyAuthSchemeCode(AUTH_BASIC);
      } else if (str.equalsIgnoreCase("DIGEST")) {
        this.setProxyAuthSchemeCode(AUTH_DIGEST);
      } else if (str.equalsIgnoreCase("PROPRIETARY")) {
        this.setProxyAuthSchemeCode(AUTH_PROPRIETARY);
      } else if (str.equalsIgnoreCase("NONE")) {
        this.setProxyAuthSchemeCode(AUTH_NONE);
      } else if (str.equalsIgnoreCase("NTLM")) {
        this.setProxyAuthSchemeCode(AUTH_NTLM);
      } else if (str.equalsIgnoreCase("NEGOTIATE")) {
        this.setProxyAuthSchemeCode(AUTH_NEGOTIATE);
      } else {
        throw new MailException("The Enum string value '" + str + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the proxy object's password field, which setProxyAuthUsername writes.
   */
  public String getProxyAuthUsername() {
    return this.settings.getProxy().getPassword();
  }

  public void setProxyAuthUsername(String proxyAuthUsername) {
    try {
      this.settings.getProxy().setPassword(proxyAuthUsername);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads and, in setProxyAuthPort, writes the proxy object's port, unchecked here.
   */
  public int getProxyAuthPort() {
    return this.settings.getProxy().getPort();
  }

  public void setProxyAuthPort(int proxyAuthPort) {
    try {
      this.settings.getProxy().setPort(proxyAuthPort);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the proxy object's server field, which setProxyAuthPassword writes.
   */
  public String getProxyAuthPassword() {
    return this.settings.getProxy().getServer();
  }

  public void setProxyAuthPassword(String proxyAuthPassword) {
    try {
      this.settings.getProxy().setServer(proxyAuthPassword);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * The mode is held in the proxy object's sslMode field; codes 0 to 3 name AUTOMATIC, ALWAYS,
   * NEVER and TUNNEL, and any other code is rejected.
   */
  public String getProxyAuthMode() {
    try {
      int code = this.getProxyAuthModeCode();
      switch (code) {
        case 0:
          return "AUTOMATIC";
        case 1:
          return "ALWAYS";
        case 2:
          return "NEVER";
        case 3:
          return "TUNNEL";
        default:
          throw new MailException("The Enum value '" + code + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public int getProxyAuthModeCode() {
    return this.settings.getProxy().getSslMode();
  }

  public void setProxyAuthModeCode(int proxyAuthMode) {
    try {
      this.settings.getProxy().setSslMode(proxyAuthMode);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Case-insensitive; "tunnel" stores 3, and null or an unknown name leaves the mode unchanged.
   */
  public void setProxyAuthMode(String str) {
    try {
      if (str == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (str.equalsIgnoreCase("AUTOMATIC")) {
        this.setProxyAuthModeCode(0);
      } else if (str.equalsIgnoreCase("ALWAYS")) {
        this.setProxyAuthModeCode(1);
      } else if (str.equalsIgnoreCase("NEVER")) {
        this.setProxyAuthModeCode(2);
      } else if (str.equalsIgnoreCase("TUNNEL")) {
        this.setProxyAuthModeCode(3);
      } else {
        throw new MailException("The Enum string value '" + str + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the proxy object's user field, which setProxyAuthRealm writes.
   */
  public String getProxyAuthRealm() {
    return this.settings.getProxy().getUser();
  }

  public void setProxyAuthRealm(String proxyAuthRealm) {
    try {
      this.settings.getProxy().setUser(proxyAuthRealm);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the store's referer field, which setLocalHost writes.
   */
  public String getLocalHost() {
    return this.settings.getReferer();
  }

  public void setLocalHost(String s) {
    try {
      this.settings.setReferer(s);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Each addClientCert overload builds a CertificateEntry2 and passes it to the store's
   * setClientCertificate; the client-cert accessors below all act on what getClientCertificate
   * returns.
   */
  public void addClientCert() {
    try {
      this.settings.setClientCertificate(new CertificateEntry2());
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void addClientCert(String data) {
    try {
      this.settings.setClientCertificate(new CertificateEntry2(data));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * The array is cloned before it is handed over, so the caller may change or clear it afterwards;
   * null is passed as null.
   */
  public void addClientCert(byte[] data) {
    try {
      this.settings.setClientCertificate(
          new CertificateEntry2((data != null) ? (byte[]) data.clone() : null));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * This overload and the one taking (int, byte[], String, String) accept the same call shape, so
   * a call with a null literal as the second argument matches both and does not compile without a
   * cast.
   */
  public void addClientCert(int storeType, String storePassword, String storeLocation, String alias) {
    try {
      this.settings.setClientCertificate(
          new CertificateEntry2(storeType, storePassword, storeLocation, alias));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void addClientCert(int storeType, String storePassword, String storeLocation, byte[] data) {
    try {
      this.settings.setClientCertificate(
          new CertificateEntry2(
              storeType,
              storePassword,
              storeLocation,
              (byte[]) ((data != null) ? (byte[]) data.clone() : null)));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Byte-array store data with a string password; the overload below takes the password as bytes
   * too and clones both arrays.
   */
  public void addClientCert(int storeType, byte[] data, String alias, String storePassword) {
    try {
      this.settings.setClientCertificate(
          new CertificateEntry2(
              storeType, (byte[]) ((data != null) ? (byte[]) data.clone() : null), alias, storePassword));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void addClientCert(int storeType, byte[] data, String alias, byte[] storePassword) {
    try {
      this.settings.setClientCertificate(
          new CertificateEntry2(
              storeType,
              (byte[]) ((data != null) ? (byte[]) data.clone() : null),
              alias,
              (byte[]) ((storePassword != null) ? (byte[]) storePassword.clone() : null)));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the certificate object's effectiveDate field; no setter in this class writes it.
   */
  public String getClientCertName() {
    return this.settings.getClientCertificate().getEffectiveDate();
  }

  /**
   * Returns the encoded array straight from the certificate object, with no clone here, unlike the
   * setters that clone their input.
   */
  public byte[] getClientCertData() {
    return this.settings.getClientCertificate().getEncoded();
  }

  /**
   * Three setters write the same encoded field: the whole array cloned, a range through
   * ByteUtils.copyRange, or a string's platform-default bytes.
   */
  public void setClientCertData(byte[] data) {
    try {
      this.settings
          .getClientCertificate()
          .setEncoded((byte[]) ((data != null) ? (byte[]) data.clone() : null));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void setClientCertData(byte[] data, int offset, int length) {
    try {
      this.settings.getClientCertificate().setEncoded(ByteUtils.copyRange(data, offset, length));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * A null string throws NullPointerException at getBytes before the certificate object is
   * reached.
   */
  public void setClientCertData(String data) {
    try {
      this.settings.getClientCertificate().setEncoded(data.getBytes());
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the certificate object's expiry field; no setter here writes it.
   */
  public String getClientCertPassword() {
    return this.settings.getClientCertificate().getExpiry();
  }

  /**
   * Reads the certificate object's extendedKeyUsage field, which setClientCertAlias writes.
   */
  public String getClientCertAlias() {
    return this.settings.getClientCertificate().getExtendedKeyUsage();
  }

  public void setClientCertAlias(String potentialAlias) {
    try {
      this.settings.getClientCertificate().setExtendedKeyUsage(potentialAlias);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the certificate object's hash, the same field getClientCertProvider returns;
   * setClientCertFile writes the issuer field instead, which getClientCertIssuer reads.
   */
  public String getClientCertFile() {
    return this.settings.getClientCertificate().getHash();
  }

  /**
   * Reads the certificate object's fingerprint, the same field getClientCertLabel returns.
   */
  public String getClientCertStore() {
    return this.settings.getClientCertificate().getFingerprint();
  }

  public String getClientCertIssuer() {
    return this.settings.getClientCertificate().getIssuer();
  }

  public void setClientCertFile(String path) {
    try {
      this.settings.getClientCertificate().setIssuer(path);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the certificate object's privateKeyEncoded field; no setter here writes it.
   */
  public String getClientCertSerial() {
    return this.settings.getClientCertificate().getPrivateKeyEncoded();
  }

  /**
   * Returns the certificate object's hasPrivateKey result.
   */
  public boolean isClientCertValid() {
    return this.settings.getClientCertificate().hasPrivateKey();
  }

  /**
   * Reads the certificate object's alias field, and the next getter reads its publicKey field;
   * neither has a setter here.
   */
  public String getClientCertThumbprint() {
    return this.settings.getClientCertificate().getAlias();
  }

  public String getClientCertKeyId() {
    return this.settings.getClientCertificate().getPublicKey();
  }

  /**
   * Reads the certificate object's algorithm field, which setClientCertExpiry writes.
   */
  public String getClientCertExpiry() {
    return this.settings.getClientCertificate().getAlgorithm();
  }

  public void setClientCertExpiry(String dateString) {
    try {
      this.settings.getClientCertificate().setAlgorithm(dateString);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the certificate object's size, while getClientCertFormat reads its serial and
   * getClientCertOwner its signatureAlgorithm; the type code is held separately in its format
   * field.
   */
  public int getClientCertFormatCode() {
    return this.settings.getClientCertificate().getSize();
  }

  public String getClientCertFormat() {
    return this.settings.getClientCertificate().getSerial();
  }

  public String getClientCertOwner() {
    return this.settings.getClientCertificate().getSignatureAlgorithm();
  }

  /**
   * Returns the certificate object's bytes field as is; the three setClientCertHash overloads
   * write that field from a cloned array, a copied range or a string's default-charset bytes.
   */
  public byte[] getClientCertHash() {
    return this.settings.getClientCertificate().getBytes();
  }

  public void setClientCertHash(byte[] clientCertHash) {
    try {
      this.settings
          .getClientCertificate()
          .setBytes((clientCertHash != null) ? (byte[]) clientCertHash.clone() : null);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void setClientCertHash(byte[] clientCertHash, int offset, int length) {
    try {
      this.settings.getClientCertificate().setBytes(ByteUtils.copyRange(clientCertHash, offset, length));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void setClientCertHash(String clientCertHash) {
    try {
      this.settings.getClientCertificate().setBytes(clientCertHash.getBytes());
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the certificate object's password field, which setClientCertSource writes.
   */
  public String getClientCertSource() {
    return this.settings.getClientCertificate().getPassword();
  }

  public void setClientCertSource(String clientCertSource) {
    try {
      this.settings.getClientCertificate().setPassword(clientCertSource);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Names codes 0 to 17 held in the certificate object's format field; for example 2 gives
   * "PFXFILE" and 13 gives "SSHPUBLIC_KEY_FILE", and any other code is rejected.
   */
  public String getClientCertType() {
    try {
      int type = this.getClientCertTypeCode();
      switch (type) {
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
          throw new MailException("The Enum value '" + type + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Returns the format code unchecked; getClientCertType is the form that rejects unknown codes.
   */
  public int getClientCertTypeCode() {
    return this.settings.getClientCertificate().getFormat();
  }

  public void setClientCertTypeCode(int clientCertType) {
    try {
      this.settings.getClientCertificate().setFormat(clientCertType);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Case-insensitive match against the same eighteen names the getter returns; for example
   * "jksblob" stores 5, and null or an unknown name leaves the code unchanged.
   */
  public void setClientCertType(String str) {
    try {
      if (str == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (str.equalsIgnoreCase("USER")) {
        this.setClientCertTypeCode(0);
      } else if (str.equalsIgnoreCase("MACHINE")) {
        this.setClientCertTypeCode(1);
      } else if (str.equalsIgnoreCase("PFXFILE")) {
        this.setClientCertTypeCode(2);
      } else if (str.equalsIgnoreCase("PFXBLOB")) {
        this.setClientCertTypeCode(3);
      } else if (str.equalsIgnoreCase("JKSFILE")) {
        this.setClientCertTypeCode(4);
      } else if (str.equalsIgnoreCase("JKSBLOB")) {
        this.setClientCertTypeCode(5);
      } else if (str.equalsIgnoreCase("PEMKEY_FILE")) {
        this.setClientCertTypeCode(6);
      } else if (str.equalsIgnoreCase("PEMKEY_BLOB")) {
        this.setClientCertTypeCode(7);
      } else if (str.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
        this.setClientCertTypeCode(8);
      } else if (str.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
        this.setClientCertTypeCode(9);
      } else if (str.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
        this.setClientCertTypeCode(10);
      } else if (str.equalsIgnoreCase("P7BFILE")) {
        this.setClientCertTypeCode(11);
      } else if (str.equalsIgnoreCase("P7BBLOB")) {
        this.setClientCertTypeCode(12);
      } else if (str.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
        this.setClientCertTypeCode(13);
      } else if (str.equalsIgnoreCase("PPKFILE")) {
        this.setClientCertTypeCode(14);
      } else if (str.equalsIgnoreCase("PPKBLOB")) {
        this.setClientCertTypeCode(15);
      } else if (str.equalsIgnoreCase("XMLFILE")) {
        this.setClientCertTypeCode(16);
      } else if (str.equalsIgnoreCase("XMLBLOB")) {
        this.setClientCertTypeCode(17);
      } else {
        throw new MailException("The Enum string value '" + str + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the certificate object's subject field, which setClientCertUsage writes.
   */
  public String getClientCertUsage() {
    return this.settings.getClientCertificate().getSubject();
  }

  public void setClientCertUsage(String certBinUsage) {
    try {
      this.settings.getClientCertificate().setSubject(certBinUsage);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the certificate object's subjectAlt field; setClientCertPath writes its flags field
   * instead, which getClientCertScope reads.
   */
  public String getClientCertPath() {
    return this.settings.getClientCertificate().getSubjectAlt();
  }

  public String getClientCertProvider() {
    return this.settings.getClientCertificate().getHash();
  }

  public String getClientCertLabel() {
    return this.settings.getClientCertificate().getFingerprint();
  }

  public String getClientCertScope() {
    return this.settings.getClientCertificate().getFlags();
  }

  public void setClientCertPath(String path) {
    try {
      this.settings.getClientCertificate().setFlags(path);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the certificate object's usageFlags int, which setClientCertLength writes.
   */
  public int getClientCertLength() {
    return this.settings.getClientCertificate().getUsageFlags();
  }

  public void setClientCertLength(int length) {
    try {
      this.settings.getClientCertificate().setUsageFlags(length);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the certificate object's version field; no setter here writes it.
   */
  public String getClientCertComment() {
    return this.settings.getClientCertificate().getVersion();
  }

  /**
   * Each addSigningCert overload mirrors an addClientCert overload but passes the new
   * CertificateEntry2 to the store's setSslCertificate; the signing-cert accessors below act on
   * what getSslCertificate returns.
   */
  public void addSigningCert() {
    try {
      this.settings.setSslCertificate(new CertificateEntry2());
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void addSigningCert(String data) {
    try {
      this.settings.setSslCertificate(new CertificateEntry2(data));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void addSigningCert(byte[] data) {
    try {
      this.settings.setSslCertificate(
          new CertificateEntry2((data != null) ? (byte[]) data.clone() : null));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Shares the call-shape overlap noted for addClientCert: a null literal second argument matches
   * this overload and the (int, byte[], String, String) one.
   */
  public void addSigningCert(int storeType, String storePassword, String storeLocation, String alias) {
    try {
      this.settings.setSslCertificate(
          new CertificateEntry2(storeType, storePassword, storeLocation, alias));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void addSigningCert(int storeType, String storePassword, String storeLocation, byte[] data) {
    try {
      this.settings.setSslCertificate(
          new CertificateEntry2(
              storeType,
              storePassword,
              storeLocation,
              (byte[]) ((data != null) ? (byte[]) data.clone() : null)));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void addSigningCert(int storeType, byte[] data, String alias, String storePassword) {
    try {
      this.settings.setSslCertificate(
          new CertificateEntry2(
              storeType, (byte[]) ((data != null) ? (byte[]) data.clone() : null), alias, storePassword));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void addSigningCert(int storeType, byte[] data, String alias, byte[] storePassword) {
    try {
      this.settings.setSslCertificate(
          new CertificateEntry2(
              storeType,
              (byte[]) ((data != null) ? (byte[]) data.clone() : null),
              alias,
              (byte[]) ((storePassword != null) ? (byte[]) storePassword.clone() : null)));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Signing-cert accessors use the same field layout as the client-cert ones: this getter reads
   * effectiveDate, and the data setters write the encoded field.
   */
  public String getSigningCertName() {
    return this.settings.getSslCertificate().getEffectiveDate();
  }

  public byte[] getSigningCertData() {
    return this.settings.getSslCertificate().getEncoded();
  }

  /**
   * Clones the input so the stored certificate data does not change when the caller's array does.
   */
  public void setSigningCertData(byte[] data) {
    try {
      this.settings
          .getSslCertificate()
          .setEncoded((byte[]) ((data != null) ? (byte[]) data.clone() : null));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void setSigningCertData(byte[] data, int offset, int length) {
    try {
      this.settings.getSslCertificate().setEncoded(ByteUtils.copyRange(data, offset, length));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Uses the platform default charset, so non-ASCII text can encode differently between machines.
   */
  public void setSigningCertData(String data) {
    try {
      this.settings.getSslCertificate().setEncoded(data.getBytes());
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public String getSigningCertPassword() {
    return this.settings.getSslCertificate().getExpiry();
  }

  public String getSigningCertAlias() {
    return this.settings.getSslCertificate().getExtendedKeyUsage();
  }

  public void setSigningCertAlias(String potentialAlias) {
    try {
      this.settings.getSslCertificate().setExtendedKeyUsage(potentialAlias);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the hash field, shared with getSigningCertProvider; setSigningCertFile writes the issuer
   * field instead.
   */
  public String getSigningCertFile() {
    return this.settings.getSslCertificate().getHash();
  }

  public String getSigningCertStore() {
    return this.settings.getSslCertificate().getFingerprint();
  }

  public String getSigningCertIssuer() {
    return this.settings.getSslCertificate().getIssuer();
  }

  public void setSigningCertFile(String path) {
    try {
      this.settings.getSslCertificate().setIssuer(path);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public String getSigningCertSerial() {
    return this.settings.getSslCertificate().getPrivateKeyEncoded();
  }

  /**
   * Returns the SSL certificate object's hasPrivateKey result.
   */
  public boolean isSigningCertValid() {
    return this.settings.getSslCertificate().hasPrivateKey();
  }

  public String getSigningCertThumbprint() {
    return this.settings.getSslCertificate().getAlias();
  }

  public String getSigningCertKeyId() {
    return this.settings.getSslCertificate().getPublicKey();
  }

  /**
   * Reads the algorithm field, which setSigningCertExpiry writes.
   */
  public String getSigningCertExpiry() {
    return this.settings.getSslCertificate().getAlgorithm();
  }

  public void setSigningCertExpiry(String dateString) {
    try {
      this.settings.getSslCertificate().setAlgorithm(dateString);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public int getSigningCertFormatCode() {
    return this.settings.getSslCertificate().getSize();
  }

  public String getSigningCertFormat() {
    return this.settings.getSslCertificate().getSerial();
  }

  public String getSigningCertOwner() {
    return this.settings.getSslCertificate().getSignatureAlgorithm();
  }

  /**
   * Returns the bytes field uncopied; its three setters write it from a cloned array, a copied
   * range or a string's bytes.
   */
  public byte[] getSigningCertHash() {
    return this.settings.getSslCertificate().getBytes();
  }

  public void setSigningCertHash(byte[] signingCertHash) {
    try {
      this.settings
          .getSslCertificate()
          .setBytes((signingCertHash != null) ? (byte[]) signingCertHash.clone() : null);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void setSigningCertHash(byte[] signingCertHash, int offset, int length) {
    try {
      this.settings.getSslCertificate().setBytes(ByteUtils.copyRange(signingCertHash, offset, length));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void setSigningCertHash(String signingCertHash) {
    try {
      this.settings.getSslCertificate().setBytes(signingCertHash.getBytes());
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public String getSigningCertSource() {
    return this.settings.getSslCertificate().getPassword();
  }

  public void setSigningCertSource(String signingCertSource) {
    try {
      this.settings.getSslCertificate().setPassword(signingCertSource);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Same eighteen code names as getClientCertType, read from the SSL certificate object's format
   * field.
   */
  public String getSigningCertType() {
    try {
      int type = this.getSigningCertTypeCode();
      switch (type) {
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
          throw new MailException("The Enum value '" + type + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public int getSigningCertTypeCode() {
    return this.settings.getSslCertificate().getFormat();
  }

  public void setSigningCertTypeCode(int signingCertType) {
    try {
      this.settings.getSslCertificate().setFormat(signingCertType);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Same name-to-code table as setClientCertType; for example "PEMKEY_BLOB" stores 7 in the SSL
   * certificate object.
   */
  public void setSigningCertType(String str) {
    try {
      if (str == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (str.equalsIgnoreCase("USER")) {
        this.setSigningCertTypeCode(0);
      } else if (str.equalsIgnoreCase("MACHINE")) {
        this.setSigningCertTypeCode(1);
      } else if (str.equalsIgnoreCase("PFXFILE")) {
        this.setSigningCertTypeCode(2);
      } else if (str.equalsIgnoreCase("PFXBLOB")) {
        this.setSigningCertTypeCode(3);
      } else if (str.equalsIgnoreCase("JKSFILE")) {
        this.setSigningCertTypeCode(4);
      } else if (str.equalsIgnoreCase("JKSBLOB")) {
        this.setSigningCertTypeCode(5);
      } else if (str.equalsIgnoreCase("PEMKEY_FILE")) {
        this.setSigningCertTypeCode(6);
      } else if (str.equalsIgnoreCase("PEMKEY_BLOB")) {
        this.setSigningCertTypeCode(7);
      } else if (str.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
        this.setSigningCertTypeCode(8);
      } else if (str.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
        this.setSigningCertTypeCode(9);
      } else if (str.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
        this.setSigningCertTypeCode(10);
      } else if (str.equalsIgnoreCase("P7BFILE")) {
        this.setSigningCertTypeCode(11);
      } else if (str.equalsIgnoreCase("P7BBLOB")) {
        this.setSigningCertTypeCode(12);
      } else if (str.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
        this.setSigningCertTypeCode(13);
      } else if (str.equalsIgnoreCase("PPKFILE")) {
        this.setSigningCertTypeCode(14);
      } else if (str.equalsIgnoreCase("PPKBLOB")) {
        this.setSigningCertTypeCode(15);
      } else if (str.equalsIgnoreCase("XMLFILE")) {
        this.setSigningCertTypeCode(16);
      } else if (str.equalsIgnoreCase("XMLBLOB")) {
        this.setSigningCertTypeCode(17);
      } else {
        throw new MailException("The Enum string value '" + str + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public String getSigningCertUsage() {
    return this.settings.getSslCertificate().getSubject();
  }

  public void setSigningCertUsage(String certBinUsage) {
    try {
      this.settings.getSslCertificate().setSubject(certBinUsage);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads subjectAlt, while setSigningCertPath writes the flags field that getSigningCertScope
   * reads.
   */
  public String getSigningCertPath() {
    return this.settings.getSslCertificate().getSubjectAlt();
  }

  public String getSigningCertProvider() {
    return this.settings.getSslCertificate().getHash();
  }

  public String getSigningCertLabel() {
    return this.settings.getSslCertificate().getFingerprint();
  }

  public String getSigningCertScope() {
    return this.settings.getSslCertificate().getFlags();
  }

  public void setSigningCertPath(String path) {
    try {
      this.settings.getSslCertificate().setFlags(path);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the usageFlags int, written by setSigningCertLength.
   */
  public int getSigningCertLength() {
    return this.settings.getSslCertificate().getUsageFlags();
  }

  public void setSigningCertLength(int length) {
    try {
      this.settings.getSslCertificate().setUsageFlags(length);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public String getSigningCertComment() {
    return this.settings.getSslCertificate().getVersion();
  }

  /**
   * Server-cert accessors repeat the client-cert field layout against the store's
   * getPeerCertificate object; this getter reads its effectiveDate field.
   */
  public String getServerCertName() {
    return this.settings.getPeerCertificate().getEffectiveDate();
  }

  public byte[] getServerCertData() {
    return this.settings.getPeerCertificate().getEncoded();
  }

  /**
   * Clones the input, so later edits to the caller's array leave the stored peer certificate data
   * as it was.
   */
  public void setServerCertData(byte[] data) {
    try {
      this.settings
          .getPeerCertificate()
          .setEncoded((byte[]) ((data != null) ? (byte[]) data.clone() : null));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void setServerCertData(byte[] data, int offset, int length) {
    try {
      this.settings.getPeerCertificate().setEncoded(ByteUtils.copyRange(data, offset, length));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void setServerCertData(String data) {
    try {
      this.settings.getPeerCertificate().setEncoded(data.getBytes());
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public String getServerCertPassword() {
    return this.settings.getPeerCertificate().getExpiry();
  }

  public String getServerCertAlias() {
    return this.settings.getPeerCertificate().getExtendedKeyUsage();
  }

  public void setServerCertAlias(String potentialAlias) {
    try {
      this.settings.getPeerCertificate().setExtendedKeyUsage(potentialAlias);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the peer certificate's hash, the field getServerCertProvider also returns;
   * setServerCertFile writes its issuer field instead.
   */
  public String getServerCertFile() {
    return this.settings.getPeerCertificate().getHash();
  }

  public String getServerCertStore() {
    return this.settings.getPeerCertificate().getFingerprint();
  }

  public String getServerCertIssuer() {
    return this.settings.getPeerCertificate().getIssuer();
  }

  public void setServerCertFile(String path) {
    try {
      this.settings.getPeerCertificate().setIssuer(path);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public String getServerCertSerial() {
    return this.settings.getPeerCertificate().getPrivateKeyEncoded();
  }

  /**
   * Returns the peer certificate object's hasPrivateKey result.
   */
  public boolean isServerCertValid() {
    return this.settings.getPeerCertificate().hasPrivateKey();
  }

  public String getServerCertThumbprint() {
    return this.settings.getPeerCertificate().getAlias();
  }

  public String getServerCertKeyId() {
    return this.settings.getPeerCertificate().getPublicKey();
  }

  public String getServerCertExpiry() {
    return this.settings.getPeerCertificate().getAlgorithm();
  }

  public void setServerCertExpiry(String dateString) {
    try {
      this.settings.getPeerCertificate().setAlgorithm(dateString);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public int getServerCertFormatCode() {
    return this.settings.getPeerCertificate().getSize();
  }

  public String getServerCertFormat() {
    return this.settings.getPeerCertificate().getSerial();
  }

  public String getServerCertOwner() {
    return this.settings.getPeerCertificate().getSignatureAlgorithm();
  }

  /**
   * Returns the peer certificate's bytes field uncopied, so changes made to the returned array
   * reach whatever that object holds.
   */
  public byte[] getServerCertHash() {
    return this.settings.getPeerCertificate().getBytes();
  }

  public void setServerCertHash(byte[] serverCertHash) {
    try {
      this.settings
          .getPeerCertificate()
          .setBytes((serverCertHash != null) ? (byte[]) serverCertHash.clone() : null);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void setServerCertHash(byte[] serverCertHash, int offset, int length) {
    try {
      this.settings.getPeerCertificate().setBytes(ByteUtils.copyRange(serverCertHash, offset, length));
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public void setServerCertHash(String serverCertHash) {
    try {
      this.settings.getPeerCertificate().setBytes(serverCertHash.getBytes());
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public String getServerCertSource() {
    return this.settings.getPeerCertificate().getPassword();
  }

  public void setServerCertSource(String serverCertSource) {
    try {
      this.settings.getPeerCertificate().setPassword(serverCertSource);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Same eighteen code names as the client and signing type getters, read from the peer
   * certificate's format field.
   */
  public String getServerCertType() {
    try {
      int type = this.getServerCertTypeCode();
      switch (type) {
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
          throw new MailException("The Enum value '" + type + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public int getServerCertTypeCode() {
    return this.settings.getPeerCertificate().getFormat();
  }

  public void setServerCertTypeCode(int serverCertType) {
    try {
      this.settings.getPeerCertificate().setFormat(serverCertType);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Same name-to-code table as setClientCertType; for example "XMLBLOB" stores 17 on the peer
   * certificate object.
   */
  public void setServerCertType(String str) {
    try {
      if (str == null) {
        throw new MailException("The Enum string value can't be null.");
      } else if (str.equalsIgnoreCase("USER")) {
        this.setServerCertTypeCode(0);
      } else if (str.equalsIgnoreCase("MACHINE")) {
        this.setServerCertTypeCode(1);
      } else if (str.equalsIgnoreCase("PFXFILE")) {
        this.setServerCertTypeCode(2);
      } else if (str.equalsIgnoreCase("PFXBLOB")) {
        this.setServerCertTypeCode(3);
      } else if (str.equalsIgnoreCase("JKSFILE")) {
        this.setServerCertTypeCode(4);
      } else if (str.equalsIgnoreCase("JKSBLOB")) {
        this.setServerCertTypeCode(5);
      } else if (str.equalsIgnoreCase("PEMKEY_FILE")) {
        this.setServerCertTypeCode(6);
      } else if (str.equalsIgnoreCase("PEMKEY_BLOB")) {
        this.setServerCertTypeCode(7);
      } else if (str.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
        this.setServerCertTypeCode(8);
      } else if (str.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
        this.setServerCertTypeCode(9);
      } else if (str.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
        this.setServerCertTypeCode(10);
      } else if (str.equalsIgnoreCase("P7BFILE")) {
        this.setServerCertTypeCode(11);
      } else if (str.equalsIgnoreCase("P7BBLOB")) {
        this.setServerCertTypeCode(12);
      } else if (str.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
        this.setServerCertTypeCode(13);
      } else if (str.equalsIgnoreCase("PPKFILE")) {
        this.setServerCertTypeCode(14);
      } else if (str.equalsIgnoreCase("PPKBLOB")) {
        this.setServerCertTypeCode(15);
      } else if (str.equalsIgnoreCase("XMLFILE")) {
        this.setServerCertTypeCode(16);
      } else if (str.equalsIgnoreCase("XMLBLOB")) {
        this.setServerCertTypeCode(17);
      } else {
        throw new MailException("The Enum string value '" + str + "' is invalid.");
      }
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public String getServerCertUsage() {
    return this.settings.getPeerCertificate().getSubject();
  }

  public void setServerCertUsage(String certBinUsage) {
    try {
      this.settings.getPeerCertificate().setSubject(certBinUsage);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads subjectAlt, while setServerCertPath writes the flags field that getServerCertScope
   * reads.
   */
  public String getServerCertPath() {
    return this.settings.getPeerCertificate().getSubjectAlt();
  }

  public String getServerCertProvider() {
    return this.settings.getPeerCertificate().getHash();
  }

  public String getServerCertLabel() {
    return this.settings.getPeerCertificate().getFingerprint();
  }

  public String getServerCertScope() {
    return this.settings.getPeerCertificate().getFlags();
  }

  public void setServerCertPath(String path) {
    try {
      this.settings.getPeerCertificate().setFlags(path);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public int getServerCertLength() {
    return this.settings.getPeerCertificate().getUsageFlags();
  }

  public void setServerCertLength(int length) {
    try {
      this.settings.getPeerCertificate().setUsageFlags(length);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  public String getServerCertComment() {
    return this.settings.getPeerCertificate().getVersion();
  }

  /**
   * Reads the store's statusLine field; no setter here writes it.
   */
  public String getTempFolder() {
    return this.settings.getStatusLine();
  }

  /**
   * Reads the store's timeout, 60 on a fresh object, written by setIdleTimeout.
   */
  public int getIdleTimeout() {
    return this.settings.getTimeout();
  }

  public void setIdleTimeout(int idleTimeout) {
    try {
      this.settings.setTimeout(idleTimeout);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Returns the store's transferredData array; no copy is made here.
   */
  public byte[] getRequestBody() {
    return this.settings.getTransferredData();
  }

  /**
   * Reads the store's transferredDataLimit, 0 on a fresh object, written by setMaxSize.
   */
  public long getMaxSize() {
    return this.settings.getTransferredDataLimit();
  }

  public void setMaxSize(long maxSize) {
    try {
      this.settings.setTransferredDataLimit(maxSize);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the store's transferredHeaders field.
   */
  public String getSessionId() {
    return this.settings.getTransferredHeaders();
  }

  /**
   * Reads the store's url field, which setDomain writes and the constructor starts as an empty
   * string.
   */
  public String getDomain() {
    return this.settings.getUrl();
  }

  public void setDomain(String ntlmDomain) {
    try {
      this.settings.setUrl(ntlmDomain);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Reads the store's user field, which setOutputPath writes and the constructor starts as an
   * empty string.
   */
  public String getOutputPath() {
    return this.settings.getUser();
  }

  public void setOutputPath(String OutputPath) {
    try {
      this.settings.setUser(OutputPath);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Passes the pair to the store's addCookie method rather than adding a CookieEntry to a list as
   * addCookie in this class does.
   */
  public void setOption(String optionKey, String optionValue) {
    try {
      this.settings.addCookie(optionKey, optionValue);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Passes the pair to the store's addFileVar method.
   */
  public void addOption(String optionKey, String optionValue) {
    try {
      this.settings.addFileVar(optionKey, optionValue);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Passes the pair to the store's addFormVar method.
   */
  public void appendOption(String optionKey, String optionValue) {
    try {
      this.settings.addFormVar(optionKey, optionValue);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Returns whatever the store's config method gives for the key, wrapping its MailException like
   * the setters do.
   */
  public String getNamedOption(String optionKey) {
    try {
      return this.settings.config(optionKey);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Delegates to the store's doEvents.
   */
  public void clearState() {
    try {
      this.settings.doEvents();
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Delegates to the store's interrupt.
   */
  public void execute() {
    try {
      this.settings.interrupt();
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Delegates to the store's reset.
   */
  public void disconnect() {
    try {
      this.settings.reset();
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Delegates to the store's upload.
   */
  public void reset() {
    try {
      this.settings.upload();
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Passes the name to the store's uploadTo.
   */
  public void sendFile(String fileName) {
    try {
      this.settings.uploadTo(fileName);
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * The null check lets close run even when the store reference was never set; otherwise it
   * delegates to the store's close and wraps a MailException.
   */
  public void close() {
    try {
      if (this.settings != null) this.settings.close();
    } catch (MailException e) {
      throw new SettingsRuntimeException(e);
    }
  }

  /**
   * Each notify method forwards its arguments unchanged to the matching listener callback, reading
   * the listener field once per call, and returns silently when it is null.
   */
  public void notifyStatus(int httpStatusCode, String description) {
    if (this.listener != null) this.listener.onStatus(httpStatusCode, description);
  }

  public void notifyEvent(String eventName, int notificationType, String message) {
    if (this.listener != null) this.listener.onEvent(eventName, notificationType, message);
  }

  public void notifyProgress(int progressId, String message) {
    if (this.listener != null) this.listener.onProgress(progressId, message);
  }

  public void notifyStep(int state) {
    if (this.listener != null) this.listener.onStep(state);
  }

  public void notifyMessage(int code, String message) {
    if (this.listener != null) this.listener.onMessage(code, message);
  }

  public void notifyHeader(String headerName, String headerValue) {
    if (this.listener != null) this.listener.onHeader(headerName, headerValue);
  }

  /**
   * The flags array is handed over as is, so anything the listener writes into it is visible to
   * the caller afterwards.
   */
  public void notifyFlags(String message, boolean[] flags) {
    if (this.listener != null) this.listener.onFlags(message, flags);
  }

  public void notifyDetails(
      String message, String fieldName, String lineNumber, String value, String line, boolean skip) {
    if (this.listener != null)
      this.listener.onDetails(message, fieldName, lineNumber, value, line, skip);
  }

  /**
   * Data and flags arrays go to the listener without copying, as with notifyFlags.
   */
  public void notifyData(
      byte[] data, String fileName, String lastDirectory, String newDirectory, boolean[] flags) {
    if (this.listener != null)
      this.listener.onData(data, fileName, lastDirectory, newDirectory, flags);
  }

  public void notifyText(String text) {
    if (this.listener != null) this.listener.onText(text);
  }

  public void notifyCount(int msgCount) {
    if (this.listener != null) this.listener.onCount(msgCount);
  }

  public void notifyRecord(String fieldType, int fieldSize, String fieldValue) {
    if (this.listener != null) this.listener.onRecord(fieldType, fieldSize, fieldValue);
  }

  /**
   * Forwards the block sizes and data array unchanged; no check ties chunkSize to the array's
   * length.
   */
  public void notifyBlock(int totalSize, long leftSize, int chunkSize, byte[] data) {
    if (this.listener != null) this.listener.onBlock(totalSize, leftSize, chunkSize, data);
  }

  public void notifyState(int state) {
    if (this.listener != null) this.listener.onState(state);
  }
}
