/*
 * Wraps a ConnectionConfig behind a flat property API. Nearly every getter and setter forwards to
 * the config or to one of its sub-objects: firewall, server auth, key store, signing key and
 * client certificate. A checked EngineException from the config is rethrown as an unchecked
 * ConnectionRuntimeException. Integer options travel as ints, and each *Name accessor pair
 * converts them to and from fixed upper-case names, matching input case-insensitively. Indexed
 * collections are read by position with a cast to their entry type. The notify* methods forward
 * events to an optional RestListener and drop them when none is set.
 */
package FenvaNix;

public class ConnectionSettings4 implements ConnectionApi {
	/**
	 * Holds all connection state. Every accessor below reads or writes through it. It is assigned
	 * only in the constructor and never replaced, so all calls on one instance act on the same
	 * config.
	 */
	private ConnectionConfig settings = null;
	/**
	 * Receiver for the notify* callbacks. It may be null, and then each notify method returns
	 * without doing anything. setListener can replace it at any time, including with null.
	 */
	private RestListener listener = null;
	/**
	 * Authentication type codes 0 to 6. getAuthTypeName and setAuthTypeName map each code to its
	 * upper-case name, for example AUTH_NTLM is 4 and "NTLM". The constructor starts every
	 * instance at AUTH_BASIC.
	 */
	public static final int AUTH_BASIC         = 0;
	public static final int AUTH_DIGEST        = 1;
	public static final int AUTH_PROPRIETARY   = 2;
	public static final int AUTH_NONE          = 3;
	public static final int AUTH_NTLM          = 4;
	public static final int AUTH_NEGOTIATE     = 5;
	public static final int AUTH_OAUTH         = 6;
	/**
	 * Redirect policy codes 0 to 2, used by the redirect mode accessors and their name forms. The
	 * constructor starts every instance at REDIRECT_NEVER.
	 */
	public static final int REDIRECT_NEVER       = 0;
	public static final int REDIRECT_ALWAYS      = 1;
	public static final int REDIRECT_SAME_SCHEME = 2;

	/**
	 * Builds an instance with no listener, so every event is dropped until setListener supplies
	 * one.
	 */
	public ConnectionSettings4() {
		this(null);
	}

	/**
	 * Creates the config and applies defaults in a fixed order while the config's initializing
	 * flag is set. The defaults are basic authentication, strict mode on, no redirects,
	 * compression on, a timeout of 60 and a max size of 0. Empty strings go to user name,
	 * authorization, output file name, password, temp directory, debug log, remote path and remote
	 * file. A listener given here is stored before the config exists.
	 */
	public ConnectionSettings4(RestListener listener) {
		this.listener = listener;
		try {
			// Both constructor arguments are this instance, so the config keeps a reference back
			// to this wrapper.
			this.settings = new ConnectionConfig(this, this);
			// The flag is written directly on the config rather than through a setter. It is true
			// only while the defaults below are applied.
			settings.initializing = true;
			settings.setInitialFlag(false);
			settings.setUsername("");
			settings.setAuthorization("");
			settings.setAuthType(AUTH_BASIC);
			settings.setStrictMode(true);
			settings.setRedirectMode(REDIRECT_NEVER);
			settings.setOutputFileName("");
			settings.setPassword("");
			settings.setTimeout(60);
			settings.setMaxSize(0L);
			settings.setTempDirectory("");
			settings.setDebugLog("");
			settings.setCompressed(true);
			settings.setRemotePath("");
			settings.setRemoteFile("");
		}
		catch(EngineException e) {}
		// Runs after the try block, so the flag is also cleared when one of the default setters
		// throws EngineException part way through the list.
		settings.initializing = false;
	}

	/**
	 * Swaps the event receiver. Each notify method reads this field at call time, so the change
	 * takes effect for the very next event, and null silences all of them.
	 */
	public void setListener(RestListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the user name held by the config, which starts as an empty string from the
	 * constructor.
	 */
	public String getUsername() {
		return settings.getUsername();
	}

	/**
	 * Every setter in this class follows this shape. An EngineException from the config is wrapped
	 * in ConnectionRuntimeException so callers need no throws clause. Any other runtime exception,
	 * such as a NullPointerException, passes through unwrapped.
	 */
	public void setUsername(String value) {
		try {
			settings.setUsername(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Reads the config's authorization value. This is the same slot setPassword writes, and the
	 * constructor initializes it to an empty string.
	 */
	public String getPassword() {
		return settings.getAuthorization();
	}

	/**
	 * Stores the value through the config's setAuthorization, so getPassword returns it
	 * afterwards.
	 */
	public void setPassword(String value) {
		try {
			settings.setAuthorization(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Returns the raw code. Nothing here limits it to the AUTH_ constants; whatever setAuthType
	 * accepted comes back unchanged.
	 */
	public int getAuthType() {
		return settings.getAuthType();
	}

	/**
	 * Maps the stored code to its name, for example 4 gives "NTLM" and 6 gives "OAUTH". Any other
	 * code throws EngineException inside the try. The catch below turns it into
	 * ConnectionRuntimeException, so callers only ever see the unchecked type.
	 */
	public String getAuthTypeName() {
		try {
			int value = this.getAuthType();
			switch(value) {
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
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * The int is passed to the config as given. Any range check and its EngineException come from
	 * the config and are wrapped here.
	 */
	public void setAuthType(int value) {
		try {
			settings.setAuthType(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Inverse of getAuthTypeName, matched without regard to case, so "ntlm" and "NTLM" both store
	 * 4. Null and unknown names throw and end up wrapped. If setAuthType itself fails, its
	 * ConnectionRuntimeException is not caught by this method's EngineException handler and
	 * propagates unchanged.
	 */
	public void setAuthTypeName(String value) {
		try {
			// Checked first, because calling equalsIgnoreCase on a null receiver would raise
			// NullPointerException instead of the wrapped error.
			if(value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			else if(value.equalsIgnoreCase("BASIC")) {
				this.setAuthType(AUTH_BASIC);
			}
			else if(value.equalsIgnoreCase("DIGEST")) {
				this.setAuthType(AUTH_DIGEST);
			}
			else if(value.equalsIgnoreCase("PROPRIETARY")) {
				this.setAuthType(AUTH_PROPRIETARY);
			}
			else if(value.equalsIgnoreCase("NONE")) {
				this.setAuthType(AUTH_NONE);
			}
			else if(value.equalsIgnoreCase("NTLM")) {
				this.setAuthType(AUTH_NTLM);
			}
			else if(value.equalsIgnoreCase("NEGOTIATE")) {
				this.setAuthType(AUTH_NEGOTIATE);
			}
			else if(value.equalsIgnoreCase("OAUTH")) {
				this.setAuthType(AUTH_OAUTH);
			}
			else {
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Strict mode starts on, set by the constructor.
	 */
	public boolean isStrictMode() {
		return settings.isStrictMode();
	}

	public void setStrictMode(boolean value) {
		try {
			settings.setStrictMode(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Keep-alive gets no default from the constructor, so its starting value is whatever the
	 * config holds.
	 */
	public boolean isKeepAlive() {
		return settings.isKeepAlive();
	}

	public void setKeepAlive(boolean value) {
		try {
			settings.setKeepAlive(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getCertificatePath() {
		return settings.getCertificatePath();
	}

	/**
	 * The path is passed as given; any check of the path is left to the config.
	 */
	public void setCertificatePath(String value) {
		try {
			settings.setCertificatePath(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Removes the header at the given position. The index is not checked here, so a bad one fails
	 * with the header list's own exception, not ConnectionRuntimeException.
	 */
	public void removeHeader(int index) {
		settings.getHeaders().removeElementAt(index);
	}

	/**
	 * Empties the header list at once. Any index a caller held before this call is invalid
	 * afterwards.
	 */
	public void clearHeaders() {
		settings.getHeaders().clear();
	}

	/**
	 * Appends an entry built by HeaderEntry's no-argument constructor. Afterwards only its value
	 * and group can be changed through this class, by setHeaderValue and setHeaderGroup.
	 */
	public void addHeader() {
		settings.getHeaders().add(new HeaderEntry());
	}

	/**
	 * Appends at the end, so after the call the new header sits at getHeaderCount() minus one. A
	 * name already present is not checked for, so duplicates are kept side by side.
	 */
	public void addHeader(String name, String value) {
		settings.getHeaders().add(new HeaderEntry(name, value));
	}

	public int getHeaderCount() {
		return settings.getHeaders().size();
	}

	/**
	 * Reads by position with a cast to HeaderEntry, so every element of the header list must be a
	 * HeaderEntry. The index-based header getters share this rule. They have no try block, so a
	 * bad index or a wrong element type fails with a plain runtime exception.
	 */
	public String getHeaderName(int index) {
		return ((HeaderEntry)settings.getHeaders().elementAt(index)).getName();
	}

	public String getHeaderValue(int index) {
		return ((HeaderEntry)settings.getHeaders().elementAt(index)).getValue();
	}

	public String getHeaderGroup(int index) {
		return ((HeaderEntry)settings.getHeaders().elementAt(index)).getGroup();
	}

	/**
	 * Changes the entry in place. Only HeaderEntry's own EngineException is wrapped; a bad index
	 * or a failed cast is not.
	 */
	public void setHeaderGroup(int index, String value) {
		try {
			((HeaderEntry)settings.getHeaders().elementAt(index)).setGroup(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getHeaderFlags(int index) {
		return ((HeaderEntry)settings.getHeaders().elementAt(index)).getFlags();
	}

	public boolean isHeaderEnabled(int index) {
		return ((HeaderEntry)settings.getHeaders().elementAt(index)).isEnabled();
	}

	public String getHeaderAlias(int index) {
		return ((HeaderEntry)settings.getHeaders().elementAt(index)).getAlias();
	}

	/**
	 * Replaces the value of an existing header in place. The header keeps its name and position in
	 * the list.
	 */
	public void setHeaderValue(int index, String value) {
		try {
			((HeaderEntry)settings.getHeaders().elementAt(index)).setValue(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Hands a freshly constructed DefaultSettings to the config's addCookie and adds nothing else.
	 */
	public void addCookie() {
		try {
			settings.addCookie(new DefaultSettings());
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Reads the type from the config's firewall object, which is fetched anew on each call.
	 */
	public int getProxyType() {
		return settings.getFirewall().getType();
	}

	/**
	 * Codes 0 to 3 map to NONE, TUNNEL, SOCKS4 and SOCKS5, so 2 returns "SOCKS4". A code such as 7
	 * throws and is wrapped as ConnectionRuntimeException. The numbers are literals rather than
	 * named constants.
	 */
	public String getProxyTypeName() {
		try {
			int value = this.getProxyType();
			switch(value) {
				case 0:
					return "NONE";
				case 1:
					return "TUNNEL";
				case 2:
					return "SOCKS4";
				case 3:
					return "SOCKS5";
				default:
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setProxyType(int value) {
		try {
			settings.getFirewall().setType(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Case-insensitive inverse of getProxyTypeName: "socks5" stores 3 and "tunnel" stores 1. The
	 * literals here must stay in step with the switch in getProxyTypeName for names to round-trip.
	 */
	public void setProxyTypeName(String value) {
		try {
			if(value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			else if(value.equalsIgnoreCase("NONE")) {
				this.setProxyType(0);
			}
			else if(value.equalsIgnoreCase("TUNNEL")) {
				this.setProxyType(1);
			}
			else if(value.equalsIgnoreCase("SOCKS4")) {
				this.setProxyType(2);
			}
			else if(value.equalsIgnoreCase("SOCKS5")) {
				this.setProxyType(3);
			}
			else {
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getProxyServer() {
		return settings.getFirewall().getServer();
	}

	/**
	 * The proxy server and credential setters below write to the firewall object fetched anew on
	 * each call, and wrap only its EngineException.
	 */
	public void setProxyServer(String value) {
		try {
			settings.getFirewall().setServer(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getProxyUsername() {
		return settings.getFirewall().getUsername();
	}

	public void setProxyUsername(String value) {
		try {
			settings.getFirewall().setUsername(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public int getProxyPort() {
		return settings.getFirewall().getPort();
	}

	/**
	 * No range check is made here. The int goes straight to the firewall object, and only an
	 * EngineException from it is wrapped.
	 */
	public void setProxyPort(int value) {
		try {
			settings.getFirewall().setPort(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getProxyPassword() {
		return settings.getFirewall().getPassword();
	}

	public void setProxyPassword(String value) {
		try {
			settings.getFirewall().setPassword(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * The constructor sets this to REDIRECT_NEVER, so a fresh instance follows no redirects until
	 * changed.
	 */
	public int getRedirectMode() {
		return settings.getRedirectMode();
	}

	/**
	 * Uses the REDIRECT_ constants: 0 gives "NEVER", 1 "ALWAYS" and 2 "SAME_SCHEME". A stored 3
	 * throws and is wrapped as ConnectionRuntimeException.
	 */
	public String getRedirectModeName() {
		try {
			int value = this.getRedirectMode();
			switch(value) {
				case REDIRECT_NEVER:
					return "NEVER";
				case REDIRECT_ALWAYS:
					return "ALWAYS";
				case REDIRECT_SAME_SCHEME:
					return "SAME_SCHEME";
				default:
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setRedirectMode(int value) {
		try {
			settings.setRedirectMode(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Case-insensitive inverse of getRedirectModeName, so "same_scheme" stores 2. Null or an
	 * unknown name throws and is wrapped.
	 */
	public void setRedirectModeName(String value) {
		try {
			if(value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			else if(value.equalsIgnoreCase("NEVER")) {
				this.setRedirectMode(REDIRECT_NEVER);
			}
			else if(value.equalsIgnoreCase("ALWAYS")) {
				this.setRedirectMode(REDIRECT_ALWAYS);
			}
			else if(value.equalsIgnoreCase("SAME_SCHEME")) {
				this.setRedirectMode(REDIRECT_SAME_SCHEME);
			}
			else {
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Charset and encoding are stored separately on the config and get no defaults from the
	 * constructor.
	 */
	public String getCharset() {
		return settings.getCharset();
	}

	public void setCharset(String value) {
		try {
			settings.setCharset(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getEncoding() {
		return settings.getEncoding();
	}

	public void setEncoding(String value) {
		try {
			settings.setEncoding(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Read-only here, since this class offers no setter for it.
	 */
	public boolean isPersistent() {
		return settings.isPersistent();
	}

	/**
	 * Returns the config's if-modified-since value. This is the slot setUserAgent writes.
	 */
	public String getUserAgent() {
		return settings.getIfModifiedSince();
	}

	/**
	 * Stores through the config's setIfModifiedSince, so getUserAgent returns this value
	 * afterwards.
	 */
	public void setUserAgent(String value) {
		try {
			settings.setIfModifiedSince(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Backed by the config's output file name. setReferer writes that slot, and the constructor
	 * initializes it to an empty string.
	 */
	public String getReferer() {
		return settings.getOutputFileName();
	}

	public void setReferer(String value) {
		try {
			settings.setOutputFileName(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getAcceptHeader() {
		return settings.getAcceptHeader();
	}

	public void setAcceptHeader(String value) {
		try {
			settings.setAcceptHeader(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Params are read by position with a cast to XmlNamespace. Their name and value can be edited
	 * in place, but only the config can change how many there are.
	 */
	public int getParamCount() {
		return settings.getParams().size();
	}

	public String getParamName(int index) {
		return ((XmlNamespace)settings.getParams().elementAt(index)).getName();
	}

	/**
	 * Renames the param at the index through XmlNamespace.setName. A bad index or a failed cast
	 * surfaces as its own exception, because only EngineException is caught.
	 */
	public void setParamName(int index, String value) {
		try {
			((XmlNamespace)settings.getParams().elementAt(index)).setName(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getParamValue(int index) {
		return ((XmlNamespace)settings.getParams().elementAt(index)).getValue();
	}

	/**
	 * Replaces only the value; the param keeps its name and position.
	 */
	public void setParamValue(int index, String value) {
		try {
			((XmlNamespace)settings.getParams().elementAt(index)).setValue(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getBaseUrl() {
		return settings.getBaseUrl();
	}

	/**
	 * The base URL is passed as given. Any parsing or validation, and the EngineException it may
	 * raise, come from the config.
	 */
	public void setBaseUrl(String value) {
		try {
			settings.setBaseUrl(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * The cookie count, name and value accessors all read the config's response-header list. They
	 * cast its elements to CertificateEntry, so every element there must be of that type.
	 */
	public int getCookieCount() {
		return settings.getResponseHeaders().size();
	}

	public String getCookieName(int index) {
		return ((CertificateEntry)settings.getResponseHeaders().elementAt(index)).getName();
	}

	/**
	 * Edits the entry at the index in place. Only CertificateEntry's EngineException is wrapped;
	 * index and cast failures are not.
	 */
	public void setCookieName(int index, String value) {
		try {
			((CertificateEntry)settings.getResponseHeaders().elementAt(index)).setName(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getCookieValue(int index) {
		return ((CertificateEntry)settings.getResponseHeaders().elementAt(index)).getValue();
	}

	public void setCookieValue(int index, String value) {
		try {
			((CertificateEntry)settings.getResponseHeaders().elementAt(index)).setValue(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Backed by the config's password slot. setHost writes that slot, and the constructor
	 * initializes it to an empty string.
	 */
	public String getHost() {
		return settings.getPassword();
	}

	/**
	 * Stores through the config's setPassword, so getHost returns this value afterwards.
	 */
	public void setHost(String value) {
		try {
			settings.setPassword(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Returns the config's array with no copy made here, unlike the setters below, which clone
	 * their input.
	 */
	public byte[] getBody() {
		return settings.getBody();
	}

	/**
	 * Clones the caller's array before storing it, so the config never holds the caller's array
	 * object. Null is passed on as null.
	 */
	public void setBody(byte[] value) {
		try {
			settings.setBody(value != null ? (byte[])value.clone() : null);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Passes the offset and count to ByteUtils.slice and stores its result. Handling of a window
	 * that runs past the array is left to slice.
	 */
	public void setBody(byte[] value, int offset, int count) {
		try {
			settings.setBody(ByteUtils.slice(value, offset, count));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Encodes with String.getBytes(), which uses the platform default charset, so the same
	 * non-ASCII text can give different bytes on different machines. A null string throws
	 * NullPointerException, which is not wrapped.
	 */
	public void setBody(String value) {
		try {
			settings.setBody(value.getBytes());
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Every addPart overload builds an AuthCredentials and hands it to the config's addPart. The
	 * two- and four-argument forms pass their arguments to the matching AuthCredentials
	 * constructor in the order received.
	 */
	public void addPart() {
		try {
			settings.addPart(new AuthCredentials());
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void addPart(String prefix, int mtu) {
		try {
			settings.addPart(new AuthCredentials(prefix, mtu));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void addPart(String name, int index, String value, String path) {
		try {
			settings.addPart(new AuthCredentials(name, index, value, path));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * The server auth accessors all read the config's server-auth object, fetched anew on each
	 * call.
	 */
	public int getServerAuthType() {
		return settings.getServerAuth().getType();
	}

	/**
	 * Recognizes codes 0 to 5 with the same names as the first six AUTH_ constants, but as
	 * literals. Any other code throws and is wrapped as ConnectionRuntimeException.
	 */
	public String getServerAuthTypeName() {
		try {
			int value = this.getServerAuthType();
			switch(value) {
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
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setServerAuthType(int value) {
		try {
			settings.getServerAuth().setType(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Case-insensitive inverse of getServerAuthTypeName, so "negotiate" stores 5. Null or an
	 * unrecognized name throws and is wrapped.
	 */
	public void setServerAuthTypeName(String value) {
		try {
			if(value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			else if(value.equalsIgnoreCase("BASIC")) {
				this.setServerAuthType(0);
			}
			else if(value.equalsIgnoreCase("DIGEST")) {
				this.setServerAuthType(1);
			}
			else if(value.equalsIgnoreCase("PROPRIETARY")) {
				this.setServerAuthType(2);
			}
			else if(value.equalsIgnoreCase("NONE")) {
				this.setServerAuthType(3);
			}
			else if(value.equalsIgnoreCase("NTLM")) {
				this.setServerAuthType(4);
			}
			else if(value.equalsIgnoreCase("NEGOTIATE")) {
				this.setServerAuthType(5);
			}
			else {
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getServerAuthRealm() {
		return settings.getServerAuth().getRealm();
	}

	public void setServerAuthRealm(String value) {
		try {
			settings.getServerAuth().setRealm(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public int getServerAuthPort() {
		return settings.getServerAuth().getPort();
	}

	/**
	 * The port is passed unchecked to the server-auth object, and only its EngineException is
	 * wrapped.
	 */
	public void setServerAuthPort(int value) {
		try {
			settings.getServerAuth().setPort(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getServerAuthUser() {
		return settings.getServerAuth().getUser();
	}

	public void setServerAuthUser(String value) {
		try {
			settings.getServerAuth().setUser(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Stored on the server-auth object rather than on the config itself, together with the server
	 * auth type, realm, port, user and password.
	 */
	public int getCookiePolicy() {
		return settings.getServerAuth().getCookiePolicy();
	}

	/**
	 * 0 gives "AUTOMATIC", 1 "ALWAYS", 2 "NEVER" and 3 "TUNNEL". Other codes throw and are
	 * wrapped.
	 */
	public String getCookiePolicyName() {
		try {
			int value = this.getCookiePolicy();
			switch(value) {
				case 0:
					return "AUTOMATIC";
				case 1:
					return "ALWAYS";
				case 2:
					return "NEVER";
				case 3:
					return "TUNNEL";
				default:
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setCookiePolicy(int value) {
		try {
			settings.getServerAuth().setCookiePolicy(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Case-insensitive inverse of getCookiePolicyName, so "never" stores 2. The literals must
	 * match the switch in getCookiePolicyName for names to round-trip.
	 */
	public void setCookiePolicyName(String value) {
		try {
			if(value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			else if(value.equalsIgnoreCase("AUTOMATIC")) {
				this.setCookiePolicy(0);
			}
			else if(value.equalsIgnoreCase("ALWAYS")) {
				this.setCookiePolicy(1);
			}
			else if(value.equalsIgnoreCase("NEVER")) {
				this.setCookiePolicy(2);
			}
			else if(value.equalsIgnoreCase("TUNNEL")) {
				this.setCookiePolicy(3);
			}
			else {
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getServerAuthPassword() {
		return settings.getServerAuth().getPassword();
	}

	public void setServerAuthPassword(String value) {
		try {
			settings.getServerAuth().setPassword(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getSourceFile() {
		return settings.getSourceFile();
	}

	/**
	 * The source file name is passed as given. Whether the file exists is not checked here.
	 */
	public void setSourceFile(String value) {
		try {
			settings.setSourceFile(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Every addFile overload wraps its arguments in a CertificateEntry2 and passes it to the
	 * config's addFile. Byte arrays are cloned first and null stays null, so the stored entry
	 * never shares an array object with the caller.
	 */
	public void addFile() {
		try {
			settings.addFile(new CertificateEntry2());
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void addFile(String value) {
		try {
			settings.addFile(new CertificateEntry2(value));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void addFile(byte[] value) {
		try {
			settings.addFile(new CertificateEntry2(value != null ? (byte[])value.clone() : null));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void addFile(int index, String name, String value, String path) {
		try {
			settings.addFile(new CertificateEntry2(index, name, value, path));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Same as the four-string form, except the last argument is raw data, cloned before use.
	 */
	public void addFile(int index, String name, String value, byte[] data) {
		try {
			settings.addFile(new CertificateEntry2(index, name, value, data != null ? (byte[])data.clone() : null));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Here the second argument is a byte array named path and the last is a string named name. It
	 * is cloned like data, and the arguments reach CertificateEntry2 in the order received.
	 */
	public void addFile(int index, byte[] path, String value, String name) {
		try {
			settings.addFile(new CertificateEntry2(index, path != null ? (byte[])path.clone() : null, value, name));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Both arrays are cloned independently, so either may be null without affecting the other.
	 */
	public void addFile(int index, byte[] path, String value, byte[] data) {
		try {
			settings.addFile(new CertificateEntry2(index, path != null ? (byte[])path.clone() : null, value, data != null ? (byte[])data.clone() : null));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * The key store accessors all re-fetch settings.getKeyStore() on each call. They act on
	 * whatever object the config returns at that moment.
	 */
	public String getKeyStorePath() {
		return settings.getKeyStore().getPath();
	}

	/**
	 * Returns the key store's array with no copy made here.
	 */
	public byte[] getKeyStoreData() {
		return settings.getKeyStore().getData();
	}

	/**
	 * Clones before storing, so later changes to the caller's array do not touch the array the key
	 * store receives.
	 */
	public void setKeyStoreData(byte[] value) {
		try {
			settings.getKeyStore().setData(value != null ? (byte[])value.clone() : null);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Stores the ByteUtils.slice result for the given offset and count instead of the whole array.
	 */
	public void setKeyStoreData(byte[] value, int offset, int count) {
		try {
			settings.getKeyStore().setData(ByteUtils.slice(value, offset, count));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Uses getBytes() with the platform default charset. A null string throws
	 * NullPointerException, which is not wrapped.
	 */
	public void setKeyStoreData(String value) {
		try {
			settings.getKeyStore().setData(value.getBytes());
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Read-only here, as are the path, key password, cert alias, issuer, exportable flag, serial,
	 * thumbprint, version, algorithm, provider, secret, URL, location and flag. This class offers
	 * setters for none of them.
	 */
	public String getKeyStorePassword() {
		return settings.getKeyStore().getPassword();
	}

	public String getKeyStoreAlias() {
		return settings.getKeyStore().getAlias();
	}

	public void setKeyStoreAlias(String value) {
		try {
			settings.getKeyStore().setAlias(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getKeyStoreKeyPassword() {
		return settings.getKeyStore().getKeyPassword();
	}

	public String getKeyStoreCertAlias() {
		return settings.getKeyStore().getCertAlias();
	}

	public String getKeyStoreSubject() {
		return settings.getKeyStore().getSubject();
	}

	public void setKeyStoreSubject(String value) {
		try {
			settings.getKeyStore().setSubject(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getKeyStoreIssuer() {
		return settings.getKeyStore().getIssuer();
	}

	public boolean isKeyStoreExportable() {
		return settings.getKeyStore().isExportable();
	}

	public String getKeyStoreSerial() {
		return settings.getKeyStore().getSerial();
	}

	public String getKeyStoreThumbprint() {
		return settings.getKeyStore().getThumbprint();
	}

	public String getKeyStoreFingerprint() {
		return settings.getKeyStore().getFingerprint();
	}

	public void setKeyStoreFingerprint(String value) {
		try {
			settings.getKeyStore().setFingerprint(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public int getKeyStoreVersion() {
		return settings.getKeyStore().getVersion();
	}

	public String getKeyStoreAlgorithm() {
		return settings.getKeyStore().getAlgorithm();
	}

	public String getKeyStoreProvider() {
		return settings.getKeyStore().getProvider();
	}

	/**
	 * Returns the stored certificate bytes with no copy made here.
	 */
	public byte[] getKeyStoreCertificate() {
		return settings.getKeyStore().getCertificate();
	}

	/**
	 * The three setKeyStoreCertificate forms mirror setKeyStoreData: clone the whole array, slice
	 * an offset and count window, or encode a string with the default charset.
	 */
	public void setKeyStoreCertificate(byte[] value) {
		try {
			settings.getKeyStore().setCertificate(value != null ? (byte[])value.clone() : null);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setKeyStoreCertificate(byte[] value, int offset, int count) {
		try {
			settings.getKeyStore().setCertificate(ByteUtils.slice(value, offset, count));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setKeyStoreCertificate(String value) {
		try {
			settings.getKeyStore().setCertificate(value.getBytes());
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getKeyStoreCertificateName() {
		return settings.getKeyStore().getCertificateName();
	}

	public void setKeyStoreCertificateName(String value) {
		try {
			settings.getKeyStore().setCertificateName(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public int getKeyStoreFormat() {
		return settings.getKeyStore().getFormat();
	}

	/**
	 * Codes 0 to 17 each map to one fixed name, for example 2 is "PFXFILE", 10 is
	 * "SSHPUBLIC_KEY_BLOB" and 13 is "SSHPUBLIC_KEY_FILE". The same table is written out
	 * separately for the signing key and the client certificate, with no shared code.
	 */
	public String getKeyStoreFormatName() {
		try {
			int value = this.getKeyStoreFormat();
			switch(value) {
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
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setKeyStoreFormat(int value) {
		try {
			settings.getKeyStore().setFormat(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Linear case-insensitive scan over the same eighteen names, so "pemkey_blob" stores 7. Null
	 * or an unknown name throws and is wrapped.
	 */
	public void setKeyStoreFormatName(String value) {
		try {
			if(value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			else if(value.equalsIgnoreCase("USER")) {
				this.setKeyStoreFormat(0);
			}
			else if(value.equalsIgnoreCase("MACHINE")) {
				this.setKeyStoreFormat(1);
			}
			else if(value.equalsIgnoreCase("PFXFILE")) {
				this.setKeyStoreFormat(2);
			}
			else if(value.equalsIgnoreCase("PFXBLOB")) {
				this.setKeyStoreFormat(3);
			}
			else if(value.equalsIgnoreCase("JKSFILE")) {
				this.setKeyStoreFormat(4);
			}
			else if(value.equalsIgnoreCase("JKSBLOB")) {
				this.setKeyStoreFormat(5);
			}
			else if(value.equalsIgnoreCase("PEMKEY_FILE")) {
				this.setKeyStoreFormat(6);
			}
			else if(value.equalsIgnoreCase("PEMKEY_BLOB")) {
				this.setKeyStoreFormat(7);
			}
			else if(value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
				this.setKeyStoreFormat(8);
			}
			else if(value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
				this.setKeyStoreFormat(9);
			}
			else if(value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
				this.setKeyStoreFormat(10);
			}
			else if(value.equalsIgnoreCase("P7BFILE")) {
				this.setKeyStoreFormat(11);
			}
			else if(value.equalsIgnoreCase("P7BBLOB")) {
				this.setKeyStoreFormat(12);
			}
			else if(value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
				this.setKeyStoreFormat(13);
			}
			else if(value.equalsIgnoreCase("PPKFILE")) {
				this.setKeyStoreFormat(14);
			}
			else if(value.equalsIgnoreCase("PPKBLOB")) {
				this.setKeyStoreFormat(15);
			}
			else if(value.equalsIgnoreCase("XMLFILE")) {
				this.setKeyStoreFormat(16);
			}
			else if(value.equalsIgnoreCase("XMLBLOB")) {
				this.setKeyStoreFormat(17);
			}
			else {
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getKeyStoreFile() {
		return settings.getKeyStore().getFile();
	}

	/**
	 * The key store file name is passed as given; any file access happens in the key store object,
	 * not here.
	 */
	public void setKeyStoreFile(String value) {
		try {
			settings.getKeyStore().setFile(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getKeyStoreSecret() {
		return settings.getKeyStore().getSecret();
	}

	public String getKeyStoreUrl() {
		return settings.getKeyStore().getUrl();
	}

	public String getKeyStoreLocation() {
		return settings.getKeyStore().getLocation();
	}

	public String getKeyStoreAccess() {
		return settings.getKeyStore().getAccess();
	}

	public void setKeyStoreAccess(String value) {
		try {
			settings.getKeyStore().setAccess(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public int getKeyStoreLength() {
		return settings.getKeyStore().getLength();
	}

	/**
	 * The length is passed unchecked. Only an EngineException from the key store is wrapped.
	 */
	public void setKeyStoreLength(int value) {
		try {
			settings.getKeyStore().setLength(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getKeyStoreFlag() {
		return settings.getKeyStore().getFlag();
	}

	/**
	 * Same overload set as addFile, also built on CertificateEntry2 and cloning byte arrays, but
	 * handed to the config's addSigningKey.
	 */
	public void addSigningKey() {
		try {
			settings.addSigningKey(new CertificateEntry2());
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void addSigningKey(String value) {
		try {
			settings.addSigningKey(new CertificateEntry2(value));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void addSigningKey(byte[] value) {
		try {
			settings.addSigningKey(new CertificateEntry2(value != null ? (byte[])value.clone() : null));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void addSigningKey(int index, String name, String value, String path) {
		try {
			settings.addSigningKey(new CertificateEntry2(index, name, value, path));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void addSigningKey(int index, String name, String value, byte[] data) {
		try {
			settings.addSigningKey(new CertificateEntry2(index, name, value, data != null ? (byte[])data.clone() : null));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void addSigningKey(int index, byte[] path, String value, String name) {
		try {
			settings.addSigningKey(new CertificateEntry2(index, path != null ? (byte[])path.clone() : null, value, name));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void addSigningKey(int index, byte[] path, String value, byte[] data) {
		try {
			settings.addSigningKey(new CertificateEntry2(index, path != null ? (byte[])path.clone() : null, value, data != null ? (byte[])data.clone() : null));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * The signing key accessors forward to the config's signing key object, fetched anew on each
	 * call. Their setters match the key store ones, including cloning, slicing and default-charset
	 * string forms.
	 */
	public String getSigningKeyPath() {
		return settings.getSigningKey().getPath();
	}

	public byte[] getSigningKeyData() {
		return settings.getSigningKey().getData();
	}

	public void setSigningKeyData(byte[] value) {
		try {
			settings.getSigningKey().setData(value != null ? (byte[])value.clone() : null);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setSigningKeyData(byte[] value, int offset, int count) {
		try {
			settings.getSigningKey().setData(ByteUtils.slice(value, offset, count));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Default-charset encoding; a null string throws NullPointerException, which is not wrapped.
	 */
	public void setSigningKeyData(String value) {
		try {
			settings.getSigningKey().setData(value.getBytes());
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getSigningKeyPassword() {
		return settings.getSigningKey().getPassword();
	}

	public String getSigningKeyAlias() {
		return settings.getSigningKey().getAlias();
	}

	public void setSigningKeyAlias(String value) {
		try {
			settings.getSigningKey().setAlias(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getSigningKeyKeyPassword() {
		return settings.getSigningKey().getKeyPassword();
	}

	public String getSigningKeyCertAlias() {
		return settings.getSigningKey().getCertAlias();
	}

	public String getSigningKeySubject() {
		return settings.getSigningKey().getSubject();
	}

	public void setSigningKeySubject(String value) {
		try {
			settings.getSigningKey().setSubject(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getSigningKeyIssuer() {
		return settings.getSigningKey().getIssuer();
	}

	public boolean isSigningKeyExportable() {
		return settings.getSigningKey().isExportable();
	}

	public String getSigningKeySerial() {
		return settings.getSigningKey().getSerial();
	}

	public String getSigningKeyThumbprint() {
		return settings.getSigningKey().getThumbprint();
	}

	public String getSigningKeyFingerprint() {
		return settings.getSigningKey().getFingerprint();
	}

	public void setSigningKeyFingerprint(String value) {
		try {
			settings.getSigningKey().setFingerprint(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public int getSigningKeyVersion() {
		return settings.getSigningKey().getVersion();
	}

	public String getSigningKeyAlgorithm() {
		return settings.getSigningKey().getAlgorithm();
	}

	public String getSigningKeyProvider() {
		return settings.getSigningKey().getProvider();
	}

	public byte[] getSigningKeyCertificate() {
		return settings.getSigningKey().getCertificate();
	}

	public void setSigningKeyCertificate(byte[] value) {
		try {
			settings.getSigningKey().setCertificate(value != null ? (byte[])value.clone() : null);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setSigningKeyCertificate(byte[] value, int offset, int count) {
		try {
			settings.getSigningKey().setCertificate(ByteUtils.slice(value, offset, count));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setSigningKeyCertificate(String value) {
		try {
			settings.getSigningKey().setCertificate(value.getBytes());
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getSigningKeyCertificateName() {
		return settings.getSigningKey().getCertificateName();
	}

	public void setSigningKeyCertificateName(String value) {
		try {
			settings.getSigningKey().setCertificateName(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public int getSigningKeyFormat() {
		return settings.getSigningKey().getFormat();
	}

	/**
	 * Same eighteen-entry table as getKeyStoreFormatName, so code 2 returns "PFXFILE" here too.
	 */
	public String getSigningKeyFormatName() {
		try {
			int value = this.getSigningKeyFormat();
			switch(value) {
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
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setSigningKeyFormat(int value) {
		try {
			settings.getSigningKey().setFormat(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Same name-to-code scan as setKeyStoreFormatName, applied to the signing key; "xmlblob"
	 * stores 17.
	 */
	public void setSigningKeyFormatName(String value) {
		try {
			if(value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			else if(value.equalsIgnoreCase("USER")) {
				this.setSigningKeyFormat(0);
			}
			else if(value.equalsIgnoreCase("MACHINE")) {
				this.setSigningKeyFormat(1);
			}
			else if(value.equalsIgnoreCase("PFXFILE")) {
				this.setSigningKeyFormat(2);
			}
			else if(value.equalsIgnoreCase("PFXBLOB")) {
				this.setSigningKeyFormat(3);
			}
			else if(value.equalsIgnoreCase("JKSFILE")) {
				this.setSigningKeyFormat(4);
			}
			else if(value.equalsIgnoreCase("JKSBLOB")) {
				this.setSigningKeyFormat(5);
			}
			else if(value.equalsIgnoreCase("PEMKEY_FILE")) {
				this.setSigningKeyFormat(6);
			}
			else if(value.equalsIgnoreCase("PEMKEY_BLOB")) {
				this.setSigningKeyFormat(7);
			}
			else if(value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
				this.setSigningKeyFormat(8);
			}
			else if(value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
				this.setSigningKeyFormat(9);
			}
			else if(value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
				this.setSigningKeyFormat(10);
			}
			else if(value.equalsIgnoreCase("P7BFILE")) {
				this.setSigningKeyFormat(11);
			}
			else if(value.equalsIgnoreCase("P7BBLOB")) {
				this.setSigningKeyFormat(12);
			}
			else if(value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
				this.setSigningKeyFormat(13);
			}
			else if(value.equalsIgnoreCase("PPKFILE")) {
				this.setSigningKeyFormat(14);
			}
			else if(value.equalsIgnoreCase("PPKBLOB")) {
				this.setSigningKeyFormat(15);
			}
			else if(value.equalsIgnoreCase("XMLFILE")) {
				this.setSigningKeyFormat(16);
			}
			else if(value.equalsIgnoreCase("XMLBLOB")) {
				this.setSigningKeyFormat(17);
			}
			else {
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getSigningKeyFile() {
		return settings.getSigningKey().getFile();
	}

	public void setSigningKeyFile(String value) {
		try {
			settings.getSigningKey().setFile(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getSigningKeySecret() {
		return settings.getSigningKey().getSecret();
	}

	public String getSigningKeyUrl() {
		return settings.getSigningKey().getUrl();
	}

	public String getSigningKeyLocation() {
		return settings.getSigningKey().getLocation();
	}

	public String getSigningKeyAccess() {
		return settings.getSigningKey().getAccess();
	}

	public void setSigningKeyAccess(String value) {
		try {
			settings.getSigningKey().setAccess(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public int getSigningKeyLength() {
		return settings.getSigningKey().getLength();
	}

	public void setSigningKeyLength(int value) {
		try {
			settings.getSigningKey().setLength(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getSigningKeyFlag() {
		return settings.getSigningKey().getFlag();
	}

	/**
	 * The client certificate accessors forward to the config's client certificate object, fetched
	 * anew on each call. The read-only and writable members match the key store group.
	 */
	public String getClientCertPath() {
		return settings.getClientCert().getPath();
	}

	public byte[] getClientCertData() {
		return settings.getClientCert().getData();
	}

	/**
	 * Clones before storing, so the client certificate object never receives the caller's array
	 * object.
	 */
	public void setClientCertData(byte[] value) {
		try {
			settings.getClientCert().setData(value != null ? (byte[])value.clone() : null);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setClientCertData(byte[] value, int offset, int count) {
		try {
			settings.getClientCert().setData(ByteUtils.slice(value, offset, count));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Default-charset encoding; a null string throws NullPointerException, which is not wrapped.
	 */
	public void setClientCertData(String value) {
		try {
			settings.getClientCert().setData(value.getBytes());
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getClientCertPassword() {
		return settings.getClientCert().getPassword();
	}

	public String getClientCertAlias() {
		return settings.getClientCert().getAlias();
	}

	public void setClientCertAlias(String value) {
		try {
			settings.getClientCert().setAlias(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getClientCertKeyPassword() {
		return settings.getClientCert().getKeyPassword();
	}

	public String getClientCertCertAlias() {
		return settings.getClientCert().getCertAlias();
	}

	public String getClientCertSubject() {
		return settings.getClientCert().getSubject();
	}

	public void setClientCertSubject(String value) {
		try {
			settings.getClientCert().setSubject(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getClientCertIssuer() {
		return settings.getClientCert().getIssuer();
	}

	public boolean isClientCertExportable() {
		return settings.getClientCert().isExportable();
	}

	public String getClientCertSerial() {
		return settings.getClientCert().getSerial();
	}

	public String getClientCertThumbprint() {
		return settings.getClientCert().getThumbprint();
	}

	public String getClientCertFingerprint() {
		return settings.getClientCert().getFingerprint();
	}

	public void setClientCertFingerprint(String value) {
		try {
			settings.getClientCert().setFingerprint(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public int getClientCertVersion() {
		return settings.getClientCert().getVersion();
	}

	public String getClientCertAlgorithm() {
		return settings.getClientCert().getAlgorithm();
	}

	public String getClientCertProvider() {
		return settings.getClientCert().getProvider();
	}

	public byte[] getClientCertCertificate() {
		return settings.getClientCert().getCertificate();
	}

	public void setClientCertCertificate(byte[] value) {
		try {
			settings.getClientCert().setCertificate(value != null ? (byte[])value.clone() : null);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setClientCertCertificate(byte[] value, int offset, int count) {
		try {
			settings.getClientCert().setCertificate(ByteUtils.slice(value, offset, count));
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setClientCertCertificate(String value) {
		try {
			settings.getClientCert().setCertificate(value.getBytes());
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getClientCertCertificateName() {
		return settings.getClientCert().getCertificateName();
	}

	public void setClientCertCertificateName(String value) {
		try {
			settings.getClientCert().setCertificateName(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public int getClientCertFormat() {
		return settings.getClientCert().getFormat();
	}

	/**
	 * Same eighteen-entry table as the key store and signing key format names, so code 14 returns
	 * "PPKFILE".
	 */
	public String getClientCertFormatName() {
		try {
			int value = this.getClientCertFormat();
			switch(value) {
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
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setClientCertFormat(int value) {
		try {
			settings.getClientCert().setFormat(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Same case-insensitive scan as the other format setters; "p7bfile" stores 11.
	 */
	public void setClientCertFormatName(String value) {
		try {
			if(value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			else if(value.equalsIgnoreCase("USER")) {
				this.setClientCertFormat(0);
			}
			else if(value.equalsIgnoreCase("MACHINE")) {
				this.setClientCertFormat(1);
			}
			else if(value.equalsIgnoreCase("PFXFILE")) {
				this.setClientCertFormat(2);
			}
			else if(value.equalsIgnoreCase("PFXBLOB")) {
				this.setClientCertFormat(3);
			}
			else if(value.equalsIgnoreCase("JKSFILE")) {
				this.setClientCertFormat(4);
			}
			else if(value.equalsIgnoreCase("JKSBLOB")) {
				this.setClientCertFormat(5);
			}
			else if(value.equalsIgnoreCase("PEMKEY_FILE")) {
				this.setClientCertFormat(6);
			}
			else if(value.equalsIgnoreCase("PEMKEY_BLOB")) {
				this.setClientCertFormat(7);
			}
			else if(value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
				this.setClientCertFormat(8);
			}
			else if(value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
				this.setClientCertFormat(9);
			}
			else if(value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
				this.setClientCertFormat(10);
			}
			else if(value.equalsIgnoreCase("P7BFILE")) {
				this.setClientCertFormat(11);
			}
			else if(value.equalsIgnoreCase("P7BBLOB")) {
				this.setClientCertFormat(12);
			}
			else if(value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
				this.setClientCertFormat(13);
			}
			else if(value.equalsIgnoreCase("PPKFILE")) {
				this.setClientCertFormat(14);
			}
			else if(value.equalsIgnoreCase("PPKBLOB")) {
				this.setClientCertFormat(15);
			}
			else if(value.equalsIgnoreCase("XMLFILE")) {
				this.setClientCertFormat(16);
			}
			else if(value.equalsIgnoreCase("XMLBLOB")) {
				this.setClientCertFormat(17);
			}
			else {
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getClientCertFile() {
		return settings.getClientCert().getFile();
	}

	public void setClientCertFile(String value) {
		try {
			settings.getClientCert().setFile(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getClientCertSecret() {
		return settings.getClientCert().getSecret();
	}

	public String getClientCertUrl() {
		return settings.getClientCert().getUrl();
	}

	public String getClientCertLocation() {
		return settings.getClientCert().getLocation();
	}

	public String getClientCertAccess() {
		return settings.getClientCert().getAccess();
	}

	public void setClientCertAccess(String value) {
		try {
			settings.getClientCert().setAccess(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public int getClientCertLength() {
		return settings.getClientCert().getLength();
	}

	public void setClientCertLength(int value) {
		try {
			settings.getClientCert().setLength(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getClientCertFlag() {
		return settings.getClientCert().getFlag();
	}

	/**
	 * Read-only status text from the config; nothing in this class writes it.
	 */
	public String getStatusText() {
		return settings.getStatusText();
	}

	/**
	 * Starts at 60, set by the constructor. The unit is defined by the config.
	 */
	public int getTimeout() {
		return settings.getTimeout();
	}

	public void setTimeout(int value) {
		try {
			settings.setTimeout(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Returns the config's response array with no copy made here.
	 */
	public byte[] getResponseData() {
		return settings.getResponseData();
	}

	/**
	 * A long, starting at 0 from the constructor.
	 */
	public long getMaxSize() {
		return settings.getMaxSize();
	}

	public void setMaxSize(long value) {
		try {
			settings.setMaxSize(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Read-only here and separate from the debug log, which has its own setter.
	 */
	public String getLogFile() {
		return settings.getLogFile();
	}

	public String getTempDirectory() {
		return settings.getTempDirectory();
	}

	public void setTempDirectory(String value) {
		try {
			settings.setTempDirectory(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getDebugLog() {
		return settings.getDebugLog();
	}

	/**
	 * The constructor sets this to an empty string.
	 */
	public void setDebugLog(String value) {
		try {
			settings.setDebugLog(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public boolean isCompressed() {
		return settings.isCompressed();
	}

	/**
	 * Compression starts on, set by the constructor.
	 */
	public void setCompressed(boolean value) {
		try {
			settings.setCompressed(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * The custom header accessors are read-only. Entries are cast to XmlAttribute, and this class
	 * cannot add, change or remove them.
	 */
	public int getCustomHeaderCount() {
		return settings.getCustomHeaders().size();
	}

	public String getCustomHeaderName(int index) {
		return ((XmlAttribute)settings.getCustomHeaders().elementAt(index)).getName();
	}

	public String getCustomHeaderValue(int index) {
		return ((XmlAttribute)settings.getCustomHeaders().elementAt(index)).getValue();
	}

	public String getCustomHeaderFlag(int index) {
		return ((XmlAttribute)settings.getCustomHeaders().elementAt(index)).getFlag();
	}

	public String getCustomHeaderGroup(int index) {
		return ((XmlAttribute)settings.getCustomHeaders().elementAt(index)).getGroup();
	}

	/**
	 * Form fields are read by position with a cast to XmlNode. This class cannot add, edit or
	 * remove them, so only the config fills the list.
	 */
	public int getFieldCount() {
		return settings.getFields().size();
	}

	public String getFieldName(int index) {
		return ((XmlNode)settings.getFields().elementAt(index)).getName();
	}

	public String getFieldValue(int index) {
		return ((XmlNode)settings.getFields().elementAt(index)).getValue();
	}

	public String getFieldType(int index) {
		return ((XmlNode)settings.getFields().elementAt(index)).getType();
	}

	public String getFieldLabel(int index) {
		return ((XmlNode)settings.getFields().elementAt(index)).getLabel();
	}

	/**
	 * Read-only here; no setter for the local path exists in this class.
	 */
	public String getLocalPath() {
		return settings.getLocalPath();
	}

	public String getRemotePath() {
		return settings.getRemotePath();
	}

	/**
	 * Starts as an empty string, set by the constructor, as does the remote file.
	 */
	public void setRemotePath(String value) {
		try {
			settings.setRemotePath(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Remote name, directory, user and key are read-only here.
	 */
	public String getRemoteName() {
		return settings.getRemoteName();
	}

	public String getRemoteDir() {
		return settings.getRemoteDir();
	}

	public String getRemoteFile() {
		return settings.getRemoteFile();
	}

	public void setRemoteFile(String value) {
		try {
			settings.setRemoteFile(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public String getRemoteUser() {
		return settings.getRemoteUser();
	}

	/**
	 * Backed by the config's getFeedGenerator value; no setter exists in this class.
	 */
	public String getRemoteHost() {
		return settings.getFeedGenerator();
	}

	public String getRemoteKey() {
		return settings.getRemoteKey();
	}

	/**
	 * Passes both strings to the config's setFieldPair as given.
	 */
	public void setFieldPair(String key, String value) {
		try {
			settings.setFieldPair(key, value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Returns the config's encoded form of the value; the encoding rules are the config's.
	 */
	public String encodeValue(String value) {
		try {
			return settings.encodeValue(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Returns the config's formatted form of the value; only its EngineException is wrapped.
	 */
	public String formatValue(String value) {
		try {
			return settings.formatValue(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setOutputPath(String value) {
		try {
			settings.setOutputPath(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Calls the config's doEvents. The config's own reset is reached through close() instead.
	 */
	public void reset() {
		try {
			settings.doEvents();
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setFooter(String value) {
		try {
			settings.setFooter(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Answers through the config; a failed check raises ConnectionRuntimeException rather than
	 * returning false.
	 */
	public boolean isValidName(String name) {
		try {
			return settings.isValidName(name);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Starts the config's work with whatever properties were set beforehand, so setters meant to
	 * affect this call must run before it.
	 */
	public void open() {
		try {
			settings.open();
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setBoundary(String value) {
		try {
			settings.setBoundary(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	public void setPrefix(String value) {
		try {
			settings.setPrefix(value);
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Calls the config's reset, while the settings field keeps the same config. dispose() is the
	 * separate final step.
	 */
	public void close() {
		try {
			settings.reset();
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * The null guard skips the call when settings is null. The field itself is left in place, so a
	 * second call reaches the config's dispose again.
	 */
	public void dispose() {
		try {
			if(settings != null) {
				settings.dispose();
			}
		}
		catch(EngineException e) {
			throw new ConnectionRuntimeException(e);
		}
	}

	/**
	 * Each notify method below forwards one event, arguments untouched, to the listener it reads
	 * at call time. With no listener the event is dropped. An exception thrown by the listener
	 * reaches the caller unwrapped. This one passes the same array object, not a copy.
	 */
	public void notifyData(byte[] byteBuffer) {
		if(listener != null) {
			listener.onData(byteBuffer);
		}
	}

	public void notifyMessage(String message) {
		if(listener != null) {
			listener.onMessage(message);
		}
	}

	/**
	 * Forwards the numeric code and the message together, in that order.
	 */
	public void notifyStatus(int code, String message) {
		if(listener != null) {
			listener.onStatus(code, message);
		}
	}

	/**
	 * The file path, value and message reach onProgress in the order received.
	 */
	public void notifyProgress(String filePath, int value, String message) {
		if(listener != null) {
			listener.onProgress(filePath, value, message);
		}
	}

	public void notifyInfo(int code, String message) {
		if(listener != null) {
			listener.onInfo(code, message);
		}
	}

	public void notifyEvent(String filePath, String fileName, String message, boolean mode) {
		if(listener != null) {
			listener.onEvent(filePath, fileName, message, mode);
		}
	}

	public void notifyReceived(String message) {
		if(listener != null) {
			listener.onReceived(message);
		}
	}

	public void notifyHeader(int items, String name) {
		if(listener != null) {
			listener.onHeader(items, name);
		}
	}

	/**
	 * The parts array is passed by reference, so the listener sees, and can alter, the caller's
	 * array.
	 */
	public void notifyList(String account, String[] parts) {
		if(listener != null) {
			listener.onList(account, parts);
		}
	}

	public void notifyPair(String name, String value) {
		if(listener != null) {
			listener.onPair(name, value);
		}
	}

	public void notifyDetail(String details) {
		if(listener != null) {
			listener.onDetail(details);
		}
	}

	public void notifyWarning(String message) {
		if(listener != null) {
			listener.onWarning(message);
		}
	}

	public void notifyFailure(String message) {
		if(listener != null) {
			listener.onFailure(message);
		}
	}

	/**
	 * The flags array is passed by reference, not copied.
	 */
	public void notifyFlags(String buffer, boolean[] flags) {
		if(listener != null) {
			listener.onFlags(buffer, flags);
		}
	}

	public void notifySummary(String notify, String resource, String title, String text1, String text2, boolean value) {
		if(listener != null) {
			listener.onSummary(notify, resource, title, text1, text2, value);
		}
	}

	public void notifyPath(String buffer, String path) {
		if(listener != null) {
			listener.onPath(buffer, path);
		}
	}

	/**
	 * Both the buffer and the flags array are passed by reference, so changes the listener makes
	 * are visible to the caller.
	 */
	public void notifyBlob(byte[] buffer, String name, String value, String text, boolean[] flags) {
		if(listener != null) {
			listener.onBlob(buffer, name, value, text, flags);
		}
	}

	public void notifyFinish(String name) {
		if(listener != null) {
			listener.onFinish(name);
		}
	}

	public void notifyChange(String text, String value, String path, boolean flag) {
		if(listener != null) {
			listener.onChange(text, value, path, flag);
		}
	}

	/**
	 * The old and new paths reach onRename in the order received.
	 */
	public void notifyRename(String oldPath, String newPath) {
		if(listener != null) {
			listener.onRename(oldPath, newPath);
		}
	}

	/**
	 * Passes the int code between the two strings, in the same order onResult declares.
	 */
	public void notifyResult(String account, int message, String status) {
		if(listener != null) {
			listener.onResult(account, message, status);
		}
	}
}
