/*
 * Presents an HttpEngine as a flat set of int, String, boolean and byte-array properties, plus
 * request actions and event callbacks. The constructor builds the engine, passing this object for
 * both of its parameters, and applies defaults while the engine's initializing flag is up. Every
 * later call reads or writes through that one engine. Header and cookie lists, the firewall
 * object, the proxy credentials object and three certificate objects are fetched from engine
 * getters on each call, so a setter that installs a new object changes what the later accessors
 * see. Engine callbacks come back through the on*Event methods and go on to the listener field.
 */
package FenvaNix;

/**
 * Wraps a single HttpEngine created in the constructor. Every setter forwards to the engine and
 * rethrows its checked MailException as an unchecked MailRuntimeException built from it, so
 * callers need no throws clause. Getters forward without any wrapping. The on*Event methods pass
 * events on to the optional listener.
 */
public class ConnectionSettings3 implements HttpEventListener {


	/**
	 * Auth scheme codes stored by the engine. getAuthTypeName and setAuthTypeName translate all
	 * seven of them. The HttpAuthType pair, which works on the proxy credentials object, names
	 * only 0 through 5, so a stored 6 makes getHttpAuthTypeName throw.
	 */
	public final static int AUTH_BASIC = 0;

	public final static int AUTH_DIGEST = 1;

	public final static int AUTH_PROPRIETARY = 2;

	public final static int AUTH_NONE = 3;

	public final static int AUTH_NTLM = 4;

	public final static int AUTH_NEGOTIATE = 5;

	public final static int AUTH_OAUTH = 6;

	/**
	 * Encoding codes shared by getEncodingTypeName and setEncodingTypeName. The constructor's
	 * setEncoding(0) therefore starts the engine on ENCODING_URL.
	 */
	public final static int ENCODING_URL = 0;

	public final static int ENCODING_MULTIPART = 1;

	public final static int ENCODING_QUERY_STRING = 2;

	/**
	 * Redirect codes for the engine's follow-redirects setting. The constructor writes 0, so a new
	 * instance reports NEVER from getRedirectModeName until the mode is changed.
	 */
	public final static int REDIRECT_NEVER = 0;

	public final static int REDIRECT_ALWAYS = 1;

	public final static int REDIRECT_SAME_SCHEME = 2;

	/**
	 * Assigned once in the constructor and never replaced. Every accessor below dereferences it
	 * without a null check; close is the only method that tests it for null.
	 */
	private HttpEngine engine = null;

	/**
	 * May be null. Every on*Event method checks for that and drops the event.
	 */
	private EventHandler listener = null;


	/**
	 * Builds an instance with no listener, so every engine event is dropped until setListener
	 * supplies one.
	 */
	public ConnectionSettings3() {
		this(null);
	}

	
	public ConnectionSettings3(EventHandler eventHandlerMotor) {
		super();

		// The listener is stored before the engine is created, so it is already in place if the
		// engine reports events during construction or while the defaults are set.
		this.listener = eventHandlerMotor;

		try {
			// Both constructor arguments are this object. Since it implements HttpEventListener,
			// the engine can call back into the on*Event methods, which relay to the listener.
			this.engine = new HttpEngine(this, this);
			// the engine flag stays raised while the defaults are applied
			this.engine.initializing = true;
			// Defaults: keep-alive off, empty strings for the text properties, code 0 for auth
			// scheme, encoding and redirects, a timeout value of 60 and a transferred-data limit
			// of 0. The calls run in order, so a MailException from one skips all the calls after
			// it.
			this.engine.setKeepAlive(false);
			this.engine.setAccept("");
			this.engine.setAuthorization("");
			this.engine.setAuthScheme(0);
			this.engine.setEncoding(0);
			this.engine.setFollowRedirects(0);
			this.engine.setOutputFileName("");
			this.engine.setPassword("");
			this.engine.setTimeout(60);
			this.engine.setTransferredDataLimit(0L);
			this.engine.setUrl("");
			this.engine.setUser("");
		} catch (MailException e) {
		}
		// Lowered outside the try, so the flag is cleared even when a default setter threw and the
		// catch swallowed the exception.
		this.engine.initializing = false;
	}

	/**
	 * May be called at any time. Each on*Event method reads the field when its event arrives, so
	 * the new listener, or null to silence events, applies from the next event on.
	 */
	public void setListener(EventHandler eventHandlerMotor) {
		this.listener = eventHandlerMotor;
	}

	/**
	 * Reads the engine's accept property, the same one setUsername writes, so the two form a round
	 * trip. The constructor writes an empty string to it.
	 */
	public String getUsername() {
		return this.engine.getAccept();
	}

	public void setUsername(String username) {
		try {
			this.engine.setAccept(username);
		} catch (MailException e1) {
			throw new MailRuntimeException(e1);
		}
	}

	/**
	 * Backed by the engine's authorization property. setPassword writes the same property, and the
	 * constructor starts it as an empty string.
	 */
	public String getPassword() {
		return this.engine.getAuthorization();
	}

	public void setPassword(String password) {
		try {
			this.engine.setAuthorization(password);
		} catch (MailException e1) {
			throw new MailRuntimeException(e1);
		}
	}

	public int getAuthType() {
		return this.engine.getAuthScheme();
	}

	/**
	 * Turns the stored code into its name through the AUTH_* constants. A code outside 0 to 6, say
	 * 9, throws MailException("The Enum value '9' is invalid.") inside the try. The catch turns it
	 * into a MailRuntimeException, so callers see one unchecked type for both a bad code and any
	 * engine failure.
	 */
	public String getAuthTypeName() {
		int value;
		try {
			value = getAuthType();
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
					throw new MailException(
							"The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public void setAuthType(int value) {
		try {
			this.engine.setAuthScheme(value);
		} catch (MailException eAuthException) {
			throw new MailRuntimeException(eAuthException);
		}
	}

	/**
	 * Matching ignores case, so "ntlm" and "NTLM" both store AUTH_NTLM (4). Null is rejected
	 * first, because calling equalsIgnoreCase on it would throw NullPointerException. Any
	 * unmatched string, such as "KERBEROS", raises the invalid-value MailException, which the
	 * catch wraps.
	 */
	public void setAuthTypeName(String value) {
		try {
			if (value == null)
				throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("BASIC")) {
				// setAuthType already wraps engine failures as MailRuntimeException. Being
				// unchecked, those pass through the catch below, which takes only MailException.
				setAuthType(AUTH_BASIC);
			} else if (value.equalsIgnoreCase("DIGEST")) {
				setAuthType(AUTH_DIGEST);
			} else if (value.equalsIgnoreCase("PROPRIETARY")) {
				setAuthType(AUTH_PROPRIETARY);
			} else if (value.equalsIgnoreCase("NONE")) {
				setAuthType(AUTH_NONE);
			} else if (value.equalsIgnoreCase("NTLM")) {
				setAuthType(AUTH_NTLM);
			} else if (value.equalsIgnoreCase("NEGOTIATE")) {
				setAuthType(AUTH_NEGOTIATE);
			} else if (value.equalsIgnoreCase("OAUTH")) {
				setAuthType(AUTH_OAUTH);
			} else {
				throw new MailException(
						"The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public boolean isKeepAlive() {
		return this.engine.isKeepAlive();
	}

	public void setKeepAlive(boolean value) {
		try {
			this.engine.setKeepAlive(value);
		} catch (MailException e1) {
			throw new MailRuntimeException(e1);
		}
	}

	/**
	 * The charset is kept in the engine's content-type field, which setCharset also writes.
	 */
	public String getCharset() {
		return this.engine.getContentType();
	}

	public void setCharset(String value) {
		try {
			this.engine.setContentType(value);
		} catch (MailException e1) {
			throw new MailRuntimeException(e1);
		}
	}

	/**
	 * The header list is the engine's cookie collection of HeaderEntry objects. Every indexed
	 * header method addresses that collection directly, with no bounds check of its own, so an
	 * index outside 0 to getHeaderCount()-1 fails inside the collection's own element methods.
	 */
	public void removeHeader(int index) {
		this.engine.getCookies().removeElementAt(index);
	}

	public void clearHeaders() {
		this.engine.getCookies().clear();
	}

	/**
	 * Appends a HeaderEntry built with its no-argument constructor. Its fields can then be filled
	 * through setHeaderAttribute and setHeaderValue at index getHeaderCount()-1.
	 */
	public void addEmptyHeader() {
		this.engine.getCookies().add(new HeaderEntry());
	}

	/**
	 * The two strings go straight into the HeaderEntry constructor, and the entry is appended to
	 * the engine's cookie collection.
	 */
	public void addHeader(String value, String content) {
		this.engine.getCookies().add(new HeaderEntry(value, content));
	}

	public int getHeaderCount() {
		return this.engine.getCookies().size();
	}

	/**
	 * Each header getter reads a different HeaderEntry field: name from getDomain, value from
	 * getExpiration, attribute from getName, extra from getPath, enabled from isSecure and detail
	 * from getValue. The cast assumes every element is a HeaderEntry, which is what the add
	 * methods here insert.
	 */
	public String getHeaderName(int index) {
		return ((HeaderEntry) this.engine.getCookies().elementAt(index)).getDomain();
	}

	public String getHeaderValue(int index) {
		return ((HeaderEntry) this.engine.getCookies().elementAt(index)).getExpiration();
	}

	public String getHeaderAttribute(int index) {
		return ((HeaderEntry) this.engine.getCookies().elementAt(index)).getName();
	}

	/**
	 * The attribute (the entry's name field) and the value are the only header fields this class
	 * can change in place. It has no setter for the other fields.
	 */
	public void setHeaderAttribute(int index, String value) {
		try {
			((HeaderEntry) this.engine.getCookies().elementAt(index)).setName(value);
		} catch (MailException e1) {
			throw new MailRuntimeException(e1);
		}
	}

	public String getHeaderExtra(int index) {
		return ((HeaderEntry) this.engine.getCookies().elementAt(index)).getPath();
	}

	public boolean isHeaderEnabled(int index) {
		return ((HeaderEntry) this.engine.getCookies().elementAt(index)).isSecure();
	}

	public String getHeaderDetail(int index) {
		return ((HeaderEntry) this.engine.getCookies().elementAt(index)).getValue();
	}

	/**
	 * setValue writes the entry's value field, which getHeaderDetail reads. getHeaderValue reads
	 * the expiration field instead, so it does not echo this call.
	 */
	public void setHeaderValue(int index, String value) {
		try {
			((HeaderEntry) this.engine.getCookies().elementAt(index)).setValue(value);
		} catch (MailException e1) {
			throw new MailRuntimeException(e1);
		}
	}

	public int getEncodingType() {
		return this.engine.getEncoding();
	}

	/**
	 * Maps codes 0 to 2 to their names; for example, a stored 1 returns "MULTIPART_FORM_DATA". Any
	 * other code becomes a MailRuntimeException wrapping the invalid-value MailException.
	 */
	public String getEncodingTypeName() {
		int value;
		try {
			value = getEncodingType();
			switch (value) {
				case ENCODING_URL:
					return "URLENCODING";
				case ENCODING_MULTIPART:
					return "MULTIPART_FORM_DATA";
				case ENCODING_QUERY_STRING:
					return "QUERY_STRING";
				default:
					throw new MailException(
							"The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public void setEncodingType(int value) {
		try {
			this.engine.setEncoding(value);
		} catch (MailException e1) {
			throw new MailRuntimeException(e1);
		}
	}

	/**
	 * Matching ignores case, so "query_string" stores ENCODING_QUERY_STRING (2). Null and unknown
	 * strings are rejected with a wrapped MailException before the engine is touched.
	 */
	public void setEncodingTypeName(String value) {
		try {
			if (value == null)
				throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("URLENCODING")) {
				setEncodingType(ENCODING_URL);
			} else if (value.equalsIgnoreCase("MULTIPART_FORM_DATA")) {
				setEncodingType(ENCODING_MULTIPART);
			} else if (value.equalsIgnoreCase("QUERY_STRING")) {
				setEncodingType(ENCODING_QUERY_STRING);
			} else {
				throw new MailException(
						"The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	/**
	 * Installs a fresh DefaultSettings as the engine's firewall, discarding the type, host, user,
	 * port and password set earlier. The proxy getters below then read the new object's defaults.
	 */
	public void resetProxy() {
		try {
			this.engine.setFirewall(new DefaultSettings());
		} catch (MailException eProxyException) {
			throw new MailRuntimeException(eProxyException);
		}
	}

	/**
	 * Each proxy accessor fetches the firewall object from the engine on every call, so after
	 * resetProxy they act on the replacement object.
	 */
	public int getProxyType() {
		return this.engine.getFirewall().getType();
	}

	/**
	 * The proxy type table uses literals rather than constants: 0 NONE, 1 TUNNEL, 2 SOCKS4, 3
	 * SOCKS5. setProxyTypeName uses the same numbers, so a change to one table must be mirrored in
	 * the other.
	 */
	public String getProxyTypeName() {
		int value;
		try {
			value = getProxyType();
			switch (value) {
				case 0:
					return "NONE";
				case 1:
					return "TUNNEL";
				case 2:
					return "SOCKS4";
				case 3:
					return "SOCKS5";
				default:
					throw new MailException(
							"The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public void setProxyType(int value) {
		try {
			this.engine.getFirewall().setType(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Matching ignores case, so "socks5" stores 3. Null is rejected before any comparison is made.
	 */
	public void setProxyTypeName(String value) {
		try {
			if (value == null)
				throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("NONE")) {
				setProxyType(0);
			} else if (value.equalsIgnoreCase("TUNNEL")) {
				setProxyType(1);
			} else if (value.equalsIgnoreCase("SOCKS4")) {
				setProxyType(2);
			} else if (value.equalsIgnoreCase("SOCKS5")) {
				setProxyType(3);
			} else {
				throw new MailException(
						"The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public String getProxyHost() {
		return this.engine.getFirewall().getHost();
	}

	public void setProxyHost(String value) {
		try {
			this.engine.getFirewall().setHost(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getProxyUser() {
		return this.engine.getFirewall().getUser();
	}

	public void setProxyUser(String value) {
		try {
			this.engine.getFirewall().setUser(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public int getProxyPort() {
		return this.engine.getFirewall().getPort();
	}

	/**
	 * No range check happens here. Whatever limits apply come from the firewall object's setPort,
	 * whose MailException arrives wrapped.
	 */
	public void setProxyPort(int value) {
		try {
			this.engine.getFirewall().setPort(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getProxyPassword() {
		return this.engine.getFirewall().getPassword();
	}

	public void setProxyPassword(String value) {
		try {
			this.engine.getFirewall().setPassword(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public int getRedirectMode() {
		return this.engine.getFollowRedirects();
	}

	/**
	 * After the constructor's setFollowRedirects(0) this returns "NEVER". A code such as 5 throws
	 * the wrapped invalid-value exception.
	 */
	public String getRedirectModeName() {
		int value;
		try {
			value = getRedirectMode();
			switch (value) {
				case REDIRECT_NEVER:
					return "NEVER";
				case REDIRECT_ALWAYS:
					return "ALWAYS";
				case REDIRECT_SAME_SCHEME:
					return "SAME_SCHEME";
				default:
					throw new MailException(
							"The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public void setRedirectMode(int value) {
		try {
			this.engine.setFollowRedirects(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * "same_scheme" and "SAME_SCHEME" both store REDIRECT_SAME_SCHEME (2). Null and unmatched
	 * strings throw a wrapped MailException.
	 */
	public void setRedirectModeName(String value) {
		try {
			if (value == null)
				throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("NEVER")) {
				setRedirectMode(REDIRECT_NEVER);
			} else if (value.equalsIgnoreCase("ALWAYS")) {
				setRedirectMode(REDIRECT_ALWAYS);
			} else if (value.equalsIgnoreCase("SAME_SCHEME")) {
				setRedirectMode(REDIRECT_SAME_SCHEME);
			} else {
				throw new MailException(
						"The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	/**
	 * The cookie list is the engine's form-variable collection of CookieEntry objects, separate
	 * from the header collection above. As with headers, indexes are not checked here and refer to
	 * the collection's current order.
	 */
	public void removeCookie(int index) {
		this.engine.getFormVars().removeElementAt(index);
	}

	public void clearCookies() {
		this.engine.getFormVars().clear();
	}

	/**
	 * Appends a blank CookieEntry, to be filled through setCookieName and setCookieValue at index
	 * getCookieCount()-1.
	 */
	public void addEmptyCookie() {
		this.engine.getFormVars().add(new CookieEntry());
	}

	public void addCookie(String name, String value) {
		this.engine.getFormVars().add(new CookieEntry(name, value));
	}

	public int getCookieCount() {
		return this.engine.getFormVars().size();
	}

	/**
	 * Names and values round-trip: getCookieName and setCookieName share the entry's name field,
	 * and getCookieValue and setCookieValue share its value field.
	 */
	public String getCookieName(int index) {
		return ((CookieEntry) this.engine.getFormVars().elementAt(index)).getName();
	}

	public void setCookieName(int index, String value) {
		try {
			((CookieEntry) this.engine.getFormVars().elementAt(index)).setName(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getCookieValue(int index) {
		return ((CookieEntry) this.engine.getFormVars().elementAt(index)).getValue();
	}

	public void setCookieValue(int index, String value) {
		try {
			((CookieEntry) this.engine.getFormVars().elementAt(index)).setValue(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Backed by the engine's from property, which setDefaultUrl writes.
	 */
	public String getDefaultUrl() {
		return this.engine.getFrom();
	}

	public void setDefaultUrl(String value) {
		try {
			this.engine.setFrom(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Read-only: reports the engine's idle flag, and this class has no setter for it.
	 */
	public boolean isStrictMode() {
		return this.engine.isIdle();
	}

	/**
	 * getUserAgent and setAcceptHeader share the engine's output-file-name property, so a value
	 * passed to setAcceptHeader comes back from getUserAgent. The constructor starts the property
	 * as an empty string.
	 */
	public String getUserAgent() {
		return this.engine.getOutputFileName();
	}

	public void setAcceptHeader(String value) {
		try {
			this.engine.setOutputFileName(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * The protocol is stored in the engine's local-host property. The host, below, is stored in
	 * its other-headers property.
	 */
	public String getProtocol() {
		return this.engine.getLocalHost();
	}

	public void setProtocol(String value) {
		try {
			this.engine.setLocalHost(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getHost() {
		return this.engine.getOtherHeaders();
	}

	public void setHost(String value) {
		try {
			this.engine.setOtherHeaders(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * The parameter list is the engine's response-header collection of CertificateEntry objects.
	 * This class can rename and revalue entries but never adds or removes them, so every entry
	 * comes from the engine, and when the count is 0 any index fails.
	 */
	public int getParamCount() {
		return this.engine.getResponseHeaders().size();
	}

	public String getParamName(int index) {
		return ((CertificateEntry) this.engine.getResponseHeaders().elementAt(index)).getName();
	}

	public void setParamName(int index, String value) {
		try {
			((CertificateEntry) this.engine.getResponseHeaders().elementAt(index)).setName(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getParamValue(int index) {
		return ((CertificateEntry) this.engine.getResponseHeaders().elementAt(index)).getValue();
	}

	public void setParamValue(int index, String value) {
		try {
			((CertificateEntry) this.engine.getResponseHeaders().elementAt(index)).setValue(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * The file name is kept in the engine's password property, which the constructor sets to an
	 * empty string. getPassword and setPassword above use the separate authorization property.
	 */
	public String getFileName() {
		return this.engine.getPassword();
	}

	public void setFileName(String value) {
		try {
			this.engine.setPassword(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Each of the three part methods installs a new AuthCredentials as the engine's proxy object,
	 * replacing the previous one rather than accumulating. The HttpAuth* and ProxyAuth* accessors
	 * then read and write that object. This method uses the no-argument constructor.
	 */
	public void addEmptyPart() {
		try {
			this.engine.setProxy(new AuthCredentials());
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public void addNamedPart(String name, int type) {
		try {
			this.engine.setProxy(new AuthCredentials(name, type));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * The four arguments go to the AuthCredentials constructor in the order they were received.
	 */
	public void addFilePart(String name, int type, String fileName,
			String filePath) {
		try {
			this.engine
					.setProxy(new AuthCredentials(name, type, fileName, filePath));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * The HttpAuth* and ProxyAuth* accessors fetch the proxy object from the engine on every call,
	 * so they follow whichever object the last part method installed.
	 */
	public int getHttpAuthType() {
		return this.engine.getProxy().getAuthScheme();
	}

	/**
	 * Same table as getAuthTypeName minus AUTH_OAUTH, so a stored 6 throws the wrapped
	 * invalid-value exception here instead of returning "OAUTH".
	 */
	public String getHttpAuthTypeName() {
		int value;
		try {
			value = getHttpAuthType();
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
				default:
					throw new MailException(
							"The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public void setHttpAuthType(int value) {
		try {
			this.engine.getProxy().setAuthScheme(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Accepts the six names from BASIC to NEGOTIATE, ignoring case. "OAUTH" is not among them and
	 * is rejected like any unknown string.
	 */
	public void setHttpAuthTypeName(String value) {
		try {
			if (value == null)
				throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("BASIC")) {
				setHttpAuthType(AUTH_BASIC);
			} else if (value.equalsIgnoreCase("DIGEST")) {
				setHttpAuthType(AUTH_DIGEST);
			} else if (value.equalsIgnoreCase("PROPRIETARY")) {
				setHttpAuthType(AUTH_PROPRIETARY);
			} else if (value.equalsIgnoreCase("NONE")) {
				setHttpAuthType(AUTH_NONE);
			} else if (value.equalsIgnoreCase("NTLM")) {
				setHttpAuthType(AUTH_NTLM);
			} else if (value.equalsIgnoreCase("NEGOTIATE")) {
				setHttpAuthType(AUTH_NEGOTIATE);
			} else {
				throw new MailException(
						"The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	/**
	 * The username lives in the proxy object's server field, the mode below in its port field, the
	 * password in its user field and the domain in its password field. Each getter and setter pair
	 * shares its field.
	 */
	public String getHttpAuthUsername() {
		return this.engine.getProxy().getServer();
	}

	public void setHttpAuthUsername(String value) {
		try {
			this.engine.getProxy().setServer(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public int getHttpAuthMode() {
		return this.engine.getProxy().getPort();
	}

	public void setHttpAuthMode(int value) {
		try {
			this.engine.getProxy().setPort(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getHttpAuthPassword() {
		return this.engine.getProxy().getUser();
	}

	public void setHttpAuthPassword(String value) {
		try {
			this.engine.getProxy().setUser(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public int getProxyAuthMode() {
		return this.engine.getProxy().getSslMode();
	}

	/**
	 * Literal table backed by the proxy object's SSL-mode field: 0 AUTOMATIC, 1 ALWAYS, 2 NEVER, 3
	 * TUNNEL. setProxyAuthModeName uses the same numbers.
	 */
	public String getProxyAuthModeName() {
		int value;
		try {
			value = getProxyAuthMode();
			switch (value) {
				case 0:
					return "AUTOMATIC";
				case 1:
					return "ALWAYS";
				case 2:
					return "NEVER";
				case 3:
					return "TUNNEL";
				default:
					throw new MailException(
							"The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public void setProxyAuthMode(int value) {
		try {
			this.engine.getProxy().setSslMode(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Matching ignores case, so "tunnel" stores 3. Null and unmatched strings throw a wrapped
	 * MailException without touching the proxy object.
	 */
	public void setProxyAuthModeName(String value) {
		try {
			if (value == null)
				throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("AUTOMATIC")) {
				setProxyAuthMode(0);
			} else if (value.equalsIgnoreCase("ALWAYS")) {
				setProxyAuthMode(1);
			} else if (value.equalsIgnoreCase("NEVER")) {
				setProxyAuthMode(2);
			} else if (value.equalsIgnoreCase("TUNNEL")) {
				setProxyAuthMode(3);
			} else {
				throw new MailException(
						"The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public String getProxyAuthDomain() {
		return this.engine.getProxy().getPassword();
	}

	public void setProxyAuthDomain(String value) {
		try {
			this.engine.getProxy().setPassword(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * The boundary is held in the engine's referer property, which setBoundary also writes.
	 */
	public String getBoundary() {
		return this.engine.getReferer();
	}

	public void setBoundary(String value) {
		try {
			this.engine.setReferer(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Each body setter builds a new CertificateEntry2 and installs it as the engine's client
	 * certificate, replacing the previous one. The Local* accessors below act on the installed
	 * object. This method uses the no-argument constructor.
	 */
	public void setEmptyBody() {
		try {
			this.engine.setClientCertificate(new CertificateEntry2());
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public void setBodyText(String value) {
		try {
			this.engine.setClientCertificate(new CertificateEntry2(value));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * The array is cloned before it is stored, so later changes to the caller's own array cannot
	 * reach the copy. Null is passed on as null instead of being cloned.
	 */
	public void setBodyBytes(byte[] value) {
		try {
			this.engine.setClientCertificate(new CertificateEntry2(
					value != null ? (byte[]) value.clone() : null));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public void setBodyPart(int type, String value, String name, String path) {
		try {
			this.engine.setClientCertificate(new CertificateEntry2(type, value, name, path));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * The argument order differs from setBodyPart: name comes before value, and the byte content,
	 * cloned when non-null, comes last.
	 */
	public void setBodyPartBytes(int type, String name, String value,
			byte[] content) {
		try {
			this.engine.setClientCertificate(new CertificateEntry2(type, name, value,
					content != null ? (byte[]) content.clone() : null));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Here the cloned byte array is the second argument, followed by name and path.
	 */
	public void setBodyPartData(int type, byte[] value, String name,
			String path) {
		try {
			this.engine.setClientCertificate(new CertificateEntry2(type,
					value != null ? (byte[]) value.clone() : null, name, path));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Each array is cloned independently when non-null, and either may be null. The String between
	 * them is passed as given.
	 */
	public void setBodyPartRaw(int type, byte[] certificate, String privateKey,
			byte[] password) {
		try {
			this.engine.setClientCertificate(new CertificateEntry2(type,
					certificate != null ? (byte[]) certificate.clone() : null,
					privateKey, password != null ? (byte[]) password.clone()
							: null));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Each Local* getter reads one field of the client certificate: name from getEffectiveDate,
	 * password from getExpiry, path from getExtendedKeyUsage, id from getIssuer, and alias,
	 * comment and target all from getFingerprint. Extra comes from getPrivateKeyEncoded, detail
	 * from getAlias, description from getPublicKey, value from getAlgorithm, label from getSerial,
	 * info from getSignatureAlgorithm, notes from getSubjectAlt, source from getHash and summary
	 * from getVersion.
	 */
	public String getLocalName() {
		return this.engine.getClientCertificate().getEffectiveDate();
	}

	/**
	 * setLocalBytes clones its argument, but this getter adds no clone of its own.
	 */
	public byte[] getLocalBytes() {
		return this.engine.getClientCertificate().getEncoded();
	}

	public void setLocalBytes(byte[] value) {
		try {
			this.engine.getClientCertificate().setEncoded(value != null ? (byte[]) value.clone() : null);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Stores whatever ByteUtils.slice returns for the buffer, offset and count. This method does
	 * no bounds checking of its own.
	 */
	public void setLocalBytesRange(byte[] buffer, int offset, int count) {
		try {
			this.engine.getClientCertificate().setEncoded(ByteUtils.slice(buffer, offset, count));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * String.getBytes() encodes with the platform default charset, so the stored bytes for
	 * non-ASCII text depend on the JVM. A null value throws NullPointerException, which the catch
	 * does not wrap because it takes only MailException.
	 */
	public void setLocalText(String value) {
		try {
			this.engine.getClientCertificate().setEncoded(value.getBytes());
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getLocalPassword() {
		return this.engine.getClientCertificate().getExpiry();
	}

	public String getLocalPath() {
		return this.engine.getClientCertificate().getExtendedKeyUsage();
	}

	/**
	 * Writes the extended-key-usage field, which getLocalPath reads back. getLocalPassword reads
	 * the expiry field instead.
	 */
	public void setLocalPassword(String value) {
		try {
			this.engine.getClientCertificate().setExtendedKeyUsage(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getLocalAlias() {
		return this.engine.getClientCertificate().getFingerprint();
	}

	public String getLocalComment() {
		return this.engine.getClientCertificate().getFingerprint();
	}

	public String getLocalId() {
		return this.engine.getClientCertificate().getIssuer();
	}

	/**
	 * Writes the issuer field, which getLocalId returns. getLocalAlias reads the fingerprint
	 * instead.
	 */
	public void setLocalAlias(String value) {
		try {
			this.engine.getClientCertificate().setIssuer(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getLocalExtra() {
		return this.engine.getClientCertificate().getPrivateKeyEncoded();
	}

	public boolean isLocalFlag() {
		return this.engine.getClientCertificate().hasPrivateKey();
	}

	public String getLocalDetail() {
		return this.engine.getClientCertificate().getAlias();
	}

	public String getLocalDescription() {
		return this.engine.getClientCertificate().getPublicKey();
	}

	public String getLocalValue() {
		return this.engine.getClientCertificate().getAlgorithm();
	}

	/**
	 * Writes the algorithm field, which getLocalValue returns, not the public-key field behind
	 * getLocalDescription.
	 */
	public void setLocalDescription(String value) {
		try {
			this.engine.getClientCertificate().setAlgorithm(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public int getLocalSize() {
		return this.engine.getClientCertificate().getSize();
	}

	public String getLocalLabel() {
		return this.engine.getClientCertificate().getSerial();
	}

	public String getLocalInfo() {
		return this.engine.getClientCertificate().getSignatureAlgorithm();
	}

	public byte[] getLocalData() {
		return this.engine.getClientCertificate().getBytes();
	}

	/**
	 * The data accessors use the certificate's bytes field, which is separate from the encoded
	 * field behind getLocalBytes and setLocalBytes. The array is cloned before it is stored, and
	 * null passes through.
	 */
	public void setLocalData(byte[] value) {
		try {
			this.engine.getClientCertificate().setBytes(value != null ? (byte[]) value.clone() : null);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public void setLocalDataRange(byte[] buffer, int offset, int count) {
		try {
			this.engine.getClientCertificate().setBytes(ByteUtils.slice(buffer, offset, count));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Same charset and null behavior as setLocalText, but the result goes into the bytes field.
	 */
	public void setLocalDataText(String value) {
		try {
			this.engine.getClientCertificate().setBytes(value.getBytes());
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getLocalEntry() {
		return this.engine.getClientCertificate().getPassword();
	}

	public void setLocalEntry(String value) {
		try {
			this.engine.getClientCertificate().setPassword(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public int getLocalStoreType() {
		return this.engine.getClientCertificate().getFormat();
	}

	/**
	 * Store-type table from 0 to 17; for example, 7 returns "PEMKEY_BLOB". The SSH public-key
	 * entries sit at 10 for the blob and 13 for the file, so file and blob pairs are not all
	 * adjacent. The Remote and Trusted name methods hold copies of this table, and
	 * setLocalStoreTypeName must agree with it.
	 */
	public String getLocalStoreTypeName() {
		int value;
		try {
			value = getLocalStoreType();
			switch (value) {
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
					throw new MailException(
							"The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public void setLocalStoreType(int value) {
		try {
			this.engine.getClientCertificate().setFormat(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Case-insensitive lookup into the same 0 to 17 numbering; for example, "pfxfile" stores 2.
	 * Null and unknown names are rejected with a wrapped MailException.
	 */
	public void setLocalStoreTypeName(String value) {
		try {
			if (value == null)
				throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("USER")) {
				setLocalStoreType(0);
			} else if (value.equalsIgnoreCase("MACHINE")) {
				setLocalStoreType(1);
			} else if (value.equalsIgnoreCase("PFXFILE")) {
				setLocalStoreType(2);
			} else if (value.equalsIgnoreCase("PFXBLOB")) {
				setLocalStoreType(3);
			} else if (value.equalsIgnoreCase("JKSFILE")) {
				setLocalStoreType(4);
			} else if (value.equalsIgnoreCase("JKSBLOB")) {
				setLocalStoreType(5);
			} else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
				setLocalStoreType(6);
			} else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
				setLocalStoreType(7);
			} else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
				setLocalStoreType(8);
			} else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
				setLocalStoreType(9);
			} else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
				setLocalStoreType(10);
			} else if (value.equalsIgnoreCase("P7BFILE")) {
				setLocalStoreType(11);
			} else if (value.equalsIgnoreCase("P7BBLOB")) {
				setLocalStoreType(12);
			} else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
				setLocalStoreType(13);
			} else if (value.equalsIgnoreCase("PPKFILE")) {
				setLocalStoreType(14);
			} else if (value.equalsIgnoreCase("PPKBLOB")) {
				setLocalStoreType(15);
			} else if (value.equalsIgnoreCase("XMLFILE")) {
				setLocalStoreType(16);
			} else if (value.equalsIgnoreCase("XMLBLOB")) {
				setLocalStoreType(17);
			} else {
				throw new MailException(
						"The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public String getLocalCaption() {
		return this.engine.getClientCertificate().getSubject();
	}

	public void setLocalCaption(String value) {
		try {
			this.engine.getClientCertificate().setSubject(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getLocalNotes() {
		return this.engine.getClientCertificate().getSubjectAlt();
	}

	public String getLocalSource() {
		return this.engine.getClientCertificate().getHash();
	}

	public String getLocalTarget() {
		return this.engine.getClientCertificate().getFingerprint();
	}

	public String getLocalOptions() {
		return this.engine.getClientCertificate().getFlags();
	}

	public void setLocalOptions(String value) {
		try {
			this.engine.getClientCertificate().setFlags(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * The count is the certificate's usage-flags integer, which setLocalCount writes unchanged.
	 */
	public int getLocalCount() {
		return this.engine.getClientCertificate().getUsageFlags();
	}

	public void setLocalCount(int value) {
		try {
			this.engine.getClientCertificate().setUsageFlags(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getLocalSummary() {
		return this.engine.getClientCertificate().getVersion();
	}

	/**
	 * The add* body methods mirror the set* body methods above, but they install the new
	 * CertificateEntry2 as the engine's SSL certificate, again replacing any earlier one. The
	 * Remote* accessors act on that object.
	 */
	public void addEmptyBody() {
		try {
			this.engine.setSslCertificate(new CertificateEntry2());
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public void addBodyText(String value) {
		try {
			this.engine.setSslCertificate(new CertificateEntry2(value));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * A non-null array is cloned before it is stored; null passes through.
	 */
	public void addBodyBytes(byte[] value) {
		try {
			this.engine.setSslCertificate(new CertificateEntry2(
					value != null ? (byte[]) value.clone() : null));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public void addBodyPart(int type, String value, String name, String path) {
		try {
			this.engine.setSslCertificate(new CertificateEntry2(type, value, name, path));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Name comes before value here, unlike addBodyPart, and the cloned content comes last.
	 */
	public void addBodyPartBytes(int type, String name, String value,
			byte[] content) {
		try {
			this.engine.setSslCertificate(new CertificateEntry2(type, name, value,
					content != null ? (byte[]) content.clone() : null));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public void addBodyPartData(int type, byte[] value, String name,
			String path) {
		try {
			this.engine.setSslCertificate(new CertificateEntry2(type,
					value != null ? (byte[]) value.clone() : null, name, path));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Each array is cloned separately when non-null.
	 */
	public void addBodyPartRaw(int type, byte[] certificate, String privateKey,
			byte[] password) {
		try {
			this.engine.setSslCertificate(new CertificateEntry2(type,
					certificate != null ? (byte[]) certificate.clone() : null,
					privateKey, password != null ? (byte[]) password.clone()
							: null));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * The Remote* getters read the same certificate fields as the Local* getters, but on the SSL
	 * certificate. For example, getRemoteAlias, getRemoteComment and getRemoteTarget all return
	 * its fingerprint.
	 */
	public String getRemoteName() {
		return this.engine.getSslCertificate().getEffectiveDate();
	}

	public byte[] getRemoteBytes() {
		return this.engine.getSslCertificate().getEncoded();
	}

	public void setRemoteBytes(byte[] value) {
		try {
			this.engine.getSslCertificate().setEncoded(value != null ? (byte[]) value.clone() : null);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Stores the ByteUtils.slice result into the SSL certificate's encoded field.
	 */
	public void setRemoteBytesRange(byte[] buffer, int offset, int count) {
		try {
			this.engine.getSslCertificate().setEncoded(ByteUtils.slice(buffer, offset, count));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Uses the platform default charset. A null value throws NullPointerException, which is not
	 * wrapped.
	 */
	public void setRemoteText(String value) {
		try {
			this.engine.getSslCertificate().setEncoded(value.getBytes());
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getRemotePassword() {
		return this.engine.getSslCertificate().getExpiry();
	}

	public String getRemotePath() {
		return this.engine.getSslCertificate().getExtendedKeyUsage();
	}

	/**
	 * Writes the extended key usage, which getRemotePath reads back.
	 */
	public void setRemotePassword(String value) {
		try {
			this.engine.getSslCertificate().setExtendedKeyUsage(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getRemoteAlias() {
		return this.engine.getSslCertificate().getFingerprint();
	}

	public String getRemoteComment() {
		return this.engine.getSslCertificate().getFingerprint();
	}

	public String getRemoteId() {
		return this.engine.getSslCertificate().getIssuer();
	}

	/**
	 * Writes the issuer, which getRemoteId reads back.
	 */
	public void setRemoteAlias(String value) {
		try {
			this.engine.getSslCertificate().setIssuer(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getRemoteExtra() {
		return this.engine.getSslCertificate().getPrivateKeyEncoded();
	}

	public boolean isRemoteFlag() {
		return this.engine.getSslCertificate().hasPrivateKey();
	}

	public String getRemoteDetail() {
		return this.engine.getSslCertificate().getAlias();
	}

	public String getRemoteDescription() {
		return this.engine.getSslCertificate().getPublicKey();
	}

	public String getRemoteValue() {
		return this.engine.getSslCertificate().getAlgorithm();
	}

	/**
	 * Writes the algorithm, which getRemoteValue reads back.
	 */
	public void setRemoteDescription(String value) {
		try {
			this.engine.getSslCertificate().setAlgorithm(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public int getRemoteSize() {
		return this.engine.getSslCertificate().getSize();
	}

	public String getRemoteLabel() {
		return this.engine.getSslCertificate().getSerial();
	}

	public String getRemoteInfo() {
		return this.engine.getSslCertificate().getSignatureAlgorithm();
	}

	public byte[] getRemoteData() {
		return this.engine.getSslCertificate().getBytes();
	}

	/**
	 * Writes the bytes field, distinct from the encoded field behind getRemoteBytes. Non-null
	 * input is cloned.
	 */
	public void setRemoteData(byte[] value) {
		try {
			this.engine.getSslCertificate().setBytes(value != null ? (byte[]) value.clone() : null);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public void setRemoteDataRange(byte[] buffer, int offset, int count) {
		try {
			this.engine.getSslCertificate().setBytes(ByteUtils.slice(buffer, offset, count));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public void setRemoteDataText(String value) {
		try {
			this.engine.getSslCertificate().setBytes(value.getBytes());
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getRemoteEntry() {
		return this.engine.getSslCertificate().getPassword();
	}

	public void setRemoteEntry(String value) {
		try {
			this.engine.getSslCertificate().setPassword(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public int getRemoteStoreType() {
		return this.engine.getSslCertificate().getFormat();
	}

	/**
	 * Same 0 to 17 table as getLocalStoreTypeName. Both copies and setRemoteStoreTypeName must
	 * stay aligned.
	 */
	public String getRemoteStoreTypeName() {
		int value;
		try {
			value = getRemoteStoreType();
			switch (value) {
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
					throw new MailException(
							"The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public void setRemoteStoreType(int value) {
		try {
			this.engine.getSslCertificate().setFormat(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Matching ignores case, so "xmlblob" stores 17.
	 */
	public void setRemoteStoreTypeName(String value) {
		try {
			if (value == null)
				throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("USER")) {
				setRemoteStoreType(0);
			} else if (value.equalsIgnoreCase("MACHINE")) {
				setRemoteStoreType(1);
			} else if (value.equalsIgnoreCase("PFXFILE")) {
				setRemoteStoreType(2);
			} else if (value.equalsIgnoreCase("PFXBLOB")) {
				setRemoteStoreType(3);
			} else if (value.equalsIgnoreCase("JKSFILE")) {
				setRemoteStoreType(4);
			} else if (value.equalsIgnoreCase("JKSBLOB")) {
				setRemoteStoreType(5);
			} else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
				setRemoteStoreType(6);
			} else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
				setRemoteStoreType(7);
			} else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
				setRemoteStoreType(8);
			} else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
				setRemoteStoreType(9);
			} else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
				setRemoteStoreType(10);
			} else if (value.equalsIgnoreCase("P7BFILE")) {
				setRemoteStoreType(11);
			} else if (value.equalsIgnoreCase("P7BBLOB")) {
				setRemoteStoreType(12);
			} else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
				setRemoteStoreType(13);
			} else if (value.equalsIgnoreCase("PPKFILE")) {
				setRemoteStoreType(14);
			} else if (value.equalsIgnoreCase("PPKBLOB")) {
				setRemoteStoreType(15);
			} else if (value.equalsIgnoreCase("XMLFILE")) {
				setRemoteStoreType(16);
			} else if (value.equalsIgnoreCase("XMLBLOB")) {
				setRemoteStoreType(17);
			} else {
				throw new MailException(
						"The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public String getRemoteCaption() {
		return this.engine.getSslCertificate().getSubject();
	}

	public void setRemoteCaption(String value) {
		try {
			this.engine.getSslCertificate().setSubject(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getRemoteNotes() {
		return this.engine.getSslCertificate().getSubjectAlt();
	}

	public String getRemoteSource() {
		return this.engine.getSslCertificate().getHash();
	}

	public String getRemoteTarget() {
		return this.engine.getSslCertificate().getFingerprint();
	}

	public String getRemoteOptions() {
		return this.engine.getSslCertificate().getFlags();
	}

	public void setRemoteOptions(String value) {
		try {
			this.engine.getSslCertificate().setFlags(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public int getRemoteCount() {
		return this.engine.getSslCertificate().getUsageFlags();
	}

	/**
	 * Writes the usage-flags integer that getRemoteCount reads.
	 */
	public void setRemoteCount(int value) {
		try {
			this.engine.getSslCertificate().setUsageFlags(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getRemoteSummary() {
		return this.engine.getSslCertificate().getVersion();
	}

	/**
	 * The Trusted* accessors work on the engine's peer certificate. Unlike the client and SSL
	 * certificates, no method here installs this object, so these accessors act on whatever object
	 * getPeerCertificate returns on each call.
	 */
	public String getTrustedName() {
		return this.engine.getPeerCertificate().getEffectiveDate();
	}

	public byte[] getTrustedBytes() {
		return this.engine.getPeerCertificate().getEncoded();
	}

	public void setTrustedBytes(byte[] value) {
		try {
			this.engine.getPeerCertificate().setEncoded(value != null ? (byte[]) value.clone() : null);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Stores the ByteUtils.slice result into the peer certificate's encoded field.
	 */
	public void setTrustedBytesRange(byte[] buffer, int offset, int count) {
		try {
			this.engine.getPeerCertificate().setEncoded(ByteUtils.slice(buffer, offset, count));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Uses the default platform charset. Null input throws a NullPointerException, which is not
	 * wrapped.
	 */
	public void setTrustedText(String value) {
		try {
			this.engine.getPeerCertificate().setEncoded(value.getBytes());
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getTrustedPassword() {
		return this.engine.getPeerCertificate().getExpiry();
	}

	public String getTrustedPath() {
		return this.engine.getPeerCertificate().getExtendedKeyUsage();
	}

	/**
	 * Writes the extended key usage, which getTrustedPath reads back rather than
	 * getTrustedPassword.
	 */
	public void setTrustedPassword(String value) {
		try {
			this.engine.getPeerCertificate().setExtendedKeyUsage(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getTrustedAlias() {
		return this.engine.getPeerCertificate().getFingerprint();
	}

	public String getTrustedComment() {
		return this.engine.getPeerCertificate().getFingerprint();
	}

	public String getTrustedId() {
		return this.engine.getPeerCertificate().getIssuer();
	}

	/**
	 * Writes the issuer, which getTrustedId reads back.
	 */
	public void setTrustedAlias(String value) {
		try {
			this.engine.getPeerCertificate().setIssuer(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getTrustedExtra() {
		return this.engine.getPeerCertificate().getPrivateKeyEncoded();
	}

	public boolean isTrustedFlag() {
		return this.engine.getPeerCertificate().hasPrivateKey();
	}

	public String getTrustedDetail() {
		return this.engine.getPeerCertificate().getAlias();
	}

	public String getTrustedDescription() {
		return this.engine.getPeerCertificate().getPublicKey();
	}

	public String getTrustedValue() {
		return this.engine.getPeerCertificate().getAlgorithm();
	}

	public void setTrustedDescription(String value) {
		try {
			this.engine.getPeerCertificate().setAlgorithm(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public int getTrustedSize() {
		return this.engine.getPeerCertificate().getSize();
	}

	public String getTrustedLabel() {
		return this.engine.getPeerCertificate().getSerial();
	}

	public String getTrustedInfo() {
		return this.engine.getPeerCertificate().getSignatureAlgorithm();
	}

	public byte[] getTrustedData() {
		return this.engine.getPeerCertificate().getBytes();
	}

	/**
	 * Non-null input is cloned before it reaches the peer certificate's bytes field.
	 */
	public void setTrustedData(byte[] value) {
		try {
			this.engine.getPeerCertificate().setBytes(value != null ? (byte[]) value.clone() : null);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public void setTrustedDataRange(byte[] buffer, int offset, int count) {
		try {
			this.engine.getPeerCertificate().setBytes(ByteUtils.slice(buffer, offset, count));
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public void setTrustedDataText(String value) {
		try {
			this.engine.getPeerCertificate().setBytes(value.getBytes());
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getTrustedEntry() {
		return this.engine.getPeerCertificate().getPassword();
	}

	public void setTrustedEntry(String value) {
		try {
			this.engine.getPeerCertificate().setPassword(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public int getTrustedStoreType() {
		return this.engine.getPeerCertificate().getFormat();
	}

	/**
	 * Third copy of the 0 to 17 store-type table; for example, 4 returns "JKSFILE".
	 */
	public String getTrustedStoreTypeName() {
		int value;
		try {
			value = getTrustedStoreType();
			switch (value) {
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
					throw new MailException(
							"The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public void setTrustedStoreType(int value) {
		try {
			this.engine.getPeerCertificate().setFormat(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Matching ignores case, so "jksblob" stores 5.
	 */
	public void setTrustedStoreTypeName(String value) {
		try {
			if (value == null)
				throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("USER")) {
				setTrustedStoreType(0);
			} else if (value.equalsIgnoreCase("MACHINE")) {
				setTrustedStoreType(1);
			} else if (value.equalsIgnoreCase("PFXFILE")) {
				setTrustedStoreType(2);
			} else if (value.equalsIgnoreCase("PFXBLOB")) {
				setTrustedStoreType(3);
			} else if (value.equalsIgnoreCase("JKSFILE")) {
				setTrustedStoreType(4);
			} else if (value.equalsIgnoreCase("JKSBLOB")) {
				setTrustedStoreType(5);
			} else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
				setTrustedStoreType(6);
			} else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
				setTrustedStoreType(7);
			} else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
				setTrustedStoreType(8);
			} else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
				setTrustedStoreType(9);
			} else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
				setTrustedStoreType(10);
			} else if (value.equalsIgnoreCase("P7BFILE")) {
				setTrustedStoreType(11);
			} else if (value.equalsIgnoreCase("P7BBLOB")) {
				setTrustedStoreType(12);
			} else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
				setTrustedStoreType(13);
			} else if (value.equalsIgnoreCase("PPKFILE")) {
				setTrustedStoreType(14);
			} else if (value.equalsIgnoreCase("PPKBLOB")) {
				setTrustedStoreType(15);
			} else if (value.equalsIgnoreCase("XMLFILE")) {
				setTrustedStoreType(16);
			} else if (value.equalsIgnoreCase("XMLBLOB")) {
				setTrustedStoreType(17);
			} else {
				throw new MailException(
						"The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException exception) {
			throw new MailRuntimeException(exception);
		}
	}

	public String getTrustedCaption() {
		return this.engine.getPeerCertificate().getSubject();
	}

	public void setTrustedCaption(String value) {
		try {
			this.engine.getPeerCertificate().setSubject(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getTrustedNotes() {
		return this.engine.getPeerCertificate().getSubjectAlt();
	}

	public String getTrustedSource() {
		return this.engine.getPeerCertificate().getHash();
	}

	public String getTrustedTarget() {
		return this.engine.getPeerCertificate().getFingerprint();
	}

	public String getTrustedOptions() {
		return this.engine.getPeerCertificate().getFlags();
	}

	public void setTrustedOptions(String value) {
		try {
			this.engine.getPeerCertificate().setFlags(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public int getTrustedCount() {
		return this.engine.getPeerCertificate().getUsageFlags();
	}

	public void setTrustedCount(int value) {
		try {
			this.engine.getPeerCertificate().setUsageFlags(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getTrustedSummary() {
		return this.engine.getPeerCertificate().getVersion();
	}

	public String getLogPath() {
		return this.engine.getStatusLine();
	}

	/**
	 * Returns the engine's timeout value, the same one that setTimeout writes and that the
	 * constructor starts at 60.
	 */
	public int getLogLevel() {
		return this.engine.getTimeout();
	}

	public void setTimeout(int value) {
		try {
			this.engine.setTimeout(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Returns the engine's transferred-data array as given; this method makes no clone.
	 */
	public byte[] getResponseBytes() {
		return this.engine.getTransferredData();
	}

	/**
	 * getContentLength and setContentLength share the engine's transferred-data limit, which the
	 * constructor sets to 0.
	 */
	public long getContentLength() {
		return this.engine.getTransferredDataLimit();
	}

	public void setContentLength(long value) {
		try {
			this.engine.setTransferredDataLimit(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public String getResponseText() {
		return this.engine.getTransferredHeaders();
	}

	/**
	 * The request method is kept in the engine's url property. setRequestMethod writes it, and the
	 * constructor starts it empty.
	 */
	public String getRequestMethod() {
		return this.engine.getUrl();
	}

	public void setRequestMethod(String value) {
		try {
			this.engine.setUrl(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * getRequestUrl and setFormData share the engine's user property.
	 */
	public String getRequestUrl() {
		return this.engine.getUser();
	}

	public void setFormData(String value) {
		try {
			this.engine.setUser(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Goes through the engine's addCookie rather than the cookie-list methods above, which add
	 * CookieEntry objects to the form-variable collection directly.
	 */
	public void addFormField(String value, String content) {
		try {
			this.engine.addCookie(value, content);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Goes through the engine's addFormVar.
	 */
	public void addOption(String value, String content) {
		try {
			this.engine.addFormVar(value, content);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Passes the string to the engine's config and returns its answer. A MailException from config
	 * reaches the caller wrapped.
	 */
	public String getParameter(String value) {
		try {
			return this.engine.config(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Each action method forwards to one engine call: clearAll to doEvents, execute to interrupt,
	 * cancel to reset, reset to submit and sendFile to submitTo. To predict what a method does,
	 * follow its target here, not its name.
	 */
	public void clearAll() {
		try {
			this.engine.doEvents();
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public void execute() {
		try {
			this.engine.interrupt();
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	public void cancel() {
		try {
			this.engine.reset();
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Calls the engine's submit. cancel, above, is the method that calls the engine's reset.
	 */
	public void reset() {
		try {
			this.engine.submit();
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * The string is handed to the engine's submitTo unchanged.
	 */
	public void sendFile(String value) {
		try {
			this.engine.submitTo(value);
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Unlike every other accessor, this method checks the engine for null first, so it does
	 * nothing when no engine is held.
	 */
	public void close() {
		try {
			if (this.engine != null) {
				this.engine.close();
			}
		} catch (MailException e) {
			throw new MailRuntimeException(e);
		}
	}

	/**
	 * Forwards only when a listener is set. Otherwise the event is dropped with no error. Every
	 * on*Event method below follows this rule.
	 */
	public void onStatusEvent(int value, String content) {
		if (this.listener != null) {
			this.listener.onStatus(value, content);
		}
	}

	/**
	 * Events go to listener methods with different names: onHeaderEvent to onResult,
	 * onHeaderValueEvent to onData, onProgressEvent to onCode, onCompleteEvent to onHeader,
	 * onCookieEvent to onPair, onCookieCheckEvent to onFlags, onBodyEvent to onDetails,
	 * onBodyPartEvent to onBytes, onTextEvent to onMessage, onIndexEvent to onCount, onNamedEvent
	 * to onEvent and onLengthEvent to onBlock. Arguments pass in the same order.
	 */
	public void onHeaderEvent(String value, int type, String content) {
		if (this.listener != null) {
			this.listener.onResult(value, type, content);
		}
	}

	public void onHeaderValueEvent(int type, String value) {
		if (this.listener != null) {
			this.listener.onData(type, value);
		}
	}

	public void onProgressEvent(int value) {
		if (this.listener != null) {
			this.listener.onCode(value);
		}
	}

	public void onCompleteEvent(int type, String value) {
		if (this.listener != null) {
			this.listener.onHeader(type, value);
		}
	}

	public void onCookieEvent(String value, String content) {
		if (this.listener != null) {
			this.listener.onPair(value, content);
		}
	}

	/**
	 * The boolean array is passed by reference, so values the listener writes into it are visible
	 * to the engine that raised the event.
	 */
	public void onCookieCheckEvent(String value, boolean[] list) {
		if (this.listener != null) {
			this.listener.onFlags(value, list);
		}
	}

	public void onBodyEvent(String name, String value, String type,
			String path, String content, boolean signed) {
		if (this.listener != null) {
			this.listener.onDetails(name, value, type, path, content, signed);
		}
	}

	/**
	 * Unlike the body setters, this method does not clone the byte array. The listener receives
	 * the same array the engine passed in, and the same boolean array too.
	 */
	public void onBodyPartEvent(byte[] value, String name, String type,
			String path, boolean[] list) {
		if (this.listener != null) {
			this.listener.onBytes(value, name, type, path, list);
		}
	}

	public void onTextEvent(String value) {
		if (this.listener != null) {
			this.listener.onMessage(value);
		}
	}

	public void onIndexEvent(int value) {
		if (this.listener != null) {
			this.listener.onCount(value);
		}
	}

	public void onNamedEvent(String name, int type, String content) {
		if (this.listener != null) {
			this.listener.onEvent(name, type, content);
		}
	}

	/**
	 * The block array is forwarded by reference, with count, total and index unchanged.
	 */
	public void onLengthEvent(int count, long total, int index, byte[] block) {
		if (this.listener != null) {
			this.listener.onBlock(count, total, index, block);
		}
	}

}
