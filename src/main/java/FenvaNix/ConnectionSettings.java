/*
 * Exposes WebDAV-style connection settings and operations (PROPFIND, LOCK, UNLOCK, collections,
 * upload and download) as plain getters, setters and action methods, all of which read and write
 * one WebDavResource built in the constructor. The core gets this object as its callback target,
 * and the notify and fire methods pass each callback on to the EventListener when one is set.
 * Numeric codes have paired *Name accessors that turn a code into an upper-case name and back, and
 * they reject unknown values. Certificate, proxy and firewall values live in sub-objects of the
 * core. Individual setters edit those sub-objects in place, while reset and replace methods swap
 * in a whole new object.
 */
package FenvaNix;

/**
 * Public settings facade over a WebDavResource. Every value lives in the core; this class stores
 * only the core and the listener. A MailException from the core is rethrown as
 * MailRuntimeException, so callers never handle a checked exception. The numeric codes below match
 * the strings used by the *Name getters and setters.
 */
public class ConnectionSettings implements DavListener {
	/**
	 * Codes read by getAuthScheme and written by setAuthScheme, in the order getAuthSchemeName
	 * uses. The constructor's default scheme of 0 is AUTH_BASIC.
	 */
	public static final int AUTH_BASIC = 0;
	public static final int AUTH_DIGEST = 1;
	public static final int AUTH_PROPRIETARY = 2;
	public static final int AUTH_NONE = 3;
	public static final int AUTH_NTLM = 4;
	public static final int AUTH_NEGOTIATE = 5;
	public static final int AUTH_OAUTH = 6;
	/**
	 * Codes for getFollowRedirects. A new object starts at 0, REDIRECT_NEVER, until
	 * setFollowRedirects or setFollowRedirectsName changes it.
	 */
	public static final int REDIRECT_NEVER = 0;
	public static final int REDIRECT_ALWAYS = 1;
	public static final int REDIRECT_SAME_SCHEME = 2;
	/**
	 * Assigned once in the constructor and never replaced afterwards. Every accessor dereferences
	 * it, and dispose is the only method that tests it for null first.
	 */
	private WebDavResource core = null;
	/**
	 * May be null, in which case every callback below does nothing. Each callback reads this field
	 * afresh, so setListener can swap it at any time.
	 */
	private EventListener listener = null;

	/**
	 * Builds an instance with no listener, so core callbacks are dropped until setListener is
	 * called.
	 */
	public ConnectionSettings() {
		this(null);
	}

	/**
	 * Initializes a new ConnectionSettings object.
	 * @param listener the EventListener that will receive the events fired by this object
	 * or null if no such EventListener is present
	 */
	public ConnectionSettings(EventListener listener) {
		// Stored before the core is built, so any callback the core makes while its defaults are
		// applied already reaches this listener.
		this.listener = listener;

		try {
			// Both constructor arguments are this object, which gives the core a way to call back
			// into the notify and fire methods below.
			this.core = new WebDavResource(this, this);
			// defaults are applied while the core is flagged as initializing
			core.initializing = true;
			// Defaults: keep-alive off, empty credentials, URL, output file and lock fields,
			// scheme 0 (AUTH_BASIC), compression allowed, redirects 0 (REDIRECT_NEVER), timeout 60
			// and a transferred-data limit of 0.
			core.setKeepAlive(false);
			core.setAuthorization("");
			core.setAuthorizationHeader("");
			core.setAuthScheme(0);
			core.setAllowCompression(true);
			core.setFollowRedirects(0);
			core.setOutputFileName("");
			core.setPassword("");
			core.setTimeout(60);
			core.setTransferredDataLimit(0L);
			core.setUrl("");
			core.setUser("");
			core.setLockOwner("");
			core.setLockToken("");
		}
		catch (MailException ex) {
		}

		// Cleared after the catch. If a default setter throws a MailException, the error is
		// dropped, the defaults after it are not applied, and the flag still ends false.
		core.initializing = false;
	}

	/**
	 * Sets the specified EventListener that will receive the events
	 * fired by this object.
	 * @param listener the specified EventListener
	 */
	public void setListener(EventListener listener) {
		// Only the reference changes. The core keeps calling back into this object, so the next
		// callback goes to the new listener, and null stops delivery.
		this.listener = listener;
	}

	/**
	 * Authorization and AuthToken are separate core values: this one reads getAuthorization,
	 * AuthToken reads getAuthorizationHeader. The constructor sets both to empty.
	 */
	public String getAuthorization() {
		return core.getAuthorization();
	}

	/**
	 * Any MailException the core raises while storing the value comes back wrapped in
	 * MailRuntimeException. Each try-wrapped setter below follows the same pattern.
	 */
	public void setAuthorization(String value) {
		try {
			core.setAuthorization(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Reads the core's authorization-header value, not the Authorization property above.
	 * setAuthToken writes that same header field.
	 */
	public String getAuthToken() {
		return core.getAuthorizationHeader();
	}

	public void setAuthToken(String value) {
		try {
			core.setAuthorizationHeader(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Returns the raw code. getAuthSchemeName gives the text and throws for any code outside 0 to
	 * 6.
	 */
	public int getAuthScheme() {
		return core.getAuthScheme();
	}

	/**
	 * Example: a core value of 4 returns "NTLM". A value of 7 reaches the default branch and
	 * surfaces as MailRuntimeException with the message "The Enum value '7' is invalid."
	 */
	public String getAuthSchemeName() {
		try {
			int value = getAuthScheme();
			switch (value) {
				case 0:
					return "BASIC";
				case 1:
					return "DIGEST";
				case 2:
					return "PROPRIETARY";
				case 3:
					return "NONE";
				case 4:
					return "NTLM";
				case 5:
					return "NEGOTIATE";
				case 6:
					return "OAUTH";
				default:
					// Thrown inside this method's own try, so the catch below wraps it and the
					// caller never sees the checked type.
					throw new MailException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * No range check happens here. Any validation belongs to the core and surfaces as
	 * MailRuntimeException.
	 */
	public void setAuthScheme(int value) {
		try {
			core.setAuthScheme(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Matches case-insensitively and delegates to setAuthScheme. Example: "ntlm" passes the NTLM
	 * test and becomes setAuthScheme(4). Null and unknown names are raised as MailException inside
	 * the try and wrapped by the catch, so both reach the caller as MailRuntimeException.
	 */
	public void setAuthSchemeName(String value) {
		try {
			if (value == null) {
				throw new MailException("The Enum string value can't be null.");
			}
			else if (value.equalsIgnoreCase("BASIC")) {
				setAuthScheme(0);
			}
			else if (value.equalsIgnoreCase("DIGEST")) {
				setAuthScheme(1);
			}
			else if (value.equalsIgnoreCase("PROPRIETARY")) {
				setAuthScheme(2);
			}
			else if (value.equalsIgnoreCase("NONE")) {
				setAuthScheme(3);
			}
			else if (value.equalsIgnoreCase("NTLM")) {
				setAuthScheme(4);
			}
			else if (value.equalsIgnoreCase("NEGOTIATE")) {
				setAuthScheme(5);
			}
			else if (value.equalsIgnoreCase("OAUTH")) {
				setAuthScheme(6);
			}
			else { 
				throw new MailException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * AutoDecompress is stored as the core's AllowCompression flag, which the constructor turns
	 * on.
	 */
	public boolean isAutoDecompress() {
		return core.getAllowCompression();
	}

	public void setAutoDecompress(boolean value) {
		try {
			core.setAllowCompression(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Connected is the core's keep-alive flag, false after construction. setConnected writes the
	 * same flag through setKeepAlive.
	 */
	public boolean isConnected() {
		return core.isKeepAlive();
	}

	public void setConnected(boolean value) {
		try {
			core.setKeepAlive(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * The constructor sets no ContentType, so its first value is whatever the core starts with.
	 */
	public String getContentType() {
		return core.getContentType();
	}

	public void setContentType(String value) {
		try {
			core.setContentType(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Header methods index into the core's cookie list. Valid indexes run from 0 to
	 * getHeaderCount() - 1, and a bad index fails inside the list's own call without any wrapping
	 * here.
	 */
	public void removeHeader(int index) {
		core.getCookies().removeElementAt(index);
	}

	public void clearHeaders() {
		core.getCookies().clear();
	}

	/**
	 * Appends an empty HeaderEntry at position getHeaderCount() - 1, where setHeaderName and
	 * setHeaderValue can then fill it in.
	 */
	public void addHeader() {
		core.getCookies().add(new HeaderEntry());
	}

	public void addHeader(String valueName, String valueContent) {
		core.getCookies().add(new HeaderEntry(valueName, valueContent));
	}

	public int getHeaderCount() {
		return core.getCookies().size();
	}

	/**
	 * Domain, expiration, path and secure are read-only here. Of a header entry's fields, only
	 * name and value have setters in this class.
	 */
	public String getHeaderDomain(int index) {
		return ((HeaderEntry) core.getCookies().elementAt(index)).getDomain();
	}

	public String getHeaderExpiration(int index) {
		return ((HeaderEntry) core.getCookies().elementAt(index)).getExpiration();
	}

	/**
	 * Each element is cast to HeaderEntry, so the list must hold only HeaderEntry objects.
	 * Anything else raises ClassCastException.
	 */
	public String getHeaderName(int index) {
		return ((HeaderEntry) core.getCookies().elementAt(index)).getName();
	}

	/**
	 * Edits the entry in place, so the change shows through the same index without adding the
	 * entry again.
	 */
	public void setHeaderName(int index, String value) {
		try {
			((HeaderEntry) core.getCookies().elementAt(index)).setName(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getHeaderPath(int index) {
		return ((HeaderEntry) core.getCookies().elementAt(index)).getPath();
	}

	public boolean isHeaderSecure(int index) {
		return ((HeaderEntry) core.getCookies().elementAt(index)).isSecure();
	}

	public String getHeaderValue(int index) {
		return ((HeaderEntry) core.getCookies().elementAt(index)).getValue();
	}

	public void setHeaderValue(int index, String value) {
		try {
			((HeaderEntry) core.getCookies().elementAt(index)).setValue(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Swaps in new firewall settings (DefaultSettings), so type, host, port, user and password are all dropped together
	 * instead of one by one.
	 */
	public void resetFirewall() {
		try {
			core.setFirewall(new DefaultSettings());
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Reads the type from whatever firewall object the core holds now, which is a fresh
	 * DefaultSettings after resetFirewall.
	 */
	public int getFirewallType() {
		return core.getFirewall().getType();
	}

	/**
	 * Example: a firewall type of 3 returns "SOCKS5". Any value outside 0 to 3 raises
	 * MailRuntimeException.
	 */
	public String getFirewallTypeName() {
		try {
			int value = getFirewallType();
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
					throw new MailException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Changes only the type on the current firewall object. Host, port, user and password keep
	 * their values, unlike with resetFirewall.
	 */
	public void setFirewallType(int value) {
		try {
			core.getFirewall().setType(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Case-insensitive: "socks4" sets type 2. Null or an unknown name is wrapped into
	 * MailRuntimeException.
	 */
	public void setFirewallTypeName(String value) {
		try {
			if (value == null) {
				throw new MailException("The Enum string value can't be null.");
			}
			else if (value.equalsIgnoreCase("NONE")) {
				setFirewallType(0);
			}
			else if (value.equalsIgnoreCase("TUNNEL")) {
				setFirewallType(1);
			}
			else if (value.equalsIgnoreCase("SOCKS4")) {
				setFirewallType(2);
			}
			else if (value.equalsIgnoreCase("SOCKS5")) {
				setFirewallType(3);
			}
			else { 
				throw new MailException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Each firewall accessor goes through getFirewall() on every call, so after resetFirewall it
	 * reads and writes the new object.
	 */
	public String getFirewallHost() {
		return core.getFirewall().getHost();
	}

	public void setFirewallHost(String value) {
		try {
			core.getFirewall().setHost(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getFirewallPassword() {
		return core.getFirewall().getPassword();
	}

	public void setFirewallPassword(String value) {
		try {
			core.getFirewall().setPassword(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public int getFirewallPort() {
		return core.getFirewall().getPort();
	}

	public void setFirewallPort(int value) {
		try {
			core.getFirewall().setPort(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getFirewallUser() {
		return core.getFirewall().getUser();
	}

	public void setFirewallUser(String value) {
		try {
			core.getFirewall().setUser(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * The redirect behavior: 0 (never), 1 (always), 2 (same scheme).
	 */
	public int getFollowRedirects() {
		return core.getFollowRedirects();
	}

	/**
	 * Example: 2 returns "SAME_SCHEME". The name contains an underscore, and
	 * setFollowRedirectsName expects the same spelling.
	 */
	public String getFollowRedirectsName() {
		try {
			int value = getFollowRedirects();
			switch (value) {
				case 0:
					return "NEVER";
				case 1:
					return "ALWAYS";
				case 2:
					return "SAME_SCHEME";
				default:
					throw new MailException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setFollowRedirects(int value) {
		try {
			core.setFollowRedirects(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Compares case-insensitively, so "same_scheme" sets 2. "SAMESCHEME" without the underscore
	 * falls to the final else and is rejected.
	 */
	public void setFollowRedirectsName(String value) {
		try {
			if (value == null) {
				throw new MailException("The Enum string value can't be null.");
			}
			else if (value.equalsIgnoreCase("NEVER")) {
				setFollowRedirects(0);
			}
			else if (value.equalsIgnoreCase("ALWAYS")) {
				setFollowRedirects(1);
			}
			else if (value.equalsIgnoreCase("SAME_SCHEME")) {
				setFollowRedirects(2);
			}
			else { 
				throw new MailException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * The constructor sets no From value, so the core's own initial value applies.
	 */
	public String getFrom() {
		return core.getFrom();
	}

	public void setFrom(String value) {
		try {
			core.setFrom(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * HttpMethod is kept in the core's OverrideUrl field. The getter and the setter both use that
	 * field.
	 */
	public String getHttpMethod() {
		return core.getOverrideUrl();
	}

	public void setHttpMethod(String value) {
		try {
			core.setOverrideUrl(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Read-only: the value comes straight from the core's isIdle, and there is no setter.
	 */
	public boolean isIdle() {
		return core.isIdle();
	}

	public String getIfModifiedSince() {
		return core.getIfModifiedSince();
	}

	public void setIfModifiedSince(String value) {
		try {
			core.setIfModifiedSince(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * LocalFile is the core's OutputFileName, which the constructor sets to empty.
	 */
	public String getLocalFile() {
		return core.getOutputFileName();
	}

	public void setLocalFile(String value) {
		try {
			core.setOutputFileName(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getLocalHost() {
		return core.getLocalHost();
	}

	public void setLocalHost(String value) {
		try {
			core.setLocalHost(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * OtherHeaders is a single string held by the core, separate from the indexed header entries
	 * above.
	 */
	public String getOtherHeaders() {
		return core.getOtherHeaders();
	}

	public void setOtherHeaders(String value) {
		try {
			core.setOtherHeaders(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Parameter methods index into the core's response-header list and cast each element to
	 * CertificateEntry. Valid indexes run from 0 to getParameterCount() - 1.
	 */
	public int getParameterCount() {
		return core.getResponseHeaders().size();
	}

	public String getParameterName(int index) {
		return ((CertificateEntry) core.getResponseHeaders().elementAt(index)).getName();
	}

	/**
	 * Edits the element in place. This class has no add or remove method for parameters, so the
	 * list size never changes through it.
	 */
	public void setParameterName(int index, String value) {
		try {
			((CertificateEntry) core.getResponseHeaders().elementAt(index)).setName(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getParameterValue(int index) {
		return ((CertificateEntry) core.getResponseHeaders().elementAt(index)).getValue();
	}

	public void setParameterValue(int index, String value) {
		try {
			((CertificateEntry) core.getResponseHeaders().elementAt(index)).setValue(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * This is the core's own password, separate from the firewall, proxy and certificate-store
	 * passwords.
	 */
	public String getPassword() {
		return core.getPassword();
	}

	public void setPassword(String value) {
		try {
			core.setPassword(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Returns whatever array the core hands back. The whole-array setter below clones its argument
	 * before storing it.
	 */
	public byte[] getPostData() {
		return core.getPostData();
	}

	/**
	 * Because of the clone, later writes to the caller's array do not reach the core. Null is
	 * passed on as null, since cloning it would throw NullPointerException.
	 */
	public void setPostData(byte[] value) {
		try {
			core.setPostData((value != null) ? (byte[]) value.clone() : null);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Passes index and count to ByteUtils.copyOfRange and stores the result. How count is read is
	 * up to that helper.
	 */
	public void setPostData(byte[] value, int index, int count) {
		try {
			core.setPostData(ByteUtils.copyOfRange(value, index, count));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Encodes with String.getBytes(), which uses the platform default charset, so non-ASCII text
	 * can give different bytes on different machines. A null string throws NullPointerException
	 * outside the MailException wrapping.
	 */
	public void setPostData(String value) {
		try {
			core.setPostData(value.getBytes());
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Replaces the whole proxy object with a new AuthCredentials, so every proxy value becomes
	 * whatever a fresh object holds.
	 */
	public void resetProxy() {
		try {
			core.setProxy(new AuthCredentials());
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Builds a new AuthCredentials rather than editing the current one. Values set earlier through
	 * setProxyUser or setProxyAuthScheme are therefore not carried over.
	 */
	public void setProxy(String server, int port) {
		try {
			core.setProxy(new AuthCredentials(server, port));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Same replacement as above, with user and password also passed to the new object.
	 */
	public void setProxy(String server, int port, String user, String password) {
		try {
			core.setProxy(new AuthCredentials(server, port, user, password));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public int getProxyAuthScheme() {
		return core.getProxy().getAuthScheme();
	}

	/**
	 * This table stops at 5 (NEGOTIATE). A proxy scheme of 6 raises MailRuntimeException here,
	 * even though getAuthSchemeName maps 6 to OAUTH.
	 */
	public String getProxyAuthSchemeName() {
		try {
			int value = getProxyAuthScheme();
			switch (value) {
				case 0:
					return "BASIC";
				case 1:
					return "DIGEST";
				case 2:
					return "PROPRIETARY";
				case 3:
					return "NONE";
				case 4:
					return "NTLM";
				case 5:
					return "NEGOTIATE";
				default:
					throw new MailException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Writes straight to the current proxy object with no range check here.
	 */
	public void setProxyAuthScheme(int value) {
		try {
			core.getProxy().setAuthScheme(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Accepts the six names from BASIC to NEGOTIATE, in any case. "OAUTH" falls to the final else
	 * and is wrapped as MailRuntimeException.
	 */
	public void setProxyAuthSchemeName(String value) {
		try {
			if (value == null) {
				throw new MailException("The Enum string value can't be null.");
			}
			else if (value.equalsIgnoreCase("BASIC")) {
				setProxyAuthScheme(0);
			}
			else if (value.equalsIgnoreCase("DIGEST")) {
				setProxyAuthScheme(1);
			}
			else if (value.equalsIgnoreCase("PROPRIETARY")) {
				setProxyAuthScheme(2);
			}
			else if (value.equalsIgnoreCase("NONE")) {
				setProxyAuthScheme(3);
			}
			else if (value.equalsIgnoreCase("NTLM")) {
				setProxyAuthScheme(4);
			}
			else if (value.equalsIgnoreCase("NEGOTIATE")) {
				setProxyAuthScheme(5);
			}
			else { 
				throw new MailException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Individual proxy setters edit the current AuthCredentials in place. Their values last until
	 * resetProxy or a setProxy overload swaps the object.
	 */
	public String getProxyPassword() {
		return core.getProxy().getPassword();
	}

	public void setProxyPassword(String value) {
		try {
			core.getProxy().setPassword(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public int getProxyPort() {
		return core.getProxy().getPort();
	}

	public void setProxyPort(int value) {
		try {
			core.getProxy().setPort(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getProxyServer() {
		return core.getProxy().getServer();
	}

	public void setProxyServer(String value) {
		try {
			core.getProxy().setServer(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public int getProxySsl() {
		return core.getProxy().getSslMode();
	}

	/**
	 * Example: SSL mode 3 returns "TUNNEL". TUNNEL is also a firewall type name, but the two
	 * tables are independent.
	 */
	public String getProxySslName() {
		try {
			int value = getProxySsl();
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
					throw new MailException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setProxySsl(int value) {
		try {
			core.getProxy().setSslMode(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Case-insensitive: "automatic" sets mode 0, and "never" sets mode 2.
	 */
	public void setProxySslName(String value) {
		try {
			if (value == null) {
				throw new MailException("The Enum string value can't be null.");
			}
			else if (value.equalsIgnoreCase("AUTOMATIC")) {
				setProxySsl(0);
			}
			else if (value.equalsIgnoreCase("ALWAYS")) {
				setProxySsl(1);
			}
			else if (value.equalsIgnoreCase("NEVER")) {
				setProxySsl(2);
			}
			else if (value.equalsIgnoreCase("TUNNEL")) {
				setProxySsl(3);
			}
			else { 
				throw new MailException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getProxyUser() {
		return core.getProxy().getUser();
	}

	public void setProxyUser(String value) {
		try {
			core.getProxy().setUser(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getReferer() {
		return core.getReferer();
	}

	public void setReferer(String value) {
		try {
			core.setReferer(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * All AcceptedServerCert* members work on the core's ClientCertificate entry. This reset puts
	 * an empty CertificateEntry2 in its place.
	 */
	public void resetAcceptedServerCertificate() {
		try {
			core.setClientCertificate(new CertificateEntry2());
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Replaces the entry with one built from a single string. The CertificateEntry2 constructor
	 * decides what that string holds.
	 */
	public void setAcceptedServerCertificate(String value) {
		try {
			core.setClientCertificate(new CertificateEntry2(value));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * The array is cloned before construction, so the caller may reuse its buffer afterwards. Null
	 * goes through unchanged.
	 */
	public void setAcceptedServerCertificate(byte[] value) {
		try {
			core.setClientCertificate(new CertificateEntry2((value != null) ? (byte[]) value.clone() : null));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * The four-argument overloads pass type, name, value and password to a new CertificateEntry2.
	 * Each byte-array argument is cloned when non-null, and string arguments are passed as they
	 * are.
	 */
	public void setAcceptedServerCertificate(int type, String name, String value, String password) {
		try {
			core.setClientCertificate(new CertificateEntry2(type, name, value, password));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setAcceptedServerCertificate(int type, String name, String value, byte[] password) {
		try {
			core.setClientCertificate(new CertificateEntry2(type, name, value, (password != null) ? (byte[]) password.clone() : null));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setAcceptedServerCertificate(int type, byte[] name, String value, String password) {
		try {
			core.setClientCertificate(new CertificateEntry2(type, (name != null) ? (byte[]) name.clone() : null, value, password));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setAcceptedServerCertificate(int type, byte[] name, String value, byte[] password) {
		try {
			core.setClientCertificate(new CertificateEntry2(type, (name != null) ? (byte[]) name.clone() : null, value, (password != null) ? (byte[]) password.clone() : null));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Read-only: the date comes from the current entry, and there is no setter.
	 */
	public String getAcceptedServerCertEffectiveDate() {
		return core.getClientCertificate().getEffectiveDate();
	}

	public byte[] getAcceptedServerCertEncoded() {
		return core.getClientCertificate().getEncoded();
	}

	/**
	 * Edits the current entry in place instead of replacing it, so its other fields keep their
	 * values.
	 */
	public void setAcceptedServerCertEncoded(byte[] value) {
		try {
			core.getClientCertificate().setEncoded((value != null) ? (byte[]) value.clone() : null);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setAcceptedServerCertEncoded(byte[] value, int index, int count) {
		try {
			core.getClientCertificate().setEncoded(ByteUtils.copyOfRange(value, index, count));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setAcceptedServerCertEncoded(String value) {
		try {
			core.getClientCertificate().setEncoded(value.getBytes());
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getAcceptedServerCertExpirationDate() {
		return core.getClientCertificate().getExpiry();
	}

	public String getAcceptedServerCertExtendedKeyUsage() {
		return core.getClientCertificate().getExtendedKeyUsage();
	}

	public void setAcceptedServerCertExtendedKeyUsage(String value) {
		try {
			core.getClientCertificate().setExtendedKeyUsage(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Fingerprint and ThumbprintMd5 both read getHash(), so they return the same string. The SHA-1
	 * variant reads getFingerprint, and the SHA-256 one reads getThumbprintSha256.
	 */
	public String getAcceptedServerCertFingerprint() {
		return core.getClientCertificate().getHash();
	}

	public String getAcceptedServerCertFingerprintSha1() {
		return core.getClientCertificate().getFingerprint();
	}

	public String getAcceptedServerCertIssuer() {
		return core.getClientCertificate().getIssuer();
	}

	public void setAcceptedServerCertIssuer(String value) {
		try {
			core.getClientCertificate().setIssuer(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * PrivateKey reads getPrivateKeyEncoded and PrivateKeyAvailable reads hasPrivateKey. Neither
	 * has a setter.
	 */
	public String getAcceptedServerCertPrivateKey() {
		return core.getClientCertificate().getPrivateKeyEncoded();
	}

	public boolean isAcceptedServerCertPrivateKeyAvailable() {
		return core.getClientCertificate().hasPrivateKey();
	}

	/**
	 * The private-key container is the entry's alias.
	 */
	public String getAcceptedServerCertPrivateKeyContainer() {
		return core.getClientCertificate().getAlias();
	}

	public String getAcceptedServerCertPublicKey() {
		return core.getClientCertificate().getPublicKey();
	}

	public String getAcceptedServerCertPublicKeyAlgorithm() {
		return core.getClientCertificate().getAlgorithm();
	}

	public void setAcceptedServerCertPublicKeyAlgorithm(String value) {
		try {
			core.getClientCertificate().setAlgorithm(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public int getAcceptedServerCertPublicKeyLength() {
		return core.getClientCertificate().getSize();
	}

	public String getAcceptedServerCertSerialNumber() {
		return core.getClientCertificate().getSerial();
	}

	public String getAcceptedServerCertSignatureAlgorithm() {
		return core.getClientCertificate().getSignatureAlgorithm();
	}

	/**
	 * Store is the entry's raw bytes from getBytes, separate from Encoded. The setters below
	 * replace those bytes.
	 */
	public byte[] getAcceptedServerCertStore() {
		return core.getClientCertificate().getBytes();
	}

	/**
	 * Cloned when non-null, so later changes to the caller's array leave the stored bytes alone.
	 */
	public void setAcceptedServerCertStore(byte[] value) {
		try {
			core.getClientCertificate().setBytes((value != null) ? (byte[]) value.clone() : null);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setAcceptedServerCertStore(byte[] value, int index, int count) {
		try {
			core.getClientCertificate().setBytes(ByteUtils.copyOfRange(value, index, count));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * A null string throws NullPointerException from getBytes before the core is called.
	 */
	public void setAcceptedServerCertStore(String value) {
		try {
			core.getClientCertificate().setBytes(value.getBytes());
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getAcceptedServerCertStorePassword() {
		return core.getClientCertificate().getPassword();
	}

	public void setAcceptedServerCertStorePassword(String value) {
		try {
			core.getClientCertificate().setPassword(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public int getAcceptedServerCertStoreType() {
		return core.getClientCertificate().getFormat();
	}

	/**
	 * Example: format 2 returns "PFXFILE" and 17 returns "XMLBLOB". An 18 or a negative value
	 * raises MailRuntimeException. The SSL and peer certificates use the same eighteen-name table.
	 */
	public String getAcceptedServerCertStoreTypeName() {
		try {
			int value = getAcceptedServerCertStoreType();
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
					throw new MailException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setAcceptedServerCertStoreType(int value) {
		try {
			core.getClientCertificate().setFormat(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Each name is tried in table order with equalsIgnoreCase. Example: "pemkey_file" becomes
	 * setAcceptedServerCertStoreType(6), and the underscores must be present.
	 */
	public void setAcceptedServerCertStoreTypeName(String value) {
		try {
			if (value == null) {
				throw new MailException("The Enum string value can't be null.");
			}
			else if (value.equalsIgnoreCase("USER")) {
				setAcceptedServerCertStoreType(0);
			}
			else if (value.equalsIgnoreCase("MACHINE")) {
				setAcceptedServerCertStoreType(1);
			}
			else if (value.equalsIgnoreCase("PFXFILE")) {
				setAcceptedServerCertStoreType(2);
			}
			else if (value.equalsIgnoreCase("PFXBLOB")) {
				setAcceptedServerCertStoreType(3);
			}
			else if (value.equalsIgnoreCase("JKSFILE")) {
				setAcceptedServerCertStoreType(4);
			}
			else if (value.equalsIgnoreCase("JKSBLOB")) {
				setAcceptedServerCertStoreType(5);
			}
			else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
				setAcceptedServerCertStoreType(6);
			}
			else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
				setAcceptedServerCertStoreType(7);
			}
			else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
				setAcceptedServerCertStoreType(8);
			}
			else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
				setAcceptedServerCertStoreType(9);
			}
			else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
				setAcceptedServerCertStoreType(10);
			}
			else if (value.equalsIgnoreCase("P7BFILE")) {
				setAcceptedServerCertStoreType(11);
			}
			else if (value.equalsIgnoreCase("P7BBLOB")) {
				setAcceptedServerCertStoreType(12);
			}
			else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
				setAcceptedServerCertStoreType(13);
			}
			else if (value.equalsIgnoreCase("PPKFILE")) {
				setAcceptedServerCertStoreType(14);
			}
			else if (value.equalsIgnoreCase("PPKBLOB")) {
				setAcceptedServerCertStoreType(15);
			}
			else if (value.equalsIgnoreCase("XMLFILE")) {
				setAcceptedServerCertStoreType(16);
			}
			else if (value.equalsIgnoreCase("XMLBLOB")) {
				setAcceptedServerCertStoreType(17);
			}
			else { 
				throw new MailException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getAcceptedServerCertSubject() {
		return core.getClientCertificate().getSubject();
	}

	public void setAcceptedServerCertSubject(String value) {
		try {
			core.getClientCertificate().setSubject(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getAcceptedServerCertSubjectAltNames() {
		return core.getClientCertificate().getSubjectAlt();
	}

	/**
	 * Same getHash() call as getAcceptedServerCertFingerprint, so the two always agree.
	 */
	public String getAcceptedServerCertThumbprintMd5() {
		return core.getClientCertificate().getHash();
	}

	public String getAcceptedServerCertThumbprintSha256() {
		return core.getClientCertificate().getThumbprintSha256();
	}

	/**
	 * Usage is the entry's flags text. UsageFlags is a separate integer read from getUsageFlags.
	 */
	public String getAcceptedServerCertUsage() {
		return core.getClientCertificate().getFlags();
	}

	public void setAcceptedServerCertUsage(String value) {
		try {
			core.getClientCertificate().setFlags(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public int getAcceptedServerCertUsageFlags() {
		return core.getClientCertificate().getUsageFlags();
	}

	/**
	 * Stores the integer as given. getAcceptedServerCertUsage still reads the separate flags text.
	 */
	public void setAcceptedServerCertUsageFlags(int value) {
		try {
			core.getClientCertificate().setUsageFlags(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getAcceptedServerCertVersion() {
		return core.getClientCertificate().getVersion();
	}

	/**
	 * Cert* members work on the core's SslCertificate entry, separate from the ClientCertificate
	 * that AcceptedServerCert* uses. This reset swaps in an empty CertificateEntry2.
	 */
	public void resetCertificate() {
		try {
			core.setSslCertificate(new CertificateEntry2());
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setCertificate(String value) {
		try {
			core.setSslCertificate(new CertificateEntry2(value));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setCertificate(byte[] value) {
		try {
			core.setSslCertificate(new CertificateEntry2((value != null) ? (byte[]) value.clone() : null));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setCertificate(int type, String name, String value, String password) {
		try {
			core.setSslCertificate(new CertificateEntry2(type, name, value, password));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setCertificate(int type, String name, String value, byte[] password) {
		try {
			core.setSslCertificate(new CertificateEntry2(type, name, value, (password != null) ? (byte[]) password.clone() : null));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setCertificate(int type, byte[] name, String value, String password) {
		try {
			core.setSslCertificate(new CertificateEntry2(type, (name != null) ? (byte[]) name.clone() : null, value, password));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * With name and password both given as byte arrays, each is cloned on its own when non-null,
	 * and a null one stays null.
	 */
	public void setCertificate(int type, byte[] name, String value, byte[] password) {
		try {
			core.setSslCertificate(new CertificateEntry2(type, (name != null) ? (byte[]) name.clone() : null, value, (password != null) ? (byte[]) password.clone() : null));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getCertEffectiveDate() {
		return core.getSslCertificate().getEffectiveDate();
	}

	public byte[] getCertEncoded() {
		return core.getSslCertificate().getEncoded();
	}

	/**
	 * Edits the SSL entry in place, so fields other than the encoded bytes keep their values.
	 */
	public void setCertEncoded(byte[] value) {
		try {
			core.getSslCertificate().setEncoded((value != null) ? (byte[]) value.clone() : null);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setCertEncoded(byte[] value, int index, int count) {
		try {
			core.getSslCertificate().setEncoded(ByteUtils.copyOfRange(value, index, count));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setCertEncoded(String value) {
		try {
			core.getSslCertificate().setEncoded(value.getBytes());
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getCertExpirationDate() {
		return core.getSslCertificate().getExpiry();
	}

	public String getCertExtendedKeyUsage() {
		return core.getSslCertificate().getExtendedKeyUsage();
	}

	public void setCertExtendedKeyUsage(String value) {
		try {
			core.getSslCertificate().setExtendedKeyUsage(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Also reads getHash(), the same value getCertThumbprintMd5 returns.
	 */
	public String getCertFingerprint() {
		return core.getSslCertificate().getHash();
	}

	public String getCertFingerprintSha1() {
		return core.getSslCertificate().getFingerprint();
	}

	public String getCertIssuer() {
		return core.getSslCertificate().getIssuer();
	}

	public void setCertIssuer(String value) {
		try {
			core.getSslCertificate().setIssuer(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getCertPrivateKey() {
		return core.getSslCertificate().getPrivateKeyEncoded();
	}

	public boolean isCertPrivateKeyAvailable() {
		return core.getSslCertificate().hasPrivateKey();
	}

	public String getCertPrivateKeyContainer() {
		return core.getSslCertificate().getAlias();
	}

	public String getCertPublicKey() {
		return core.getSslCertificate().getPublicKey();
	}

	public String getCertPublicKeyAlgorithm() {
		return core.getSslCertificate().getAlgorithm();
	}

	public void setCertPublicKeyAlgorithm(String value) {
		try {
			core.getSslCertificate().setAlgorithm(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public int getCertPublicKeyLength() {
		return core.getSslCertificate().getSize();
	}

	public String getCertSerialNumber() {
		return core.getSslCertificate().getSerial();
	}

	public String getCertSignatureAlgorithm() {
		return core.getSslCertificate().getSignatureAlgorithm();
	}

	public byte[] getCertStore() {
		return core.getSslCertificate().getBytes();
	}

	public void setCertStore(byte[] value) {
		try {
			core.getSslCertificate().setBytes((value != null) ? (byte[]) value.clone() : null);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setCertStore(byte[] value, int index, int count) {
		try {
			core.getSslCertificate().setBytes(ByteUtils.copyOfRange(value, index, count));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setCertStore(String value) {
		try {
			core.getSslCertificate().setBytes(value.getBytes());
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getCertStorePassword() {
		return core.getSslCertificate().getPassword();
	}

	public void setCertStorePassword(String value) {
		try {
			core.getSslCertificate().setPassword(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public int getCertStoreType() {
		return core.getSslCertificate().getFormat();
	}

	/**
	 * Same code-to-name table as the accepted-server store type. Example: 11 returns "P7BFILE".
	 */
	public String getCertStoreTypeName() {
		try {
			int value = getCertStoreType();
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
					throw new MailException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setCertStoreType(int value) {
		try {
			core.getSslCertificate().setFormat(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Example: "PPKBLOB" in any case becomes setCertStoreType(15). An unknown name is wrapped into
	 * MailRuntimeException.
	 */
	public void setCertStoreTypeName(String value) {
		try {
			if (value == null) {
				throw new MailException("The Enum string value can't be null.");
			}
			else if (value.equalsIgnoreCase("USER")) {
				setCertStoreType(0);
			}
			else if (value.equalsIgnoreCase("MACHINE")) {
				setCertStoreType(1);
			}
			else if (value.equalsIgnoreCase("PFXFILE")) {
				setCertStoreType(2);
			}
			else if (value.equalsIgnoreCase("PFXBLOB")) {
				setCertStoreType(3);
			}
			else if (value.equalsIgnoreCase("JKSFILE")) {
				setCertStoreType(4);
			}
			else if (value.equalsIgnoreCase("JKSBLOB")) {
				setCertStoreType(5);
			}
			else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
				setCertStoreType(6);
			}
			else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
				setCertStoreType(7);
			}
			else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
				setCertStoreType(8);
			}
			else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
				setCertStoreType(9);
			}
			else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
				setCertStoreType(10);
			}
			else if (value.equalsIgnoreCase("P7BFILE")) {
				setCertStoreType(11);
			}
			else if (value.equalsIgnoreCase("P7BBLOB")) {
				setCertStoreType(12);
			}
			else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
				setCertStoreType(13);
			}
			else if (value.equalsIgnoreCase("PPKFILE")) {
				setCertStoreType(14);
			}
			else if (value.equalsIgnoreCase("PPKBLOB")) {
				setCertStoreType(15);
			}
			else if (value.equalsIgnoreCase("XMLFILE")) {
				setCertStoreType(16);
			}
			else if (value.equalsIgnoreCase("XMLBLOB")) {
				setCertStoreType(17);
			}
			else { 
				throw new MailException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getCertSubject() {
		return core.getSslCertificate().getSubject();
	}

	public void setCertSubject(String value) {
		try {
			core.getSslCertificate().setSubject(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getCertSubjectAltNames() {
		return core.getSslCertificate().getSubjectAlt();
	}

	public String getCertThumbprintMd5() {
		return core.getSslCertificate().getHash();
	}

	public String getCertThumbprintSha256() {
		return core.getSslCertificate().getThumbprintSha256();
	}

	public String getCertUsage() {
		return core.getSslCertificate().getFlags();
	}

	public void setCertUsage(String value) {
		try {
			core.getSslCertificate().setFlags(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public int getCertUsageFlags() {
		return core.getSslCertificate().getUsageFlags();
	}

	public void setCertUsageFlags(int value) {
		try {
			core.getSslCertificate().setUsageFlags(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getCertVersion() {
		return core.getSslCertificate().getVersion();
	}

	/**
	 * ServerCert* members work on the core's PeerCertificate entry. Unlike the other two
	 * certificate groups, this one has no reset or replace method, only edits in place.
	 */
	public String getServerCertEffectiveDate() {
		return core.getPeerCertificate().getEffectiveDate();
	}

	public byte[] getServerCertEncoded() {
		return core.getPeerCertificate().getEncoded();
	}

	public void setServerCertEncoded(byte[] value) {
		try {
			core.getPeerCertificate().setEncoded((value != null) ? (byte[]) value.clone() : null);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setServerCertEncoded(byte[] value, int index, int count) {
		try {
			core.getPeerCertificate().setEncoded(ByteUtils.copyOfRange(value, index, count));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setServerCertEncoded(String value) {
		try {
			core.getPeerCertificate().setEncoded(value.getBytes());
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getServerCertExpirationDate() {
		return core.getPeerCertificate().getExpiry();
	}

	public String getServerCertExtendedKeyUsage() {
		return core.getPeerCertificate().getExtendedKeyUsage();
	}

	public void setServerCertExtendedKeyUsage(String value) {
		try {
			core.getPeerCertificate().setExtendedKeyUsage(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Reads getHash(), the same call getServerCertThumbprintMd5 makes.
	 */
	public String getServerCertFingerprint() {
		return core.getPeerCertificate().getHash();
	}

	public String getServerCertFingerprintSha1() {
		return core.getPeerCertificate().getFingerprint();
	}

	public String getServerCertIssuer() {
		return core.getPeerCertificate().getIssuer();
	}

	public void setServerCertIssuer(String value) {
		try {
			core.getPeerCertificate().setIssuer(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getServerCertPrivateKey() {
		return core.getPeerCertificate().getPrivateKeyEncoded();
	}

	public boolean isServerCertPrivateKeyAvailable() {
		return core.getPeerCertificate().hasPrivateKey();
	}

	public String getServerCertPrivateKeyContainer() {
		return core.getPeerCertificate().getAlias();
	}

	public String getServerCertPublicKey() {
		return core.getPeerCertificate().getPublicKey();
	}

	public String getServerCertPublicKeyAlgorithm() {
		return core.getPeerCertificate().getAlgorithm();
	}

	public void setServerCertPublicKeyAlgorithm(String value) {
		try {
			core.getPeerCertificate().setAlgorithm(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public int getServerCertPublicKeyLength() {
		return core.getPeerCertificate().getSize();
	}

	public String getServerCertSerialNumber() {
		return core.getPeerCertificate().getSerial();
	}

	public String getServerCertSignatureAlgorithm() {
		return core.getPeerCertificate().getSignatureAlgorithm();
	}

	public byte[] getServerCertStore() {
		return core.getPeerCertificate().getBytes();
	}

	public void setServerCertStore(byte[] value) {
		try {
			core.getPeerCertificate().setBytes((value != null) ? (byte[]) value.clone() : null);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setServerCertStore(byte[] value, int index, int count) {
		try {
			core.getPeerCertificate().setBytes(ByteUtils.copyOfRange(value, index, count));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setServerCertStore(String value) {
		try {
			core.getPeerCertificate().setBytes(value.getBytes());
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getServerCertStorePassword() {
		return core.getPeerCertificate().getPassword();
	}

	public void setServerCertStorePassword(String value) {
		try {
			core.getPeerCertificate().setPassword(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public int getServerCertStoreType() {
		return core.getPeerCertificate().getFormat();
	}

	/**
	 * Example: 5 returns "JKSBLOB", and 13 returns "SSHPUBLIC_KEY_FILE".
	 */
	public String getServerCertStoreTypeName() {
		try {
			int value = getServerCertStoreType();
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
					throw new MailException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setServerCertStoreType(int value) {
		try {
			core.getPeerCertificate().setFormat(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Example: "xmlfile" becomes setServerCertStoreType(16).
	 */
	public void setServerCertStoreTypeName(String value) {
		try {
			if (value == null) {
				throw new MailException("The Enum string value can't be null.");
			}
			else if (value.equalsIgnoreCase("USER")) {
				setServerCertStoreType(0);
			}
			else if (value.equalsIgnoreCase("MACHINE")) {
				setServerCertStoreType(1);
			}
			else if (value.equalsIgnoreCase("PFXFILE")) {
				setServerCertStoreType(2);
			}
			else if (value.equalsIgnoreCase("PFXBLOB")) {
				setServerCertStoreType(3);
			}
			else if (value.equalsIgnoreCase("JKSFILE")) {
				setServerCertStoreType(4);
			}
			else if (value.equalsIgnoreCase("JKSBLOB")) {
				setServerCertStoreType(5);
			}
			else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
				setServerCertStoreType(6);
			}
			else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
				setServerCertStoreType(7);
			}
			else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
				setServerCertStoreType(8);
			}
			else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
				setServerCertStoreType(9);
			}
			else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
				setServerCertStoreType(10);
			}
			else if (value.equalsIgnoreCase("P7BFILE")) {
				setServerCertStoreType(11);
			}
			else if (value.equalsIgnoreCase("P7BBLOB")) {
				setServerCertStoreType(12);
			}
			else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
				setServerCertStoreType(13);
			}
			else if (value.equalsIgnoreCase("PPKFILE")) {
				setServerCertStoreType(14);
			}
			else if (value.equalsIgnoreCase("PPKBLOB")) {
				setServerCertStoreType(15);
			}
			else if (value.equalsIgnoreCase("XMLFILE")) {
				setServerCertStoreType(16);
			}
			else if (value.equalsIgnoreCase("XMLBLOB")) {
				setServerCertStoreType(17);
			}
			else { 
				throw new MailException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getServerCertSubject() {
		return core.getPeerCertificate().getSubject();
	}

	public void setServerCertSubject(String value) {
		try {
			core.getPeerCertificate().setSubject(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getServerCertSubjectAltNames() {
		return core.getPeerCertificate().getSubjectAlt();
	}

	public String getServerCertThumbprintMd5() {
		return core.getPeerCertificate().getHash();
	}

	public String getServerCertThumbprintSha256() {
		return core.getPeerCertificate().getThumbprintSha256();
	}

	public String getServerCertUsage() {
		return core.getPeerCertificate().getFlags();
	}

	public void setServerCertUsage(String value) {
		try {
			core.getPeerCertificate().setFlags(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public int getServerCertUsageFlags() {
		return core.getPeerCertificate().getUsageFlags();
	}

	public void setServerCertUsageFlags(int value) {
		try {
			core.getPeerCertificate().setUsageFlags(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getServerCertVersion() {
		return core.getPeerCertificate().getVersion();
	}

	/**
	 * Read-only: comes straight from the core's getStatusLine, and there is no setter.
	 */
	public String getStatusLine() {
		return core.getStatusLine();
	}

	/**
	 * Starts at 60 from the constructor. sendCommand reads it again on each call and passes it to
	 * the core before locking.
	 */
	public int getTimeout() {
		return core.getTimeout();
	}

	public void setTimeout(int value) {
		try {
			core.setTimeout(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * The transferred-data setters follow the post-data pattern: a whole array is cloned, a range
	 * goes through ByteUtils.copyOfRange, and a string is encoded with the platform default
	 * charset.
	 */
	public byte[] getTransferredData() {
		return core.getTransferredData();
	}

	public void setTransferredData(byte[] value) {
		try {
			core.setTransferredData((value != null) ? (byte[]) value.clone() : null);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setTransferredData(byte[] value, int index, int count) {
		try {
			core.setTransferredData(ByteUtils.copyOfRange(value, index, count));
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void setTransferredData(String value) {
		try {
			core.setTransferredData(value.getBytes());
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Starts at 0L from the constructor.
	 */
	public long getTransferredDataLimit() {
		return core.getTransferredDataLimit();
	}

	public void setTransferredDataLimit(long value) {
		try {
			core.setTransferredDataLimit(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Read-only: comes from the core's getTransferredHeaders.
	 */
	public String getTransferredHeaders() {
		return core.getTransferredHeaders();
	}

	/**
	 * Empty after construction. disconnect unlocks this URL when the core has recorded no locked
	 * resource URL.
	 */
	public String getUrl() {
		return core.getUrl();
	}

	public void setUrl(String value) {
		try {
			core.setUrl(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public String getUser() {
		return core.getUser();
	}

	public void setUser(String value) {
		try {
			core.setUser(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Item methods read the core's property list, cast each element to AttributeEntry, and have no
	 * setters.
	 */
	public int getItemCount() {
		return core.getProperties().size();
	}

	public String getItemName(int index) {
		return ((AttributeEntry) core.getProperties().elementAt(index)).getName();
	}

	public String getItemValue(int index) {
		return ((AttributeEntry) core.getProperties().elementAt(index)).getValue();
	}

	/**
	 * Read-only: returns the string from core.createProxy().
	 */
	public String getLockType() {
		return core.createProxy();
	}

	/**
	 * The getter and setter use different core members: the getter reads checkStatus(), and the
	 * setter writes through setLockOwner().
	 */
	public String getLockOwner() {
		return core.checkStatus();
	}

	public void setLockOwner(String value) {
		try {
			core.setLockOwner(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Read-only: returns core.getSystemTrustManager().
	 */
	public String getLockScope() {
		return core.getSystemTrustManager();
	}

	/**
	 * Reads requiresBody(), the same call disconnect tests to decide whether a lock token is held.
	 * setLockToken writes through the core's setLockToken.
	 */
	public String getLockToken() {
		return core.requiresBody();
	}

	public void setLockToken(String value) {
		try {
			core.setLockToken(value);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * String concatenation turns the result of clearFields() into text. getLockDepth does the same
	 * with prepareUrl().
	 */
	public String getLockTimeout() {
		return "" + core.clearFields();
	}

	/**
	 * Example: a stored depth of 1 comes back as "1". send reads the same prepareUrl() value so it
	 * can save and restore it.
	 */
	public String getLockDepth() {
		return "" + core.prepareUrl();
	}

	/**
	 * Passes codepage and startDir to core.addNamespace unchanged.
	 */
	public void initialize(String codepage, String startDir) {
		try {
			core.addNamespace(codepage, startDir);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Returns the string core.config gives for the directory.
	 */
	public String queryDirectory(String directory) {
		try {
			return core.config(directory);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Delegates to core.makeCollection with the given target.
	 */
	public void sendTo(String to) {
		try {
			core.makeCollection(to);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * If unlock throws, the inner finally still clears the token and the outer finally still
	 * disconnects. If disconnect then throws as well, its exception replaces the unlock one, as
	 * Java finally blocks do.
	 */
	public void disconnect() {
		try {
			// A lock the facade holds is released first: UNLOCK of the locked resource (of Url for a
			// token set by hand) with the lock token.
			try {
				// A non-empty token means a lock is held. Example: with a token set and lockedUrl
				// empty, unlock goes to getUrl(). An empty token skips straight to disconnect.
				if (core.requiresBody().length() > 0) {
					try {
						core.unlock(core.lockedUrl.length() > 0 ? core.lockedUrl : core.getUrl());
					}
					finally {
						// Cleared even when unlock fails, so a second disconnect does not retry
						// the same token.
						core.setLockToken("");
					}
				}
			}
			finally {
				// Runs whatever happened in the unlock step, so core.disconnect is reached on
				// every path.
				core.disconnect();
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Delegates to core.get3 with the local file name.
	 */
	public void download(String localFile) {
		try {
			core.get3(localFile);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * A non-negative index means found. Example: if indexOfProperty returns -1 the result is
	 * false, and if it returns 0 the result is true.
	 */
	public boolean exists(String uniqueId) {
		try {
			return core.indexOfProperty(uniqueId) >= 0;
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Delegates to core.delete2 with the given id.
	 */
	public void delete(String uniqueId) {
		try {
			core.delete2(uniqueId);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void interrupt() {
		try {
			core.interrupt();
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	/**
	 * Delegates to core.post2 with the local file name.
	 */
	public void upload(String localFile) {
		try {
			core.post2(localFile);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void send(String data) {
		// The facade's PROPFIND lists a folder's entries (Depth: 1); the lock depth is kept.
		int depth = core.prepareUrl();
		// The depth is read before the try so its value is in hand for the finally block.
		try {
			core.setDepth(2);
			core.propfind(data);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
		finally {
			// In finally, so the saved depth comes back whether propfind succeeds or throws.
			// Example: a saved depth of 0 is 0 again afterwards, even though setDepth(2) ran.
			core.setDepth(depth);
		}
	}

	public void sendCommand(String command) {
		try {
			// The lock is asked for Timeout seconds, not for ever; getLockTimeout gives what the
			// server granted.
			core.handleRedirect(core.getTimeout());
			// Runs after the current timeout has gone to handleRedirect, so a value set with
			// setTimeout before sendCommand is the one passed in.
			core.lock(command);
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void reset() {
		try {
			// Passes to core.reset. The listener reference here is left untouched.
			core.reset();
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	public void dispose() {
		try {
			// Skips the core when it is null and otherwise passes false to core.dispose. The
			// listener is left in place.
			if (core != null) {
				core.dispose(false);
			}
		}
		catch (MailException ex) {
			throw new MailRuntimeException(ex);
		}
	}

	// Callbacks from the core, forwarded to the listener when one is set.

	public void fireData(byte[] data) {
		// Each callback below tests the listener on every call and does nothing when it is null.
		// This one forwards the bytes to onData.
		if (listener != null) {
			listener.onData(data);
		}
	}

	public void notifyStatus(int status, String text) {
		if (listener != null) {
			// Forwards the status and text to the listener's onProgress.
			listener.onProgress(status, text);
		}
	}

	public void notifyCommand(String name, int type, String value) {
		if (listener != null) {
			// Forwards name, type and value to onHeader in the same order.
			listener.onHeader(name, type, value);
		}
	}

	public void notifyProgress(int status, String text) {
		if (listener != null) {
			// Forwards the status and text to the listener's onStatus.
			listener.onStatus(status, text);
		}
	}

	public void fireDirectoryListing(String directoryLine) {
		if (listener != null) {
			// Forwards the line to onDirectoryListing unchanged.
			listener.onDirectoryListing(directoryLine);
		}
	}

	public void notifyMessage(int flag, String data) {
		if (listener != null) {
			// Uses the two-argument onData overload, separate from the byte-array one that
			// fireData calls.
			listener.onData(flag, data);
		}
	}

	public void notifyInfo(String serverAnnouncement, String data) {
		if (listener != null) {
			// Uses the two-argument onMessage. fireMessage below uses the one-argument form.
			listener.onMessage(serverAnnouncement, data);
		}
	}

	public void fireMessage(String message) {
		if (listener != null) {
			listener.onMessage(message);
		}
	}

	/**
	 * The same seen array is passed on, so a value the listener writes into it is visible to the
	 * caller of notifyFlags.
	 */
	public void notifyFlags(String uniqueId, boolean seen[]) {
		if (listener != null) {
			listener.onFlags(uniqueId, seen);
		}
	}

	public void notifyResult(String messageId, String digest, String encoding, String date, String from, boolean compatible) {
		if (listener != null) {
			// Forwards all six values to onDetail in the same order.
			listener.onDetail(messageId, digest, encoding, date, from, compatible);
		}
	}

	public void fireServerAuthentication(byte[] content, String contentType, String contentDescription, String contentId, boolean[] needsDecoding) {
		if (listener != null) {
			// The needsDecoding array is passed as the same reference, so a value the listener
			// writes into it is seen by the caller after the call returns.
			listener.onBinary(content, contentType, contentDescription, contentId, needsDecoding);
		}
	}

	public void fireSslStatus(String linename) {
		if (listener != null) {
			// Forwards the line to onText.
			listener.onText(linename);
		}
	}

	public void fireStartTransfer(String CIDROrLabel) {
		if (listener != null) {
			// Forwards the value to onStartTransfer.
			listener.onStartTransfer(CIDROrLabel);
		}
	}

	public void notifyFailure(String error, int faultCode, String faultString) {
		if (listener != null) {
			// Forwards the error, code and text to onEntry in the same order.
			listener.onEntry(error, faultCode, faultString);
		}
	}

}
