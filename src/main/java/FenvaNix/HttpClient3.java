package FenvaNix;

/**
 * Wraps one HttpSession and exposes its settings as flat getters and setters, forwarding session
 * events to an optional EventHandler2. Setters, add, reset and lookup calls turn the session's
 * EngineException into HttpClientException. Plain getters pass results through with no wrapping.
 * None of these methods declares a throws clause, so HttpClientException has to be an unchecked
 * exception for this class to compile. Indexed accessors for cookies, headers, form fields and
 * certificates work on the session's lists by position. The index is never checked here.
 */
public class HttpClient3 implements HttpEventListener
{
	private HttpSession session = null;
	private EventHandler2 listener = null;
	/**
	 * The no-argument form leaves the listener null. Every event is dropped until setListener is
	 * called.
	 */
	public HttpClient3() {
		this(null);
	}

	public HttpClient3(EventHandler2 listener)
	{
		// The listener is stored before the session is built. Any event the session raises while
		// the defaults are applied can therefore already reach it through the on...Event methods.
		this.listener = listener;
		try {
			session = new HttpSession(this, this);
			// defaults are applied while the session is flagged as initializing
			session.initializing = true;
			// Values passed on construction: not persistent, empty URL, post URL, referer and post
			// URL value, HTTP_AUTH_BASIC (0), redirect mode 0 ("NEVER" in getRedirectName), empty
			// certificate password, timeout 60, byte limit 0L, empty proxy host name and default
			// value.
			session.setPersistent(false);
			session.setUrl("");
			session.setPostUrl("");
			session.setAuthType(HTTP_AUTH_BASIC);
			session.setRedirectMode(0);
			session.setReferer("");
			session.setPostUrlValue("");
			session.setCertificatePassword("");
			// This is the same session.setTimeout call that setTimeoutValue makes, so a caller's
			// value simply replaces this starting one. The unit is whatever the session uses for
			// both.
			session.setTimeout(60);
			session.setLimitBytes(0L);
			session.setProxyHostName("");
			session.setDefaultValue("");
			
		} catch (EngineException ex) {}
		// This line is outside the try, so the flag is cleared even when one of the default
		// setters throws. In that case the empty catch swallows the failure, and every default
		// after the failing call is simply not applied.
		session.initializing = false;
	}

	/**
	 * The callbacks read this field on every event, so a new listener takes effect from the next
	 * event. Passing null stops forwarding.
	 */
	public void setListener(EventHandler2 listener) {
		this.listener = listener;
	}

	public String getUrl()
	{
		return session.getUrl();
	}

	public void setUrl(String pVal)
	{
		try {
		session.setUrl(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}  
	}

	public byte[] getBody()
	{
		// The session's result is returned as is. No copy is made in this method.
		return session.getBody();
	}

	public void setBody(byte[] pVal)
	{
    	try {
		// The array is cloned so that later changes the caller makes to pVal do not reach the
		// session. Null is passed on as null, not rejected.
		session.setBody(pVal != null ? pVal.clone() : null);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}  
	}

	public void setBodyRange(byte[] pVal, int start, int end)
	{
    	try {
		// The array and both bounds go to ByteArrays.slice unchanged. This method makes no bounds
		// or null check of its own.
		session.setBody(ByteArrays.slice(pVal, start, end));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyText(String body)
	{
    	try {
		// String.getBytes() with no charset uses the platform default, so the same text can encode
		// to different bytes on JVMs with different defaults. A null body throws
		// NullPointerException before the session is reached, and that exception is not wrapped as
		// HttpClientException.
		session.setBody(body.getBytes());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getPostUrl()
	{
		return session.getPostUrl();
	}

	public void setPostUrl(String pVal)
	{
		try {
			session.setPostUrl(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}
	/**
	 * These are the stored auth type numbers. getAuthTypeName and setAuthTypeName translate them
	 * in both directions, so a new constant needs a case in both methods. Without one, the name
	 * lookup throws for that value.
	 */
	public static final int HTTP_AUTH_BASIC = 0;
	public static final int HTTP_AUTH_DIGEST = 1;
	public static final int HTTP_AUTH_PP = 2;
	public static final int HTTP_AUTH_NONE = 3;
	public static final int HTTP_AUTH_NTLM2 = 4;
	public static final int HTTP_AUTH_NEGOTIATE = 5;
	public static final int HTTP_AUTH_OAUTH1 = 6;
	/**
	 * These numbers are shared by the key, proxy and SSL flags and by the digest flags, length,
	 * kind and target. Only 0, 1 and 2 have names, so any other stored value makes the matching
	 * ...Name getter throw.
	 */
	public static final int OPTION_TEXT = 0;
	public static final int OPTION_HTML = 1;
	public static final int OPTION_XHTML = 2;

	public int getAuthType()
	{
		return session.getAuthType();
	}

	/**
	 * This returns exactly the name that setAuthTypeName accepts for the same number, so a get
	 * followed by a set round-trips. For example, 4 gives "NTLM", which maps back to
	 * HTTP_AUTH_NTLM2. An unknown number raises EngineException inside the try, and the catch
	 * rethrows it as HttpClientException.
	 */
	public String getAuthTypeName()
	{
    	try {
		int value = getAuthType();
		switch (value)
		{			
		case HTTP_AUTH_BASIC:
			return "BASIC";
		case HTTP_AUTH_DIGEST:
			return "DIGEST";
		case HTTP_AUTH_PP:
			return "PROPRIETARY";
		case HTTP_AUTH_NONE:
			return "NONE";
		case HTTP_AUTH_NTLM2:
			return "NTLM";
		case HTTP_AUTH_NEGOTIATE:
			return "NEGOTIATE";
		case HTTP_AUTH_OAUTH1:
			return "OAUTH";

		default:
			throw new EngineException("The Enum value '" + value + "' is invalid.");
		}
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setAuthType(int pVal)
	{
		try {
			session.setAuthType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Matching ignores case, so "basic" and "Basic" both select HTTP_AUTH_BASIC. Null and unknown
	 * names both end as HttpClientException before the session is touched. setAuthType already
	 * wraps session errors itself, so those arrive here as HttpClientException too.
	 */
	public void setAuthTypeName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("BASIC"))
			setAuthType(HTTP_AUTH_BASIC);
		else if (pVal.equalsIgnoreCase("DIGEST"))
			setAuthType(HTTP_AUTH_DIGEST);
		else if (pVal.equalsIgnoreCase("PROPRIETARY"))
			setAuthType(HTTP_AUTH_PP);
		else if (pVal.equalsIgnoreCase("NONE"))
			setAuthType(HTTP_AUTH_NONE);
		else if (pVal.equalsIgnoreCase("NTLM"))
			setAuthType(HTTP_AUTH_NTLM2);
		else if (pVal.equalsIgnoreCase("NEGOTIATE"))
			setAuthType(HTTP_AUTH_NEGOTIATE);
		else if (pVal.equalsIgnoreCase("OAUTH"))
			setAuthType(HTTP_AUTH_OAUTH1);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * This installs a new ResetOperation as the credentials object. Every auth, proxy-auth, SSL
	 * and key accessor below calls getCredentials() on each access, so from then on they all act
	 * on the object set here.
	 */
	public void clearSettings()
	{
    	try {
		session.setCredentials(new ResetOperation());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * This and the other credential accessors dereference getCredentials() directly, without a
	 * null check.
	 */
	public String getAuthUser()
	{
		return session.getCredentials().getAuthUser();
	}

	public void setAuthUser(String pVal)
	{
		try {
			session.getCredentials().setAuthUser(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getAuthPassword()
	{
		return session.getCredentials().getAuthPassword();
	}

	public void setAuthPassword(String pVal)
	{
		try {
			session.getCredentials().setAuthPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getAuthDomain()
	{
		return session.getCredentials().getAuthDomain();
	}

	public void setAuthDomain(String pVal)
	{
		try {
			session.getCredentials().setAuthDomain(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getAuthRealm()
	{
		return session.getCredentials().getAuthRealm();
	}

	public void setAuthRealm(String pVal)
	{
		try {
			session.getCredentials().setAuthRealm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getAuthWorkstation()
	{
		return session.getCredentials().getAuthWorkstation();
	}

	public void setAuthWorkstation(String pVal)
	{
		try {
			session.getCredentials().setAuthWorkstation(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyAuthUser()
	{
		return session.getCredentials().getProxyAuthUser();
	}

	public void setProxyAuthUser(String pVal)
	{
		try {
			session.getCredentials().setProxyAuthUser(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyAuthPassword()
	{
		return session.getCredentials().getProxyAuthPassword();
	}

	public void setProxyAuthPassword(String pVal)
	{
		try {
			session.getCredentials().setProxyAuthPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyAuthDomain()
	{
		return session.getCredentials().getProxyAuthDomain();
	}

	public void setProxyAuthDomain(String pVal)
	{
		try {
			session.getCredentials().setProxyAuthDomain(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyAuthRealm()
	{
		return session.getCredentials().getProxyAuthRealm();
	}

	public void setProxyAuthRealm(String pVal)
	{
		try {
			session.getCredentials().setProxyAuthRealm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyAuthWorkstation()
	{
		return session.getCredentials().getProxyAuthWorkstation();
	}

	public void setProxyAuthWorkstation(String pVal)
	{
		try {
			session.getCredentials().setProxyAuthWorkstation(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getSslUser()
	{
		return session.getCredentials().getSslUser();
	}

	public void setSslUser(String pVal)
	{
		try {
			session.getCredentials().setSslUser(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getSslPassword()
	{
		return session.getCredentials().getSslPassword();
	}

	public void setSslPassword(String pVal)
	{
		try {
			session.getCredentials().setSslPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getSslDomain()
	{
		return session.getCredentials().getSslDomain();
	}

	public void setSslDomain(String pVal)
	{
		try {
			session.getCredentials().setSslDomain(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getSslRealm()
	{
		return session.getCredentials().getSslRealm();
	}

	public void setSslRealm(String pVal)
	{
		try {
			session.getCredentials().setSslRealm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getSslWorkstation()
	{
		return session.getCredentials().getSslWorkstation();
	}

	public void setSslWorkstation(String pVal)
	{
		try {
			session.getCredentials().setSslWorkstation(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getKeyUser()
	{
		return session.getCredentials().getKeyUser();
	}

	public void setKeyUser(String pVal)
	{
		try {
			session.getCredentials().setKeyUser(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getKeyPassword()
	{
		return session.getCredentials().getKeyPassword();
	}

	public void setKeyPassword(String pVal)
	{
		try {
			session.getCredentials().setKeyPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getKeyDomain()
	{
		return session.getCredentials().getKeyDomain();
	}

	public void setKeyDomain(String pVal)
	{
		try {
			session.getCredentials().setKeyDomain(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getKeyRealm()
	{
		return session.getCredentials().getKeyRealm();
	}

	public void setKeyRealm(String pVal)
	{
		try {
			session.getCredentials().setKeyRealm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getKeyWorkstation()
	{
		return session.getCredentials().getKeyWorkstation();
	}

	public void setKeyWorkstation(String pVal)
	{
		try {
			session.getCredentials().setKeyWorkstation(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getKeyFlags()
	{
		return session.getCredentials().getKeyFlags();
	}

	/**
	 * The names are 0 TEXT, 1 HTML and 2 XHTML. Any other stored value throws.
	 */
	public String getKeyFlagsName()
	{
    	try {
		int value = getKeyFlags();
		switch (value)
		{			
		case OPTION_TEXT:
			return "TEXT";
		case OPTION_HTML:
			return "HTML";
		case OPTION_XHTML:
			return "XHTML";

		default:
			throw new EngineException("The Enum value '" + value + "' is invalid.");
		}
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setKeyFlags(int pVal)
	{
		try {
			session.getCredentials().setKeyFlags(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Matching ignores case. Null and unknown names throw before the credentials are touched.
	 */
	public void setKeyFlagsName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("TEXT"))
			setKeyFlags(OPTION_TEXT);
		else if (pVal.equalsIgnoreCase("HTML"))
			setKeyFlags(OPTION_HTML);
		else if (pVal.equalsIgnoreCase("XHTML"))
			setKeyFlags(OPTION_XHTML);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getKeyPath()
	{
		return session.getCredentials().getKeyPath();
	}

	public void setKeyPath(String pVal)
	{
		try {
			session.getCredentials().setKeyPath(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getProxyFlags()
	{
		return session.getCredentials().getProxyFlags();
	}

	/**
	 * The proxy flags use the same OPTION_* table as the key flags.
	 */
	public String getProxyFlagsName()
	{
    	try {
		int value = getProxyFlags();
		switch (value)
		{			
		case OPTION_TEXT:
			return "TEXT";
		case OPTION_HTML:
			return "HTML";
		case OPTION_XHTML:
			return "XHTML";

		default:
			throw new EngineException("The Enum value '" + value + "' is invalid.");
		}
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setProxyFlags(int pVal)
	{
		try {
			session.getCredentials().setProxyFlags(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setProxyFlagsName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("TEXT"))
			setProxyFlags(OPTION_TEXT);
		else if (pVal.equalsIgnoreCase("HTML"))
			setProxyFlags(OPTION_HTML);
		else if (pVal.equalsIgnoreCase("XHTML"))
			setProxyFlags(OPTION_XHTML);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyPath()
	{
		return session.getCredentials().getProxyPath();
	}

	public void setProxyPath(String pVal)
	{
		try {
			session.getCredentials().setProxyPath(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getSslFlags()
	{
		return session.getCredentials().getSslFlags();
	}

	/**
	 * The SSL flags use the same OPTION_* table as the key flags.
	 */
	public String getSslFlagsName()
	{
    	try {
		int value = getSslFlags();
		switch (value)
		{			
		case OPTION_TEXT:
			return "TEXT";
		case OPTION_HTML:
			return "HTML";
		case OPTION_XHTML:
			return "XHTML";

		default:
			throw new EngineException("The Enum value '" + value + "' is invalid.");
		}
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setSslFlags(int pVal)
	{
		try {
			session.getCredentials().setSslFlags(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setSslFlagsName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("TEXT"))
			setSslFlags(OPTION_TEXT);
		else if (pVal.equalsIgnoreCase("HTML"))
			setSslFlags(OPTION_HTML);
		else if (pVal.equalsIgnoreCase("XHTML"))
			setSslFlags(OPTION_XHTML);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getSslPath()
	{
		return session.getCredentials().getSslPath();
	}

	public void setSslPath(String pVal)
	{
		try {
			session.getCredentials().setSslPath(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public boolean isFollowRedirects()
	{
		return session.isFollowRedirects(); 
	}

	public void setFollowRedirects(boolean pVal)
	{
		try {
			session.setFollowRedirects(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * This reads the session's proxy host, the same field that setProxyHost writes.
	 * getProxyHostName reads a different session field.
	 */
	public String getProxyPathValue()
	{
		return session.getProxyHost();
	}

	public void setProxyHost(String pVal)
	{
		try {
			session.setProxyHost(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The index must lie in 0 to getCookieCount()-1. It is not checked here, so an out-of-range
	 * index fails inside the list itself and does not surface as HttpClientException.
	 */
	public void removeCookie(int index)
	{
		session.getCookies().removeElementAt(index);}

	public void clearCookies()
	{
		session.getCookies().clear();}

	/**
	 * This appends a HeaderEntry built with no arguments. Its domain and expiry can then be filled
	 * in through the indexed setters.
	 */
	public void addCookie()
	{
		session.getCookies().add(new HeaderEntry());}

	public void addCookie(String name, String value)
	{
		session.getCookies().add(new HeaderEntry(name, value));}

	public int getCookieCount()
	{
		return session.getCookies().size();
	}

	public String getCookieName(int index)
	{
		// The cast assumes every element of the cookie list is a HeaderEntry. That is the only
		// type this class adds to the list.
		return ((HeaderEntry)session.getCookies().elementAt(index)).getName();
	}

	public String getCookieValue(int index)
	{
		return ((HeaderEntry)session.getCookies().elementAt(index)).getValue();}

	public String getCookieDomain(int index)
	{
		return ((HeaderEntry)session.getCookies().elementAt(index)).getDomain();
	}

	public void setCookieDomain(int index, String pVal)
	{
		try {
			 ((HeaderEntry)session.getCookies().elementAt(index)).setDomain(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getCookiePath(int index)
	{
		return ((HeaderEntry)session.getCookies().elementAt(index)).getPath();
	}

	/**
	 * Cookies report secure as a boolean, whereas indexed headers hold secure as a String (see
	 * getHeaderSecure).
	 */
	public boolean isCookieSecure(int index)
	{
		return ((HeaderEntry)session.getCookies().elementAt(index)).isSecure(); 
	}

	public String getCookieExpires(int index)
	{
		return ((HeaderEntry)session.getCookies().elementAt(index)).getExpires();
	}

	public void setCookieExpires(int index, String pVal)
	{
		try {
			 ((HeaderEntry)session.getCookies().elementAt(index)).setExpires(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The same unchecked-index rule as removeCookie applies, here to the header list.
	 */
	public void removeHeader(int index)
	{
		session.getHeaders().removeElementAt(index);}

	public void clearHeaders()
	{
		session.getHeaders().clear();}

	/**
	 * Every addHeader overload appends an HttpHeader, and the indexed header accessors cast to
	 * that type.
	 */
	public void addHeader()
	{
		session.getHeaders().add(new HttpHeader());}

	public void addHeader(String name)
	{
		session.getHeaders().add(new HttpHeader(name));}

	public void addHeader(String name, String value)
	{
		session.getHeaders().add(new HttpHeader(name, value));}

	public void addHeader(String name, String value, String path)
	{
		session.getHeaders().add(new HttpHeader(name, value, path));}

	public int getHeaderCount()
	{
		return session.getHeaders().size();
	}

	public String getHeaderName(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getName();
	}

	public void setHeaderName(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderValue(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getValue();}

	public void setHeaderValue(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setValue(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderExtra(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getExtra();}

	public void setHeaderExtra(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setExtra(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderPath(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getPath();
	}

	public void setHeaderPath(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setPath(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderDomain(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getDomain();
	}

	public void setHeaderDomain(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setDomain(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderSecure(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getSecure();}

	public void setHeaderSecure(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setSecure(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderMaxAge(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getMaxAge();
	}

	public void setHeaderMaxAge(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setMaxAge(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getHeaderFlags(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getFlags();
	}

	public void setHeaderFlags(int index, int pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setFlags(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderComment(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getComment();
	}

	public void setHeaderComment(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setComment(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderVersion(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getVersion();
	}

	public void setHeaderVersion(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setVersion(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderRaw(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getRaw();}

	public void setHeaderRaw(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setRaw(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderPort(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getPort();
	}

	public void setHeaderPort(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setPort(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderHost(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getHost();
	}

	public void setHeaderHost(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setHost(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderTarget(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getTarget();
	}

	public void setHeaderTarget(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setTarget(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderScheme(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getScheme();
	}

	public void setHeaderScheme(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setScheme(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderRealm(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getRealm();
	}

	public void setHeaderRealm(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setRealm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderUser(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getUser();
	}

	public void setHeaderUser(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setUser(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderPassword(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getPassword();
	}

	public void setHeaderPassword(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderDomainName(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getDomainName();
	}

	public void setHeaderDomainName(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setDomainName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderWorkstation(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getWorkstation();
	}

	public void setHeaderWorkstation(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setWorkstation(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderNonce(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getNonce();
	}

	public void setHeaderNonce(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setNonce(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderCnonce(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getCnonce();
	}

	public void setHeaderCnonce(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setCnonce(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderOpaque(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getOpaque();
	}

	public void setHeaderOpaque(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setOpaque(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderQop(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getQop();
	}

	public void setHeaderQop(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setQop(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderAlgorithm(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getAlgorithm();
	}

	public void setHeaderAlgorithm(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setAlgorithm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getHeaderVersionNumber(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getVersionNumber();
	}

	public void setHeaderVersionNumber(int index, int pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setVersionNumber(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderSubject(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getSubject();
	}

	public void setHeaderSubject(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setSubject(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderIssuer(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getIssuer();
	}

	public void setHeaderIssuer(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setIssuer(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getHeaderLength(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getLength();
	}

	public void setHeaderLength(int index, int pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setLength(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderSerial(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getSerial();
	}

	public void setHeaderSerial(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setSerial(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getHeaderSize(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getSize();
	}

	public void setHeaderSize(int index, int pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setSize(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderEncoding(int index)
	{
		return ((HttpHeader)session.getHeaders().elementAt(index)).getEncoding();
	}

	public void setHeaderEncoding(int index, String pVal)
	{
		try {
			 ((HttpHeader)session.getHeaders().elementAt(index)).setEncoding(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * This installs a new ClearCookiesOperation as the session's proxy object. The proxy type,
	 * user name, password, port and domain accessors below all read and write whichever object
	 * getProxy() returns.
	 */
	public void addCertificate()
	{
    	try {
		session.setProxy(new ClearCookiesOperation());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getProxyTypeValue()
	{
		return session.getProxy().getType();
	}

	/**
	 * The types are 0 NONE, 1 TUNNEL, 2 SOCKS4 and 3 SOCKS5, written as literal numbers with no
	 * constants. setProxyTypeName has to use the same numbers.
	 */
	public String getProxyTypeName()
	{
    	try {
		int value = getProxyTypeValue();
		switch (value)
		{			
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
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setProxyTypeValue(int pVal)
	{
		try {
			session.getProxy().setType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Matching ignores case. Each name maps to the same number that getProxyTypeName returns for
	 * it.
	 */
	public void setProxyTypeName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("NONE"))
			setProxyTypeValue(0);
		else if (pVal.equalsIgnoreCase("TUNNEL"))
			setProxyTypeValue(1);
		else if (pVal.equalsIgnoreCase("SOCKS4"))
			setProxyTypeValue(2);
		else if (pVal.equalsIgnoreCase("SOCKS5"))
			setProxyTypeValue(3);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyUserName()
	{
		return session.getProxy().getUserName();
	}

	public void setProxyUserName(String pVal)
	{
		try {
			session.getProxy().setUserName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyPassword()
	{
		return session.getProxy().getPassword();
	}

	public void setProxyPassword(String pVal)
	{
		try {
			session.getProxy().setPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getProxyPortValue()
	{
		return session.getProxy().getPort();
	}

	public void setProxyPortValue(int pVal)
	{
		try {
			session.getProxy().setPort(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyDomain()
	{
		return session.getProxy().getDomain();
	}

	public void setProxyDomain(String pVal)
	{
		try {
			session.getProxy().setDomain(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getRedirectValue()
	{
		return session.getRedirectMode();
	}

	/**
	 * The modes are 0 NEVER, 1 ALWAYS and 2 SAME_SCHEME. The constructor passes 0.
	 */
	public String getRedirectName()
	{
    	try {
		int value = getRedirectValue();
		switch (value)
		{			
		case 0:
			return "NEVER";
		case 1:
			return "ALWAYS";
		case 2:
			return "SAME_SCHEME";

		default:
			throw new EngineException("The Enum value '" + value + "' is invalid.");
		}
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setRedirectValue(int pVal)
	{
		try {
			session.setRedirectMode(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * This accepts exactly the three names that getRedirectName returns, ignoring case.
	 */
	public void setRedirectName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("NEVER"))
			setRedirectValue(0);
		else if (pVal.equalsIgnoreCase("ALWAYS"))
			setRedirectValue(1);
		else if (pVal.equalsIgnoreCase("SAME_SCHEME"))
			setRedirectValue(2);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * This calls session.isFollowRedirectsEnabled(), which is a different call from the one
	 * isFollowRedirects() makes. Nothing in this class ties the two together.
	 */
	public boolean isFollowRedirectsEnabled()
	{
		return session.isFollowRedirectsEnabled();
	}

	public String getUserAgent()
	{
		return session.getUserAgent();
	}

	public void setUserAgent(String pVal)
	{
		try {
			session.setUserAgent(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getReferer()
	{
		return session.getReferer();
	}

	public void setReferer(String pVal)
	{
		try {
			session.setReferer(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getAccept()
	{
		return session.getAccept();
	}

	public void setAccept(String pVal)
	{
		try {
			session.setAccept(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The same unchecked-index rule applies, here to the form-field list, whose elements are cast
	 * to FormField.
	 */
	public void removeFormField(int index)
	{
		session.getFormFields().removeElementAt(index);}

	public void clearFormFields()
	{
		session.getFormFields().clear();}

	public void addFormField()
	{
		session.getFormFields().add(new FormField());}

	public void addFormField(String name, String value)
	{
		session.getFormFields().add(new FormField(name, value));}

	public int getFormFieldCount()
	{
		return session.getFormFields().size();
	}

	public String getFormFieldName(int index)
	{
		return ((FormField)session.getFormFields().elementAt(index)).getName();
	}

	public void setFormFieldName(int index, String pVal)
	{
		try {
			 ((FormField)session.getFormFields().elementAt(index)).setName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getFormFieldValue(int index)
	{
		return ((FormField)session.getFormFields().elementAt(index)).getValue();
	}

	public void setFormFieldValue(int index, String pVal)
	{
		try {
			 ((FormField)session.getFormFields().elementAt(index)).setValue(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getUrlValue()
	{
		return session.getUrlValue();
	}

	public void setUrlValue(String pVal)
	{
		try {
			session.setUrlValue(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The Part accessors count and index the session's certificate list, and they cast each
	 * element to CertificateEntry.
	 */
	public int getPartCount()
	{
		return session.getCertificates().size();
	}

	public String getPartName(int index)
	{
		return ((CertificateEntry)session.getCertificates().elementAt(index)).getName();
	}

	public void setPartName(int index, String pVal)
	{
		try {
			 ((CertificateEntry)session.getCertificates().elementAt(index)).setName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getPartValue(int index)
	{
		return ((CertificateEntry)session.getCertificates().elementAt(index)).getValue();
	}

	public void setPartValue(int index, String pVal)
	{
		try {
			 ((CertificateEntry)session.getCertificates().elementAt(index)).setValue(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getPostUrlValue()
	{
		return session.getPostUrlValue();
	}

	public void setPostUrlValue(String pVal)
	{
		try {
			session.setPostUrlValue(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Each overload passes a new AuthCredentials to setAuthCredentials. The AuthCredentials
	 * accessors below take no index and act on whatever getAuthCredentials() returns at the time
	 * of the call.
	 */
	public void addUploadPart()
	{
    	try {
		session.setAuthCredentials(new AuthCredentials());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addUploadPart(String fileName, int type)
	{
    	try {
		session.setAuthCredentials(new AuthCredentials(fileName, type));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addUploadPart(String fileName, int type, String value, String name)
	{
    	try {
		session.setAuthCredentials(new AuthCredentials(fileName, type, value, name));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getAuthCredentialsType()
	{
		return session.getAuthCredentials().getType();
	}

	/**
	 * The numbers 0 to 5 carry the same names as HTTP_AUTH_BASIC through HTTP_AUTH_NEGOTIATE.
	 * There is no entry for 6, so a credentials type of 6 makes this method throw even though
	 * getAuthTypeName reports 6 as "OAUTH".
	 */
	public String getAuthCredentialsTypeName()
	{
    	try {
		int value = getAuthCredentialsType();
		switch (value)
		{			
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
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setAuthCredentialsType(int pVal)
	{
		try {
			session.getAuthCredentials().setType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The accepted names mirror getAuthCredentialsTypeName exactly. "OAUTH" is rejected here,
	 * although setAuthTypeName accepts it.
	 */
	public void setAuthCredentialsTypeName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("BASIC"))
			setAuthCredentialsType(0);
		else if (pVal.equalsIgnoreCase("DIGEST"))
			setAuthCredentialsType(1);
		else if (pVal.equalsIgnoreCase("PROPRIETARY"))
			setAuthCredentialsType(2);
		else if (pVal.equalsIgnoreCase("NONE"))
			setAuthCredentialsType(3);
		else if (pVal.equalsIgnoreCase("NTLM"))
			setAuthCredentialsType(4);
		else if (pVal.equalsIgnoreCase("NEGOTIATE"))
			setAuthCredentialsType(5);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getAuthCredentialsUser()
	{
		return session.getAuthCredentials().getUser();
	}

	public void setAuthCredentialsUser(String pVal)
	{
		try {
			session.getAuthCredentials().setUser(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getAuthCredentialsFlags()
	{
		return session.getAuthCredentials().getFlags();
	}

	public void setAuthCredentialsFlags(int pVal)
	{
		try {
			session.getAuthCredentials().setFlags(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getAuthCredentialsPath()
	{
		return session.getAuthCredentials().getPath();
	}

	public void setAuthCredentialsPath(String pVal)
	{
		try {
			session.getAuthCredentials().setPath(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getAuthCredentialsMode()
	{
		return session.getAuthCredentials().getMode();
	}

	/**
	 * The modes are 0 AUTOMATIC, 1 ALWAYS, 2 NEVER and 3 TUNNEL, written as literal numbers.
	 * setAuthCredentialsModeName has to use the same numbers.
	 */
	public String getAuthCredentialsModeName()
	{
    	try {
		int value = getAuthCredentialsMode();
		switch (value)
		{			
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
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setAuthCredentialsMode(int pVal)
	{
		try {
			session.getAuthCredentials().setMode(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setAuthCredentialsModeName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("AUTOMATIC"))
			setAuthCredentialsMode(0);
		else if (pVal.equalsIgnoreCase("ALWAYS"))
			setAuthCredentialsMode(1);
		else if (pVal.equalsIgnoreCase("NEVER"))
			setAuthCredentialsMode(2);
		else if (pVal.equalsIgnoreCase("TUNNEL"))
			setAuthCredentialsMode(3);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getAuthCredentialsDomain()
	{
		return session.getAuthCredentials().getDomain();
	}

	public void setAuthCredentialsDomain(String pVal)
	{
		try {
			session.getAuthCredentials().setDomain(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getCertificatePath()
	{
		return session.getCertificatePath();
	}

	public void setCertificatePath(String pVal)
	{
		try {
			session.setCertificatePath(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getCertificatePassword()
	{
		return session.getCertificatePassword();
	}

	public void setCertificatePassword(String pVal)
	{
		try {
			session.setCertificatePassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Each addBodyPart overload passes a new BodyPart to setBodyPart. The BodyPart accessors below
	 * take no index and act on whatever getBodyPart() returns.
	 */
	public void addBodyPart()
	{
    	try {
		session.setBodyPart(new BodyPart());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart(String name)
	{
    	try {
		session.setBodyPart(new BodyPart(name));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * This passes a whole new BodyPart built from a copy of data. setBodyPartData instead writes
	 * into the object that getBodyPart() already returns.
	 */
	public void setBodyPart(byte[] data)
	{
    	try {
		session.setBodyPart(new BodyPart(data != null ? data.clone() : null));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart(int type, String method, String data, String path)
	{
    	try {
		session.setBodyPart(new BodyPart(type, method, data, path));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart(int type, String method, String charset, byte[] data)
	{
    	try {
		// The byte array is cloned before the BodyPart is built, so the caller's array stays
		// independent. Null stays null.
		session.setBodyPart(new BodyPart(type, method, charset, data != null ? data.clone() : null));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart(int type, byte[] data, String charset, String method)
	{
    	try {
		session.setBodyPart(new BodyPart(type, data != null ? data.clone() : null, charset, method));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart(int type, byte[] data, String method, byte[] data2)
	{
    	try {
		// Each of the two arrays is cloned and null-checked separately, so either one may be null
		// without affecting the other.
		session.setBodyPart(new BodyPart(type, data != null ? data.clone() : null, method, data2 != null ? data2.clone() : null));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPartName()
	{
		return session.getBodyPart().getName();
	}

	public byte[] getBodyPartData()
	{
		return session.getBodyPart().getData();
	}

	public void setBodyPartData(byte[] pVal)
	{
		try {
			session.getBodyPart().setData(pVal != null ? pVal.clone() : null);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPartRange(byte[] pVal, int start, int end)
	{
    	try {
		session.getBodyPart().setData(ByteArrays.slice(pVal, start, end));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPartText(String body)
	{
    	try {
		// This uses the same default-charset encoding and has the same unwrapped
		// NullPointerException on a null body as setBodyText.
		session.getBodyPart().setData(body.getBytes());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPartValue()
	{
		return session.getBodyPart().getValue();
	}

	public String getBodyPartExtra()
	{
		return session.getBodyPart().getExtra();
	}

	public void setBodyPartExtra(String pVal)
	{
		try {
			session.getBodyPart().setExtra(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPartHost()
	{
		return session.getBodyPart().getHost();
	}

	public String getBodyPartPath()
	{
		return session.getBodyPart().getPath();
	}

	public String getBodyPartDomain()
	{
		return session.getBodyPart().getDomain();
	}

	public void setBodyPartDomain(String pVal)
	{
		try {
			session.getBodyPart().setDomain(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPartRealm()
	{
		return session.getBodyPart().getRealm();
	}

	public boolean isBodyPartSecure()
	{
		return session.getBodyPart().isSecure(); 
	}

	public String getBodyPartUser()
	{
		return session.getBodyPart().getUser();
	}

	public String getBodyPartPassword()
	{
		return session.getBodyPart().getPassword();
	}

	public String getBodyPartWorkstation()
	{
		return session.getBodyPart().getWorkstation();
	}

	public void setBodyPartWorkstation(String pVal)
	{
		try {
			session.getBodyPart().setWorkstation(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPartFlags()
	{
		return session.getBodyPart().getFlags();
	}

	public String getBodyPartFlagsName()
	{
		return session.getBodyPart().getFlagsName();
	}

	public String getBodyPartKeyName()
	{
		return session.getBodyPart().getKeyName();
	}

	public byte[] getBodyPartKeyData()
	{
		return session.getBodyPart().getKeyData();
	}

	public void setBodyPartKeyData(byte[] pVal)
	{
		try {
			session.getBodyPart().setKeyData(pVal != null ? pVal.clone() : null);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPartKeyRange(byte[] pVal, int start, int end)
	{
    	try {
		session.getBodyPart().setKeyData(ByteArrays.slice(pVal, start, end));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPartKeyText(String body)
	{
    	try {
		// The key data is encoded with the platform default charset. A null body fails with an
		// unwrapped NullPointerException.
		session.getBodyPart().setKeyData(body.getBytes());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPartKeyValue()
	{
		return session.getBodyPart().getKeyValue();
	}

	public void setBodyPartKeyValue(String pVal)
	{
		try {
			session.getBodyPart().setKeyValue(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPartKeyFormat()
	{
		return session.getBodyPart().getKeyFormat();
	}

	/**
	 * There are 18 key formats, numbered 0 to 17. The same table appears here, in
	 * getBodyPart2KeyFormatName and in getBodyPart3KeyFormatName, and again in the three name
	 * setters. A change has to be made in all six places. The numbers are the stored values, so
	 * entries keep their numbers even where file and blob forms are not next to each other: 10 is
	 * SSHPUBLIC_KEY_BLOB and 13 is SSHPUBLIC_KEY_FILE.
	 */
	public String getBodyPartKeyFormatName()
	{
    	try {
		int value = getBodyPartKeyFormat();
		switch (value)
		{			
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
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPartKeyFormat(int pVal)
	{
		try {
			session.getBodyPart().setKeyFormat(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Matching ignores case, so "pemkey_file" selects 6. Null and unknown names end as
	 * HttpClientException before the body part is touched.
	 */
	public void setBodyPartKeyFormatName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("USER"))
			setBodyPartKeyFormat(0);
		else if (pVal.equalsIgnoreCase("MACHINE"))
			setBodyPartKeyFormat(1);
		else if (pVal.equalsIgnoreCase("PFXFILE"))
			setBodyPartKeyFormat(2);
		else if (pVal.equalsIgnoreCase("PFXBLOB"))
			setBodyPartKeyFormat(3);
		else if (pVal.equalsIgnoreCase("JKSFILE"))
			setBodyPartKeyFormat(4);
		else if (pVal.equalsIgnoreCase("JKSBLOB"))
			setBodyPartKeyFormat(5);
		else if (pVal.equalsIgnoreCase("PEMKEY_FILE"))
			setBodyPartKeyFormat(6);
		else if (pVal.equalsIgnoreCase("PEMKEY_BLOB"))
			setBodyPartKeyFormat(7);
		else if (pVal.equalsIgnoreCase("PUBLIC_KEY_FILE"))
			setBodyPartKeyFormat(8);
		else if (pVal.equalsIgnoreCase("PUBLIC_KEY_BLOB"))
			setBodyPartKeyFormat(9);
		else if (pVal.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB"))
			setBodyPartKeyFormat(10);
		else if (pVal.equalsIgnoreCase("P7BFILE"))
			setBodyPartKeyFormat(11);
		else if (pVal.equalsIgnoreCase("P7BBLOB"))
			setBodyPartKeyFormat(12);
		else if (pVal.equalsIgnoreCase("SSHPUBLIC_KEY_FILE"))
			setBodyPartKeyFormat(13);
		else if (pVal.equalsIgnoreCase("PPKFILE"))
			setBodyPartKeyFormat(14);
		else if (pVal.equalsIgnoreCase("PPKBLOB"))
			setBodyPartKeyFormat(15);
		else if (pVal.equalsIgnoreCase("XMLFILE"))
			setBodyPartKeyFormat(16);
		else if (pVal.equalsIgnoreCase("XMLBLOB"))
			setBodyPartKeyFormat(17);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPartKeyPassword()
	{
		return session.getBodyPart().getKeyPassword();
	}

	public void setBodyPartKeyPassword(String pVal)
	{
		try {
			session.getBodyPart().setKeyPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPartKeyPath()
	{
		return session.getBodyPart().getKeyPath();
	}

	public String getBodyPartKeyUser()
	{
		return session.getBodyPart().getKeyUser();
	}

	public String getBodyPartKeyDomain()
	{
		return session.getBodyPart().getKeyDomain();
	}

	public String getBodyPartKeyRealm()
	{
		return session.getBodyPart().getKeyRealm();
	}

	public void setBodyPartKeyRealm(String pVal)
	{
		try {
			session.getBodyPart().setKeyRealm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPartKeyLength()
	{
		return session.getBodyPart().getKeyLength();
	}

	public void setBodyPartKeyLength(int pVal)
	{
		try {
			session.getBodyPart().setKeyLength(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * This returns the key alias, not the value returned by getBodyPartKeyName.
	 */
	public String getBodyPartKeyName2()
	{
		return session.getBodyPart().getKeyAlias();
	}

	/**
	 * The addBodyPart2 overloads mirror addBodyPart but pass their BodyPart to setBodyPart2. The
	 * first body part is left untouched.
	 */
	public void addBodyPart2()
	{
    	try {
		session.setBodyPart2(new BodyPart());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart2(String name)
	{
    	try {
		session.setBodyPart2(new BodyPart(name));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart2(byte[] data)
	{
    	try {
		session.setBodyPart2(new BodyPart(data != null ? data.clone() : null));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart2(int type, String method, String data, String path)
	{
    	try {
		session.setBodyPart2(new BodyPart(type, method, data, path));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart2(int type, String method, String charset, byte[] data)
	{
    	try {
		session.setBodyPart2(new BodyPart(type, method, charset, data != null ? data.clone() : null));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart2(int type, byte[] data, String charset, String method)
	{
    	try {
		session.setBodyPart2(new BodyPart(type, data != null ? data.clone() : null, charset, method));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart2(int type, byte[] data, String method, byte[] data2)
	{
    	try {
		session.setBodyPart2(new BodyPart(type, data != null ? data.clone() : null, method, data2 != null ? data2.clone() : null));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2Name()
	{
		return session.getBodyPart2().getName();
	}

	public byte[] getBodyPart2Data()
	{
		return session.getBodyPart2().getData();
	}

	public void setBodyPart2Data(byte[] pVal)
	{
		try {
			session.getBodyPart2().setData(pVal != null ? pVal.clone() : null);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart2Range(byte[] pVal, int start, int end)
	{
    	try {
		session.getBodyPart2().setData(ByteArrays.slice(pVal, start, end));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart2Text(String body)
	{
    	try {
		// This uses the same default-charset encoding and null behaviour as setBodyPartText, but
		// applied to the second body part.
		session.getBodyPart2().setData(body.getBytes());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2Value()
	{
		return session.getBodyPart2().getValue();
	}

	public String getBodyPart2Extra()
	{
		return session.getBodyPart2().getExtra();
	}

	public void setBodyPart2Extra(String pVal)
	{
		try {
			session.getBodyPart2().setExtra(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2Host()
	{
		return session.getBodyPart2().getHost();
	}

	public String getBodyPart2Path()
	{
		return session.getBodyPart2().getPath();
	}

	public String getBodyPart2Domain()
	{
		return session.getBodyPart2().getDomain();
	}

	public void setBodyPart2Domain(String pVal)
	{
		try {
			session.getBodyPart2().setDomain(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2Realm()
	{
		return session.getBodyPart2().getRealm();
	}

	public boolean isBodyPart2Secure()
	{
		return session.getBodyPart2().isSecure(); 
	}

	public String getBodyPart2User()
	{
		return session.getBodyPart2().getUser();
	}

	public String getBodyPart2Password()
	{
		return session.getBodyPart2().getPassword();
	}

	public String getBodyPart2Workstation()
	{
		return session.getBodyPart2().getWorkstation();
	}

	public void setBodyPart2Workstation(String pVal)
	{
		try {
			session.getBodyPart2().setWorkstation(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPart2Flags()
	{
		return session.getBodyPart2().getFlags();
	}

	public String getBodyPart2FlagsName()
	{
		return session.getBodyPart2().getFlagsName();
	}

	public String getBodyPart2KeyName()
	{
		return session.getBodyPart2().getKeyName();
	}

	public byte[] getBodyPart2KeyData()
	{
		return session.getBodyPart2().getKeyData();
	}

	public void setBodyPart2KeyData(byte[] pVal)
	{
		try {
			session.getBodyPart2().setKeyData(pVal != null ? pVal.clone() : null);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart2KeyRange(byte[] pVal, int start, int end)
	{
    	try {
		session.getBodyPart2().setKeyData(ByteArrays.slice(pVal, start, end));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart2KeyText(String body)
	{
    	try {
		// This uses the same default-charset encoding and null behaviour as setBodyPartKeyText,
		// but applied to the second body part.
		session.getBodyPart2().setKeyData(body.getBytes());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2KeyValue()
	{
		return session.getBodyPart2().getKeyValue();
	}

	public void setBodyPart2KeyValue(String pVal)
	{
		try {
			session.getBodyPart2().setKeyValue(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPart2KeyFormat()
	{
		return session.getBodyPart2().getKeyFormat();
	}

	public String getBodyPart2KeyFormatName()
	{
    	try {
		int value = getBodyPart2KeyFormat();
		switch (value)
		{			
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
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart2KeyFormat(int pVal)
	{
		try {
			session.getBodyPart2().setKeyFormat(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart2KeyFormatName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("USER"))
			setBodyPart2KeyFormat(0);
		else if (pVal.equalsIgnoreCase("MACHINE"))
			setBodyPart2KeyFormat(1);
		else if (pVal.equalsIgnoreCase("PFXFILE"))
			setBodyPart2KeyFormat(2);
		else if (pVal.equalsIgnoreCase("PFXBLOB"))
			setBodyPart2KeyFormat(3);
		else if (pVal.equalsIgnoreCase("JKSFILE"))
			setBodyPart2KeyFormat(4);
		else if (pVal.equalsIgnoreCase("JKSBLOB"))
			setBodyPart2KeyFormat(5);
		else if (pVal.equalsIgnoreCase("PEMKEY_FILE"))
			setBodyPart2KeyFormat(6);
		else if (pVal.equalsIgnoreCase("PEMKEY_BLOB"))
			setBodyPart2KeyFormat(7);
		else if (pVal.equalsIgnoreCase("PUBLIC_KEY_FILE"))
			setBodyPart2KeyFormat(8);
		else if (pVal.equalsIgnoreCase("PUBLIC_KEY_BLOB"))
			setBodyPart2KeyFormat(9);
		else if (pVal.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB"))
			setBodyPart2KeyFormat(10);
		else if (pVal.equalsIgnoreCase("P7BFILE"))
			setBodyPart2KeyFormat(11);
		else if (pVal.equalsIgnoreCase("P7BBLOB"))
			setBodyPart2KeyFormat(12);
		else if (pVal.equalsIgnoreCase("SSHPUBLIC_KEY_FILE"))
			setBodyPart2KeyFormat(13);
		else if (pVal.equalsIgnoreCase("PPKFILE"))
			setBodyPart2KeyFormat(14);
		else if (pVal.equalsIgnoreCase("PPKBLOB"))
			setBodyPart2KeyFormat(15);
		else if (pVal.equalsIgnoreCase("XMLFILE"))
			setBodyPart2KeyFormat(16);
		else if (pVal.equalsIgnoreCase("XMLBLOB"))
			setBodyPart2KeyFormat(17);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2KeyPassword()
	{
		return session.getBodyPart2().getKeyPassword();
	}

	public void setBodyPart2KeyPassword(String pVal)
	{
		try {
			session.getBodyPart2().setKeyPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2KeyPath()
	{
		return session.getBodyPart2().getKeyPath();
	}

	public String getBodyPart2KeyUser()
	{
		return session.getBodyPart2().getKeyUser();
	}

	public String getBodyPart2KeyDomain()
	{
		return session.getBodyPart2().getKeyDomain();
	}

	public String getBodyPart2KeyRealm()
	{
		return session.getBodyPart2().getKeyRealm();
	}

	public void setBodyPart2KeyRealm(String pVal)
	{
		try {
			session.getBodyPart2().setKeyRealm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPart2KeyLength()
	{
		return session.getBodyPart2().getKeyLength();
	}

	public void setBodyPart2KeyLength(int pVal)
	{
		try {
			session.getBodyPart2().setKeyLength(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2KeyName2()
	{
		return session.getBodyPart2().getKeyAlias();
	}

	/**
	 * This class has no add or set method for the third body part. These accessors act on whatever
	 * getBodyPart3() returns.
	 */
	public String getBodyPart3Name()
	{
		return session.getBodyPart3().getName();
	}

	public byte[] getBodyPart3Data()
	{
		return session.getBodyPart3().getData();
	}

	public void setBodyPart3Data(byte[] pVal)
	{
		try {
			session.getBodyPart3().setData(pVal != null ? pVal.clone() : null);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart3Range(byte[] pVal, int start, int end)
	{
    	try {
		session.getBodyPart3().setData(ByteArrays.slice(pVal, start, end));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart3Text(String body)
	{
    	try {
		// This uses the same default-charset encoding and null behaviour as setBodyPartText, but
		// applied to the third body part.
		session.getBodyPart3().setData(body.getBytes());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart3Value()
	{
		return session.getBodyPart3().getValue();
	}

	public String getBodyPart3Extra()
	{
		return session.getBodyPart3().getExtra();
	}

	public void setBodyPart3Extra(String pVal)
	{
		try {
			session.getBodyPart3().setExtra(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart3Host()
	{
		return session.getBodyPart3().getHost();
	}

	public String getBodyPart3Path()
	{
		return session.getBodyPart3().getPath();
	}

	public String getBodyPart3Domain()
	{
		return session.getBodyPart3().getDomain();
	}

	public void setBodyPart3Domain(String pVal)
	{
		try {
			session.getBodyPart3().setDomain(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart3Realm()
	{
		return session.getBodyPart3().getRealm();
	}

	public boolean isBodyPart3Secure()
	{
		return session.getBodyPart3().isSecure(); 
	}

	public String getBodyPart3User()
	{
		return session.getBodyPart3().getUser();
	}

	public String getBodyPart3Password()
	{
		return session.getBodyPart3().getPassword();
	}

	public String getBodyPart3Workstation()
	{
		return session.getBodyPart3().getWorkstation();
	}

	public void setBodyPart3Workstation(String pVal)
	{
		try {
			session.getBodyPart3().setWorkstation(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPart3Flags()
	{
		return session.getBodyPart3().getFlags();
	}

	public String getBodyPart3FlagsName()
	{
		return session.getBodyPart3().getFlagsName();
	}

	public String getBodyPart3KeyName()
	{
		return session.getBodyPart3().getKeyName();
	}

	public byte[] getBodyPart3KeyData()
	{
		return session.getBodyPart3().getKeyData();
	}

	public void setBodyPart3KeyData(byte[] pVal)
	{
		try {
			session.getBodyPart3().setKeyData(pVal != null ? pVal.clone() : null);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart3KeyRange(byte[] pVal, int start, int end)
	{
    	try {
		session.getBodyPart3().setKeyData(ByteArrays.slice(pVal, start, end));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart3KeyText(String body)
	{
    	try {
		// This uses the same default-charset encoding and null behaviour as setBodyPartKeyText,
		// but applied to the third body part.
		session.getBodyPart3().setKeyData(body.getBytes());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart3KeyValue()
	{
		return session.getBodyPart3().getKeyValue();
	}

	public void setBodyPart3KeyValue(String pVal)
	{
		try {
			session.getBodyPart3().setKeyValue(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPart3KeyFormat()
	{
		return session.getBodyPart3().getKeyFormat();
	}

	public String getBodyPart3KeyFormatName()
	{
    	try {
		int value = getBodyPart3KeyFormat();
		switch (value)
		{			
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
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart3KeyFormat(int pVal)
	{
		try {
			session.getBodyPart3().setKeyFormat(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart3KeyFormatName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("USER"))
			setBodyPart3KeyFormat(0);
		else if (pVal.equalsIgnoreCase("MACHINE"))
			setBodyPart3KeyFormat(1);
		else if (pVal.equalsIgnoreCase("PFXFILE"))
			setBodyPart3KeyFormat(2);
		else if (pVal.equalsIgnoreCase("PFXBLOB"))
			setBodyPart3KeyFormat(3);
		else if (pVal.equalsIgnoreCase("JKSFILE"))
			setBodyPart3KeyFormat(4);
		else if (pVal.equalsIgnoreCase("JKSBLOB"))
			setBodyPart3KeyFormat(5);
		else if (pVal.equalsIgnoreCase("PEMKEY_FILE"))
			setBodyPart3KeyFormat(6);
		else if (pVal.equalsIgnoreCase("PEMKEY_BLOB"))
			setBodyPart3KeyFormat(7);
		else if (pVal.equalsIgnoreCase("PUBLIC_KEY_FILE"))
			setBodyPart3KeyFormat(8);
		else if (pVal.equalsIgnoreCase("PUBLIC_KEY_BLOB"))
			setBodyPart3KeyFormat(9);
		else if (pVal.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB"))
			setBodyPart3KeyFormat(10);
		else if (pVal.equalsIgnoreCase("P7BFILE"))
			setBodyPart3KeyFormat(11);
		else if (pVal.equalsIgnoreCase("P7BBLOB"))
			setBodyPart3KeyFormat(12);
		else if (pVal.equalsIgnoreCase("SSHPUBLIC_KEY_FILE"))
			setBodyPart3KeyFormat(13);
		else if (pVal.equalsIgnoreCase("PPKFILE"))
			setBodyPart3KeyFormat(14);
		else if (pVal.equalsIgnoreCase("PPKBLOB"))
			setBodyPart3KeyFormat(15);
		else if (pVal.equalsIgnoreCase("XMLFILE"))
			setBodyPart3KeyFormat(16);
		else if (pVal.equalsIgnoreCase("XMLBLOB"))
			setBodyPart3KeyFormat(17);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart3KeyPassword()
	{
		return session.getBodyPart3().getKeyPassword();
	}

	public void setBodyPart3KeyPassword(String pVal)
	{
		try {
			session.getBodyPart3().setKeyPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart3KeyPath()
	{
		return session.getBodyPart3().getKeyPath();
	}

	public String getBodyPart3KeyUser()
	{
		return session.getBodyPart3().getKeyUser();
	}

	public String getBodyPart3KeyDomain()
	{
		return session.getBodyPart3().getKeyDomain();
	}

	public String getBodyPart3KeyRealm()
	{
		return session.getBodyPart3().getKeyRealm();
	}

	public void setBodyPart3KeyRealm(String pVal)
	{
		try {
			session.getBodyPart3().setKeyRealm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPart3KeyLength()
	{
		return session.getBodyPart3().getKeyLength();
	}

	public void setBodyPart3KeyLength(int pVal)
	{
		try {
			session.getBodyPart3().setKeyLength(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart3KeyName2()
	{
		return session.getBodyPart3().getKeyAlias();
	}

	/**
	 * This reads the value the constructor started at 60, unless the session changes it.
	 */
	public int getTimeoutValue()
	{
		return session.getTimeout();
	}

	public void setTimeoutValue(int pVal)
	{
		try {
			session.setTimeout(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public byte[] getBytesSentBody()
	{
		return session.getBytesSentBody();
	}

	public long getBytesSent()
	{
		return session.getBytesSent();
	}

	/**
	 * The constructor starts the limit at 0L through this same session call.
	 */
	public void setLimitBytes(long pVal)
	{
		try {
			session.setLimitBytes(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getLimitText()
	{
		return session.getLimitText();
	}

	/**
	 * Each addHttpHeader overload passes a new HttpHeader to setDigestHeader. None of them touches
	 * the indexed header list that addHeader appends to, so getHeaderCount is unaffected.
	 */
	public void addHttpHeader()
	{
    	try {
		session.setDigestHeader(new HttpHeader());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addHttpHeader(String name)
	{
    	try {
		session.setDigestHeader(new HttpHeader(name));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addHttpHeader(String name, String value)
	{
    	try {
		session.setDigestHeader(new HttpHeader(name, value));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addHttpHeader(String name, String value, String path)
	{
    	try {
		session.setDigestHeader(new HttpHeader(name, value, path));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Digest values live in a single HttpHeader held apart from the indexed header list, and each
	 * one uses a field with a different name. User is stored in name, password in value, domain in
	 * extra, realm in path, workstation in domain, nonce in secure, cnonce in maxAge, qop in
	 * comment, algorithm in version, opaque in raw, version in port, subject in host, issuer in
	 * target, serial in scheme, thumbprint in realm, path in user, store in password, name in
	 * domainName, hash in workstation, salt in nonce, iteration in cnonce, counter in opaque, seed
	 * in qop, nonce value in algorithm, length in versionNumber, mode in subject, scope in issuer,
	 * kind in length, source in serial, target in size and tag in encoding. When a digest accessor
	 * is added or moved, check this table so that two digest values never end up sharing one
	 * field.
	 */
	public String getDigestUser()
	{
		return session.getDigestHeader().getName();
	}

	public void setDigestUser(String pVal)
	{
		try {
			session.getDigestHeader().setName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestPassword()
	{
		return session.getDigestHeader().getValue();
	}

	public void setDigestPassword(String pVal)
	{
		try {
			session.getDigestHeader().setValue(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The digest domain goes into extra, not into domain. The header's domain field is used by the
	 * digest workstation.
	 */
	public String getDigestDomain()
	{
		return session.getDigestHeader().getExtra();
	}

	public void setDigestDomain(String pVal)
	{
		try {
			session.getDigestHeader().setExtra(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The digest realm goes into the header's path field. The header's realm field holds the
	 * digest thumbprint, and its user field holds the digest path.
	 */
	public String getDigestRealm()
	{
		return session.getDigestHeader().getPath();
	}

	public void setDigestRealm(String pVal)
	{
		try {
			session.getDigestHeader().setPath(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The digest workstation goes into the header's domain field. The header's workstation field
	 * holds the digest hash, and domainName holds the digest name.
	 */
	public String getDigestWorkstation()
	{
		return session.getDigestHeader().getDomain();
	}

	public void setDigestWorkstation(String pVal)
	{
		try {
			session.getDigestHeader().setDomain(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The digest nonce goes into the header's secure field. The header's own nonce field holds the
	 * digest salt instead (see getDigestSalt).
	 */
	public String getDigestNonce()
	{
		return session.getDigestHeader().getSecure();
	}

	public void setDigestNonce(String pVal)
	{
		try {
			session.getDigestHeader().setSecure(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The digest cnonce goes into maxAge. The header's cnonce field holds the digest iteration.
	 */
	public String getDigestCnonce()
	{
		return session.getDigestHeader().getMaxAge();
	}

	public void setDigestCnonce(String pVal)
	{
		try {
			session.getDigestHeader().setMaxAge(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getDigestFlags()
	{
		return session.getDigestHeader().getFlags();
	}

	/**
	 * The digest flags are kept in the header's flags field and are named through the OPTION_*
	 * table.
	 */
	public String getDigestFlagsName()
	{
    	try {
		int value = getDigestFlags();
		switch (value)
		{			
		case OPTION_TEXT:
			return "TEXT";
		case OPTION_HTML:
			return "HTML";
		case OPTION_XHTML:
			return "XHTML";

		default:
			throw new EngineException("The Enum value '" + value + "' is invalid.");
		}
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setDigestFlags(int pVal)
	{
		try {
			session.getDigestHeader().setFlags(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setDigestFlagsName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("TEXT"))
			setDigestFlags(OPTION_TEXT);
		else if (pVal.equalsIgnoreCase("HTML"))
			setDigestFlags(OPTION_HTML);
		else if (pVal.equalsIgnoreCase("XHTML"))
			setDigestFlags(OPTION_XHTML);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The digest qop goes into the header's comment field. The header's qop field holds the digest
	 * seed.
	 */
	public String getDigestQop()
	{
		return session.getDigestHeader().getComment();
	}

	public void setDigestQop(String pVal)
	{
		try {
			session.getDigestHeader().setComment(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The digest algorithm goes into the string version field. The header's algorithm field holds
	 * the digest nonce value, and its versionNumber holds the digest length.
	 */
	public String getDigestAlgorithm()
	{
		return session.getDigestHeader().getVersion();
	}

	public void setDigestAlgorithm(String pVal)
	{
		try {
			session.getDigestHeader().setVersion(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The digest opaque goes into raw. The header's opaque field holds the digest counter.
	 */
	public String getDigestOpaque()
	{
		return session.getDigestHeader().getRaw();
	}

	public void setDigestOpaque(String pVal)
	{
		try {
			session.getDigestHeader().setRaw(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The digest version is a string kept in the port field. It is separate from the digest
	 * length, which is an int kept in versionNumber.
	 */
	public String getDigestVersion()
	{
		return session.getDigestHeader().getPort();
	}

	public void setDigestVersion(String pVal)
	{
		try {
			session.getDigestHeader().setPort(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestSubject()
	{
		return session.getDigestHeader().getHost();
	}

	public void setDigestSubject(String pVal)
	{
		try {
			session.getDigestHeader().setHost(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestIssuer()
	{
		return session.getDigestHeader().getTarget();
	}

	public void setDigestIssuer(String pVal)
	{
		try {
			session.getDigestHeader().setTarget(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestSerial()
	{
		return session.getDigestHeader().getScheme();
	}

	public void setDigestSerial(String pVal)
	{
		try {
			session.getDigestHeader().setScheme(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestThumbprint()
	{
		return session.getDigestHeader().getRealm();
	}

	public void setDigestThumbprint(String pVal)
	{
		try {
			session.getDigestHeader().setRealm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The digest path goes into the header's user field. The header's path field is already used
	 * by the digest realm.
	 */
	public String getDigestPath()
	{
		return session.getDigestHeader().getUser();
	}

	public void setDigestPath(String pVal)
	{
		try {
			session.getDigestHeader().setUser(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestStore()
	{
		return session.getDigestHeader().getPassword();
	}

	public void setDigestStore(String pVal)
	{
		try {
			session.getDigestHeader().setPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestName()
	{
		return session.getDigestHeader().getDomainName();
	}

	public void setDigestName(String pVal)
	{
		try {
			session.getDigestHeader().setDomainName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestHash()
	{
		return session.getDigestHeader().getWorkstation();
	}

	public void setDigestHash(String pVal)
	{
		try {
			session.getDigestHeader().setWorkstation(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestSalt()
	{
		return session.getDigestHeader().getNonce();
	}

	public void setDigestSalt(String pVal)
	{
		try {
			session.getDigestHeader().setNonce(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestIteration()
	{
		return session.getDigestHeader().getCnonce();
	}

	public void setDigestIteration(String pVal)
	{
		try {
			session.getDigestHeader().setCnonce(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestCounter()
	{
		return session.getDigestHeader().getOpaque();
	}

	public void setDigestCounter(String pVal)
	{
		try {
			session.getDigestHeader().setOpaque(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestSeed()
	{
		return session.getDigestHeader().getQop();
	}

	public void setDigestSeed(String pVal)
	{
		try {
			session.getDigestHeader().setQop(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestNonceValue()
	{
		return session.getDigestHeader().getAlgorithm();
	}

	public void setDigestNonceValue(String pVal)
	{
		try {
			session.getDigestHeader().setAlgorithm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The digest length is an int kept in versionNumber. It is named through the OPTION_* table,
	 * so only 0, 1 and 2 have names.
	 */
	public int getDigestLength()
	{
		return session.getDigestHeader().getVersionNumber();
	}

	public String getDigestLengthName()
	{
    	try {
		int value = getDigestLength();
		switch (value)
		{			
		case OPTION_TEXT:
			return "TEXT";
		case OPTION_HTML:
			return "HTML";
		case OPTION_XHTML:
			return "XHTML";

		default:
			throw new EngineException("The Enum value '" + value + "' is invalid.");
		}
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setDigestLength(int pVal)
	{
		try {
			session.getDigestHeader().setVersionNumber(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setDigestLengthName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("TEXT"))
			setDigestLength(OPTION_TEXT);
		else if (pVal.equalsIgnoreCase("HTML"))
			setDigestLength(OPTION_HTML);
		else if (pVal.equalsIgnoreCase("XHTML"))
			setDigestLength(OPTION_XHTML);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestMode()
	{
		return session.getDigestHeader().getSubject();
	}

	public void setDigestMode(String pVal)
	{
		try {
			session.getDigestHeader().setSubject(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestScope()
	{
		return session.getDigestHeader().getIssuer();
	}

	public void setDigestScope(String pVal)
	{
		try {
			session.getDigestHeader().setIssuer(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The digest kind is an int kept in the header's length field, and it uses the same OPTION_*
	 * names.
	 */
	public int getDigestKind()
	{
		return session.getDigestHeader().getLength();
	}

	public String getDigestKindName()
	{
    	try {
		int value = getDigestKind();
		switch (value)
		{			
		case OPTION_TEXT:
			return "TEXT";
		case OPTION_HTML:
			return "HTML";
		case OPTION_XHTML:
			return "XHTML";

		default:
			throw new EngineException("The Enum value '" + value + "' is invalid.");
		}
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setDigestKind(int pVal)
	{
		try {
			session.getDigestHeader().setLength(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setDigestKindName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("TEXT"))
			setDigestKind(OPTION_TEXT);
		else if (pVal.equalsIgnoreCase("HTML"))
			setDigestKind(OPTION_HTML);
		else if (pVal.equalsIgnoreCase("XHTML"))
			setDigestKind(OPTION_XHTML);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestSource()
	{
		return session.getDigestHeader().getSerial();
	}

	public void setDigestSource(String pVal)
	{
		try {
			session.getDigestHeader().setSerial(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The digest target is an int kept in the header's size field, and it uses the same OPTION_*
	 * names.
	 */
	public int getDigestTarget()
	{
		return session.getDigestHeader().getSize();
	}

	public String getDigestTargetName()
	{
    	try {
		int value = getDigestTarget();
		switch (value)
		{			
		case OPTION_TEXT:
			return "TEXT";
		case OPTION_HTML:
			return "HTML";
		case OPTION_XHTML:
			return "XHTML";

		default:
			throw new EngineException("The Enum value '" + value + "' is invalid.");
		}
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setDigestTarget(int pVal)
	{
		try {
			session.getDigestHeader().setSize(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setDigestTargetName(String pVal)
	{
    	try {
		if (pVal == null)
			throw new EngineException("The Enum string value can't be null.");
		else if (pVal.equalsIgnoreCase("TEXT"))
			setDigestTarget(OPTION_TEXT);
		else if (pVal.equalsIgnoreCase("HTML"))
			setDigestTarget(OPTION_HTML);
		else if (pVal.equalsIgnoreCase("XHTML"))
			setDigestTarget(OPTION_XHTML);

		else
			throw new EngineException("The Enum string value '" + pVal + "' is invalid.");
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestTag()
	{
		return session.getDigestHeader().getEncoding();
	}

	public void setDigestTag(String pVal)
	{
		try {
			session.getDigestHeader().setEncoding(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * This field is separate from the proxy host used by getProxyPathValue and setProxyHost. The
	 * constructor starts it at "".
	 */
	public String getProxyHostName()
	{
		return session.getProxyHostName();
	}

	public void setProxyHostName(String pVal)
	{
		try {
			session.setProxyHostName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDefaultValue()
	{
		return session.getDefaultValue();
	}

	public void setDefaultValue(String pVal)
	{
		try {
			session.setDefaultValue(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setPair(String name, String path)
	{
    	try {
		session.setPair(name, path);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setPairValue(String name, String path)
	{
    	try {
		session.setPairValue(name, path);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * This getter wraps EngineException, unlike the plain getters, because it calls a session
	 * lookup rather than a stored field.
	 */
	public String getLookup(String name)
	{
    	try {
		return session.lookup(name);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setLookup(String name)
	{
    	try {
		session.setLookup(name);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void resetSession()
	{
    	try {
		session.resetSession();
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setCustom(String name)
	{
    	try {
		session.setCustom(name);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * This is wrapped the same way as getLookup and for the same reason.
	 */
	public String getCustom(String name)
	{
    	try {
		return session.getCustom(name);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setCustomValue(String name)
	{
    	try {
		session.setCustomValue(name);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void resetValues()
	{
    	try {
		session.resetValues();
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setCustomKey(String name)
	{
    	try {
		session.setCustomKey(name);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setCustomName(String name)
	{
    	try {
		session.setCustomName(name);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setCustomPath(String name)
	{
    	try {
		session.setCustomPath(name);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setCustomDomain(String name)
	{
    	try {
		session.setCustomDomain(name);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void resetCustom()
	{
    	try {
		session.resetCustom();
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setPairName(String name, String path)
	{
    	try {
		session.setPairName(name, path);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setPairKey(String name)
	{
    	try {
		session.setPairKey(name);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The session field is not cleared after close(). Later calls on this client still reach the
	 * same closed session object.
	 */
	public void closeSession()
	{
    	try {
		if (session != null)
			session.close();
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Every on...Event method forwards to the current listener only when one is set. With no
	 * listener the event is dropped and the session gets nothing back.
	 */
	public void onStatusEvent(int receiveAt, String data)
	{
		if (listener != null) {
			listener.onStatus(receiveAt, data);
	}}

	public void onHeaderEvent(String data, int encoding, String uniqueid)
	{
		if (listener != null) {
			listener.onHeader(data, encoding, uniqueid);
	}}

	public void onHeaderValueEvent(int encoding, String data)
	{
		if (listener != null) {
			listener.onHeaderValue(encoding, data);
	}}

	public void onProgressEvent(int receiveAt)
	{
		if (listener != null) {
			listener.onProgress(receiveAt);
	}}

	public void onCompleteEvent(int status, String message)
	{
		if (listener != null) {
			listener.onComplete(status, message);
	}}

	public void onCookieEvent(String cookieName, String data)
	{
		if (listener != null) {
			listener.onCookie(cookieName, data);
	}}

	/**
	 * The skip array is handed on as the same object. Anything the listener writes into it is seen
	 * by the session once this returns. With no listener, the array keeps whatever the session put
	 * there.
	 */
	public void onCookieCheckEvent(String domain, boolean[] skip)
	{
		if (listener != null) {
			listener.onCookieCheck(domain, skip);
	}}

	public void onBodyEvent(String url, String name, String data, String value, String path, boolean secure)
	{
		if (listener != null) {
			listener.onBody(url, name, data, value, path, secure);
	}}

	/**
	 * Both arrays are handed on without copying. Changes the listener makes to headers, or to the
	 * bytes in name, are visible to the session afterwards.
	 */
	public void onBodyPartEvent(byte[] name, String data, String value, String path, boolean[] headers)
	{
		if (listener != null) {
			listener.onBodyPart(name, data, value, path, headers);
	}}

	public void onTextEvent(String data)
	{
		if (listener != null) {
			listener.onText(data);
	}}

	public void onIndexEvent(int index)
	{
		if (listener != null) {
			listener.onIndex(index);
	}}

	public void onNamedEvent(String data, int encoding, String uniqueid)
	{
		if (listener != null) {
			listener.onNamed(data, encoding, uniqueid);
	}}

	/**
	 * The data array is handed on without copying, so the listener sees, and can change, the
	 * session's own bytes.
	 */
	public void onLengthEvent(int status, long total, int size, byte[] data)
	{
		if (listener != null) {
			listener.onLength(status, total, size, data);
	}}

}
