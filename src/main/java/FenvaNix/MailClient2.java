package FenvaNix;

import java.io.OutputStream;

/**
 * Thin facade over ClientEngine. Every call is forwarded to the engine, and any MailException the
 * engine raises is rethrown as ClientException, so callers only ever see the latter. Getters that
 * cannot raise MailException are passed straight through with no try block. The class also
 * implements EngineEvents, so the engine reports back through the fire methods at the end.
 */
public class MailClient2 implements EngineEvents
{
	private ClientEngine engine = null;
	/**
	 * Stays null until a listener is supplied. Every fire method checks it, so events raised
	 * before setListener are silently dropped.
	 */
	private ClientListener listener = null;

	/**
	 * Codes understood by setAuthScheme and named by getAuthSchemeName and setAuthSchemeName. The
	 * values here and both name tables must stay in step.
	 */
	public static final int AUTH_USER_PASSWORD = 0;
	public static final int AUTH_CRAMMD5 = 1;
	public static final int AUTH_NTLM = 2;
	public static final int AUTH_APOP = 3;
	public static final int AUTH_SASLPLAIN = 4;
	public static final int AUTH_SASLDIGEST_MD5 = 5;
	public static final int AUTH_KERBEROS = 6;
	/**
	 * Proxy type codes, named by getProxyTypeName and setProxyTypeName. Any new code needs a case
	 * in both.
	 */
	public static final int PROXY_NONE = 0;
	public static final int PROXY_TUNNEL = 1;
	public static final int PROXY_SOCKS4 = 2;
	public static final int PROXY_SOCKS5 = 3;

	/**
	 * Builds a client without a listener, so engine events are discarded until setListener is
	 * called.
	 */
	public MailClient2()
	{
		this(null);
	}

	public MailClient2(ClientListener listener)
	{
		this.listener = listener;

		try
		{
			// The client passes itself for both engine arguments.
			engine = new ClientEngine(this,this);

			// The defaults below are applied while the engine's initializing flag is set.
			engine.initializing = true;
			engine.setKeepAlive(false);
			// Scheme 0 is AUTH_USER_PASSWORD and SSL mode 0 is AUTOMATIC in the name tables below.
			// Change them together if the defaults change.
			engine.setAuthScheme(0);
			engine.setLoggingEnabled(false);
			engine.setLocalHost("");
			engine.setUserName("");

			engine.setMaxLineLength(0);
			engine.setRetryCount(1);
			engine.setFolder("");
			engine.setSslMode(0);
			engine.setBufferSize(60);
			engine.setEncoding("");
		}
		catch (MailException mex) {}

		// This sits outside the try, so the flag is cleared even when a default setter throws. In
		// that case the exception is swallowed and the remaining defaults after it are never
		// applied.
		engine.initializing = false;
	}

	/**
	 * Takes effect from the next event, because each fire method reads the field at the moment it
	 * is called. Passing null turns event delivery off.
	 */
	public void setListener(ClientListener value)
	{
		listener = value;
	}


	public int getAuthScheme()
	{
		return engine.getAuthScheme();
	}

	/**
	 * Maps the engine's scheme code to its name. A code outside 0..6 raises ClientException rather
	 * than returning null.
	 */
	public String getAuthSchemeName()
	{
		try
		{
			int scheme = getAuthScheme();
			switch (scheme)
			{
				case AUTH_USER_PASSWORD: return "USER_PASSWORD";
				case AUTH_CRAMMD5: return "CRAMMD5";
				case AUTH_NTLM: return "NTLM";
				case AUTH_APOP: return "APOP";
				case AUTH_SASLPLAIN: return "SASLPLAIN";
				case AUTH_SASLDIGEST_MD5: return "SASLDIGEST_MD5";
				case AUTH_KERBEROS: return "KERBEROS";
				default: throw new MailException("The Enum value '" + scheme + "' is invalid.");
			}
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * Which codes are accepted is decided by the engine. A rejection comes back as
	 * ClientException.
	 */
	public void setAuthScheme(int value)
	{
		try { engine.setAuthScheme(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * Case-insensitive inverse of getAuthSchemeName: "crammd5" sets 1, and "SASLDIGEST_MD5" sets
	 * 5. Null or an unknown name raises ClientException. An engine rejection arrives already
	 * wrapped by setAuthScheme.
	 */
	public void setAuthSchemeName(String value)
	{
		try
		{
			// This check runs before equalsIgnoreCase, so null gives ClientException instead of
			// NullPointerException.
			if (value == null) throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("USER_PASSWORD")) setAuthScheme(AUTH_USER_PASSWORD);
			else if (value.equalsIgnoreCase("CRAMMD5")) setAuthScheme(AUTH_CRAMMD5);
			else if (value.equalsIgnoreCase("NTLM")) setAuthScheme(AUTH_NTLM);
			else if (value.equalsIgnoreCase("APOP")) setAuthScheme(AUTH_APOP);
			else if (value.equalsIgnoreCase("SASLPLAIN")) setAuthScheme(AUTH_SASLPLAIN);
			else if (value.equalsIgnoreCase("SASLDIGEST_MD5")) setAuthScheme(AUTH_SASLDIGEST_MD5);
			else if (value.equalsIgnoreCase("KERBEROS")) setAuthScheme(AUTH_KERBEROS);
			else throw new MailException("The Enum string value '" + value + "' is invalid.");
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setAuthRealm(String value)
	{
		try { engine.setAuthRealm(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public boolean isAuthRequired()
	{
		return engine.isAuthRequired();
	}

	public void setUseTls(boolean value)
	{
		try { engine.setUseTls(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * Applies a freshly built DefaultSettings through the engine. This is a different path from
	 * reset, which calls engine.reset.
	 */
	public void reset2()
	{
		try { engine.applySettings(new DefaultSettings()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	/**
	 * Proxy accessors fetch the engine's proxy object on every call and hold no copy of their own.
	 */
	public int getProxyType()
	{
		return engine.getProxy().getType();
	}

	/**
	 * Same mapping pattern as getAuthSchemeName, over codes 0..3. Anything else raises
	 * ClientException.
	 */
	public String getProxyTypeName()
	{
		try
		{
			int type = getProxyType();
			switch (type)
			{
				case PROXY_NONE: return "NONE";
				case PROXY_TUNNEL: return "TUNNEL";
				case PROXY_SOCKS4: return "SOCKS4";
				case PROXY_SOCKS5: return "SOCKS5";
				default: throw new MailException("The Enum value '" + type + "' is invalid.");
			}
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setProxyType(int value)
	{
		try { engine.getProxy().setType(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * Case-insensitive, so "socks5" sets PROXY_SOCKS5 (3). Null or an unknown name raises
	 * ClientException.
	 */
	public void setProxyTypeName(String value)
	{
		try
		{
			if (value == null) throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("NONE")) setProxyType(PROXY_NONE);
			else if (value.equalsIgnoreCase("TUNNEL")) setProxyType(PROXY_TUNNEL);
			else if (value.equalsIgnoreCase("SOCKS4")) setProxyType(PROXY_SOCKS4);
			else if (value.equalsIgnoreCase("SOCKS5")) setProxyType(PROXY_SOCKS5);
			else throw new MailException("The Enum string value '" + value + "' is invalid.");
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getProxyAddress()
	{
		return engine.getProxy().getAddress();
	}

	public void setProxyAddress(String value)
	{
		try { engine.getProxy().setAddress(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getProxyUser()
	{
		return engine.getProxy().getUser();
	}

	public void setProxyUser(String value)
	{
		try { engine.getProxy().setUser(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getProxyPort()
	{
		return engine.getProxy().getPort();
	}

	public void setProxyPort(int value)
	{
		try { engine.getProxy().setPort(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getProxyPassword()
	{
		return engine.getProxy().getPassword();
	}

	public void setProxyPassword(String value)
	{
		try { engine.getProxy().setPassword(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public boolean isOpen()
	{
		return engine.isOpen();
	}

	public boolean isPipelined()
	{
		return engine.isPipelined();
	}

	public void setLoggingEnabled(boolean value)
	{
		try { engine.setLoggingEnabled(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getLastResponse()
	{
		return engine.getLastResponse();
	}

	public String getLocalAddress()
	{
		return engine.getLocalAddress();
	}

	public void setLocalHost(String value)
	{
		try { engine.setLocalHost(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getRemoteHost()
	{
		return engine.getRemoteHost();
	}

	public void setRemoteHost(String value)
	{
		try { engine.setRemoteHost(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getTimeout()
	{
		return engine.getTimeout();
	}

	public void setTimeout(int value)
	{
		try { engine.setTimeout(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getStatusText()
	{
		return engine.getStatusText();
	}

	public void setUserName(String value)
	{
		try { engine.setUserName(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * The constructor sets this to 0.
	 */
	public int getMaxLineLength()
	{
		return engine.getMaxLineLength();
	}

	public void setMaxLineLength(int value)
	{
		try { engine.setMaxLineLength(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	public byte[] getResponseData()
	{
		return engine.getResponseData();
	}

	public String getResponseHeader()
	{
		return engine.getResponseHeader();
	}

	public int getResponseCode()
	{
		return engine.getResponseCode();
	}

	public String getResponseMessage()
	{
		return engine.getResponseMessage();
	}

	public String getResponseLine()
	{
		return engine.getResponseLine();
	}

	/**
	 * Item accessors index the engine's item list on every call. Valid indexes run from 0 to
	 * getItemCount() - 1, and every element must be a NameValueItem or the cast fails.
	 */
	public int getItemCount()
	{
		return engine.getItems().size();
	}

	public String getItemName(int itemIndex)
	{
		// An out-of-range index is not caught here. It surfaces as the list's own runtime
		// exception, not as ClientException.
		return ((NameValueItem) engine.getItems().elementAt(itemIndex)).getName();
	}

	public void setItemName(int itemIndex, String value)
	{
		try { ((NameValueItem) engine.getItems().elementAt(itemIndex)).setName(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getItemValue(int itemIndex)
	{
		return ((NameValueItem) engine.getItems().elementAt(itemIndex)).getValue();
	}

	public void setItemValue(int itemIndex, String value)
	{
		try { ((NameValueItem) engine.getItems().elementAt(itemIndex)).setValue(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSessionId()
	{
		return engine.getSessionId();
	}

	public int getSessionState()
	{
		return engine.getSessionState();
	}

	/**
	 * The constructor sets this to 1.
	 */
	public void setRetryCount(int value)
	{
		try { engine.setRetryCount(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	/**
	 * Entry accessors follow the same rules as the item ones, using EntryItem. Indexes run from 0
	 * to getEntryCount() - 1, and a bad index or element type is not wrapped.
	 */
	public int getEntryCount()
	{
		return engine.getEntries().size();
	}

	public String getEntryKey(int itemIndex)
	{
		return ((EntryItem) engine.getEntries().elementAt(itemIndex)).getKey();
	}

	public void setEntryKey(int itemIndex, String value)
	{
		try { ((EntryItem) engine.getEntries().elementAt(itemIndex)).setKey(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getEntryValue(int itemIndex)
	{
		return ((EntryItem) engine.getEntries().elementAt(itemIndex)).getValue();
	}

	public void setEntryValue(int itemIndex, String value)
	{
		try { ((EntryItem) engine.getEntries().elementAt(itemIndex)).setValue(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getEntryComment(int itemIndex)
	{
		return ((EntryItem) engine.getEntries().elementAt(itemIndex)).getComment();
	}

	public void setEntryComment(int itemIndex, String value)
	{
		try { ((EntryItem) engine.getEntries().elementAt(itemIndex)).setComment(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getEntryFlags(int itemIndex)
	{
		return ((EntryItem) engine.getEntries().elementAt(itemIndex)).getFlags();
	}

	public void setEntryFlags(int itemIndex, int value)
	{
		try { ((EntryItem) engine.getEntries().elementAt(itemIndex)).setFlags(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	public String getServerBanner()
	{
		return engine.getServerBanner();
	}

	public int getServerMode()
	{
		return engine.getServerMode();
	}

	public String getLocalName()
	{
		return engine.getLocalName();
	}

	public String getRemoteName()
	{
		return engine.getRemoteName();
	}

	public String getMailbox()
	{
		return engine.getMailbox();
	}

	/**
	 * The constructor sets the folder to the empty string.
	 */
	public String getFolder()
	{
		return engine.getFolder();
	}

	public String getPath()
	{
		return engine.getPath();
	}

	public void setFolder(String value)
	{
		try { engine.setFolder(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * Each overload adds a new CertificateEntry2 to the engine's entries. Byte arrays are cloned
	 * before hand-off, so later writes to the caller's array do not alter the added entry. A null
	 * array is passed on as null.
	 */
	public void addEntry()
	{
		try { engine.addEntry(new CertificateEntry2()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addEntry(String value)
	{
		try { engine.addEntry(new CertificateEntry2(value)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addEntry(byte[] value)
	{
		try { engine.addEntry(new CertificateEntry2((value != null ? (byte[])(value.clone()) : null))); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addEntry(int storeType, String store, String storePassword, String subject)
	{
		try { engine.addEntry(new CertificateEntry2(storeType, store, storePassword, subject)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addEntry(int storeType, String store, String storePassword, byte[] subject)
	{
		try { engine.addEntry(new CertificateEntry2(storeType, store, storePassword, (subject != null ? (byte[])(subject.clone()) : null))); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addEntry(int storeType, byte[] store, String storePassword, String subject)
	{
		try { engine.addEntry(new CertificateEntry2(storeType, (store != null ? (byte[])(store.clone()) : null), storePassword, subject)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addEntry(int storeType, byte[] store, String storePassword, byte[] subject)
	{
		// Both arrays are cloned independently. Either one may be null without affecting the
		// other.
		try { engine.addEntry(new CertificateEntry2(storeType, (store != null ? (byte[])(store.clone()) : null), storePassword,
				(subject != null ? (byte[])(subject.clone()) : null))); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	// PRIMARY CERTIFICATE

	public String getPrimarySubject()
	{
		// The primary, secondary and tertiary blocks match apart from the engine getter they use,
		// so a change to one usually belongs in all three. Each call fetches the certificate
		// object from the engine afresh.
		return engine.getPrimary().getSubject();
	}

	public byte[] getPrimaryData()
	{
		// The engine's array is returned as is; no copy is made here.
		return engine.getPrimary().getData();
	}

	public void setPrimaryData(byte[] value)
	{
		// Cloned so that later writes to the caller's array do not reach the stored data. Null is
		// passed through.
		try { engine.getPrimary().setData((value != null ? (byte[])(value.clone()) : null)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setPrimaryDataRange(byte[] value, int startIndex, int count)
	{
		// Only the slice of count bytes starting at startIndex is taken, and bounds checking is
		// left to ByteUtils.copyRange.
		try { engine.getPrimary().setData(ByteUtils.copyRange(value, startIndex, count)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setPrimaryText(String value)
	{
		// getBytes uses the platform default charset, so non-ASCII text can encode differently
		// from one machine to another. A null value throws NullPointerException, which is not
		// wrapped.
		try { engine.getPrimary().setData(value.getBytes()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getPrimaryText()
	{
		return engine.getPrimary().getText();
	}

	public String getPrimaryFileName()
	{
		return engine.getPrimary().getFileName();
	}

	public void setPrimaryFileName(String value)
	{
		try { engine.getPrimary().setFileName(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getPrimaryPassword()
	{
		return engine.getPrimary().getPassword();
	}

	public String getPrimaryAlias()
	{
		return engine.getPrimary().getAlias();
	}

	public String getPrimaryDescription()
	{
		return engine.getPrimary().getDescription();
	}

	public void setPrimaryIssuer(String value)
	{
		try { engine.getPrimary().setIssuer(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getPrimarySerial()
	{
		return engine.getPrimary().getSerial();
	}

	public boolean isPrimaryEnabled()
	{
		return engine.getPrimary().isEnabled();
	}

	public String getPrimaryThumbprint()
	{
		return engine.getPrimary().getThumbprint();
	}

	public String getPrimaryContainer()
	{
		return engine.getPrimary().getContainer();
	}

	public String getPrimaryProvider()
	{
		return engine.getPrimary().getProvider();
	}

	public void setPrimaryProvider(String value)
	{
		try { engine.getPrimary().setProvider(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getPrimaryFlags()
	{
		return engine.getPrimary().getFlags();
	}

	public String getPrimaryStore()
	{
		return engine.getPrimary().getStore();
	}

	public String getPrimaryStoreName()
	{
		return engine.getPrimary().getStoreName();
	}

	public byte[] getPrimaryCertificate()
	{
		return engine.getPrimary().getCertificate();
	}

	public void setPrimaryCertificate(byte[] value)
	{
		// Cloned for the same reason as setPrimaryData.
		try { engine.getPrimary().setCertificate((value != null ? (byte[])(value.clone()) : null)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setPrimaryCertificateRange(byte[] value, int startIndex, int count)
	{
		try { engine.getPrimary().setCertificate(ByteUtils.copyRange(value, startIndex, count)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setPrimaryCertificateText(String value)
	{
		// Same charset and null behaviour as setPrimaryText.
		try { engine.getPrimary().setCertificate(value.getBytes()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getPrimaryFormat()
	{
		return engine.getPrimary().getFormat();
	}

	public void setPrimaryFormat(String value)
	{
		try { engine.getPrimary().setFormat(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getPrimaryStoreType()
	{
		return engine.getPrimary().getStoreType();
	}

	/**
	 * Store type codes run 0..17, and anything else raises ClientException. This table is repeated
	 * in setPrimaryStoreTypeName and in the secondary and tertiary blocks, and every copy must
	 * agree.
	 */
	public String getPrimaryStoreTypeName()
	{
		try
		{
			int storeType = getPrimaryStoreType();
			switch (storeType)
			{
				case 0: return "USER";
				case 1: return "MACHINE";
				case 2: return "PFXFILE";
				case 3: return "PFXBLOB";
				case 4: return "JKSFILE";
				case 5: return "JKSBLOB";
				case 6: return "PEMKEY_FILE";
				case 7: return "PEMKEY_BLOB";
				case 8: return "PUBLIC_KEY_FILE";
				case 9: return "PUBLIC_KEY_BLOB";
				case 10: return "SSHPUBLIC_KEY_BLOB";
				case 11: return "P7BFILE";
				case 12: return "P7BBLOB";
				case 13: return "SSHPUBLIC_KEY_FILE";
				case 14: return "PPKFILE";
				case 15: return "PPKBLOB";
				case 16: return "XMLFILE";
				case 17: return "XMLBLOB";
				default: throw new MailException("The Enum value '" + storeType + "' is invalid.");
			}
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setPrimaryStoreType(int value)
	{
		try { engine.getPrimary().setStoreType(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * Case-insensitive inverse of getPrimaryStoreTypeName, so "pfxfile" sets 2 and "XMLBLOB" sets
	 * 17. Null or an unknown name raises ClientException.
	 */
	public void setPrimaryStoreTypeName(String value)
	{
		try
		{
			if (value == null) throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("USER")) setPrimaryStoreType(0);
			else if (value.equalsIgnoreCase("MACHINE")) setPrimaryStoreType(1);
			else if (value.equalsIgnoreCase("PFXFILE")) setPrimaryStoreType(2);
			else if (value.equalsIgnoreCase("PFXBLOB")) setPrimaryStoreType(3);
			else if (value.equalsIgnoreCase("JKSFILE")) setPrimaryStoreType(4);
			else if (value.equalsIgnoreCase("JKSBLOB")) setPrimaryStoreType(5);
			else if (value.equalsIgnoreCase("PEMKEY_FILE")) setPrimaryStoreType(6);
			else if (value.equalsIgnoreCase("PEMKEY_BLOB")) setPrimaryStoreType(7);
			else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) setPrimaryStoreType(8);
			else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) setPrimaryStoreType(9);
			else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) setPrimaryStoreType(10);
			else if (value.equalsIgnoreCase("P7BFILE")) setPrimaryStoreType(11);
			else if (value.equalsIgnoreCase("P7BBLOB")) setPrimaryStoreType(12);
			else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) setPrimaryStoreType(13);
			else if (value.equalsIgnoreCase("PPKFILE")) setPrimaryStoreType(14);
			else if (value.equalsIgnoreCase("PPKBLOB")) setPrimaryStoreType(15);
			else if (value.equalsIgnoreCase("XMLFILE")) setPrimaryStoreType(16);
			else if (value.equalsIgnoreCase("XMLBLOB")) setPrimaryStoreType(17);
			else throw new MailException("The Enum string value '" + value + "' is invalid.");
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getPrimaryCipher()
	{
		return engine.getPrimary().getCipher();
	}

	public void setPrimaryCipher(String value)
	{
		try { engine.getPrimary().setCipher(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getPrimaryHash()
	{
		return engine.getPrimary().getHash();
	}

	public String getPrimaryCurve()
	{
		return engine.getPrimary().getCurve();
	}

	public String getPrimaryDigest()
	{
		return engine.getPrimary().getDigest();
	}

	public String getPrimarySignature()
	{
		return engine.getPrimary().getSignature();
	}

	public void setPrimarySignature(String value)
	{
		try { engine.getPrimary().setSignature(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getPrimarySize()
	{
		return engine.getPrimary().getSize();
	}

	public void setPrimarySize(int value)
	{
		try { engine.getPrimary().setSize(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getPrimaryVersion()
	{
		return engine.getPrimary().getVersion();
	}


	/**
	 * Same overloads and cloning as addEntry, but the new CertificateEntry2 goes to the engine
	 * through addAttachment.
	 */
	public void addAttachment()
	{
		try { engine.addAttachment(new CertificateEntry2()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addAttachment(String value)
	{
		try { engine.addAttachment(new CertificateEntry2(value)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addAttachment(byte[] value)
	{
		try { engine.addAttachment(new CertificateEntry2((value != null ? (byte[])(value.clone()) : null))); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addAttachment(int storeType, String store, String storePassword, String subject)
	{
		try { engine.addAttachment(new CertificateEntry2(storeType, store, storePassword, subject)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addAttachment(int storeType, String store, String storePassword, byte[] subject)
	{
		try { engine.addAttachment(new CertificateEntry2(storeType, store, storePassword, (subject != null ? (byte[])(subject.clone()) : null))); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addAttachment(int storeType, byte[] store, String storePassword, String subject)
	{
		try { engine.addAttachment(new CertificateEntry2(storeType, (store != null ? (byte[])(store.clone()) : null), storePassword, subject)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addAttachment(int storeType, byte[] store, String storePassword, byte[] subject)
	{
		try { engine.addAttachment(new CertificateEntry2(storeType, (store != null ? (byte[])(store.clone()) : null), storePassword,
				(subject != null ? (byte[])(subject.clone()) : null))); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	// SECONDARY CERTIFICATE

	public String getSecondarySubject()
	{
		// Mirrors the primary block against engine.getSecondary().
		return engine.getSecondary().getSubject();
	}

	public byte[] getSecondaryData()
	{
		// The engine's array is returned with no copy made here.
		return engine.getSecondary().getData();
	}

	public void setSecondaryData(byte[] value)
	{
		// Cloned so that later writes to the caller's array do not reach the stored data.
		try { engine.getSecondary().setData((value != null ? (byte[])(value.clone()) : null)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setSecondaryDataRange(byte[] value, int startIndex, int count)
	{
		try { engine.getSecondary().setData(ByteUtils.copyRange(value, startIndex, count)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setSecondaryText(String value)
	{
		// Default-charset encoding; a null value throws an unwrapped NullPointerException.
		try { engine.getSecondary().setData(value.getBytes()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSecondaryText()
	{
		return engine.getSecondary().getText();
	}

	public String getSecondaryFileName()
	{
		return engine.getSecondary().getFileName();
	}

	public void setSecondaryFileName(String value)
	{
		try { engine.getSecondary().setFileName(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSecondaryPassword()
	{
		return engine.getSecondary().getPassword();
	}

	public String getSecondaryAlias()
	{
		return engine.getSecondary().getAlias();
	}

	public String getSecondaryDescription()
	{
		return engine.getSecondary().getDescription();
	}

	public void setSecondaryIssuer(String value)
	{
		try { engine.getSecondary().setIssuer(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSecondarySerial()
	{
		return engine.getSecondary().getSerial();
	}

	public boolean isSecondaryEnabled()
	{
		return engine.getSecondary().isEnabled();
	}

	public String getSecondaryThumbprint()
	{
		return engine.getSecondary().getThumbprint();
	}

	public String getSecondaryContainer()
	{
		return engine.getSecondary().getContainer();
	}

	public String getSecondaryProvider()
	{
		return engine.getSecondary().getProvider();
	}

	public void setSecondaryProvider(String value)
	{
		try { engine.getSecondary().setProvider(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getSecondaryFlags()
	{
		return engine.getSecondary().getFlags();
	}

	public String getSecondaryStore()
	{
		return engine.getSecondary().getStore();
	}

	public String getSecondaryStoreName()
	{
		return engine.getSecondary().getStoreName();
	}

	public byte[] getSecondaryCertificate()
	{
		return engine.getSecondary().getCertificate();
	}

	public void setSecondaryCertificate(byte[] value)
	{
		try { engine.getSecondary().setCertificate((value != null ? (byte[])(value.clone()) : null)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setSecondaryCertificateRange(byte[] value, int startIndex, int count)
	{
		try { engine.getSecondary().setCertificate(ByteUtils.copyRange(value, startIndex, count)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setSecondaryCertificateText(String value)
	{
		// Same charset and null behaviour as setSecondaryText.
		try { engine.getSecondary().setCertificate(value.getBytes()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSecondaryFormat()
	{
		return engine.getSecondary().getFormat();
	}

	public void setSecondaryFormat(String value)
	{
		try { engine.getSecondary().setFormat(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getSecondaryStoreType()
	{
		return engine.getSecondary().getStoreType();
	}

	/**
	 * Must use the same 0..17 table as getPrimaryStoreTypeName.
	 */
	public String getSecondaryStoreTypeName()
	{
		try
		{
			int storeType = getSecondaryStoreType();
			switch (storeType)
			{
				case 0: return "USER";
				case 1: return "MACHINE";
				case 2: return "PFXFILE";
				case 3: return "PFXBLOB";
				case 4: return "JKSFILE";
				case 5: return "JKSBLOB";
				case 6: return "PEMKEY_FILE";
				case 7: return "PEMKEY_BLOB";
				case 8: return "PUBLIC_KEY_FILE";
				case 9: return "PUBLIC_KEY_BLOB";
				case 10: return "SSHPUBLIC_KEY_BLOB";
				case 11: return "P7BFILE";
				case 12: return "P7BBLOB";
				case 13: return "SSHPUBLIC_KEY_FILE";
				case 14: return "PPKFILE";
				case 15: return "PPKBLOB";
				case 16: return "XMLFILE";
				case 17: return "XMLBLOB";
				default: throw new MailException("The Enum value '" + storeType + "' is invalid.");
			}
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setSecondaryStoreType(int value)
	{
		try { engine.getSecondary().setStoreType(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * Must use the same name table as setPrimaryStoreTypeName, and matching is case-insensitive.
	 */
	public void setSecondaryStoreTypeName(String value)
	{
		try
		{
			if (value == null) throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("USER")) setSecondaryStoreType(0);
			else if (value.equalsIgnoreCase("MACHINE")) setSecondaryStoreType(1);
			else if (value.equalsIgnoreCase("PFXFILE")) setSecondaryStoreType(2);
			else if (value.equalsIgnoreCase("PFXBLOB")) setSecondaryStoreType(3);
			else if (value.equalsIgnoreCase("JKSFILE")) setSecondaryStoreType(4);
			else if (value.equalsIgnoreCase("JKSBLOB")) setSecondaryStoreType(5);
			else if (value.equalsIgnoreCase("PEMKEY_FILE")) setSecondaryStoreType(6);
			else if (value.equalsIgnoreCase("PEMKEY_BLOB")) setSecondaryStoreType(7);
			else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) setSecondaryStoreType(8);
			else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) setSecondaryStoreType(9);
			else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) setSecondaryStoreType(10);
			else if (value.equalsIgnoreCase("P7BFILE")) setSecondaryStoreType(11);
			else if (value.equalsIgnoreCase("P7BBLOB")) setSecondaryStoreType(12);
			else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) setSecondaryStoreType(13);
			else if (value.equalsIgnoreCase("PPKFILE")) setSecondaryStoreType(14);
			else if (value.equalsIgnoreCase("PPKBLOB")) setSecondaryStoreType(15);
			else if (value.equalsIgnoreCase("XMLFILE")) setSecondaryStoreType(16);
			else if (value.equalsIgnoreCase("XMLBLOB")) setSecondaryStoreType(17);
			else throw new MailException("The Enum string value '" + value + "' is invalid.");
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSecondaryCipher()
	{
		return engine.getSecondary().getCipher();
	}

	public void setSecondaryCipher(String value)
	{
		try { engine.getSecondary().setCipher(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSecondaryHash()
	{
		return engine.getSecondary().getHash();
	}

	public String getSecondaryCurve()
	{
		return engine.getSecondary().getCurve();
	}

	public String getSecondaryDigest()
	{
		return engine.getSecondary().getDigest();
	}

	public String getSecondarySignature()
	{
		return engine.getSecondary().getSignature();
	}

	public void setSecondarySignature(String value)
	{
		try { engine.getSecondary().setSignature(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getSecondarySize()
	{
		return engine.getSecondary().getSize();
	}

	public void setSecondarySize(int value)
	{
		try { engine.getSecondary().setSize(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSecondaryVersion()
	{
		return engine.getSecondary().getVersion();
	}


	// TERTIARY CERTIFICATE

	public String getTertiarySubject()
	{
		// Mirrors the primary block against engine.getTertiary().
		return engine.getTertiary().getSubject();
	}

	public byte[] getTertiaryData()
	{
		// The engine's array is returned with no copy made here.
		return engine.getTertiary().getData();
	}

	public void setTertiaryData(byte[] value)
	{
		// Cloned so that later writes to the caller's array do not reach the stored data.
		try { engine.getTertiary().setData((value != null ? (byte[])(value.clone()) : null)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setTertiaryDataRange(byte[] value, int startIndex, int count)
	{
		try { engine.getTertiary().setData(ByteUtils.copyRange(value, startIndex, count)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setTertiaryText(String value)
	{
		// Default-charset encoding; a null value throws an unwrapped NullPointerException.
		try { engine.getTertiary().setData(value.getBytes()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getTertiaryText()
	{
		return engine.getTertiary().getText();
	}

	public String getTertiaryFileName()
	{
		return engine.getTertiary().getFileName();
	}

	public void setTertiaryFileName(String value)
	{
		try { engine.getTertiary().setFileName(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getTertiaryPassword()
	{
		return engine.getTertiary().getPassword();
	}

	public String getTertiaryAlias()
	{
		return engine.getTertiary().getAlias();
	}

	public String getTertiaryDescription()
	{
		return engine.getTertiary().getDescription();
	}

	public void setTertiaryIssuer(String value)
	{
		try { engine.getTertiary().setIssuer(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getTertiarySerial()
	{
		return engine.getTertiary().getSerial();
	}

	public boolean isTertiaryEnabled()
	{
		return engine.getTertiary().isEnabled();
	}

	public String getTertiaryThumbprint()
	{
		return engine.getTertiary().getThumbprint();
	}

	public String getTertiaryContainer()
	{
		return engine.getTertiary().getContainer();
	}

	public String getTertiaryProvider()
	{
		return engine.getTertiary().getProvider();
	}

	public void setTertiaryProvider(String value)
	{
		try { engine.getTertiary().setProvider(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getTertiaryFlags()
	{
		return engine.getTertiary().getFlags();
	}

	public String getTertiaryStore()
	{
		return engine.getTertiary().getStore();
	}

	public String getTertiaryStoreName()
	{
		return engine.getTertiary().getStoreName();
	}

	public byte[] getTertiaryCertificate()
	{
		return engine.getTertiary().getCertificate();
	}

	public void setTertiaryCertificate(byte[] value)
	{
		try { engine.getTertiary().setCertificate((value != null ? (byte[])(value.clone()) : null)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setTertiaryCertificateRange(byte[] value, int startIndex, int count)
	{
		try { engine.getTertiary().setCertificate(ByteUtils.copyRange(value, startIndex, count)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setTertiaryCertificateText(String value)
	{
		// Same charset and null behaviour as setTertiaryText.
		try { engine.getTertiary().setCertificate(value.getBytes()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getTertiaryFormat()
	{
		return engine.getTertiary().getFormat();
	}

	public void setTertiaryFormat(String value)
	{
		try { engine.getTertiary().setFormat(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getTertiaryStoreType()
	{
		return engine.getTertiary().getStoreType();
	}

	/**
	 * Must use the same 0..17 table as getPrimaryStoreTypeName.
	 */
	public String getTertiaryStoreTypeName()
	{
		try
		{
			int storeType = getTertiaryStoreType();
			switch (storeType)
			{
				case 0: return "USER";
				case 1: return "MACHINE";
				case 2: return "PFXFILE";
				case 3: return "PFXBLOB";
				case 4: return "JKSFILE";
				case 5: return "JKSBLOB";
				case 6: return "PEMKEY_FILE";
				case 7: return "PEMKEY_BLOB";
				case 8: return "PUBLIC_KEY_FILE";
				case 9: return "PUBLIC_KEY_BLOB";
				case 10: return "SSHPUBLIC_KEY_BLOB";
				case 11: return "P7BFILE";
				case 12: return "P7BBLOB";
				case 13: return "SSHPUBLIC_KEY_FILE";
				case 14: return "PPKFILE";
				case 15: return "PPKBLOB";
				case 16: return "XMLFILE";
				case 17: return "XMLBLOB";
				default: throw new MailException("The Enum value '" + storeType + "' is invalid.");
			}
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setTertiaryStoreType(int value)
	{
		try { engine.getTertiary().setStoreType(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * Must use the same name table as setPrimaryStoreTypeName, and matching is case-insensitive.
	 */
	public void setTertiaryStoreTypeName(String value)
	{
		try
		{
			if (value == null) throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("USER")) setTertiaryStoreType(0);
			else if (value.equalsIgnoreCase("MACHINE")) setTertiaryStoreType(1);
			else if (value.equalsIgnoreCase("PFXFILE")) setTertiaryStoreType(2);
			else if (value.equalsIgnoreCase("PFXBLOB")) setTertiaryStoreType(3);
			else if (value.equalsIgnoreCase("JKSFILE")) setTertiaryStoreType(4);
			else if (value.equalsIgnoreCase("JKSBLOB")) setTertiaryStoreType(5);
			else if (value.equalsIgnoreCase("PEMKEY_FILE")) setTertiaryStoreType(6);
			else if (value.equalsIgnoreCase("PEMKEY_BLOB")) setTertiaryStoreType(7);
			else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) setTertiaryStoreType(8);
			else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) setTertiaryStoreType(9);
			else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) setTertiaryStoreType(10);
			else if (value.equalsIgnoreCase("P7BFILE")) setTertiaryStoreType(11);
			else if (value.equalsIgnoreCase("P7BBLOB")) setTertiaryStoreType(12);
			else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) setTertiaryStoreType(13);
			else if (value.equalsIgnoreCase("PPKFILE")) setTertiaryStoreType(14);
			else if (value.equalsIgnoreCase("PPKBLOB")) setTertiaryStoreType(15);
			else if (value.equalsIgnoreCase("XMLFILE")) setTertiaryStoreType(16);
			else if (value.equalsIgnoreCase("XMLBLOB")) setTertiaryStoreType(17);
			else throw new MailException("The Enum string value '" + value + "' is invalid.");
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getTertiaryCipher()
	{
		return engine.getTertiary().getCipher();
	}

	public void setTertiaryCipher(String value)
	{
		try { engine.getTertiary().setCipher(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getTertiaryHash()
	{
		return engine.getTertiary().getHash();
	}

	public String getTertiaryCurve()
	{
		return engine.getTertiary().getCurve();
	}

	public String getTertiaryDigest()
	{
		return engine.getTertiary().getDigest();
	}

	public String getTertiarySignature()
	{
		return engine.getTertiary().getSignature();
	}

	public void setTertiarySignature(String value)
	{
		try { engine.getTertiary().setSignature(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getTertiarySize()
	{
		return engine.getTertiary().getSize();
	}

	public void setTertiarySize(int value)
	{
		try { engine.getTertiary().setSize(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getTertiaryVersion()
	{
		return engine.getTertiary().getVersion();
	}

	public int getSslMode()
	{
		return engine.getSslMode();
	}

	/**
	 * Codes run 0..3. Code 0 (AUTOMATIC) is the constructor's default, and any other value raises
	 * ClientException.
	 */
	public String getSslModeName()
	{
		try
		{
			int mode = getSslMode();
			switch (mode)
			{
				case 0: return "AUTOMATIC";
				case 1: return "IMPLICIT";
				case 2: return "EXPLICIT";
				case 3: return "NONE";
				default: throw new MailException("The Enum value '" + mode + "' is invalid.");
			}
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setSslMode(int value)
	{
		try { engine.setSslMode(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * Case-insensitive, so "explicit" sets 2 and "none" sets 3. Null or an unknown name raises
	 * ClientException.
	 */
	public void setSslModeName(String value)
	{
		try
		{
			if (value == null) throw new MailException("The Enum string value can't be null.");
			if (value.equalsIgnoreCase("AUTOMATIC")) setSslMode(0);
			else if (value.equalsIgnoreCase("IMPLICIT")) setSslMode(1);
			else if (value.equalsIgnoreCase("EXPLICIT")) setSslMode(2);
			else if (value.equalsIgnoreCase("NONE")) setSslMode(3);
			else throw new MailException("The Enum string value '" + value + "' is invalid.");
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}


	/**
	 * The constructor sets this to 60.
	 */
	public int getBufferSize()
	{
		return engine.getBufferSize();
	}

	public void setBufferSize(int value)
	{
		try { engine.setBufferSize(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public long getTimeoutMillis()
	{
		return engine.getTimeoutMillis();
	}

	/**
	 * The constructor sets this to the empty string.
	 */
	public String getEncoding()
	{
		return engine.getEncoding();
	}

	public void setEncoding(String value)
	{
		try { engine.setEncoding(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String evaluate(String value)
	{
		try { return engine.evaluate(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	/**
	 * Session calls only forward to the engine. Any MailException they raise is rethrown wrapped
	 * in ClientException.
	 */
	public void connect()
	{
		try { engine.connect(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void disconnect()
	{
		try { engine.disconnect(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void login()
	{
		try { engine.login(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void startTls()
	{
		try { engine.startTls(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void authenticate()
	{
		try { engine.authenticate(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void readResponse()
	{
		try { engine.readResponse(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void receive()
	{
		try { engine.receive(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String resolveName(String hostName)
	{
		try { return engine.resolveName(hostName); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void abort()
	{
		try { engine.abort(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void interrupt()
	{
		try { engine.interrupt(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void reset()
	{
		try { engine.reset(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setOutputStream(OutputStream value)
	{
		try { engine.setOutputStream(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * The null check covers a client whose engine was never assigned. Otherwise the call is
	 * forwarded and a failure is wrapped like any other.
	 */
	public void dispose()
	{
		try { if (engine != null) engine.dispose(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * EngineEvents callbacks. Each one forwards to whichever listener is set at call time, and
	 * does nothing when there is none.
	 */
	public void fireStatus(String location, int serverCode, String message)
	{
		if (listener != null) listener.onStatus(location,serverCode,message);
	}

	public void fireProgress(int progress)
	{
		if (listener != null) listener.onProgress(progress);
	}

	public void fireResponse(int responseType, String responseLine)
	{
		if (listener != null) listener.onResponse(responseType,responseLine);
	}

	public void fireText(String direction, String text)
	{
		if (listener != null) listener.onText(direction,text);
	}

	public void fireCode(int responseType, String code, int serverMode)
	{
		if (listener != null) listener.onCode(responseType,code,serverMode);
	}

	public void fireLine(int index, String line)
	{
		if (listener != null) listener.onLine(index,line);
	}

	public void fireData(byte[] data, String direction, String sender, String recipient, boolean[] flags)
	{
		// The data and flags arrays are handed over as is, with no copy, so the listener sees the
		// arrays the engine passed in.
		if (listener != null) listener.onData(data,direction,sender,recipient,flags);
	}

	public void fireMessage(String message)
	{
		if (listener != null) listener.onMessage(message);
	}

	public void fireStatusCode(int serverCode)
	{
		if (listener != null) listener.onStatusCode(serverCode);
	}

	public void fireBlock(int blockNumber, long blockNumber2, int progressPercent, byte[] block, boolean flag)
	{
		// The arguments are forwarded unchanged and in the same order.
		if (listener != null) listener.onBlock(blockNumber,blockNumber2,progressPercent,block,flag);
	}

}
