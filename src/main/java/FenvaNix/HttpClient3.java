/*
 * Presents a flat, property-style client API by delegating its accessors to one HttpSession and to
 * sub-objects that session exposes: a channel AtomFeed, a firewall DefaultSettings, a proxy
 * AuthCredentials, three CertificateEntry2 slots, an update AtomEntry, and indexed lists of
 * HeaderEntry, AtomEntry, XmlNamespace and CertificateEntry elements. Public names often differ
 * from the session property they reach, so a maintainer must follow the mapping in the code rather
 * than the names. Methods that change session state mostly catch EngineException or MailException
 * and rethrow it wrapped in HttpClientException. Several int properties have name accessors that
 * translate codes through switch statements and parse names case-insensitively. The class also
 * implements HttpEventListener, hands itself to the session at construction, and forwards each
 * callback to an optional EventHandler2.
 */
package FenvaNix;

public class HttpClient3 implements HttpEventListener
{
	/**
	 * The one session that all delegating accessors reach, created in the constructor and not
	 * reassigned anywhere in this class. Its sub-objects (channel, firewall, proxy, certificates,
	 * update entry) are fetched again on each call, so an accessor acts on whatever object the
	 * session holds at that moment.
	 */
	private HttpSession session = null;
	/**
	 * Optional receiver of forwarded session events. It is null after the no-argument constructor
	 * or after setListener(null), and each on*Event method tests it before forwarding, so with no
	 * listener events are dropped rather than queued.
	 */
	private EventHandler2 listener = null;
	/**
	 * Builds a client with no listener, so events raised during setup and afterwards are dropped
	 * until setListener supplies one.
	 */
	public HttpClient3() {
		this(null);
	}

	public HttpClient3(EventHandler2 listener)
	{
		// Assigned before the session is built because the session receives this object as its
		// listener below; any event it raises during construction or while the defaults are
		// applied goes to the on*Event methods, which read this field.
		this.listener = listener;
		try {
			// This object fills both constructor arguments. Because it implements
			// HttpEventListener, the session can deliver callbacks to it, and the on*Event methods
			// relay them to listener.
			session = new HttpSession(this, this);
			// defaults are applied while the session is flagged as initializing
			session.initializing = true;
			// These defaults are what the public getters report on a fresh client, read back
			// through differently named accessors: isFollowRedirects reads KeepAlive (false here),
			// getUrl reads Accept and getPostUrl reads Authorization (both empty here). The public
			// setAccept writes a different session property, LocalHost.
			session.setKeepAlive(false);
			session.setAccept("");
			session.setAuthorization("");
			// Scheme 0 is HTTP_AUTH_BASIC, so getAuthTypeName on a new client returns "BASIC".
			session.setAuthScheme(HTTP_AUTH_BASIC);
			// Redirect mode 0 is what getRedirectName reports as "NEVER". It is an int property
			// kept apart from the KeepAlive flag behind isFollowRedirects.
			session.setFollowRedirects(0);
			// The empty strings set from here on back getReferer (OutputFileName), getPostUrlValue
			// (Password), getCertificatePassword (Slug), getProxyHostName (UpdateFile) and
			// getDefaultValue (User).
			session.setOutputFileName("");
			session.setPassword("");
			session.setSlug("");
			// getTimeoutValue reads the timeout set here, and getBytesSent reads the
			// transferred-data limit that the next line sets to 0L and that setLimitBytes changes
			// later.
			session.setTimeout(60);
			session.setTransferredDataLimit(0L);
			session.setUpdateFile("");
			session.setUser("");
			
		} catch (MailException ex) {
		   // Only MailException is caught here. It is rethrown wrapped, so the constructor ends by
		   // throwing and the caller receives no client object.
		   throw new HttpClientException(ex);
		}
		// This line is outside the try. When session construction or one of the default setters
		// throws, the catch rethrows the failure as HttpClientException and this line is not
		// reached.
		session.initializing = false;
	}

	/**
	 * Replaces the event receiver; passing null stops forwarding. Each on*Event method reads the
	 * field when it runs, so the change applies from the next event onward.
	 */
	public void setListener(EventHandler2 listener) {
		this.listener = listener;
	}

	/**
	 * The URL pair is backed by the session's Accept property, not by anything named URL; the
	 * public getAccept and setAccept reach LocalHost instead. A fresh client returns the empty
	 * string set in the constructor.
	 */
	public String getUrl()
	{
		return session.getAccept();
	}

	/**
	 * Setters in this class follow one shape: delegate to the session and rethrow a checked
	 * exception wrapped in HttpClientException. No throws clause is declared, so
	 * HttpClientException is unchecked and callers see the failure only in that form.
	 */
	public void setUrl(String pVal)
	{
		try {
		session.setAccept(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}  
	}

	/**
	 * Returns the session's atom data as the session hands it out; no copy is made here, unlike
	 * setBody, which stores a clone.
	 */
	public byte[] getBody()
	{
		return session.getAtomData();
	}

	/**
	 * Cloning keeps the stored body independent of the caller's array: changing pVal after the
	 * call does not alter what was stored. A null argument is passed on as null.
	 */
	public void setBody(byte[] pVal)
	{
    	try {
		session.setAtomData(pVal != null ? pVal.clone() : null);
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}  
	}

	/**
	 * start and end are handed unchanged to ByteArrays.slice, and whatever it returns is stored;
	 * this method itself checks neither bound against the length of pVal.
	 */
	public void setBodyRange(byte[] pVal, int start, int end)
	{
    	try {
		session.setAtomData(ByteArrays.slice(pVal, start, end));
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * String.getBytes() with no argument encodes with the platform default charset, so the same
	 * text can store different bytes on JVMs with different defaults. A null body raises
	 * NullPointerException, which the MailException catch does not intercept.
	 */
	public void setBodyText(String body)
	{
    	try {
		session.setAtomData(body.getBytes());
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * PostUrl is backed by the session's Authorization property, while getPostUrlValue and
	 * setPostUrlValue further down use Password; the two pairs hold separate values.
	 */
	public String getPostUrl()
	{
		return session.getAuthorization();
	}

	public void setPostUrl(String pVal)
	{
		try {
			session.setAuthorization(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}
	/**
	 * Auth codes 0 to 6. getAuthTypeName and setAuthTypeName translate all seven, while the
	 * AuthCredentials name accessors use literals 0 to 5 for the same names and have no OAUTH
	 * entry.
	 */
	public static final int HTTP_AUTH_BASIC = 0;
	public static final int HTTP_AUTH_DIGEST = 1;
	public static final int HTTP_AUTH_PP = 2;
	public static final int HTTP_AUTH_NONE = 3;
	public static final int HTTP_AUTH_NTLM2 = 4;
	public static final int HTTP_AUTH_NEGOTIATE = 5;
	public static final int HTTP_AUTH_OAUTH1 = 6;
	/**
	 * Codes 0 to 2 shared by the name accessors for KeyFlags, ProxyFlags, SslFlags and the digest
	 * Flags, Length, Kind and Target properties; each maps them to TEXT, HTML and XHTML and throws
	 * for any other code.
	 */
	public static final int OPTION_TEXT = 0;
	public static final int OPTION_HTML = 1;
	public static final int OPTION_XHTML = 2;

	/**
	 * Returns the raw code with no range check, so it can be a value getAuthTypeName rejects if
	 * the session stored one.
	 */
	public int getAuthType()
	{
		return session.getAuthScheme();
	}

	/**
	 * Translates the stored code through the switch. On a fresh client the code is 0 and the
	 * result is "BASIC"; a stored 9 would reach default and leave as HttpClientException wrapping
	 * "The Enum value '9' is invalid."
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

	/**
	 * The int is passed through with no check here, so any range rule belongs to the session. Only
	 * MailException is caught, whereas the name setter below catches EngineException.
	 */
	public void setAuthType(int pVal)
	{
		try {
			session.setAuthScheme(pVal);
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setAuthTypeName(String pVal)
	{
    	try {
		// Matching uses equalsIgnoreCase with no trimming: "ntlm" selects HTTP_AUTH_NTLM2 (4) and
		// "Oauth" selects 6, but " BASIC" with a leading space, or "NTLM2", is rejected. The null
		// and unknown cases throw EngineException, which the catch below wraps.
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
	 * This installs a new AtomFeed as the credentials object. Every auth, proxy-auth, SSL
	 * and key accessor below calls getCredentials() on each access, so from then on they all act
	 * on the object set here.
	 */
	public void clearSettings()
	{
    	// The new AtomFeed is installed with setChannel, and every accessor that calls
    	// session.getChannel() then reads and writes it, so values set earlier through those
    	// accessors are no longer reachable through this class.
    	try {
		session.setChannel(new AtomFeed());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Channel field map, auth: user in AuthorEmail, password in AuthorName, domain in AuthorUri,
	 * realm in CategoryLabel and workstation in CategoryScheme. Each public property needs its own
	 * channel field, so check this map and the following ones before adding or moving an accessor.
	 */
	public String getAuthUser()
	{
		return session.getChannel().getAuthorEmail();
	}

	public void setAuthUser(String pVal)
	{
		try {
			session.getChannel().setAuthorEmail(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getAuthPassword()
	{
		return session.getChannel().getAuthorName();
	}

	public void setAuthPassword(String pVal)
	{
		try {
			session.getChannel().setAuthorName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getAuthDomain()
	{
		return session.getChannel().getAuthorUri();
	}

	public void setAuthDomain(String pVal)
	{
		try {
			session.getChannel().setAuthorUri(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getAuthRealm()
	{
		return session.getChannel().getCategoryLabel();
	}

	public void setAuthRealm(String pVal)
	{
		try {
			session.getChannel().setCategoryLabel(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getAuthWorkstation()
	{
		return session.getChannel().getCategoryScheme();
	}

	public void setAuthWorkstation(String pVal)
	{
		try {
			session.getChannel().setCategoryScheme(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Channel field map, proxy auth: user in CategoryTerm, password in ContributorEmail, domain in
	 * ContributorName, realm in ContributorUri and workstation in Generator.
	 */
	public String getProxyAuthUser()
	{
		return session.getChannel().getCategoryTerm();
	}

	public void setProxyAuthUser(String pVal)
	{
		try {
			session.getChannel().setCategoryTerm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyAuthPassword()
	{
		return session.getChannel().getContributorEmail();
	}

	public void setProxyAuthPassword(String pVal)
	{
		try {
			session.getChannel().setContributorEmail(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyAuthDomain()
	{
		return session.getChannel().getContributorName();
	}

	public void setProxyAuthDomain(String pVal)
	{
		try {
			session.getChannel().setContributorName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyAuthRealm()
	{
		return session.getChannel().getContributorUri();
	}

	public void setProxyAuthRealm(String pVal)
	{
		try {
			session.getChannel().setContributorUri(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyAuthWorkstation()
	{
		return session.getChannel().getGenerator();
	}

	public void setProxyAuthWorkstation(String pVal)
	{
		try {
			session.getChannel().setGenerator(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Channel field map, SSL: user in Icon, password in Id, domain in LinkHref, realm in
	 * LinkHreflang and workstation in LinkLength.
	 */
	public String getSslUser()
	{
		return session.getChannel().getIcon();
	}

	public void setSslUser(String pVal)
	{
		try {
			session.getChannel().setIcon(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getSslPassword()
	{
		return session.getChannel().getId();
	}

	public void setSslPassword(String pVal)
	{
		try {
			session.getChannel().setId(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getSslDomain()
	{
		return session.getChannel().getLinkHref();
	}

	public void setSslDomain(String pVal)
	{
		try {
			session.getChannel().setLinkHref(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getSslRealm()
	{
		return session.getChannel().getLinkHreflang();
	}

	public void setSslRealm(String pVal)
	{
		try {
			session.getChannel().setLinkHreflang(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getSslWorkstation()
	{
		return session.getChannel().getLinkLength();
	}

	public void setSslWorkstation(String pVal)
	{
		try {
			session.getChannel().setLinkLength(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Channel field map, key: user in LinkRel, password in LinkTitle, domain in LinkType, realm in
	 * Logo, workstation in Rights and the int flags in RightsType.
	 */
	public String getKeyUser()
	{
		return session.getChannel().getLinkRel();
	}

	public void setKeyUser(String pVal)
	{
		try {
			session.getChannel().setLinkRel(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getKeyPassword()
	{
		return session.getChannel().getLinkTitle();
	}

	public void setKeyPassword(String pVal)
	{
		try {
			session.getChannel().setLinkTitle(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getKeyDomain()
	{
		return session.getChannel().getLinkType();
	}

	public void setKeyDomain(String pVal)
	{
		try {
			session.getChannel().setLinkType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getKeyRealm()
	{
		return session.getChannel().getLogo();
	}

	public void setKeyRealm(String pVal)
	{
		try {
			session.getChannel().setLogo(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getKeyWorkstation()
	{
		return session.getChannel().getRights();
	}

	public void setKeyWorkstation(String pVal)
	{
		try {
			session.getChannel().setRights(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Returns RightsType as a raw int; getKeyFlagsName interprets it with the OPTION_ codes.
	 */
	public int getKeyFlags()
	{
		return session.getChannel().getRightsType();
	}

	/**
	 * Example: a stored 1 yields "HTML"; a stored 3 falls to default and leaves as
	 * HttpClientException.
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
			session.getChannel().setRightsType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setKeyFlagsName(String pVal)
	{
    	try {
		// Case-insensitive, untrimmed match: "xhtml" stores OPTION_XHTML (2) through setKeyFlags,
		// while "TEXT " with a trailing space is rejected.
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

	/**
	 * Channel field map, paths and remaining flags: KeyPath in Subtitle, ProxyFlags in
	 * SubtitleType, ProxyPath in Title, SslFlags in TitleType and SslPath in Updated.
	 */
	public String getKeyPath()
	{
		return session.getChannel().getSubtitle();
	}

	public void setKeyPath(String pVal)
	{
		try {
			session.getChannel().setSubtitle(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getProxyFlags()
	{
		return session.getChannel().getSubtitleType();
	}

	/**
	 * Same three-code switch as getKeyFlagsName, applied to the channel's SubtitleType.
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
			session.getChannel().setSubtitleType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setProxyFlagsName(String pVal)
	{
    	try {
		// Same case-insensitive OPTION_ match as setKeyFlagsName, stored through setProxyFlags.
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
		return session.getChannel().getTitle();
	}

	public void setProxyPath(String pVal)
	{
		try {
			session.getChannel().setTitle(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * SslFlags reads the channel's TitleType; its name accessors below use the same OPTION_ codes.
	 */
	public int getSslFlags()
	{
		return session.getChannel().getTitleType();
	}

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
			session.getChannel().setTitleType(pVal);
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
		return session.getChannel().getUpdated();
	}

	public void setSslPath(String pVal)
	{
		try {
			session.getChannel().setUpdated(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Reads the KeepAlive boolean, which the constructor set to false. It is independent of
	 * getRedirectValue, an int the session calls FollowRedirects, and of isFollowRedirectsEnabled.
	 */
	public boolean isFollowRedirects()
	{
		return session.isKeepAlive(); 
	}

	public void setFollowRedirects(boolean pVal)
	{
		try {
			session.setKeepAlive(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * getProxyPathValue and setProxyHost both reach the session's ContentType property;
	 * getProxyPath and getProxyHostName reach other properties.
	 */
	public String getProxyPathValue()
	{
		return session.getContentType();
	}

	public void setProxyHost(String pVal)
	{
		try {
			session.setContentType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The index goes straight to removeElementAt with no range check and no try block, so whatever
	 * that call throws for a bad index reaches the caller unwrapped.
	 */
	public void removeCookie(int index)
	{
		session.getCookies().removeElementAt(index);}

	public void clearCookies()
	{
		session.getCookies().clear();}

	/**
	 * Appends a HeaderEntry built with its no-argument constructor. Cookies are reached only by
	 * position through getCookieCount and the indexed accessors; this class keeps no lookup by
	 * name.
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

	/**
	 * Cookie map onto HeaderEntry: CookieName reads getDomain, CookieValue reads getExpiration,
	 * CookieDomain reads and writes name, CookiePath reads getPath, CookieSecure reads isSecure
	 * and CookieExpires reads and writes value. Only CookieDomain and CookieExpires have setters.
	 * The cast assumes each element is a HeaderEntry, as the addCookie overloads store; another
	 * element type would raise ClassCastException.
	 */
	public String getCookieName(int index)
	{
		return ((HeaderEntry)session.getCookies().elementAt(index)).getDomain();
	}

	public String getCookieValue(int index)
	{
		return ((HeaderEntry)session.getCookies().elementAt(index)).getExpiration();}

	public String getCookieDomain(int index)
	{
		return ((HeaderEntry)session.getCookies().elementAt(index)).getName();
	}

	/**
	 * Writes HeaderEntry.setName, the same field getCookieDomain reads, not the field
	 * getCookieName reads.
	 */
	public void setCookieDomain(int index, String pVal)
	{
		try {
			 ((HeaderEntry)session.getCookies().elementAt(index)).setName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getCookiePath(int index)
	{
		return ((HeaderEntry)session.getCookies().elementAt(index)).getPath();
	}

	public boolean isCookieSecure(int index)
	{
		return ((HeaderEntry)session.getCookies().elementAt(index)).isSecure(); 
	}

	public String getCookieExpires(int index)
	{
		return ((HeaderEntry)session.getCookies().elementAt(index)).getValue();
	}

	public void setCookieExpires(int index, String pVal)
	{
		try {
			 ((HeaderEntry)session.getCookies().elementAt(index)).setValue(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Same unchecked-index rule as removeCookie, applied to the header entry list.
	 */
	public void removeHeader(int index)
	{
		session.getEntries().removeElementAt(index);}

	public void clearHeaders()
	{
		session.getEntries().clear();}

	/**
	 * Every addHeader overload appends an AtomEntry, and the indexed header accessors cast to
	 * that type.
	 */
	public void addHeader()
	{
		// The no-argument AtomEntry starts with whatever defaults that constructor gives; the
		// indexed setters then fill fields one at a time.
		session.getEntries().add(new AtomEntry());}

	public void addHeader(String name)
	{
		session.getEntries().add(new AtomEntry(name));}

	public void addHeader(String name, String value)
	{
		session.getEntries().add(new AtomEntry(name, value));}

	public void addHeader(String name, String value, String path)
	{
		session.getEntries().add(new AtomEntry(name, value, path));}

	public int getHeaderCount()
	{
		return session.getEntries().size();
	}

	public String getHeaderName(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getAuthorEmail();
	}

	public void setHeaderName(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setAuthorEmail(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderValue(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getAuthorName();}

	public void setHeaderValue(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setAuthorName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderExtra(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getAuthorUri();}

	public void setHeaderExtra(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setAuthorUri(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderPath(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getCategoryLabel();
	}

	public void setHeaderPath(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setCategoryLabel(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderDomain(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getCategoryScheme();
	}

	public void setHeaderDomain(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setCategoryScheme(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderSecure(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getCategoryTerm();}

	public void setHeaderSecure(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setCategoryTerm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderMaxAge(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getContent();
	}

	public void setHeaderMaxAge(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setContent(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getHeaderFlags(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getContentType();
	}

	public void setHeaderFlags(int index, int pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setContentType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderComment(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getContributorEmail();
	}

	public void setHeaderComment(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setContributorEmail(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderVersion(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getContributorName();
	}

	public void setHeaderVersion(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setContributorName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderRaw(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getContributorUri();}

	public void setHeaderRaw(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setContributorUri(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderPort(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getCopyright();
	}

	public void setHeaderPort(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setCopyright(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderHost(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getCreated();
	}

	public void setHeaderHost(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setCreated(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Not a field getter: returns the whole entry serialized by toXml, and setHeaderTarget hands
	 * its string to fromXml instead of to a single field setter, so this property carries the
	 * entry as a whole rather than one header attribute.
	 */
	public String getHeaderTarget(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).toXml();
	}

	public void setHeaderTarget(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).fromXml(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Header field map, part two: scheme in Id, realm in Issued, user in LinkHref, password in
	 * LinkHreflang, domainName in LinkLength, workstation in LinkRel, nonce in LinkTitle, cnonce
	 * in LinkType, opaque in Modified, qop in Published and algorithm in Rights.
	 */
	public String getHeaderScheme(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getId();
	}

	public void setHeaderScheme(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setId(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderRealm(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getIssued();
	}

	public void setHeaderRealm(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setIssued(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderUser(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getLinkHref();
	}

	public void setHeaderUser(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setLinkHref(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderPassword(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getLinkHreflang();
	}

	public void setHeaderPassword(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setLinkHreflang(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderDomainName(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getLinkLength();
	}

	public void setHeaderDomainName(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setLinkLength(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderWorkstation(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getLinkRel();
	}

	public void setHeaderWorkstation(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setLinkRel(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderNonce(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getLinkTitle();
	}

	public void setHeaderNonce(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setLinkTitle(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderCnonce(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getLinkType();
	}

	public void setHeaderCnonce(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setLinkType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderOpaque(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getModified();
	}

	public void setHeaderOpaque(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setModified(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderQop(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getPublished();
	}

	public void setHeaderQop(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setPublished(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderAlgorithm(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getRights();
	}

	public void setHeaderAlgorithm(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setRights(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Header field map, part three: versionNumber in RightsType, subject in Source, issuer in
	 * Summary, length in SummaryType, serial in Title, size in TitleType and encoding in Updated.
	 * The int header properties have no name accessors, unlike their digest counterparts.
	 */
	public int getHeaderVersionNumber(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getRightsType();
	}

	public void setHeaderVersionNumber(int index, int pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setRightsType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderSubject(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getSource();
	}

	public void setHeaderSubject(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setSource(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderIssuer(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getSummary();
	}

	public void setHeaderIssuer(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setSummary(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getHeaderLength(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getSummaryType();
	}

	public void setHeaderLength(int index, int pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setSummaryType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderSerial(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getTitle();
	}

	public void setHeaderSerial(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setTitle(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getHeaderSize(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getTitleType();
	}

	public void setHeaderSize(int index, int pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setTitleType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getHeaderEncoding(int index)
	{
		return ((AtomEntry)session.getEntries().elementAt(index)).getUpdated();
	}

	public void setHeaderEncoding(int index, String pVal)
	{
		try {
			 ((AtomEntry)session.getEntries().elementAt(index)).setUpdated(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * This installs a new DefaultSettings as the session's proxy object. The proxy type,
	 * user name, password, port and domain accessors below all read and write whichever object
	 * getProxy() returns.
	 */
	public void addCertificate()
	{
    	try {
		// Installed with setFirewall, and getFirewall is what the proxy type, user name, password,
		// port and domain accessors below read, so values set earlier through them stop being
		// reachable.
		session.setFirewall(new DefaultSettings());
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getProxyTypeValue()
	{
		return session.getFirewall().getType();
	}

	/**
	 * Codes 0 to 3 name NONE, TUNNEL, SOCKS4 and SOCKS5. Example: a stored 2 yields "SOCKS4",
	 * while 4 reaches default and throws.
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
			session.getFirewall().setType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setProxyTypeName(String pVal)
	{
    	try {
		// "socks5" and "Socks5" both store 3; "SOCKS" matches no branch and is rejected.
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

	/**
	 * Firewall field map: ProxyUserName uses Host, ProxyPassword uses Password, ProxyPortValue
	 * uses Port and ProxyDomain uses User.
	 */
	public String getProxyUserName()
	{
		return session.getFirewall().getHost();
	}

	public void setProxyUserName(String pVal)
	{
		try {
			session.getFirewall().setHost(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyPassword()
	{
		return session.getFirewall().getPassword();
	}

	public void setProxyPassword(String pVal)
	{
		try {
			session.getFirewall().setPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getProxyPortValue()
	{
		return session.getFirewall().getPort();
	}

	public void setProxyPortValue(int pVal)
	{
		try {
			session.getFirewall().setPort(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getProxyDomain()
	{
		return session.getFirewall().getUser();
	}

	public void setProxyDomain(String pVal)
	{
		try {
			session.getFirewall().setUser(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Returns the int FollowRedirects property, 0 after construction.
	 */
	public int getRedirectValue()
	{
		return session.getFollowRedirects();
	}

	/**
	 * On a new client this returns "NEVER"; 1 gives "ALWAYS", 2 gives "SAME_SCHEME", and any other
	 * stored code throws.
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
			session.setFollowRedirects(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setRedirectName(String pVal)
	{
    	try {
		// "same_scheme" stores 2; the underscore is part of the name, so "SAMESCHEME" or "same
		// scheme" is rejected.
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
	 * This calls session.isIdle(), which is a different call from the one
	 * isFollowRedirects() makes. Nothing in this class ties the two together.
	 */
	public boolean isFollowRedirectsEnabled()
	{
		return session.isIdle();
	}

	/**
	 * UserAgent is backed by the session's IfModifiedSince property.
	 */
	public String getUserAgent()
	{
		return session.getIfModifiedSince();
	}

	public void setUserAgent(String pVal)
	{
		try {
			session.setIfModifiedSince(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Referer maps to OutputFileName, which the constructor set to empty. The session property
	 * actually named Referer is reached through getCertificatePath and setCertificatePath.
	 */
	public String getReferer()
	{
		return session.getOutputFileName();
	}

	public void setReferer(String pVal)
	{
		try {
			session.setOutputFileName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * getAccept and setAccept use LocalHost; the session's Accept property belongs to getUrl and
	 * setUrl. This setter catches MailException rather than EngineException.
	 */
	public String getAccept()
	{
		return session.getLocalHost();
	}

	public void setAccept(String pVal)
	{
		try {
			session.setLocalHost(pVal);
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The same unchecked-index rule applies, here to the form-field list, whose elements are cast
	 * to XmlNamespace.
	 */
	public void removeFormField(int index)
	{
		session.getNamespaces().removeElementAt(index);}

	public void clearFormFields()
	{
		session.getNamespaces().clear();}

	public void addFormField()
	{
		session.getNamespaces().add(new XmlNamespace());}

	public void addFormField(String name, String value)
	{
		// The XmlNamespace constructor receives value first and name second. getFormFieldName
		// reads the prefix and getFormFieldValue the uri, so which argument ends up where depends
		// on that constructor's parameter order.
		session.getNamespaces().add(new XmlNamespace(value, name));}

	public int getFormFieldCount()
	{
		return session.getNamespaces().size();
	}

	public String getFormFieldName(int index)
	{
		return ((XmlNamespace)session.getNamespaces().elementAt(index)).getPrefix();
	}

	public void setFormFieldName(int index, String pVal)
	{
		try {
			 ((XmlNamespace)session.getNamespaces().elementAt(index)).setPrefix(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getFormFieldValue(int index)
	{
		return ((XmlNamespace)session.getNamespaces().elementAt(index)).getUri();
	}

	public void setFormFieldValue(int index, String pVal)
	{
		try {
			 ((XmlNamespace)session.getNamespaces().elementAt(index)).setUri(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * UrlValue maps to OtherHeaders, apart from getUrl, which reads Accept.
	 */
	public String getUrlValue()
	{
		return session.getOtherHeaders();
	}

	public void setUrlValue(String pVal)
	{
		try {
			session.setOtherHeaders(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * The part accessors read the session's response-header list and cast elements to
	 * CertificateEntry. This class never adds to or removes from that list; it only counts it and
	 * edits existing elements by index.
	 */
	public int getPartCount()
	{
		return session.getResponseHeaders().size();
	}

	public String getPartName(int index)
	{
		return ((CertificateEntry)session.getResponseHeaders().elementAt(index)).getName();
	}

	public void setPartName(int index, String pVal)
	{
		try {
			 ((CertificateEntry)session.getResponseHeaders().elementAt(index)).setName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getPartValue(int index)
	{
		return ((CertificateEntry)session.getResponseHeaders().elementAt(index)).getValue();
	}

	public void setPartValue(int index, String pVal)
	{
		try {
			 ((CertificateEntry)session.getResponseHeaders().elementAt(index)).setValue(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * PostUrlValue maps to the session's Password, set empty by the constructor, and is separate
	 * from the Authorization property behind getPostUrl.
	 */
	public String getPostUrlValue()
	{
		return session.getPassword();
	}

	public void setPostUrlValue(String pVal)
	{
		try {
			session.setPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addUploadPart()
	{
    	try {
		// Each addUploadPart overload replaces the session's proxy object through setProxy rather
		// than appending; the AuthCredentials accessors below then act on the replacement, and
		// values held by the previous one are no longer reachable here.
		session.setProxy(new AuthCredentials());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addUploadPart(String fileName, int type)
	{
    	try {
		session.setProxy(new AuthCredentials(fileName, type));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addUploadPart(String fileName, int type, String value, String name)
	{
    	try {
		session.setProxy(new AuthCredentials(fileName, type, value, name));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getAuthCredentialsType()
	{
		return session.getProxy().getAuthScheme();
	}

	/**
	 * Covers codes 0 to 5 only. Code 6, which getAuthTypeName reports as "OAUTH", reaches default
	 * here and throws, and setAuthCredentialsTypeName likewise rejects "OAUTH".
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
			session.getProxy().setAuthScheme(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setAuthCredentialsTypeName(String pVal)
	{
    	try {
		// Case-insensitive, untrimmed match onto literal codes 0 to 5; for example "negotiate"
		// stores 5.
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

	/**
	 * AuthCredentials field map: AuthCredentialsUser uses Password, Flags uses Port, Path uses
	 * Server, Mode uses SslMode and Domain uses User.
	 */
	public String getAuthCredentialsUser()
	{
		return session.getProxy().getPassword();
	}

	public void setAuthCredentialsUser(String pVal)
	{
		try {
			session.getProxy().setPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getAuthCredentialsFlags()
	{
		return session.getProxy().getPort();
	}

	public void setAuthCredentialsFlags(int pVal)
	{
		try {
			session.getProxy().setPort(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getAuthCredentialsPath()
	{
		return session.getProxy().getServer();
	}

	public void setAuthCredentialsPath(String pVal)
	{
		try {
			session.getProxy().setServer(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getAuthCredentialsMode()
	{
		return session.getProxy().getSslMode();
	}

	/**
	 * SslMode codes: 0 AUTOMATIC, 1 ALWAYS, 2 NEVER, 3 TUNNEL. They differ from the redirect
	 * codes, where 0 is NEVER and 2 is SAME_SCHEME.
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
			session.getProxy().setSslMode(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setAuthCredentialsModeName(String pVal)
	{
    	try {
		// "tunnel" stores 3 and "Automatic" stores 0; other strings, including the redirect name
		// "SAME_SCHEME", are rejected.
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
		return session.getProxy().getUser();
	}

	public void setAuthCredentialsDomain(String pVal)
	{
		try {
			session.getProxy().setUser(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * CertificatePath maps to the session's Referer property, and CertificatePassword, below, to
	 * Slug, which the constructor set to empty.
	 */
	public String getCertificatePath()
	{
		return session.getReferer();
	}

	public void setCertificatePath(String pVal)
	{
		try {
			session.setReferer(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getCertificatePassword()
	{
		return session.getSlug();
	}

	public void setCertificatePassword(String pVal)
	{
		try {
			session.setSlug(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Each addBodyPart overload passes a new CertificateEntry2 to setBodyPart. The CertificateEntry2 accessors below
	 * take no index and act on whatever getBodyPart() returns.
	 */
	public void addBodyPart()
	{
    	try {
		// The new CertificateEntry2 goes to setClientCertificate, and each getBodyPart and
		// setBodyPart accessor without a digit reads getClientCertificate, so this replaces the
		// single client certificate rather than adding one.
		session.setClientCertificate(new CertificateEntry2());
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart(String name)
	{
    	try {
		session.setClientCertificate(new CertificateEntry2(name));
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * This passes a whole new CertificateEntry2 built from a copy of data. setBodyPartData instead writes
	 * into the object that getBodyPart() already returns.
	 */
	public void setBodyPart(byte[] data)
	{
    	try {
		session.setClientCertificate(new CertificateEntry2(data != null ? data.clone() : null));
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart(int type, String method, String data, String path)
	{
    	try {
		session.setClientCertificate(new CertificateEntry2(type, method, data, path));
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart(int type, String method, String charset, byte[] data)
	{
    	try {
		// The byte array is cloned before the CertificateEntry2 is built, so the caller's array stays
		// independent. Null stays null.
		session.setClientCertificate(new CertificateEntry2(type, method, charset, data != null ? data.clone() : null));
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart(int type, byte[] data, String charset, String method)
	{
    	try {
		// Here the byte array is the second argument and the two strings follow it, so this
		// overload is told apart from the (int, String, String, byte[]) one only by argument
		// order.
		session.setClientCertificate(new CertificateEntry2(type, data != null ? data.clone() : null, charset, method));
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart(int type, byte[] data, String method, byte[] data2)
	{
    	try {
		// Both arrays are cloned separately and each null stays null, so neither caller array is
		// shared with the stored entry.
		session.setClientCertificate(new CertificateEntry2(type, data != null ? data.clone() : null, method, data2 != null ? data2.clone() : null));
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Client certificate field map: Name reads EffectiveDate, Data Encoded, Value Expiry, Extra
	 * ExtendedKeyUsage, Host Hash, Path Fingerprint, Domain Issuer, Realm PrivateKeyEncoded,
	 * Secure hasPrivateKey, User Alias, Password PublicKey and Workstation Algorithm. The same map
	 * holds for BodyPart2 on the SSL certificate and BodyPart3 on the peer certificate.
	 */
	public String getBodyPartName()
	{
		return session.getClientCertificate().getEffectiveDate();
	}

	/**
	 * Returns the encoded bytes without copying here; the setters below store clones or fresh
	 * arrays into the existing certificate object.
	 */
	public byte[] getBodyPartData()
	{
		return session.getClientCertificate().getEncoded();
	}

	public void setBodyPartData(byte[] pVal)
	{
		try {
			session.getClientCertificate().setEncoded(pVal != null ? pVal.clone() : null);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * start and end go unchanged to ByteArrays.slice; no bound check is done here.
	 */
	public void setBodyPartRange(byte[] pVal, int start, int end)
	{
    	try {
		session.getClientCertificate().setEncoded(ByteArrays.slice(pVal, start, end));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Encodes with the platform default charset. A null body raises NullPointerException, which
	 * the EngineException catch does not handle.
	 */
	public void setBodyPartText(String body)
	{
    	try {
		session.getClientCertificate().setEncoded(body.getBytes());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPartValue()
	{
		return session.getClientCertificate().getExpiry();
	}

	public String getBodyPartExtra()
	{
		return session.getClientCertificate().getExtendedKeyUsage();
	}

	public void setBodyPartExtra(String pVal)
	{
		try {
			session.getClientCertificate().setExtendedKeyUsage(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPartHost()
	{
		return session.getClientCertificate().getHash();
	}

	public String getBodyPartPath()
	{
		return session.getClientCertificate().getFingerprint();
	}

	public String getBodyPartDomain()
	{
		return session.getClientCertificate().getIssuer();
	}

	public void setBodyPartDomain(String pVal)
	{
		try {
			session.getClientCertificate().setIssuer(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPartRealm()
	{
		return session.getClientCertificate().getPrivateKeyEncoded();
	}

	public boolean isBodyPartSecure()
	{
		return session.getClientCertificate().hasPrivateKey(); 
	}

	public String getBodyPartUser()
	{
		return session.getClientCertificate().getAlias();
	}

	public String getBodyPartPassword()
	{
		return session.getClientCertificate().getPublicKey();
	}

	public String getBodyPartWorkstation()
	{
		return session.getClientCertificate().getAlgorithm();
	}

	public void setBodyPartWorkstation(String pVal)
	{
		try {
			session.getClientCertificate().setAlgorithm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPartFlags()
	{
		return session.getClientCertificate().getSize();
	}

	/**
	 * Unlike the switch-based Name getters, this one does no code lookup: it returns the
	 * certificate's serial string, with no link to the int size returned by getBodyPartFlags.
	 */
	public String getBodyPartFlagsName()
	{
		return session.getClientCertificate().getSerial();
	}

	public String getBodyPartKeyName()
	{
		return session.getClientCertificate().getSignatureAlgorithm();
	}

	/**
	 * KeyData is a second byte property, stored through getBytes and setBytes, separate from Data,
	 * which uses Encoded.
	 */
	public byte[] getBodyPartKeyData()
	{
		return session.getClientCertificate().getBytes();
	}

	public void setBodyPartKeyData(byte[] pVal)
	{
		try {
			session.getClientCertificate().setBytes(pVal != null ? pVal.clone() : null);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPartKeyRange(byte[] pVal, int start, int end)
	{
    	try {
		session.getClientCertificate().setBytes(ByteArrays.slice(pVal, start, end));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPartKeyText(String body)
	{
    	try {
		session.getClientCertificate().setBytes(body.getBytes());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPartKeyValue()
	{
		return session.getClientCertificate().getPassword();
	}

	public void setBodyPartKeyValue(String pVal)
	{
		try {
			session.getClientCertificate().setPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPartKeyFormat()
	{
		return session.getClientCertificate().getFormat();
	}

	/**
	 * Format codes 0 to 17. Example: a stored 8 yields "PUBLIC_KEY_FILE" and 10 yields
	 * "SSHPUBLIC_KEY_BLOB"; 18 or a negative code reaches default and throws.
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
			session.getClientCertificate().setFormat(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPartKeyFormatName(String pVal)
	{
    	try {
		// Each name stores the code the getter above returns for it, compared case-insensitively.
		// "sshpublic_key_file" stores 13 while its BLOB form stores 10, so FILE and BLOB codes are
		// not always adjacent.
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
		return session.getClientCertificate().getSubject();
	}

	public void setBodyPartKeyPassword(String pVal)
	{
		try {
			session.getClientCertificate().setSubject(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPartKeyPath()
	{
		return session.getClientCertificate().getSubjectAlt();
	}

	/**
	 * getBodyPartKeyUser returns the same getHash value as getBodyPartHost, and
	 * getBodyPartKeyDomain the same getFingerprint value as getBodyPartPath.
	 */
	public String getBodyPartKeyUser()
	{
		return session.getClientCertificate().getHash();
	}

	public String getBodyPartKeyDomain()
	{
		return session.getClientCertificate().getFingerprint();
	}

	/**
	 * KeyRealm uses the certificate's string Flags property and KeyLength its int UsageFlags;
	 * getBodyPartKeyName2 reads Version.
	 */
	public String getBodyPartKeyRealm()
	{
		return session.getClientCertificate().getFlags();
	}

	public void setBodyPartKeyRealm(String pVal)
	{
		try {
			session.getClientCertificate().setFlags(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPartKeyLength()
	{
		return session.getClientCertificate().getUsageFlags();
	}

	public void setBodyPartKeyLength(int pVal)
	{
		try {
			session.getClientCertificate().setUsageFlags(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPartKeyName2()
	{
		return session.getClientCertificate().getVersion();
	}

	/**
	 * The addBodyPart2 overloads mirror addBodyPart but pass their CertificateEntry2 to setBodyPart2. The
	 * first body part is left untouched.
	 */
	public void addBodyPart2()
	{
    	try {
		// Calls setSslCertificate, and every BodyPart2 accessor reads getSslCertificate, so each
		// overload replaces that single object rather than adding to a list.
		session.setSslCertificate(new CertificateEntry2());
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart2(String name)
	{
    	try {
		session.setSslCertificate(new CertificateEntry2(name));
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart2(byte[] data)
	{
    	try {
		// This byte-array form is named addBodyPart2 while its client-certificate twin is named
		// setBodyPart; both replace the certificate with a new one built from a clone of data.
		session.setSslCertificate(new CertificateEntry2(data != null ? data.clone() : null));
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart2(int type, String method, String data, String path)
	{
    	try {
		session.setSslCertificate(new CertificateEntry2(type, method, data, path));
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart2(int type, String method, String charset, byte[] data)
	{
    	try {
		session.setSslCertificate(new CertificateEntry2(type, method, charset, data != null ? data.clone() : null));
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart2(int type, byte[] data, String charset, String method)
	{
    	try {
		session.setSslCertificate(new CertificateEntry2(type, data != null ? data.clone() : null, charset, method));
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addBodyPart2(int type, byte[] data, String method, byte[] data2)
	{
    	try {
		session.setSslCertificate(new CertificateEntry2(type, data != null ? data.clone() : null, method, data2 != null ? data2.clone() : null));
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * BodyPart2 accessors use the field map described at getBodyPartName, applied to
	 * getSslCertificate.
	 */
	public String getBodyPart2Name()
	{
		return session.getSslCertificate().getEffectiveDate();
	}

	public byte[] getBodyPart2Data()
	{
		return session.getSslCertificate().getEncoded();
	}

	public void setBodyPart2Data(byte[] pVal)
	{
		try {
			session.getSslCertificate().setEncoded(pVal != null ? pVal.clone() : null);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart2Range(byte[] pVal, int start, int end)
	{
    	try {
		session.getSslCertificate().setEncoded(ByteArrays.slice(pVal, start, end));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart2Text(String body)
	{
    	try {
		session.getSslCertificate().setEncoded(body.getBytes());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2Value()
	{
		return session.getSslCertificate().getExpiry();
	}

	public String getBodyPart2Extra()
	{
		return session.getSslCertificate().getExtendedKeyUsage();
	}

	public void setBodyPart2Extra(String pVal)
	{
		try {
			session.getSslCertificate().setExtendedKeyUsage(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2Host()
	{
		return session.getSslCertificate().getHash();
	}

	public String getBodyPart2Path()
	{
		return session.getSslCertificate().getFingerprint();
	}

	public String getBodyPart2Domain()
	{
		return session.getSslCertificate().getIssuer();
	}

	public void setBodyPart2Domain(String pVal)
	{
		try {
			session.getSslCertificate().setIssuer(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2Realm()
	{
		return session.getSslCertificate().getPrivateKeyEncoded();
	}

	public boolean isBodyPart2Secure()
	{
		return session.getSslCertificate().hasPrivateKey(); 
	}

	public String getBodyPart2User()
	{
		return session.getSslCertificate().getAlias();
	}

	public String getBodyPart2Password()
	{
		return session.getSslCertificate().getPublicKey();
	}

	public String getBodyPart2Workstation()
	{
		return session.getSslCertificate().getAlgorithm();
	}

	public void setBodyPart2Workstation(String pVal)
	{
		try {
			session.getSslCertificate().setAlgorithm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPart2Flags()
	{
		return session.getSslCertificate().getSize();
	}

	/**
	 * Returns the serial string, not a name derived from getBodyPart2Flags.
	 */
	public String getBodyPart2FlagsName()
	{
		return session.getSslCertificate().getSerial();
	}

	public String getBodyPart2KeyName()
	{
		return session.getSslCertificate().getSignatureAlgorithm();
	}

	public byte[] getBodyPart2KeyData()
	{
		return session.getSslCertificate().getBytes();
	}

	public void setBodyPart2KeyData(byte[] pVal)
	{
		try {
			session.getSslCertificate().setBytes(pVal != null ? pVal.clone() : null);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart2KeyRange(byte[] pVal, int start, int end)
	{
    	try {
		session.getSslCertificate().setBytes(ByteArrays.slice(pVal, start, end));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart2KeyText(String body)
	{
    	try {
		session.getSslCertificate().setBytes(body.getBytes());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2KeyValue()
	{
		return session.getSslCertificate().getPassword();
	}

	public void setBodyPart2KeyValue(String pVal)
	{
		try {
			session.getSslCertificate().setPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPart2KeyFormat()
	{
		return session.getSslCertificate().getFormat();
	}

	/**
	 * Same 0 to 17 format table as getBodyPartKeyFormatName, applied to the SSL certificate.
	 */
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
			session.getSslCertificate().setFormat(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart2KeyFormatName(String pVal)
	{
    	try {
		// Same case-insensitive name table as setBodyPartKeyFormatName, stored through
		// setBodyPart2KeyFormat.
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
		return session.getSslCertificate().getSubject();
	}

	public void setBodyPart2KeyPassword(String pVal)
	{
		try {
			session.getSslCertificate().setSubject(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2KeyPath()
	{
		return session.getSslCertificate().getSubjectAlt();
	}

	public String getBodyPart2KeyUser()
	{
		return session.getSslCertificate().getHash();
	}

	public String getBodyPart2KeyDomain()
	{
		return session.getSslCertificate().getFingerprint();
	}

	public String getBodyPart2KeyRealm()
	{
		return session.getSslCertificate().getFlags();
	}

	public void setBodyPart2KeyRealm(String pVal)
	{
		try {
			session.getSslCertificate().setFlags(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPart2KeyLength()
	{
		return session.getSslCertificate().getUsageFlags();
	}

	public void setBodyPart2KeyLength(int pVal)
	{
		try {
			session.getSslCertificate().setUsageFlags(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart2KeyName2()
	{
		return session.getSslCertificate().getVersion();
	}

	/**
	 * The BodyPart3 accessors act on getPeerCertificate. No method in this class installs a peer
	 * certificate, so they read and modify whatever object the session supplies.
	 */
	public String getBodyPart3Name()
	{
		return session.getPeerCertificate().getEffectiveDate();
	}

	public byte[] getBodyPart3Data()
	{
		return session.getPeerCertificate().getEncoded();
	}

	public void setBodyPart3Data(byte[] pVal)
	{
		try {
			session.getPeerCertificate().setEncoded(pVal != null ? pVal.clone() : null);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart3Range(byte[] pVal, int start, int end)
	{
    	try {
		session.getPeerCertificate().setEncoded(ByteArrays.slice(pVal, start, end));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart3Text(String body)
	{
    	try {
		session.getPeerCertificate().setEncoded(body.getBytes());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart3Value()
	{
		return session.getPeerCertificate().getExpiry();
	}

	public String getBodyPart3Extra()
	{
		return session.getPeerCertificate().getExtendedKeyUsage();
	}

	public void setBodyPart3Extra(String pVal)
	{
		try {
			session.getPeerCertificate().setExtendedKeyUsage(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart3Host()
	{
		return session.getPeerCertificate().getHash();
	}

	public String getBodyPart3Path()
	{
		return session.getPeerCertificate().getFingerprint();
	}

	public String getBodyPart3Domain()
	{
		return session.getPeerCertificate().getIssuer();
	}

	public void setBodyPart3Domain(String pVal)
	{
		try {
			session.getPeerCertificate().setIssuer(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart3Realm()
	{
		return session.getPeerCertificate().getPrivateKeyEncoded();
	}

	public boolean isBodyPart3Secure()
	{
		return session.getPeerCertificate().hasPrivateKey(); 
	}

	public String getBodyPart3User()
	{
		return session.getPeerCertificate().getAlias();
	}

	public String getBodyPart3Password()
	{
		return session.getPeerCertificate().getPublicKey();
	}

	public String getBodyPart3Workstation()
	{
		return session.getPeerCertificate().getAlgorithm();
	}

	public void setBodyPart3Workstation(String pVal)
	{
		try {
			session.getPeerCertificate().setAlgorithm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPart3Flags()
	{
		return session.getPeerCertificate().getSize();
	}

	/**
	 * Returns the peer certificate's serial string, not a name for getBodyPart3Flags.
	 */
	public String getBodyPart3FlagsName()
	{
		return session.getPeerCertificate().getSerial();
	}

	public String getBodyPart3KeyName()
	{
		return session.getPeerCertificate().getSignatureAlgorithm();
	}

	public byte[] getBodyPart3KeyData()
	{
		return session.getPeerCertificate().getBytes();
	}

	public void setBodyPart3KeyData(byte[] pVal)
	{
		try {
			session.getPeerCertificate().setBytes(pVal != null ? pVal.clone() : null);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart3KeyRange(byte[] pVal, int start, int end)
	{
    	try {
		session.getPeerCertificate().setBytes(ByteArrays.slice(pVal, start, end));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setBodyPart3KeyText(String body)
	{
    	try {
		session.getPeerCertificate().setBytes(body.getBytes());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart3KeyValue()
	{
		return session.getPeerCertificate().getPassword();
	}

	public void setBodyPart3KeyValue(String pVal)
	{
		try {
			session.getPeerCertificate().setPassword(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPart3KeyFormat()
	{
		return session.getPeerCertificate().getFormat();
	}

	/**
	 * Same format table again, applied to the peer certificate.
	 */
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
			session.getPeerCertificate().setFormat(pVal);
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
		return session.getPeerCertificate().getSubject();
	}

	public void setBodyPart3KeyPassword(String pVal)
	{
		try {
			session.getPeerCertificate().setSubject(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart3KeyPath()
	{
		return session.getPeerCertificate().getSubjectAlt();
	}

	public String getBodyPart3KeyUser()
	{
		return session.getPeerCertificate().getHash();
	}

	public String getBodyPart3KeyDomain()
	{
		return session.getPeerCertificate().getFingerprint();
	}

	public String getBodyPart3KeyRealm()
	{
		return session.getPeerCertificate().getFlags();
	}

	public void setBodyPart3KeyRealm(String pVal)
	{
		try {
			session.getPeerCertificate().setFlags(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getBodyPart3KeyLength()
	{
		return session.getPeerCertificate().getUsageFlags();
	}

	public void setBodyPart3KeyLength(int pVal)
	{
		try {
			session.getPeerCertificate().setUsageFlags(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getBodyPart3KeyName2()
	{
		return session.getPeerCertificate().getVersion();
	}

	/**
	 * The constructor set the timeout to 60 through setTimeout.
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

	/**
	 * Returns TransferredData as the session supplies it, without copying.
	 */
	public byte[] getBytesSentBody()
	{
		return session.getTransferredData();
	}

	/**
	 * Returns the transferred-data limit, the same long that setLimitBytes writes and the
	 * constructor set to 0L, not a running byte count kept here.
	 */
	public long getBytesSent()
	{
		return session.getTransferredDataLimit();
	}

	public void setLimitBytes(long pVal)
	{
		try {
			session.setTransferredDataLimit(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * LimitText maps to the session's TransferredHeaders string.
	 */
	public String getLimitText()
	{
		return session.getTransferredHeaders();
	}

	/**
	 * Each addHttpHeader overload passes a new AtomEntry to setDigestHeader. None of them touches
	 * the indexed header list that addHeader appends to, so getHeaderCount is unaffected.
	 */
	public void addHttpHeader()
	{
    	try {
		// Each addHttpHeader overload replaces the session's update entry through setUpdateEntry;
		// every Digest accessor reads getUpdateEntry, so values set before the call are no longer
		// reachable through them.
		session.setUpdateEntry(new AtomEntry());
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addHttpHeader(String name)
	{
    	try {
		session.setUpdateEntry(new AtomEntry(name));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addHttpHeader(String name, String value)
	{
    	try {
		session.setUpdateEntry(new AtomEntry(name, value));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void addHttpHeader(String name, String value, String path)
	{
    	try {
		session.setUpdateEntry(new AtomEntry(name, value, path));
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Digest values live in a single AtomEntry held apart from the indexed header list, and each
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
		return session.getUpdateEntry().getAuthorEmail();
	}

	public void setDigestUser(String pVal)
	{
		try {
			session.getUpdateEntry().setAuthorEmail(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestPassword()
	{
		return session.getUpdateEntry().getAuthorName();
	}

	public void setDigestPassword(String pVal)
	{
		try {
			session.getUpdateEntry().setAuthorName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestDomain()
	{
		return session.getUpdateEntry().getAuthorUri();
	}

	public void setDigestDomain(String pVal)
	{
		try {
			session.getUpdateEntry().setAuthorUri(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestRealm()
	{
		return session.getUpdateEntry().getCategoryLabel();
	}

	public void setDigestRealm(String pVal)
	{
		try {
			session.getUpdateEntry().setCategoryLabel(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestWorkstation()
	{
		return session.getUpdateEntry().getCategoryScheme();
	}

	public void setDigestWorkstation(String pVal)
	{
		try {
			session.getUpdateEntry().setCategoryScheme(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestNonce()
	{
		return session.getUpdateEntry().getCategoryTerm();
	}

	public void setDigestNonce(String pVal)
	{
		try {
			session.getUpdateEntry().setCategoryTerm(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestCnonce()
	{
		return session.getUpdateEntry().getContent();
	}

	public void setDigestCnonce(String pVal)
	{
		try {
			session.getUpdateEntry().setContent(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getDigestFlags()
	{
		return session.getUpdateEntry().getContentType();
	}

	/**
	 * Digest flags use the update entry's ContentType with the OPTION_ codes: 0 gives "TEXT", 1
	 * "HTML", 2 "XHTML", and any other code throws.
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
			session.getUpdateEntry().setContentType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setDigestFlagsName(String pVal)
	{
    	try {
		// Same case-insensitive OPTION_ match as setKeyFlagsName, stored through setDigestFlags.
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

	public String getDigestQop()
	{
		return session.getUpdateEntry().getContributorEmail();
	}

	public void setDigestQop(String pVal)
	{
		try {
			session.getUpdateEntry().setContributorEmail(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestAlgorithm()
	{
		return session.getUpdateEntry().getContributorName();
	}

	public void setDigestAlgorithm(String pVal)
	{
		try {
			session.getUpdateEntry().setContributorName(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestOpaque()
	{
		return session.getUpdateEntry().getContributorUri();
	}

	public void setDigestOpaque(String pVal)
	{
		try {
			session.getUpdateEntry().setContributorUri(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestVersion()
	{
		return session.getUpdateEntry().getCopyright();
	}

	public void setDigestVersion(String pVal)
	{
		try {
			session.getUpdateEntry().setCopyright(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestSubject()
	{
		return session.getUpdateEntry().getCreated();
	}

	public void setDigestSubject(String pVal)
	{
		try {
			session.getUpdateEntry().setCreated(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Digest issuer is not one field: the getter returns the whole update entry as XML through
	 * toXml, and the setter passes its string to fromXml.
	 */
	public String getDigestIssuer()
	{
		return session.getUpdateEntry().toXml();
	}

	public void setDigestIssuer(String pVal)
	{
		try {
			session.getUpdateEntry().fromXml(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestSerial()
	{
		return session.getUpdateEntry().getId();
	}

	public void setDigestSerial(String pVal)
	{
		try {
			session.getUpdateEntry().setId(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestThumbprint()
	{
		return session.getUpdateEntry().getIssued();
	}

	public void setDigestThumbprint(String pVal)
	{
		try {
			session.getUpdateEntry().setIssued(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestPath()
	{
		return session.getUpdateEntry().getLinkHref();
	}

	public void setDigestPath(String pVal)
	{
		try {
			session.getUpdateEntry().setLinkHref(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestStore()
	{
		return session.getUpdateEntry().getLinkHreflang();
	}

	public void setDigestStore(String pVal)
	{
		try {
			session.getUpdateEntry().setLinkHreflang(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestName()
	{
		return session.getUpdateEntry().getLinkLength();
	}

	public void setDigestName(String pVal)
	{
		try {
			session.getUpdateEntry().setLinkLength(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestHash()
	{
		return session.getUpdateEntry().getLinkRel();
	}

	public void setDigestHash(String pVal)
	{
		try {
			session.getUpdateEntry().setLinkRel(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestSalt()
	{
		return session.getUpdateEntry().getLinkTitle();
	}

	public void setDigestSalt(String pVal)
	{
		try {
			session.getUpdateEntry().setLinkTitle(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestIteration()
	{
		return session.getUpdateEntry().getLinkType();
	}

	public void setDigestIteration(String pVal)
	{
		try {
			session.getUpdateEntry().setLinkType(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestCounter()
	{
		return session.getUpdateEntry().getModified();
	}

	public void setDigestCounter(String pVal)
	{
		try {
			session.getUpdateEntry().setModified(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestSeed()
	{
		return session.getUpdateEntry().getPublished();
	}

	public void setDigestSeed(String pVal)
	{
		try {
			session.getUpdateEntry().setPublished(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestNonceValue()
	{
		return session.getUpdateEntry().getRights();
	}

	public void setDigestNonceValue(String pVal)
	{
		try {
			session.getUpdateEntry().setRights(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getDigestLength()
	{
		return session.getUpdateEntry().getRightsType();
	}

	/**
	 * DigestLength is the update entry's RightsType, and this translates it with the OPTION_
	 * codes, so its names are TEXT, HTML and XHTML rather than lengths.
	 */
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
			session.getUpdateEntry().setRightsType(pVal);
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
		return session.getUpdateEntry().getSource();
	}

	public void setDigestMode(String pVal)
	{
		try {
			session.getUpdateEntry().setSource(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public String getDigestScope()
	{
		return session.getUpdateEntry().getSummary();
	}

	public void setDigestScope(String pVal)
	{
		try {
			session.getUpdateEntry().setSummary(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getDigestKind()
	{
		return session.getUpdateEntry().getSummaryType();
	}

	/**
	 * DigestKind reads SummaryType and uses the same three OPTION_ names.
	 */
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
			session.getUpdateEntry().setSummaryType(pVal);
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
		return session.getUpdateEntry().getTitle();
	}

	public void setDigestSource(String pVal)
	{
		try {
			session.getUpdateEntry().setTitle(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public int getDigestTarget()
	{
		return session.getUpdateEntry().getTitleType();
	}

	/**
	 * DigestTarget reads TitleType, again named through the OPTION_ codes.
	 */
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
			session.getUpdateEntry().setTitleType(pVal);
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
		return session.getUpdateEntry().getUpdated();
	}

	public void setDigestTag(String pVal)
	{
		try {
			session.getUpdateEntry().setUpdated(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * ProxyHostName maps to the session's UpdateFile property, empty after construction;
	 * setProxyHost writes ContentType instead.
	 */
	public String getProxyHostName()
	{
		return session.getUpdateFile();
	}

	public void setProxyHostName(String pVal)
	{
		try {
			session.setUpdateFile(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * DefaultValue maps to the session's User property, empty after construction.
	 */
	public String getDefaultValue()
	{
		return session.getUser();
	}

	public void setDefaultValue(String pVal)
	{
		try {
			session.setUser(pVal);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Calls session.addCookie(name, path) rather than appending a HeaderEntry to getCookies() as
	 * the addCookie overloads of this class do; only MailException is caught.
	 */
	public void setPair(String name, String path)
	{
    	try {
		session.addCookie(name, path);
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Calls session.addNamespace with name and path in that order, whereas addFormField builds the
	 * XmlNamespace here with value before name.
	 */
	public void setPairValue(String name, String path)
	{
    	try {
		session.addNamespace(name, path);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Returns session.config(name) unchanged; only MailException is wrapped.
	 */
	public String getLookup(String name)
	{
    	try {
		return session.config(name);
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Despite the setter name, this calls session.deleteResource(name) and returns nothing.
	 */
	public void setLookup(String name)
	{
    	try {
		session.deleteResource(name);
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Calls session.doEvents(); no client field changes here.
	 */
	public void resetSession()
	{
    	try {
		session.doEvents();
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Calls session.getFeed(name) and ignores any value it returns, so its effect is whatever the
	 * session does during the call.
	 */
	public void setCustom(String name)
	{
    	try {
		session.getFeed(name);
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Reads session.getProperty(name); setPairName below writes through session.setProperty.
	 */
	public String getCustom(String name)
	{
    	try {
		return session.getProperty(name);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Calls session.getResource(name), ignoring any value returned.
	 */
	public void setCustomValue(String name)
	{
    	try {
		session.getResource(name);
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Calls session.interrupt(); only MailException is wrapped.
	 */
	public void resetValues()
	{
    	try {
		session.interrupt();
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * setCustomKey, setCustomName and setCustomPath call patchResource, postResource and
	 * putResource on the session with the given string; none returns a result here.
	 */
	public void setCustomKey(String name)
	{
    	try {
		session.patchResource(name);
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setCustomName(String name)
	{
    	try {
		session.postResource(name);
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setCustomPath(String name)
	{
    	try {
		session.putResource(name);
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * setCustomDomain calls session.readFile(name), and setPairKey below calls
	 * session.writeFile(name).
	 */
	public void setCustomDomain(String name)
	{
    	try {
		session.readFile(name);
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Calls session.reset(); the constructor defaults are not reapplied by this class.
	 */
	public void resetCustom()
	{
    	try {
		session.reset();
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Stores through session.setProperty(name, path); getCustom reads through getProperty.
	 */
	public void setPairName(String name, String path)
	{
    	try {
		session.setProperty(name, path);
		}
		catch(EngineException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void setPairKey(String name)
	{
    	try {
		session.writeFile(name);
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	public void closeSession()
	{
    	try {
		// With a null session the method returns without doing anything; otherwise close is
		// called, and since session is not cleared afterwards, a repeat call reaches close again.
		if (session != null)
			session.close();
		}
		catch(MailException ex) {
		   throw new HttpClientException(ex);
		}
	}

	/**
	 * Each on*Event method relays its arguments unchanged to the listener method of matching name
	 * when listener is set, and drops the event otherwise. Nothing is buffered, so events arriving
	 * before setListener are lost.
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
	 * skip is passed by reference, so elements the listener sets are visible to whoever passed the
	 * array once this returns.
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
	 * headers is a boolean array passed by reference, so elements the listener sets are visible to
	 * the caller afterwards; name arrives as a byte array, not a string.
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
	 * data reaches the listener as the same array, not a copy, so changes the listener makes to it
	 * are shared with the caller.
	 */
	public void onLengthEvent(int status, long total, int size, byte[] data)
	{
		if (listener != null) {
			listener.onLength(status, total, size, data);
	}}

}
