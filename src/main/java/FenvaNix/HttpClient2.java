package FenvaNix;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Facade over HttpEngine. Each method that can fail turns the engine's MailException into a
 * ClientException. No method declares a checked exception, so ClientException is unchecked and
 * callers are not forced to catch it. Plain getters call core directly and convert nothing. The
 * class also implements ClientCallbacks and forwards each callback to an optional EventListener.
 */
public class HttpClient2 implements ClientCallbacks
{
	/**
	 * Auth scheme codes. getAuthSchemeName and setAuthSchemeName map these numbers to names one
	 * for one, so a new code needs a case in both methods.
	 */
	public static final int AUTH_BASIC = 0;
	public static final int AUTH_DIGEST = 1;
	public static final int AUTH_PROPRIETARY = 2;
	public static final int AUTH_NONE = 3;
	public static final int AUTH_NTLM = 4;
	public static final int AUTH_NEGOTIATE = 5;
	public static final int AUTH_OAUTH = 6;

	/**
	 * Redirect mode codes. The constructor starts at REDIRECT_NEVER (0), and the name methods
	 * accept only these three codes.
	 */
	public static final int REDIRECT_NEVER = 0;
	public static final int REDIRECT_ALWAYS = 1;
	public static final int REDIRECT_SAME_SCHEME = 2;

	private HttpEngine core;
	private EventListener listener = null;
	public HttpClient2()
	{
		// Starts with no listener, so callbacks from the engine are dropped until setEventListener
		// is called.
		this(null);
	}
	public HttpClient2(final EventListener listener)
	{
		this.listener = listener; 
		core = null;
		try
		{
			// The engine receives this object as both of its callback arguments, so every engine
			// event comes back through the on* methods below. The listener field is assigned
			// before this line, so events fired while the engine is being built already find it.
			core = new HttpEngine(this, this);
			// Defaults are written while core.initializing is true. The setters run in this order,
			// and a MailException from one of them skips every setter after it, so those fields
			// keep whatever the engine constructor gave them. The starting values are: keep-alive
			// off, authentication off, auth scheme 0 (AUTH_BASIC), redirect mode 0
			// (REDIRECT_NEVER), timeout 60 and offset 0, with every string field empty.
			core.initializing = true;core.setKeepAlive(false);core.setUser("");core.setAuthEnabled(false);core.setDomain("");core.setAuthScheme(0);core.setRedirectMode(0);core.setUrl("");core.setResponseText("");core.setHttpVersion("");core.setTimeout(60);core.setOffset(0L);core.setFileName("");core.setUrlPath("");
		}
		catch(MailException ex) { }
		// The flag is cleared outside the try, so it drops back to false even when one of the
		// default setters above failed.
		core.initializing = false;
	}
	/**
	 * Replaces the listener for all later events; passing null turns forwarding off.
	 */
	public void setEventListener(final EventListener listener)
	{
		this.listener = listener;
	}


	public String getUser()
	{
		return core.getUser();
	}
	public void setUser(final String user)
	{
		try
		{
			core.setUser(user);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public boolean isAuthEnabled()
	{
		return core.isAuthEnabled();
	}
	public void setAuthEnabled(final boolean enabled)
	{
		try
		{
			core.setAuthEnabled(enabled);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getPassword()
	{
		return core.getPassword();
	}
	public void setPassword(final String password)
	{
		try
		{
			core.setPassword(password);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getDomain()
	{
		return core.getDomain();
	}
	public void setDomain(final String domain)
	{
		try
		{
			core.setDomain(domain);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public int getAuthScheme()
	{
		return core.getAuthScheme();
	}
	public String getAuthSchemeName()
	{
		try
		{
			final int authscheme = getAuthScheme();
			switch(authscheme)
			{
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
				// The bad code is thrown as a MailException only so that the catch below converts
				// it. The caller then sees the same ClientException as from a rejected setter.
				throw new MailException("The Enum value '" + authscheme + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setAuthScheme(final int authscheme)
	{
		try
		{
			core.setAuthScheme(authscheme);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setAuthSchemeName(final String authscheme)
	{
		try
		{
			// Null is rejected first because equalsIgnoreCase is called on the argument. Matching
			// ignores case, so "basic" and "Basic" both select AUTH_BASIC. Any other text throws
			// ClientException before any setter runs, so the stored scheme stays as it was.
			if(authscheme == null) throw new MailException("The Enum string value can't be null.");
			if(authscheme.equalsIgnoreCase("BASIC"))
			{
				setAuthScheme(AUTH_BASIC);
			}
			else if(authscheme.equalsIgnoreCase("DIGEST"))
			{
				setAuthScheme(AUTH_DIGEST);
			}
			else if(authscheme.equalsIgnoreCase("PROPRIETARY"))
			{
				setAuthScheme(AUTH_PROPRIETARY);
			}
			else if(authscheme.equalsIgnoreCase("NONE"))
			{
				setAuthScheme(AUTH_NONE);
			}
			else if(authscheme.equalsIgnoreCase("NTLM"))
			{
				setAuthScheme(AUTH_NTLM);
			}
			else if(authscheme.equalsIgnoreCase("NEGOTIATE"))
			{
				setAuthScheme(AUTH_NEGOTIATE);
			}
			else if(authscheme.equalsIgnoreCase("OAUTH"))
			{
				setAuthScheme(AUTH_OAUTH);
			}
			else
			{
				throw new MailException("The Enum string value '" + authscheme + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public boolean isPreemptive()
	{
		return core.isPreemptive();
	}
	public void setPreemptive(final boolean preemptive)
	{
		try
		{
			core.setPreemptive(preemptive);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getRealm()
	{
		return core.getRealm();
	}
	public void setRealm(final String realm)
	{
		try
		{
			core.setRealm(realm);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	/**
	 * Header methods address entries by position in core's header list, from 0 to getHeaderCount()
	 * - 1. No bounds check is made here, and the index-only calls have no try block, so a bad
	 * index fails with whatever the list throws.
	 */
	public void removeHeaderAt(final int index)
	{
		core.getHeaders().removeElementAt(index);
	}
	public void clearHeaders()
	{
		core.getHeaders().clear();
	}
	/**
	 * Appends a HeaderEntry built by its no-argument constructor. Its value can then be set
	 * through setHeaderValue at index getHeaderCount() - 1.
	 */
	public void addHeader()
	{
		core.getHeaders().add(new HeaderEntry());
	}
	public void addHeader(final String header, final String value)
	{
		core.getHeaders().add(new HeaderEntry(header, value));
	}
	public int getHeaderCount()
	{
		return core.getHeaders().size();
	}
	public String getHeaderName(final int index)
	{
		// The cast relies on every element of core's header list being a HeaderEntry. The add
		// methods in this class only ever add HeaderEntry objects.
		return ((HeaderEntry)core.getHeaders().elementAt(index)).getName();
	}
	public String getHeaderValue(final int index)
	{
		return ((HeaderEntry)core.getHeaders().elementAt(index)).getValue();
	}
	public String getHeaderAttributes(final int index)
	{
		return ((HeaderEntry)core.getHeaders().elementAt(index)).getAttributes();
	}
	public void setHeaderValue(final int index, final String value)
	{
		try
		{
			((HeaderEntry)core.getHeaders().elementAt(index)).setValue(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getHeaderEncoded(final int index)
	{
		return ((HeaderEntry)core.getHeaders().elementAt(index)).getEncoded();
	}
	public boolean isHeaderFlag(final int index)
	{
		return ((HeaderEntry)core.getHeaders().elementAt(index)).isFlag();
	}
	public String getHeaderSuffix(final int index)
	{
		return ((HeaderEntry)core.getHeaders().elementAt(index)).getSuffix();
	}
	public void setHeaderSuffix(final int index, final String value)
	{
		try
		{
			((HeaderEntry)core.getHeaders().elementAt(index)).setSuffix(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	/**
	 * Each reset passes a new ClearCookiesOperation to core. Any MailException from the reset
	 * comes back as a ClientException.
	 */
	public void reset()
	{
		try
		{
			core.reset(new ClearCookiesOperation());
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	/**
	 * Proxy settings live on core.getFirewall(). The type codes are bare numbers: 0 NONE, 1
	 * TUNNEL, 2 SOCKS4 and 3 SOCKS5. getProxyTypeName and setProxyTypeName must keep the same
	 * numbering.
	 */
	public int getProxyType()
	{
		return core.getFirewall().getType();
	}
	public String getProxyTypeName()
	{
		try
		{
			final int proxytype = getProxyType();
			switch(proxytype)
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
				throw new MailException("The Enum value '" + proxytype + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setProxyType(final int proxytype)
	{
		try
		{
			core.getFirewall().setType(proxytype);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setProxyTypeName(final String proxytype)
	{
		try
		{
			// Null and unknown names throw ClientException before setProxyType is called, so the
			// stored type stays unchanged. Matching ignores case.
			if(proxytype == null) throw new MailException("The Enum string value can't be null.");
			if(proxytype.equalsIgnoreCase("NONE"))
			{
				setProxyType(0);
			}
			else if(proxytype.equalsIgnoreCase("TUNNEL"))
			{
				setProxyType(1);
			}
			else if(proxytype.equalsIgnoreCase("SOCKS4"))
			{
				setProxyType(2);
			}
			else if(proxytype.equalsIgnoreCase("SOCKS5"))
			{
				setProxyType(3);
			}
			else
			{
				throw new MailException("The Enum string value '" + proxytype + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getProxyHost()
	{
		return core.getFirewall().getHost();
	}
	public void setProxyHost(final String host)
	{
		try
		{
			core.getFirewall().setHost(host);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getProxyUser()
	{
		return core.getFirewall().getUser();
	}
	public void setProxyUser(final String user)
	{
		try
		{
			core.getFirewall().setUser(user);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public int getProxyPort()
	{
		return core.getFirewall().getPort();
	}
	public void setProxyPort(final int port)
	{
		try
		{
			core.getFirewall().setPort(port);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getProxyPassword()
	{
		return core.getFirewall().getPassword();
	}
	public void setProxyPassword(final String password)
	{
		try
		{
			core.getFirewall().setPassword(password);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public int getRedirectMode()
	{
		return core.getRedirectMode();
	}
	public String getRedirectModeName()
	{
		try
		{
			final int redirectmode = getRedirectMode();
			switch(redirectmode)
			{
			case REDIRECT_NEVER:
				return "NEVER";
			case REDIRECT_ALWAYS:
				return "ALWAYS";
			case REDIRECT_SAME_SCHEME:
				return "SAME_SCHEME";
			default:
				throw new MailException("The Enum value '" + redirectmode + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setRedirectMode(final int redirectmode)
	{
		try
		{
			core.setRedirectMode(redirectmode);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setRedirectModeName(final String redirectmode)
	{
		try
		{
			if(redirectmode == null) throw new MailException("The Enum string value can't be null.");
			if(redirectmode.equalsIgnoreCase("NEVER"))
			{
				setRedirectMode(REDIRECT_NEVER);
			}
			else if(redirectmode.equalsIgnoreCase("ALWAYS"))
			{
				setRedirectMode(REDIRECT_ALWAYS);
			}
			else if(redirectmode.equalsIgnoreCase("SAME_SCHEME"))
			{
				setRedirectMode(REDIRECT_SAME_SCHEME);
			}
			else
			{
				throw new MailException("The Enum string value '" + redirectmode + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getContentType()
	{
		return core.getContentType();
	}
	public void setContentType(final String contenttype)
	{
		try
		{
			core.setContentType(contenttype);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getAccept()
	{
		return core.getAccept();
	}
	public void setAccept(final String accept)
	{
		try
		{
			core.setAccept(accept);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public boolean isKeepAlive()
	{
		return core.isKeepAlive();
	}

	public String getUserAgent()
	{
		return core.getUserAgent();
	}
	public void setUserAgent(final String useragent)
	{
		try
		{
			core.setUserAgent(useragent);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getUrl()
	{
		return core.getUrl();
	}
	public void setUrl(final String url)
	{
		try
		{
			core.setUrl(url);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getHostName()
	{
		return core.getHostName();
	}
	public void setHostName(final String hostname)
	{
		try
		{
			core.setHostName(hostname);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getBody()
	{
		return core.getBody();
	}

	public void setBody(final String body)
	{
		try
		{
			core.setBody(body);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	/**
	 * Cookies are indexed by position in core's cookie list, from 0 to getCookieCount() - 1. No
	 * bounds check is made here, and the cast relies on every element being a Cookie.
	 */
	public int getCookieCount()
	{
		return core.getCookies().size();
	}
	public String getCookieName(final int index)
	{
		return ((Cookie)core.getCookies().elementAt(index)).getName();
	}
	public void setCookieName(final int index, final String name)
	{
		try
		{
			((Cookie)core.getCookies().elementAt(index)).setName(name);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getCookieValue(final int index)
	{
		return ((Cookie)core.getCookies().elementAt(index)).getValue();
	}
	public void setCookieValue(final int index, final String value)
	{
		try
		{
			((Cookie)core.getCookies().elementAt(index)).setValue(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getResponseText()
	{
		return core.getResponseText();
	}
	public void setResponseText(final String responsetext)
	{
		try
		{
			core.setResponseText(responsetext);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public byte[] getData()
	{
		return core.getData();
	}
	public void setData(final byte[] data)
	{
		try
		{
			// The array is cloned, so later writes by the caller do not reach the data held by
			// core. A null array is passed on as null.
			core.setData(data != null ? (byte[])data.clone() : null);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setData(final byte[] data, final int bytesoffset, final int bytecount)
	{
		try
		{
			// Only bytecount bytes starting at bytesoffset are handed to core. What counts as a
			// valid range is up to ByteUtils.copyRange.
			core.setData(ByteUtils.copyRange(data, bytesoffset, bytecount));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setDataString(final String data)
	{
		try
		{
			// String.getBytes() uses the platform default charset, not the charset set on this
			// client, so non-ASCII text can encode differently from one machine to another. A null
			// string throws NullPointerException, which is not a MailException and is therefore
			// not wrapped.
			core.setData(data.getBytes());
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getRequestBody()
	{
		return core.getRequestBody();
	}
	public void setRequestBody(final String requestbody)
	{
		try
		{
			core.setRequestBody(requestbody);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void addFormField()
	{
		try
		{
			core.addFormField(new FileUploadEntry());
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void addFormField(final String name, final int formfieldoffset)
	{
		try
		{
			core.addFormField(new FileUploadEntry(name, formfieldoffset));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void addFormField(final String name, final int formfieldoffset, final String formfieldfile, final String contenttype)
	{
		try
		{
			core.addFormField(new FileUploadEntry(name, formfieldoffset, formfieldfile, contenttype));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	/**
	 * The cert store properties are kept on core.getProxy(), which is a separate object from
	 * core.getFirewall() used by the Proxy* properties. The store type is that object's auth
	 * scheme, the store is its server, the index is its port and the alias is its user.
	 */
	public int getCertStoreType()
	{
		return core.getProxy().getAuthScheme();
	}
	/**
	 * Only codes 0 to 5 (AUTH_BASIC through AUTH_NEGOTIATE) have names here. AUTH_OAUTH (6) is not
	 * listed, so a stored 6 makes this getter throw, and setCertStoreTypeName rejects "OAUTH".
	 */
	public String getCertStoreTypeName()
	{
		try
		{
			final int certstoretype = getCertStoreType();
			switch(certstoretype)
			{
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
				throw new MailException("The Enum value '" + certstoretype + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setCertStoreType(final int certstoretype)
	{
		try
		{
			core.getProxy().setAuthScheme(certstoretype);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setCertStoreTypeName(final String certstoretype)
	{
		try
		{
			if(certstoretype == null) throw new MailException("The Enum string value can't be null.");
			if(certstoretype.equalsIgnoreCase("BASIC"))
			{
				setCertStoreType(AUTH_BASIC);
			}
			else if(certstoretype.equalsIgnoreCase("DIGEST"))
			{
				setCertStoreType(AUTH_DIGEST);
			}
			else if(certstoretype.equalsIgnoreCase("PROPRIETARY"))
			{
				setCertStoreType(AUTH_PROPRIETARY);
			}
			else if(certstoretype.equalsIgnoreCase("NONE"))
			{
				setCertStoreType(AUTH_NONE);
			}
			else if(certstoretype.equalsIgnoreCase("NTLM"))
			{
				setCertStoreType(AUTH_NTLM);
			}
			else if(certstoretype.equalsIgnoreCase("NEGOTIATE"))
			{
				setCertStoreType(AUTH_NEGOTIATE);
			}
			else
			{
				throw new MailException("The Enum string value '" + certstoretype + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getCertStore()
	{
		return core.getProxy().getServer();
	}
	public void setCertStore(final String certstore)
	{
		try
		{
			core.getProxy().setServer(certstore);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public int getCertIndex()
	{
		return core.getProxy().getPort();
	}
	public void setCertIndex(final int certindex)
	{
		try
		{
			core.getProxy().setPort(certindex);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getCertAlias()
	{
		return core.getProxy().getUser();
	}
	public void setCertAlias(final String certalias)
	{
		try
		{
			core.getProxy().setUser(certalias);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	/**
	 * SSL accept modes are bare numbers: 0 AUTOMATIC, 1 ALWAYS, 2 NEVER and 3 TUNNEL. The name
	 * getter and the name setter must stay aligned.
	 */
	public int getSslAcceptMode()
	{
		return core.getProxy().getSslMode();
	}
	public String getSslAcceptModeName()
	{
		try
		{
			final int sslacceptmode = getSslAcceptMode();
			switch(sslacceptmode)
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
				throw new MailException("The Enum value '" + sslacceptmode + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setSslAcceptMode(final int sslacceptmode)
	{
		try
		{
			core.getProxy().setSslMode(sslacceptmode);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setSslAcceptModeName(final String sslacceptmode)
	{
		try
		{
			if(sslacceptmode == null) throw new MailException("The Enum string value can't be null.");
			if(sslacceptmode.equalsIgnoreCase("AUTOMATIC"))
			{
				setSslAcceptMode(0);
			}
			else if(sslacceptmode.equalsIgnoreCase("ALWAYS"))
			{
				setSslAcceptMode(1);
			}
			else if(sslacceptmode.equalsIgnoreCase("NEVER"))
			{
				setSslAcceptMode(2);
			}
			else if(sslacceptmode.equalsIgnoreCase("TUNNEL"))
			{
				setSslAcceptMode(3);
			}
			else
			{
				throw new MailException("The Enum string value '" + sslacceptmode + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	/**
	 * Reads the password field on core.getProxy(), which is the same value setCertPassword writes.
	 */
	public String getCertSubjectPrefix()
	{
		return core.getProxy().getPassword();
	}

	public void setCertPassword(final String certpassword)
	{
		try
		{
			core.getProxy().setPassword(certpassword);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getHttpVersion()
	{
		return core.getHttpVersion();
	}
	public void setHttpVersion(final String httpversion)
	{
		try
		{
			core.setHttpVersion(httpversion);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getCookieDomain()
	{
		return core.getCookieDomain();
	}
	public void setCookieDomain(final String cookiedomain)
	{
		try
		{
			core.setCookieDomain(cookiedomain);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	/**
	 * Parts are built as CertificateEntry2 objects and handed to core. The overloads that take
	 * arrays clone them, so later writes by the caller are not seen, and a null array stays null.
	 */
	public void addPart()
	{
		try
		{
			core.addPart(new CertificateEntry2());
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void addPart(final String filename)
	{
		try
		{
			core.addPart(new CertificateEntry2(filename));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void addPart(final byte[] body)
	{
		try
		{
			// The body array is cloned before it is stored in the part; null stays null.
			core.addPart(new CertificateEntry2(body != null ? (byte[])body.clone() : null));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void addPart(final int type, final String filename, final String contenttype, final String customtype)
	{
		try
		{
			core.addPart(new CertificateEntry2(type, filename, contenttype, customtype));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void addPart(final int type, final String filename, final String contenttype, final byte[] body)
	{
		try
		{
			core.addPart(new CertificateEntry2(type, filename, contenttype, body != null ? (byte[])body.clone() : null));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	/**
	 * Unlike the overload that takes a file name, this one puts the byte body second and
	 * customtype before contenttype. Overload resolution depends on which argument is the byte
	 * array.
	 */
	public void addPart(final int type, final byte[] body, final String customtype, final String contenttype)
	{
		try
		{
			core.addPart(new CertificateEntry2(type, body != null ? (byte[])body.clone() : null, customtype, contenttype));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	/**
	 * Both arrays are cloned here. The last argument is a byte array, so this overload is chosen
	 * over the one above only when contenttype is passed as bytes.
	 */
	public void addPart(final int type, final byte[] body, final String customtype, final byte[] contenttype)
	{
		try
		{
			core.addPart(new CertificateEntry2(type, body != null ? (byte[])body.clone() : null, customtype, contenttype != null ? (byte[])contenttype.clone() : null));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	/**
	 * These are the key properties for the first slot, core.getClientKey(). Methods with suffix 2
	 * act on core.getSecondClientKey(), and methods with suffix 3 act on core.getThirdClientKey().
	 * The three sets are written alike, method for method.
	 */
	public String getClientKeyString()
	{
		return core.getClientKey().getKeyString();
	}
	public byte[] getClientKeyBytes()
	{
		return core.getClientKey().getKeyBytes();
	}
	public void setClientKeyBytes(final byte[] value)
	{
		try
		{
			// Cloned so the caller can reuse its array afterwards; null is passed through.
			core.getClientKey().setKeyBytes(value != null ? (byte[])value.clone() : null);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyBytes(final byte[] value, final int bytesoffset, final int bytecount)
	{
		try
		{
			// Only the range from bytesoffset of length bytecount is stored, as copied by
			// ByteUtils.copyRange.
			core.getClientKey().setKeyBytes(ByteUtils.copyRange(value, bytesoffset, bytecount));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyString(final String value)
	{
		try
		{
			// Encoded with the platform default charset; a null value throws NullPointerException,
			// which escapes unwrapped.
			core.getClientKey().setKeyBytes(value.getBytes());
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeySubject()
	{
		return core.getClientKey().getSubject();
	}
	public String getClientKeyAlias()
	{
		return core.getClientKey().getAlias();
	}
	public void setClientKeyPassword(final String password)
	{
		try
		{
			core.getClientKey().setPassword(password);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyCertificate()
	{
		return core.getClientKey().getCertificate();
	}
	public String getClientKeyIssuer()
	{
		return core.getClientKey().getIssuer();
	}
	public String getClientKeySerial()
	{
		return core.getClientKey().getSerial();
	}
	public void setClientKeyStoreName(final String name)
	{
		try
		{
			core.getClientKey().setStoreName(name);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyHash()
	{
		return core.getClientKey().getHash();
	}
	public boolean isClientKeyExportable()
	{
		return core.getClientKey().isExportable();
	}
	public String getClientKeyAlgorithm()
	{
		return core.getClientKey().getAlgorithm();
	}
	public String getClientKeyAuthority()
	{
		return core.getClientKey().getAuthority();
	}
	public String getClientKeyPublicData()
	{
		return core.getClientKey().getPublicData();
	}
	public void setClientKeyPublicData(final String value)
	{
		try
		{
			core.getClientKey().setPublicData(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public int getClientKeyVersion()
	{
		return core.getClientKey().getVersion();
	}
	public String getClientKeyFormat()
	{
		return core.getClientKey().getFormat();
	}
	public String getClientKeyEncoding()
	{
		return core.getClientKey().getEncoding();
	}
	public byte[] getClientKeyRaw()
	{
		return core.getClientKey().getRaw();
	}
	public void setClientKeyRaw(final byte[] value)
	{
		try
		{
			core.getClientKey().setRaw(value != null ? (byte[])value.clone() : null);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyRaw(final byte[] value, final int bytesoffset, final int bytecount)
	{
		try
		{
			core.getClientKey().setRaw(ByteUtils.copyRange(value, bytesoffset, bytecount));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyRawString(final String value)
	{
		try
		{
			// Same encoding rule as setClientKeyString: default charset, and a null value fails
			// with NullPointerException.
			core.getClientKey().setRaw(value.getBytes());
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyHex()
	{
		return core.getClientKey().getHex();
	}
	public void setClientKeyHex(final String value)
	{
		try
		{
			core.getClientKey().setHex(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public int getClientKeyType()
	{
		return core.getClientKey().getType();
	}
	/**
	 * Key type codes run from 0 to 17. The same table appears six times: in the name getter and
	 * the name setter for each of the three key slots. All six must give the same code to the same
	 * name; for example, "PEMKEY_FILE" is 6 in every one of them.
	 */
	public String getClientKeyTypeName()
	{
		try
		{
			final int certdatatype = getClientKeyType();
			switch(certdatatype)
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
				throw new MailException("The Enum value '" + certdatatype + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyType(final int certdatatype)
	{
		try
		{
			core.getClientKey().setType(certdatatype);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyTypeName(final String certdatatype)
	{
		try
		{
			// Matching ignores case. A null or unknown name throws ClientException before
			// setClientKeyType runs, so the stored type is left as it was.
			if(certdatatype == null) throw new MailException("The Enum string value can't be null.");
			if(certdatatype.equalsIgnoreCase("USER"))
			{
				setClientKeyType(0);
			}
			else if(certdatatype.equalsIgnoreCase("MACHINE"))
			{
				setClientKeyType(1);
			}
			else if(certdatatype.equalsIgnoreCase("PFXFILE"))
			{
				setClientKeyType(2);
			}
			else if(certdatatype.equalsIgnoreCase("PFXBLOB"))
			{
				setClientKeyType(3);
			}
			else if(certdatatype.equalsIgnoreCase("JKSFILE"))
			{
				setClientKeyType(4);
			}
			else if(certdatatype.equalsIgnoreCase("JKSBLOB"))
			{
				setClientKeyType(5);
			}
			else if(certdatatype.equalsIgnoreCase("PEMKEY_FILE"))
			{
				setClientKeyType(6);
			}
			else if(certdatatype.equalsIgnoreCase("PEMKEY_BLOB"))
			{
				setClientKeyType(7);
			}
			else if(certdatatype.equalsIgnoreCase("PUBLIC_KEY_FILE"))
			{
				setClientKeyType(8);
			}
			else if(certdatatype.equalsIgnoreCase("PUBLIC_KEY_BLOB"))
			{
				setClientKeyType(9);
			}
			else if(certdatatype.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB"))
			{
				setClientKeyType(10);
			}
			else if(certdatatype.equalsIgnoreCase("P7BFILE"))
			{
				setClientKeyType(11);
			}
			else if(certdatatype.equalsIgnoreCase("P7BBLOB"))
			{
				setClientKeyType(12);
			}
			else if(certdatatype.equalsIgnoreCase("SSHPUBLIC_KEY_FILE"))
			{
				setClientKeyType(13);
			}
			else if(certdatatype.equalsIgnoreCase("PPKFILE"))
			{
				setClientKeyType(14);
			}
			else if(certdatatype.equalsIgnoreCase("PPKBLOB"))
			{
				setClientKeyType(15);
			}
			else if(certdatatype.equalsIgnoreCase("XMLFILE"))
			{
				setClientKeyType(16);
			}
			else if(certdatatype.equalsIgnoreCase("XMLBLOB"))
			{
				setClientKeyType(17);
			}
			else
			{
				throw new MailException("The Enum string value '" + certdatatype + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyFile()
	{
		return core.getClientKey().getFile();
	}
	public void setClientKeyFile(final String file)
	{
		try
		{
			core.getClientKey().setFile(file);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyName()
	{
		return core.getClientKey().getName();
	}
	public String getClientKeyProvider()
	{
		return core.getClientKey().getProvider();
	}
	public String getClientKeyContainer()
	{
		return core.getClientKey().getContainer();
	}
	public String getClientKeyUsage()
	{
		return core.getClientKey().getUsage();
	}
	public void setClientKeyUsage(final String value)
	{
		try
		{
			core.getClientKey().setUsage(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public int getClientKeyFlags()
	{
		return core.getClientKey().getFlags();
	}
	public void setClientKeyFlags(final int value)
	{
		try
		{
			core.getClientKey().setFlags(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyLabel()
	{
		return core.getClientKey().getLabel();
	}
	/**
	 * Keys are added through core.addClientKey, using the same CertificateEntry2 constructors and
	 * the same array cloning as addPart.
	 */
	public void addClientKey()
	{
		try
		{
			core.addClientKey(new CertificateEntry2());
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void addClientKey(final String filename)
	{
		try
		{
			core.addClientKey(new CertificateEntry2(filename));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void addClientKey(final byte[] body)
	{
		try
		{
			core.addClientKey(new CertificateEntry2(body != null ? (byte[])body.clone() : null));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void addClientKey(final int type, final String filename, final String contenttype, final String customtype)
	{
		try
		{
			core.addClientKey(new CertificateEntry2(type, filename, contenttype, customtype));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void addClientKey(final int type, final String filename, final String contenttype, final byte[] body)
	{
		try
		{
			core.addClientKey(new CertificateEntry2(type, filename, contenttype, body != null ? (byte[])body.clone() : null));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void addClientKey(final int type, final byte[] body, final String customtype, final String contenttype)
	{
		try
		{
			core.addClientKey(new CertificateEntry2(type, body != null ? (byte[])body.clone() : null, customtype, contenttype));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void addClientKey(final int type, final byte[] body, final String customtype, final byte[] contenttype)
	{
		try
		{
			core.addClientKey(new CertificateEntry2(type, body != null ? (byte[])body.clone() : null, customtype, contenttype != null ? (byte[])contenttype.clone() : null));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	/**
	 * Second key slot, core.getSecondClientKey(). Each method mirrors its unsuffixed counterpart
	 * for the first slot.
	 */
	public String getClientKeyString2()
	{
		return core.getSecondClientKey().getKeyString();
	}
	public byte[] getClientKeyBytes2()
	{
		return core.getSecondClientKey().getKeyBytes();
	}
	public void setClientKeyBytes2(final byte[] value)
	{
		try
		{
			core.getSecondClientKey().setKeyBytes(value != null ? (byte[])value.clone() : null);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyBytes2(final byte[] value, final int bytesoffset, final int bytecount)
	{
		try
		{
			core.getSecondClientKey().setKeyBytes(ByteUtils.copyRange(value, bytesoffset, bytecount));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyString2(final String value)
	{
		try
		{
			core.getSecondClientKey().setKeyBytes(value.getBytes());
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeySubject2()
	{
		return core.getSecondClientKey().getSubject();
	}
	public String getClientKeyAlias2()
	{
		return core.getSecondClientKey().getAlias();
	}
	public void setClientKeyPassword2(final String password)
	{
		try
		{
			core.getSecondClientKey().setPassword(password);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyCertificate2()
	{
		return core.getSecondClientKey().getCertificate();
	}
	public String getClientKeyIssuer2()
	{
		return core.getSecondClientKey().getIssuer();
	}
	public String getClientKeySerial2()
	{
		return core.getSecondClientKey().getSerial();
	}
	public void setClientKeyStoreName2(final String name)
	{
		try
		{
			core.getSecondClientKey().setStoreName(name);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyHash2()
	{
		return core.getSecondClientKey().getHash();
	}
	public boolean isClientKeyExportable2()
	{
		return core.getSecondClientKey().isExportable();
	}
	public String getClientKeyAlgorithm2()
	{
		return core.getSecondClientKey().getAlgorithm();
	}
	public String getClientKeyAuthority2()
	{
		return core.getSecondClientKey().getAuthority();
	}
	public String getClientKeyPublicData2()
	{
		return core.getSecondClientKey().getPublicData();
	}
	public void setClientKeyPublicData2(final String value)
	{
		try
		{
			core.getSecondClientKey().setPublicData(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public int getClientKeyVersion2()
	{
		return core.getSecondClientKey().getVersion();
	}
	public String getClientKeyFormat2()
	{
		return core.getSecondClientKey().getFormat();
	}
	public String getClientKeyEncoding2()
	{
		return core.getSecondClientKey().getEncoding();
	}
	public byte[] getClientKeyRaw2()
	{
		return core.getSecondClientKey().getRaw();
	}
	public void setClientKeyRaw2(final byte[] value)
	{
		try
		{
			core.getSecondClientKey().setRaw(value != null ? (byte[])value.clone() : null);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyRaw2(final byte[] value, final int bytesoffset, final int bytecount)
	{
		try
		{
			core.getSecondClientKey().setRaw(ByteUtils.copyRange(value, bytesoffset, bytecount));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyRawString2(final String value)
	{
		try
		{
			core.getSecondClientKey().setRaw(value.getBytes());
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyHex2()
	{
		return core.getSecondClientKey().getHex();
	}
	public void setClientKeyHex2(final String value)
	{
		try
		{
			core.getSecondClientKey().setHex(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public int getClientKeyType2()
	{
		return core.getSecondClientKey().getType();
	}
	public String getClientKeyTypeName2()
	{
		try
		{
			final int certdatatype = getClientKeyType2();
			switch(certdatatype)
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
				throw new MailException("The Enum value '" + certdatatype + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyType2(final int certdatatype)
	{
		try
		{
			core.getSecondClientKey().setType(certdatatype);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyTypeName2(final String certdatatype)
	{
		try
		{
			if(certdatatype == null) throw new MailException("The Enum string value can't be null.");
			if(certdatatype.equalsIgnoreCase("USER"))
			{
				setClientKeyType2(0);
			}
			else if(certdatatype.equalsIgnoreCase("MACHINE"))
			{
				setClientKeyType2(1);
			}
			else if(certdatatype.equalsIgnoreCase("PFXFILE"))
			{
				setClientKeyType2(2);
			}
			else if(certdatatype.equalsIgnoreCase("PFXBLOB"))
			{
				setClientKeyType2(3);
			}
			else if(certdatatype.equalsIgnoreCase("JKSFILE"))
			{
				setClientKeyType2(4);
			}
			else if(certdatatype.equalsIgnoreCase("JKSBLOB"))
			{
				setClientKeyType2(5);
			}
			else if(certdatatype.equalsIgnoreCase("PEMKEY_FILE"))
			{
				setClientKeyType2(6);
			}
			else if(certdatatype.equalsIgnoreCase("PEMKEY_BLOB"))
			{
				setClientKeyType2(7);
			}
			else if(certdatatype.equalsIgnoreCase("PUBLIC_KEY_FILE"))
			{
				setClientKeyType2(8);
			}
			else if(certdatatype.equalsIgnoreCase("PUBLIC_KEY_BLOB"))
			{
				setClientKeyType2(9);
			}
			else if(certdatatype.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB"))
			{
				setClientKeyType2(10);
			}
			else if(certdatatype.equalsIgnoreCase("P7BFILE"))
			{
				setClientKeyType2(11);
			}
			else if(certdatatype.equalsIgnoreCase("P7BBLOB"))
			{
				setClientKeyType2(12);
			}
			else if(certdatatype.equalsIgnoreCase("SSHPUBLIC_KEY_FILE"))
			{
				setClientKeyType2(13);
			}
			else if(certdatatype.equalsIgnoreCase("PPKFILE"))
			{
				setClientKeyType2(14);
			}
			else if(certdatatype.equalsIgnoreCase("PPKBLOB"))
			{
				setClientKeyType2(15);
			}
			else if(certdatatype.equalsIgnoreCase("XMLFILE"))
			{
				setClientKeyType2(16);
			}
			else if(certdatatype.equalsIgnoreCase("XMLBLOB"))
			{
				setClientKeyType2(17);
			}
			else
			{
				throw new MailException("The Enum string value '" + certdatatype + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyFile2()
	{
		return core.getSecondClientKey().getFile();
	}
	public void setClientKeyFile2(final String file)
	{
		try
		{
			core.getSecondClientKey().setFile(file);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyName2()
	{
		return core.getSecondClientKey().getName();
	}
	public String getClientKeyProvider2()
	{
		return core.getSecondClientKey().getProvider();
	}
	public String getClientKeyContainer2()
	{
		return core.getSecondClientKey().getContainer();
	}
	public String getClientKeyUsage2()
	{
		return core.getSecondClientKey().getUsage();
	}
	public void setClientKeyUsage2(final String value)
	{
		try
		{
			core.getSecondClientKey().setUsage(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public int getClientKeyFlags2()
	{
		return core.getSecondClientKey().getFlags();
	}
	public void setClientKeyFlags2(final int value)
	{
		try
		{
			core.getSecondClientKey().setFlags(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyLabel2()
	{
		return core.getSecondClientKey().getLabel();
	}
	/**
	 * Third key slot, core.getThirdClientKey(). Each method mirrors its unsuffixed counterpart for
	 * the first slot.
	 */
	public String getClientKeyString3()
	{
		return core.getThirdClientKey().getKeyString();
	}
	public byte[] getClientKeyBytes3()
	{
		return core.getThirdClientKey().getKeyBytes();
	}
	public void setClientKeyBytes3(final byte[] value)
	{
		try
		{
			core.getThirdClientKey().setKeyBytes(value != null ? (byte[])value.clone() : null);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyBytes3(final byte[] value, final int bytesoffset, final int bytecount)
	{
		try
		{
			core.getThirdClientKey().setKeyBytes(ByteUtils.copyRange(value, bytesoffset, bytecount));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyString3(final String value)
	{
		try
		{
			core.getThirdClientKey().setKeyBytes(value.getBytes());
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeySubject3()
	{
		return core.getThirdClientKey().getSubject();
	}
	public String getClientKeyAlias3()
	{
		return core.getThirdClientKey().getAlias();
	}
	public void setClientKeyPassword3(final String password)
	{
		try
		{
			core.getThirdClientKey().setPassword(password);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyCertificate3()
	{
		return core.getThirdClientKey().getCertificate();
	}
	public String getClientKeyIssuer3()
	{
		return core.getThirdClientKey().getIssuer();
	}
	public String getClientKeySerial3()
	{
		return core.getThirdClientKey().getSerial();
	}
	public void setClientKeyStoreName3(final String name)
	{
		try
		{
			core.getThirdClientKey().setStoreName(name);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyHash3()
	{
		return core.getThirdClientKey().getHash();
	}
	public boolean isClientKeyExportable3()
	{
		return core.getThirdClientKey().isExportable();
	}
	public String getClientKeyAlgorithm3()
	{
		return core.getThirdClientKey().getAlgorithm();
	}
	public String getClientKeyAuthority3()
	{
		return core.getThirdClientKey().getAuthority();
	}
	public String getClientKeyPublicData3()
	{
		return core.getThirdClientKey().getPublicData();
	}
	public void setClientKeyPublicData3(final String value)
	{
		try
		{
			core.getThirdClientKey().setPublicData(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public int getClientKeyVersion3()
	{
		return core.getThirdClientKey().getVersion();
	}
	public String getClientKeyFormat3()
	{
		return core.getThirdClientKey().getFormat();
	}
	public String getClientKeyEncoding3()
	{
		return core.getThirdClientKey().getEncoding();
	}
	public byte[] getClientKeyRaw3()
	{
		return core.getThirdClientKey().getRaw();
	}
	public void setClientKeyRaw3(final byte[] value)
	{
		try
		{
			core.getThirdClientKey().setRaw(value != null ? (byte[])value.clone() : null);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyRaw3(final byte[] value, final int bytesoffset, final int bytecount)
	{
		try
		{
			core.getThirdClientKey().setRaw(ByteUtils.copyRange(value, bytesoffset, bytecount));
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyRawString3(final String value)
	{
		try
		{
			core.getThirdClientKey().setRaw(value.getBytes());
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyHex3()
	{
		return core.getThirdClientKey().getHex();
	}
	public void setClientKeyHex3(final String value)
	{
		try
		{
			core.getThirdClientKey().setHex(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public int getClientKeyType3()
	{
		return core.getThirdClientKey().getType();
	}
	public String getClientKeyTypeName3()
	{
		try
		{
			final int certdatatype = getClientKeyType3();
			switch(certdatatype)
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
				throw new MailException("The Enum value '" + certdatatype + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyType3(final int certdatatype)
	{
		try
		{
			core.getThirdClientKey().setType(certdatatype);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setClientKeyTypeName3(final String certdatatype)
	{
		try
		{
			if(certdatatype == null) throw new MailException("The Enum string value can't be null.");
			if(certdatatype.equalsIgnoreCase("USER"))
			{
				setClientKeyType3(0);
			}
			else if(certdatatype.equalsIgnoreCase("MACHINE"))
			{
				setClientKeyType3(1);
			}
			else if(certdatatype.equalsIgnoreCase("PFXFILE"))
			{
				setClientKeyType3(2);
			}
			else if(certdatatype.equalsIgnoreCase("PFXBLOB"))
			{
				setClientKeyType3(3);
			}
			else if(certdatatype.equalsIgnoreCase("JKSFILE"))
			{
				setClientKeyType3(4);
			}
			else if(certdatatype.equalsIgnoreCase("JKSBLOB"))
			{
				setClientKeyType3(5);
			}
			else if(certdatatype.equalsIgnoreCase("PEMKEY_FILE"))
			{
				setClientKeyType3(6);
			}
			else if(certdatatype.equalsIgnoreCase("PEMKEY_BLOB"))
			{
				setClientKeyType3(7);
			}
			else if(certdatatype.equalsIgnoreCase("PUBLIC_KEY_FILE"))
			{
				setClientKeyType3(8);
			}
			else if(certdatatype.equalsIgnoreCase("PUBLIC_KEY_BLOB"))
			{
				setClientKeyType3(9);
			}
			else if(certdatatype.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB"))
			{
				setClientKeyType3(10);
			}
			else if(certdatatype.equalsIgnoreCase("P7BFILE"))
			{
				setClientKeyType3(11);
			}
			else if(certdatatype.equalsIgnoreCase("P7BBLOB"))
			{
				setClientKeyType3(12);
			}
			else if(certdatatype.equalsIgnoreCase("SSHPUBLIC_KEY_FILE"))
			{
				setClientKeyType3(13);
			}
			else if(certdatatype.equalsIgnoreCase("PPKFILE"))
			{
				setClientKeyType3(14);
			}
			else if(certdatatype.equalsIgnoreCase("PPKBLOB"))
			{
				setClientKeyType3(15);
			}
			else if(certdatatype.equalsIgnoreCase("XMLFILE"))
			{
				setClientKeyType3(16);
			}
			else if(certdatatype.equalsIgnoreCase("XMLBLOB"))
			{
				setClientKeyType3(17);
			}
			else
			{
				throw new MailException("The Enum string value '" + certdatatype + "' is invalid.");
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyFile3()
	{
		return core.getThirdClientKey().getFile();
	}
	public void setClientKeyFile3(final String file)
	{
		try
		{
			core.getThirdClientKey().setFile(file);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyName3()
	{
		return core.getThirdClientKey().getName();
	}
	public String getClientKeyProvider3()
	{
		return core.getThirdClientKey().getProvider();
	}
	public String getClientKeyContainer3()
	{
		return core.getThirdClientKey().getContainer();
	}
	public String getClientKeyUsage3()
	{
		return core.getThirdClientKey().getUsage();
	}
	public void setClientKeyUsage3(final String value)
	{
		try
		{
			core.getThirdClientKey().setUsage(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public int getClientKeyFlags3()
	{
		return core.getThirdClientKey().getFlags();
	}
	public void setClientKeyFlags3(final int value)
	{
		try
		{
			core.getThirdClientKey().setFlags(value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public String getClientKeyLabel3()
	{
		return core.getThirdClientKey().getLabel();
	}
	public String getFilePath()
	{
		return core.getFilePath();
	}
	public int getFileSize()
	{
		return core.getFileSize();
	}
	/**
	 * The constructor sets this to 60 before any caller value is applied.
	 */
	public void setTimeout(final int timeout)
	{
		try
		{
			core.setTimeout(timeout);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public byte[] getRawData()
	{
		return core.getRawData();
	}

	public long getDataSize()
	{
		return core.getDataSize();
	}
	/**
	 * The offset is a long, so values above Integer.MAX_VALUE can be given. The constructor starts
	 * it at 0. getDataSize is also a long, while getFileSize returns an int.
	 */
	public void setOffset(final long datasentoffset)
	{
		try
		{
			core.setOffset(datasentoffset);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getEncodedData()
	{
		return core.getEncodedData();
	}

	public String getFileName()
	{
		return core.getFileName();
	}
	public void setFileName(final String filename)
	{
		try
		{
			core.setFileName(filename);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getCharset()
	{
		return core.getCharset();
	}
	public void setCharset(final String charset)
	{
		try
		{
			core.setCharset(charset);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public int getBufferSize()
	{
		return core.getBufferSize();
	}
	public void setBufferSize(final int buffersize)
	{
		try
		{
			core.setBufferSize(buffersize);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getMethodName()
	{
		return core.getMethodName();
	}
	public void setMethodName(final String methodname)
	{
		try
		{
			core.setMethodName(methodname);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getVersion()
	{
		return core.getVersion();
	}
	public void setVersion(final String version)
	{
		try
		{
			core.setVersion(version);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public String getReferer()
	{
		return core.getReferer();
	}

	public void setUrlPath(final String path)
	{
		try
		{
			core.setUrlPath(path);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	public void setHeader(final String name, final String value)
	{
		try
		{
			core.setHeader(name, value);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}
	/**
	 * Returns core's result as it is; only a MailException is converted.
	 */
	public String lookupHeader(final String name)
	{
		try
		{
			return core.lookupHeader(name);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public void setQuery(final String query)
	{
		try
		{
			core.setQuery(query);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public void clearParts()
	{
		try
		{
			core.clearParts();
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public void setParam(final String param)
	{
		try
		{
			core.setParam(param);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public void setFilter(final String filter)
	{
		try
		{
			core.setFilter(filter);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	/**
	 * Runs the request on the engine; any MailException from it reaches the caller as a
	 * ClientException.
	 */
	public void execute()
	{
		try
		{
			core.execute();
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public void setCharsetName(final String charset)
	{
		try
		{
			core.setCharsetName(charset);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public void setCookiePath(final String cookiepath)
	{
		try
		{
			core.setCookiePath(cookiepath);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public void cancel()
	{
		try
		{
			core.cancel();
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public void setOutput(final OutputStream stream)
	{
		try
		{
			core.setOutput(stream);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	public void setInput(final InputStream stream)
	{
		try
		{
			core.setInput(stream);
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	/**
	 * Does nothing when core is null; otherwise it closes the engine, and a MailException from
	 * that is wrapped like everywhere else.
	 */
	public void close()
	{
		try
		{
			if(core != null)
			{
				core.close();
			}
		}
		catch(MailException ex)
		{
			throw new ClientException(ex);
		}
	}

	/**
	 * Each on* method passes its arguments to the listener unchanged. When no listener is set, the
	 * event is dropped without any other effect.
	 */
	public void onProgress(final int type, final String info)
	{
		if(listener != null)
		{
			listener.onProgress(type, info);
		}
	}
	public void onHeader(final String field, final int len, final String value)
	{
		if(listener != null)
		{
			listener.onHeader(field, len, value);
		}
	}
	public void onStatus(final int code, final String status)
	{
		if(listener != null)
		{
			listener.onStatus(code, status);
		}
	}
	public void onCode(final int code)
	{
		if(listener != null)
		{
			listener.onCode(code);
		}
	}
	public void onData(final int code, final String data)
	{
		if(listener != null)
		{
			listener.onData(code, data);
		}
	}
	public void onMessage(final String name, final String value)
	{
		if(listener != null)
		{
			listener.onMessage(name, value);
		}
	}
	/**
	 * The status array is handed on as received, not cloned, so the listener sees the same array
	 * the engine passed in.
	 */
	public void onFlags(final String flags, final boolean[] status)
	{
		if(listener != null)
		{
			listener.onFlags(flags, status);
		}
	}
	public void onDetail(final String name, final String value, final String emailid, final String certissuer, final String certserial, final boolean flag)
	{
		if(listener != null)
		{
			listener.onDetail(name, value, emailid, certissuer, certserial, flag);
		}
	}
	/**
	 * Both the data array and the flags array go to the listener as received, not cloned.
	 */
	public void onBinary(final byte[] data, final String status, final String filename, final String contenttype, final boolean[] flags)
	{
		if(listener != null)
		{
			listener.onBinary(data, status, filename, contenttype, flags);
		}
	}
	public void onText(final String message)
	{
		if(listener != null)
		{
			listener.onText(message);
		}
	}
	public void onLevel(final int level)
	{
		if(listener != null)
		{
			listener.onLevel(level);
		}
	}
	public void onEntry(final String region, final int id, final String entry)
	{
		if(listener != null)
		{
			listener.onEntry(region, id, entry);
		}
	}
	public void onRaw(final int type, final long client, final int count, final byte[] message)
	{
		if(this.listener != null)
		{
			this.listener.onRaw(type, client, count, message);
		}
	}
}
