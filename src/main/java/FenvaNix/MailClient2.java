/*
 * Exposes a Pop3Client engine as a flat set of properties and actions, each reaching one engine
 * getter, setter or operation, either on the engine itself, on its firewall settings object, on
 * one of its two indexed lists, or on one of its three certificate objects. The constructor builds
 * the engine with this object in both listener roles and then writes its starting values. Engine
 * and socket events then arrive at the callback methods, which relay them to an optional
 * MailClient2Listener. Integer-coded properties (auth scheme, proxy type, SSL mode, store type)
 * have name variants that translate between the code and a fixed upper-case word, matching names
 * case-insensitively and rejecting unknown ones. Whole byte arrays handed in are cloned before
 * they reach a certificate object. The only instance state is the engine and listener references.
 */
package FenvaNix;

import java.io.OutputStream;

/**
 * Thin facade over a Pop3Client engine. Every call is forwarded to the engine, and any MailException the
 * engine raises is rethrown as ClientException, so callers only ever see the latter. Getters that
 * cannot raise MailException are passed straight through with no try block. The class also
 * implements MailEventListener, so the engine reports back through the event methods at the end.
 */
public class MailClient2 implements MailEventListener, SocketListener
{
	/**
	 * Created once in the constructor and never reassigned, so every property and action below
	 * reads or writes this one object's state.
	 */
	private Pop3Client engine = null;
	/**
	 * May be null, in which case the callback methods drop each event; setListener replaces it at
	 * any time.
	 */
	private MailClient2Listener listener = null;

	/**
	 * Auth scheme codes 0 to 6. getAuthSchemeName and setAuthSchemeName translate between these
	 * values and their names, and any other code read back makes getAuthSchemeName throw.
	 */
	public static final int AUTH_USER_PASSWORD = 0;
	public static final int AUTH_CRAMMD5 = 1;
	public static final int AUTH_NTLM = 2;
	public static final int AUTH_APOP = 3;
	public static final int AUTH_SASLPLAIN = 4;
	public static final int AUTH_SASLDIGEST_MD5 = 5;
	public static final int AUTH_KERBEROS = 6;
	/**
	 * Proxy type codes 0 to 3, translated the same way by getProxyTypeName and setProxyTypeName.
	 * PROXY_NONE shares the value 0 with AUTH_USER_PASSWORD, so the two sets are told apart only
	 * by which method receives them.
	 */
	public static final int PROXY_NONE = 0;
	public static final int PROXY_TUNNEL = 1;
	public static final int PROXY_SOCKS4 = 2;
	public static final int PROXY_SOCKS5 = 3;

	/**
	 * Builds a client with no listener, so engine events are dropped until setListener supplies
	 * one.
	 */
	public MailClient2()
	{
		this(null);
	}

	public MailClient2(MailClient2Listener listener)
	{
		// The listener is assigned before the engine exists, so any event the engine raises while
		// it is being constructed is already relayed.
		this.listener = listener;

		try
		{
			// Both constructor arguments are this client: one as the mail event listener, one as
			// the socket listener.
			engine = new Pop3Client(this,this);

			// Raised for the span of the default assignments below, so every property write in
			// this block happens while it is true.
			engine.initializing = true;
			// These back getAuthScheme, isAuthRequired, isPipelined, getLocalAddress and
			// getStatusText, giving them the starting values 0 (AUTH_USER_PASSWORD), false, false,
			// empty and empty.
			engine.setConnected(false);
			engine.setTransferMode(0);
			engine.setIncludeHeaders(false);
			engine.setOutputFileName("");
			engine.setRemoteHost("");

			// Likewise behind getMaxLineLength (0), getSessionState (1), getFolder and getPath
			// (empty), getSslMode (0, which getSslModeName reports as AUTOMATIC), getBufferSize
			// (60) and getEncoding (empty). A MailException from any setter in this block is
			// swallowed and skips the ones after it.
			engine.setLinesLimit(0);
			engine.setMessageNumber(1);
			engine.setPassword("");
			engine.setConnectMode(0);
			engine.setTimeout(60);
			engine.setUsername("");
		}
		catch (MailException mex) {}

		// Outside the try, so the flag is cleared even when a default setter throws.
		engine.initializing = false;
	}

	/**
	 * Events raised before this call are not stored or replayed; only callbacks that fire after it
	 * reach the new listener.
	 */
	public void setListener(MailClient2Listener value)
	{
		listener = value;
	}


	/**
	 * Reads the engine's transfer mode, the property setAuthScheme writes. getAuthSchemeName
	 * rejects any value outside the AUTH_* range.
	 */
	public int getAuthScheme()
	{
		return engine.getTransferMode();
	}

	/**
	 * Example: a transfer mode of 3 returns "APOP"; a mode of 7 reaches the default branch and
	 * surfaces as a ClientException built from a MailException reading "The Enum value '7' is
	 * invalid."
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

	public void setAuthScheme(int value)
	{
		// No range check is made here, so validation of the code is left to the engine's
		// setTransferMode.
		try { engine.setTransferMode(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setAuthSchemeName(String value)
	{
		try
		{
			// The null test comes first so equalsIgnoreCase is never called on a null reference.
			if (value == null) throw new MailException("The Enum string value can't be null.");
			// Matching ignores case but not surrounding spaces: "ntlm" stores AUTH_NTLM (2), while
			// " NTLM" falls through to the invalid-name error.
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
		// The value goes straight to the engine's sendCustomCommand; this class keeps no copy of
		// it.
		try { engine.sendCustomCommand(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public boolean isAuthRequired()
	{
		// Reads the engine's connected flag, the one setUseTls writes and the constructor sets
		// false.
		return engine.isConnected();
	}

	public void setUseTls(boolean value)
	{
		try { engine.setConnected(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void reset2()
	{
		// Installs a new DefaultSettings object as the engine's firewall. All proxy accessors
		// below go through getFirewall, so they act on whatever firewall object the engine holds
		// at each call.
		try { engine.setFirewall(new DefaultSettings()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	public int getProxyType()
	{
		// The firewall is fetched on every call rather than cached, which keeps the proxy
		// accessors in step after reset2.
		return engine.getFirewall().getType();
	}

	/**
	 * Example: a firewall type of 2 gives "SOCKS4"; a value outside 0 to 3 raises the invalid-enum
	 * error wrapped in ClientException.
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
		try { engine.getFirewall().setType(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setProxyTypeName(String value)
	{
		try
		{
			if (value == null) throw new MailException("The Enum string value can't be null.");
			// Case-insensitive, so "socks5" stores 3 through setProxyType; null is rejected before
			// any comparison.
			if (value.equalsIgnoreCase("NONE")) setProxyType(PROXY_NONE);
			else if (value.equalsIgnoreCase("TUNNEL")) setProxyType(PROXY_TUNNEL);
			else if (value.equalsIgnoreCase("SOCKS4")) setProxyType(PROXY_SOCKS4);
			else if (value.equalsIgnoreCase("SOCKS5")) setProxyType(PROXY_SOCKS5);
			else throw new MailException("The Enum string value '" + value + "' is invalid.");
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * Address, user, port and password each have a getter paired with a setter on the same
	 * firewall field; reset2 in between replaces the object both use.
	 */
	public String getProxyAddress()
	{
		return engine.getFirewall().getHost();
	}

	public void setProxyAddress(String value)
	{
		try { engine.getFirewall().setHost(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getProxyUser()
	{
		return engine.getFirewall().getUser();
	}

	public void setProxyUser(String value)
	{
		try { engine.getFirewall().setUser(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getProxyPort()
	{
		return engine.getFirewall().getPort();
	}

	public void setProxyPort(int value)
	{
		try { engine.getFirewall().setPort(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getProxyPassword()
	{
		return engine.getFirewall().getPassword();
	}

	public void setProxyPassword(String value)
	{
		try { engine.getFirewall().setPassword(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public boolean isOpen()
	{
		// Returns the boolean result of the engine's sendSocks5Request, so each read of this
		// property runs that engine call rather than reading a stored flag.
		return engine.sendSocks5Request();
	}

	public boolean isPipelined()
	{
		// Reads the engine's include-headers flag, the one setLoggingEnabled writes and the
		// constructor sets false.
		return engine.isIncludeHeaders();
	}

	public void setLoggingEnabled(boolean value)
	{
		try { engine.setIncludeHeaders(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getLastResponse()
	{
		return engine.getResponse();
	}

	/**
	 * Reads the engine's output file name, the property setLocalHost writes; the constructor
	 * starts it as an empty string.
	 */
	public String getLocalAddress()
	{
		return engine.getOutputFileName();
	}

	public void setLocalHost(String value)
	{
		// This setter wraps any RuntimeException from the engine into ClientException, not only
		// MailException.
		try { engine.setOutputFileName(value); }
		catch (RuntimeException ex) { throw new ClientException(ex); }
	}

	public String getRemoteHost()
	{
		// Reads the engine's local host, which setRemoteHost writes. The engine's remote-host
		// property is reached through getStatusText and setUserName instead.
		return engine.getLocalHost();
	}

	public void setRemoteHost(String value)
	{
		try { engine.setLocalHost(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getTimeout()
	{
		// Paired with setTimeout on the engine's remote port. The engine's own timeout, which the
		// constructor sets to 60, is reached through getBufferSize and setBufferSize.
		return engine.getRemotePort();
	}

	public void setTimeout(int value)
	{
		try { engine.setRemotePort(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getStatusText()
	{
		// Reads the engine's remote host; setUserName writes it, and the constructor clears it to
		// an empty string.
		return engine.getRemoteHost();
	}

	public void setUserName(String value)
	{
		try { engine.setRemoteHost(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getMaxLineLength()
	{
		// Paired with setMaxLineLength on the engine's lines limit, which the constructor sets to
		// 0.
		return engine.getLinesLimit();
	}

	public void setMaxLineLength(int value)
	{
		try { engine.setLinesLimit(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	public byte[] getResponseData()
	{
		// Hands back the engine's message byte array as received; no clone is made on this side.
		return engine.getMessageBytes();
	}

	public String getResponseHeader()
	{
		return engine.getCc();
	}

	public int getResponseCode()
	{
		return engine.getLastHeaderIndex();
	}

	public String getResponseMessage()
	{
		return engine.getDate();
	}

	public String getResponseLine()
	{
		return engine.getFrom();
	}

	public int getItemCount()
	{
		// Counts the list from getHeadersList. Indexes 0 through this count minus one are the
		// valid arguments for getItemName, setItemName, getItemValue and setItemValue.
		return engine.getHeadersList().size();
	}

	public String getItemName(int itemIndex)
	{
		// Each element is cast to CertificateEntry, so an element of another type raises
		// ClassCastException here rather than a ClientException.
		return ((CertificateEntry) engine.getHeadersList().elementAt(itemIndex)).getName();
	}

	public void setItemName(int itemIndex, String value)
	{
		// Writes into the list element itself, so later reads of the same index see the element's
		// new name. Only a MailException from setName is wrapped; a failing cast escapes
		// unwrapped.
		try { ((CertificateEntry) engine.getHeadersList().elementAt(itemIndex)).setName(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getItemValue(int itemIndex)
	{
		return ((CertificateEntry) engine.getHeadersList().elementAt(itemIndex)).getValue();
	}

	public void setItemValue(int itemIndex, String value)
	{
		try { ((CertificateEntry) engine.getHeadersList().elementAt(itemIndex)).setValue(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSessionId()
	{
		// Reads getHeadersAsString, not the indexed lists used by the item and entry accessors.
		return engine.getHeadersAsString();
	}

	public int getSessionState()
	{
		// Paired with setRetryCount on the engine's message number, which the constructor sets to
		// 1.
		return engine.getMessageNumber();
	}

	public void setRetryCount(int value)
	{
		try { engine.setMessageNumber(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	public int getEntryCount()
	{
		// Counts the list from getHeaders, not the getHeadersList list that getItemCount counts.
		// Valid indexes for the getEntry and setEntry methods are 0 through this count minus one.
		return engine.getHeaders().size();
	}

	public String getEntryKey(int itemIndex)
	{
		// Elements are cast to Recipient. Key maps to its address, value to its name, comment to
		// its options and flags to its type.
		return ((Recipient) engine.getHeaders().elementAt(itemIndex)).getAddress();
	}

	public void setEntryKey(int itemIndex, String value)
	{
		try { ((Recipient) engine.getHeaders().elementAt(itemIndex)).setAddress(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getEntryValue(int itemIndex)
	{
		return ((Recipient) engine.getHeaders().elementAt(itemIndex)).getName();
	}

	public void setEntryValue(int itemIndex, String value)
	{
		try { ((Recipient) engine.getHeaders().elementAt(itemIndex)).setName(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getEntryComment(int itemIndex)
	{
		return ((Recipient) engine.getHeaders().elementAt(itemIndex)).getOptions();
	}

	public void setEntryComment(int itemIndex, String value)
	{
		try { ((Recipient) engine.getHeaders().elementAt(itemIndex)).setOptions(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getEntryFlags(int itemIndex)
	{
		return ((Recipient) engine.getHeaders().elementAt(itemIndex)).getType();
	}

	public void setEntryFlags(int itemIndex, int value)
	{
		try { ((Recipient) engine.getHeaders().elementAt(itemIndex)).setType(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	public String getServerBanner()
	{
		return engine.getReplyTo();
	}

	public int getServerMode()
	{
		return engine.getMessageSize();
	}

	public String getLocalName()
	{
		return engine.getSubject();
	}

	public String getRemoteName()
	{
		return engine.getHeaderText();
	}

	public String getMailbox()
	{
		return engine.getTo();
	}

	public String getFolder()
	{
		// getFolder and getPath both return what the engine's getPassword gives at that moment.
		// setFolder is their one writer here, and the constructor starts the value empty.
		return engine.getPassword();
	}

	public String getPath()
	{
		return engine.getPassword();
	}

	public void setFolder(String value)
	{
		try { engine.setPassword(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addEntry()
	{
		// Builds a new CertificateEntry2 and gives it to setClientCertificate, the object the
		// Primary accessors below reach through getClientCertificate.
		try { engine.setClientCertificate(new CertificateEntry2()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addEntry(String value)
	{
		try { engine.setClientCertificate(new CertificateEntry2(value)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addEntry(byte[] value)
	{
		// The array is cloned before the entry is built, so changing the caller's array afterwards
		// cannot alter the bytes given to the entry. Null is passed on as null.
		try { engine.setClientCertificate(new CertificateEntry2((value != null ? (byte[])(value.clone()) : null))); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addEntry(int storeType, String store, String storePassword, String subject)
	{
		try { engine.setClientCertificate(new CertificateEntry2(storeType, store, storePassword, subject)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addEntry(int storeType, String store, String storePassword, byte[] subject)
	{
		try { engine.setClientCertificate(new CertificateEntry2(storeType, store, storePassword, (subject != null ? (byte[])(subject.clone()) : null))); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addEntry(int storeType, byte[] store, String storePassword, String subject)
	{
		try { engine.setClientCertificate(new CertificateEntry2(storeType, (store != null ? (byte[])(store.clone()) : null), storePassword, subject)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addEntry(int storeType, byte[] store, String storePassword, byte[] subject)
	{
		// Each array is cloned independently and only when non-null, so one may be null while the
		// other is copied.
		try { engine.setClientCertificate(new CertificateEntry2(storeType, (store != null ? (byte[])(store.clone()) : null), storePassword,
				(subject != null ? (byte[])(subject.clone()) : null))); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	// PRIMARY CERTIFICATE

	public String getPrimarySubject()
	{
		// Every Primary accessor fetches getClientCertificate afresh, so they act on whatever
		// certificate object the engine holds at that moment, such as one installed by addEntry.
		return engine.getClientCertificate().getEffectiveDate();
	}

	public byte[] getPrimaryData()
	{
		return engine.getClientCertificate().getEncoded();
	}

	public void setPrimaryData(byte[] value)
	{
		// getPrimaryData reads the same encoded property back. The clone keeps what is stored
		// independent of the caller's array.
		try { engine.getClientCertificate().setEncoded((value != null ? (byte[])(value.clone()) : null)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setPrimaryDataRange(byte[] value, int startIndex, int count)
	{
		// Passes whatever ByteUtils.copyRange builds from value, startIndex and count, with no
		// clone step of its own and no null check on value here.
		try { engine.getClientCertificate().setEncoded(ByteUtils.copyRange(value, startIndex, count)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setPrimaryText(String value)
	{
		// String.getBytes() uses the platform default charset, so non-ASCII text can give
		// different bytes on different systems. A null value throws NullPointerException before
		// the engine is reached, and that exception is not wrapped.
		try { engine.getClientCertificate().setEncoded(value.getBytes()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getPrimaryText()
	{
		// Reads the expiry property, not the encoded bytes that setPrimaryText writes; those come
		// back through getPrimaryData.
		return engine.getClientCertificate().getExpiry();
	}

	public String getPrimaryFileName()
	{
		return engine.getClientCertificate().getExtendedKeyUsage();
	}

	public void setPrimaryFileName(String value)
	{
		try { engine.getClientCertificate().setExtendedKeyUsage(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getPrimaryPassword()
	{
		// getPrimaryPassword and getPrimaryCurve both read the certificate hash, and
		// getPrimaryAlias and getPrimaryDigest both read its fingerprint, so each pair reads one
		// property.
		return engine.getClientCertificate().getHash();
	}

	public String getPrimaryAlias()
	{
		return engine.getClientCertificate().getFingerprint();
	}

	public String getPrimaryDescription()
	{
		return engine.getClientCertificate().getIssuer();
	}

	public void setPrimaryIssuer(String value)
	{
		// Writes the issuer, the property getPrimaryDescription reads.
		try { engine.getClientCertificate().setIssuer(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getPrimarySerial()
	{
		return engine.getClientCertificate().getPrivateKeyEncoded();
	}

	public boolean isPrimaryEnabled()
	{
		return engine.getClientCertificate().hasPrivateKey();
	}

	public String getPrimaryThumbprint()
	{
		return engine.getClientCertificate().getKeyFile();
	}

	public String getPrimaryContainer()
	{
		return engine.getClientCertificate().getPublicKey();
	}

	public String getPrimaryProvider()
	{
		return engine.getClientCertificate().getAlgorithm();
	}

	public void setPrimaryProvider(String value)
	{
		try { engine.getClientCertificate().setAlgorithm(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getPrimaryFlags()
	{
		// Reads the certificate size. getPrimarySize reads the usage flags instead.
		return engine.getClientCertificate().getSize();
	}

	public String getPrimaryStore()
	{
		return engine.getClientCertificate().getSerial();
	}

	public String getPrimaryStoreName()
	{
		return engine.getClientCertificate().getSignatureAlgorithm();
	}

	public byte[] getPrimaryCertificate()
	{
		// The certificate bytes are a separate property from the encoded data handled by the Data
		// and Text methods; this group goes through getBytes and setBytes.
		return engine.getClientCertificate().getBytes();
	}

	public void setPrimaryCertificate(byte[] value)
	{
		try { engine.getClientCertificate().setBytes((value != null ? (byte[])(value.clone()) : null)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setPrimaryCertificateRange(byte[] value, int startIndex, int count)
	{
		try { engine.getClientCertificate().setBytes(ByteUtils.copyRange(value, startIndex, count)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setPrimaryCertificateText(String value)
	{
		// Same default-charset encoding and null behaviour as setPrimaryText, but the bytes land
		// in the certificate bytes rather than the encoded data.
		try { engine.getClientCertificate().setBytes(value.getBytes()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getPrimaryFormat()
	{
		// Reads the certificate password, the property setPrimaryFormat writes.
		return engine.getClientCertificate().getPassword();
	}

	public void setPrimaryFormat(String value)
	{
		try { engine.getClientCertificate().setPassword(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getPrimaryStoreType()
	{
		// Reads the certificate's format code, the 0 to 17 value that the store-type name methods
		// translate.
		return engine.getClientCertificate().getFormat();
	}

	/**
	 * Example: a format of 4 returns "JKSFILE" and 17 returns "XMLBLOB"; 18 or a negative code
	 * raises the invalid-enum error inside a ClientException. The same table is repeated for the
	 * Secondary and Tertiary slots, so a change to it has to be made in all six name methods.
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
		try { engine.getClientCertificate().setFormat(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setPrimaryStoreTypeName(String value)
	{
		try
		{
			if (value == null) throw new MailException("The Enum string value can't be null.");
			// Names are tried in table order with equalsIgnoreCase, so "PemKey_File" stores 6.
			// They must stay the same strings as in getPrimaryStoreTypeName for a set followed by
			// a get to give back the name.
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
		// Cipher maps to the certificate subject, while Hash maps to the alternative subject.
		return engine.getClientCertificate().getSubject();
	}

	public void setPrimaryCipher(String value)
	{
		try { engine.getClientCertificate().setSubject(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getPrimaryHash()
	{
		return engine.getClientCertificate().getSubjectAlt();
	}

	public String getPrimaryCurve()
	{
		return engine.getClientCertificate().getHash();
	}

	public String getPrimaryDigest()
	{
		return engine.getClientCertificate().getFingerprint();
	}

	public String getPrimarySignature()
	{
		// Signature reads and writes the flags string; Size reads and writes the integer usage
		// flags.
		return engine.getClientCertificate().getFlags();
	}

	public void setPrimarySignature(String value)
	{
		try { engine.getClientCertificate().setFlags(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getPrimarySize()
	{
		return engine.getClientCertificate().getUsageFlags();
	}

	public void setPrimarySize(int value)
	{
		try { engine.getClientCertificate().setUsageFlags(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getPrimaryVersion()
	{
		return engine.getClientCertificate().getVersion();
	}


	public void addAttachment()
	{
		// Builds a new CertificateEntry2 for setSslCertificate, which the Secondary accessors
		// reach through getSslCertificate. The overloads follow addEntry, including the cloning of
		// array arguments.
		try { engine.setSslCertificate(new CertificateEntry2()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addAttachment(String value)
	{
		try { engine.setSslCertificate(new CertificateEntry2(value)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addAttachment(byte[] value)
	{
		try { engine.setSslCertificate(new CertificateEntry2((value != null ? (byte[])(value.clone()) : null))); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addAttachment(int storeType, String store, String storePassword, String subject)
	{
		try { engine.setSslCertificate(new CertificateEntry2(storeType, store, storePassword, subject)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addAttachment(int storeType, String store, String storePassword, byte[] subject)
	{
		try { engine.setSslCertificate(new CertificateEntry2(storeType, store, storePassword, (subject != null ? (byte[])(subject.clone()) : null))); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addAttachment(int storeType, byte[] store, String storePassword, String subject)
	{
		try { engine.setSslCertificate(new CertificateEntry2(storeType, (store != null ? (byte[])(store.clone()) : null), storePassword, subject)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void addAttachment(int storeType, byte[] store, String storePassword, byte[] subject)
	{
		try { engine.setSslCertificate(new CertificateEntry2(storeType, (store != null ? (byte[])(store.clone()) : null), storePassword,
				(subject != null ? (byte[])(subject.clone()) : null))); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	// SECONDARY CERTIFICATE

	public String getSecondarySubject()
	{
		// Mirrors the primary block against engine.getSslCertificate().
		return engine.getSslCertificate().getEffectiveDate();
	}

	public byte[] getSecondaryData()
	{
		return engine.getSslCertificate().getEncoded();
	}

	public void setSecondaryData(byte[] value)
	{
		try { engine.getSslCertificate().setEncoded((value != null ? (byte[])(value.clone()) : null)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setSecondaryDataRange(byte[] value, int startIndex, int count)
	{
		try { engine.getSslCertificate().setEncoded(ByteUtils.copyRange(value, startIndex, count)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setSecondaryText(String value)
	{
		// A null value throws NullPointerException here too, and the text is encoded with the
		// platform default charset.
		try { engine.getSslCertificate().setEncoded(value.getBytes()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSecondaryText()
	{
		return engine.getSslCertificate().getExpiry();
	}

	public String getSecondaryFileName()
	{
		return engine.getSslCertificate().getExtendedKeyUsage();
	}

	public void setSecondaryFileName(String value)
	{
		try { engine.getSslCertificate().setExtendedKeyUsage(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSecondaryPassword()
	{
		return engine.getSslCertificate().getHash();
	}

	public String getSecondaryAlias()
	{
		return engine.getSslCertificate().getFingerprint();
	}

	public String getSecondaryDescription()
	{
		return engine.getSslCertificate().getIssuer();
	}

	public void setSecondaryIssuer(String value)
	{
		try { engine.getSslCertificate().setIssuer(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSecondarySerial()
	{
		return engine.getSslCertificate().getPrivateKeyEncoded();
	}

	public boolean isSecondaryEnabled()
	{
		return engine.getSslCertificate().hasPrivateKey();
	}

	public String getSecondaryThumbprint()
	{
		return engine.getSslCertificate().getKeyFile();
	}

	public String getSecondaryContainer()
	{
		return engine.getSslCertificate().getPublicKey();
	}

	public String getSecondaryProvider()
	{
		return engine.getSslCertificate().getAlgorithm();
	}

	public void setSecondaryProvider(String value)
	{
		try { engine.getSslCertificate().setAlgorithm(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getSecondaryFlags()
	{
		return engine.getSslCertificate().getSize();
	}

	public String getSecondaryStore()
	{
		return engine.getSslCertificate().getSerial();
	}

	public String getSecondaryStoreName()
	{
		return engine.getSslCertificate().getSignatureAlgorithm();
	}

	public byte[] getSecondaryCertificate()
	{
		return engine.getSslCertificate().getBytes();
	}

	public void setSecondaryCertificate(byte[] value)
	{
		try { engine.getSslCertificate().setBytes((value != null ? (byte[])(value.clone()) : null)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setSecondaryCertificateRange(byte[] value, int startIndex, int count)
	{
		try { engine.getSslCertificate().setBytes(ByteUtils.copyRange(value, startIndex, count)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setSecondaryCertificateText(String value)
	{
		try { engine.getSslCertificate().setBytes(value.getBytes()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSecondaryFormat()
	{
		return engine.getSslCertificate().getPassword();
	}

	public void setSecondaryFormat(String value)
	{
		try { engine.getSslCertificate().setPassword(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getSecondaryStoreType()
	{
		return engine.getSslCertificate().getFormat();
	}

	/**
	 * Same 0 to 17 table as getPrimaryStoreTypeName, applied to the SSL certificate's format.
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
		try { engine.getSslCertificate().setFormat(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setSecondaryStoreTypeName(String value)
	{
		try
		{
			if (value == null) throw new MailException("The Enum string value can't be null.");
			// Same case-insensitive sequence as setPrimaryStoreTypeName, writing through
			// setSecondaryStoreType.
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
		return engine.getSslCertificate().getSubject();
	}

	public void setSecondaryCipher(String value)
	{
		try { engine.getSslCertificate().setSubject(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSecondaryHash()
	{
		return engine.getSslCertificate().getSubjectAlt();
	}

	public String getSecondaryCurve()
	{
		return engine.getSslCertificate().getHash();
	}

	public String getSecondaryDigest()
	{
		return engine.getSslCertificate().getFingerprint();
	}

	public String getSecondarySignature()
	{
		return engine.getSslCertificate().getFlags();
	}

	public void setSecondarySignature(String value)
	{
		try { engine.getSslCertificate().setFlags(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getSecondarySize()
	{
		return engine.getSslCertificate().getUsageFlags();
	}

	public void setSecondarySize(int value)
	{
		try { engine.getSslCertificate().setUsageFlags(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getSecondaryVersion()
	{
		return engine.getSslCertificate().getVersion();
	}


	// TERTIARY CERTIFICATE

	public String getTertiarySubject()
	{
		// Mirrors the primary block against engine.getPeerCertificate().
		return engine.getPeerCertificate().getEffectiveDate();
	}

	public byte[] getTertiaryData()
	{
		return engine.getPeerCertificate().getEncoded();
	}

	public void setTertiaryData(byte[] value)
	{
		// The peer certificate is fetched through getPeerCertificate on every call, as in the
		// other two slots.
		try { engine.getPeerCertificate().setEncoded((value != null ? (byte[])(value.clone()) : null)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setTertiaryDataRange(byte[] value, int startIndex, int count)
	{
		try { engine.getPeerCertificate().setEncoded(ByteUtils.copyRange(value, startIndex, count)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setTertiaryText(String value)
	{
		try { engine.getPeerCertificate().setEncoded(value.getBytes()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getTertiaryText()
	{
		return engine.getPeerCertificate().getExpiry();
	}

	public String getTertiaryFileName()
	{
		return engine.getPeerCertificate().getExtendedKeyUsage();
	}

	public void setTertiaryFileName(String value)
	{
		try { engine.getPeerCertificate().setExtendedKeyUsage(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getTertiaryPassword()
	{
		return engine.getPeerCertificate().getHash();
	}

	public String getTertiaryAlias()
	{
		return engine.getPeerCertificate().getFingerprint();
	}

	public String getTertiaryDescription()
	{
		return engine.getPeerCertificate().getIssuer();
	}

	public void setTertiaryIssuer(String value)
	{
		try { engine.getPeerCertificate().setIssuer(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getTertiarySerial()
	{
		return engine.getPeerCertificate().getPrivateKeyEncoded();
	}

	public boolean isTertiaryEnabled()
	{
		return engine.getPeerCertificate().hasPrivateKey();
	}

	public String getTertiaryThumbprint()
	{
		return engine.getPeerCertificate().getKeyFile();
	}

	public String getTertiaryContainer()
	{
		return engine.getPeerCertificate().getPublicKey();
	}

	public String getTertiaryProvider()
	{
		return engine.getPeerCertificate().getAlgorithm();
	}

	public void setTertiaryProvider(String value)
	{
		try { engine.getPeerCertificate().setAlgorithm(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getTertiaryFlags()
	{
		return engine.getPeerCertificate().getSize();
	}

	public String getTertiaryStore()
	{
		return engine.getPeerCertificate().getSerial();
	}

	public String getTertiaryStoreName()
	{
		return engine.getPeerCertificate().getSignatureAlgorithm();
	}

	public byte[] getTertiaryCertificate()
	{
		return engine.getPeerCertificate().getBytes();
	}

	public void setTertiaryCertificate(byte[] value)
	{
		try { engine.getPeerCertificate().setBytes((value != null ? (byte[])(value.clone()) : null)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setTertiaryCertificateRange(byte[] value, int startIndex, int count)
	{
		try { engine.getPeerCertificate().setBytes(ByteUtils.copyRange(value, startIndex, count)); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setTertiaryCertificateText(String value)
	{
		try { engine.getPeerCertificate().setBytes(value.getBytes()); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getTertiaryFormat()
	{
		return engine.getPeerCertificate().getPassword();
	}

	public void setTertiaryFormat(String value)
	{
		try { engine.getPeerCertificate().setPassword(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getTertiaryStoreType()
	{
		return engine.getPeerCertificate().getFormat();
	}

	/**
	 * Same 0 to 17 table again, applied to the peer certificate's format.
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
		try { engine.getPeerCertificate().setFormat(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setTertiaryStoreTypeName(String value)
	{
		try
		{
			if (value == null) throw new MailException("The Enum string value can't be null.");
			// Same case-insensitive sequence, writing through setTertiaryStoreType.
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
		return engine.getPeerCertificate().getSubject();
	}

	public void setTertiaryCipher(String value)
	{
		try { engine.getPeerCertificate().setSubject(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getTertiaryHash()
	{
		return engine.getPeerCertificate().getSubjectAlt();
	}

	public String getTertiaryCurve()
	{
		return engine.getPeerCertificate().getHash();
	}

	public String getTertiaryDigest()
	{
		return engine.getPeerCertificate().getFingerprint();
	}

	public String getTertiarySignature()
	{
		return engine.getPeerCertificate().getFlags();
	}

	public void setTertiarySignature(String value)
	{
		try { engine.getPeerCertificate().setFlags(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public int getTertiarySize()
	{
		return engine.getPeerCertificate().getUsageFlags();
	}

	public void setTertiarySize(int value)
	{
		try { engine.getPeerCertificate().setUsageFlags(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String getTertiaryVersion()
	{
		return engine.getPeerCertificate().getVersion();
	}

	public int getSslMode()
	{
		// Reads the engine's connect mode, the property setSslMode writes and the constructor sets
		// to 0.
		return engine.getConnectMode();
	}

	/**
	 * Example: mode 2 gives "EXPLICIT", while 4 raises the invalid-enum error wrapped in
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
		try { engine.setConnectMode(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setSslModeName(String value)
	{
		try
		{
			if (value == null) throw new MailException("The Enum string value can't be null.");
			// AUTOMATIC, IMPLICIT, EXPLICIT and NONE map to 0 through 3 in that order. These codes
			// have no named constants, so the literals here and in getSslModeName must agree.
			if (value.equalsIgnoreCase("AUTOMATIC")) setSslMode(0);
			else if (value.equalsIgnoreCase("IMPLICIT")) setSslMode(1);
			else if (value.equalsIgnoreCase("EXPLICIT")) setSslMode(2);
			else if (value.equalsIgnoreCase("NONE")) setSslMode(3);
			else throw new MailException("The Enum string value '" + value + "' is invalid.");
		}
		catch (MailException ex) { throw new ClientException(ex); }
	}


	public int getBufferSize()
	{
		// Paired with setBufferSize on the engine's timeout property, which the constructor sets
		// to 60.
		return engine.getTimeout();
	}

	public void setBufferSize(int value)
	{
		try { engine.setTimeout(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public long getTimeoutMillis()
	{
		// Returns the engine's total-octets value as a long; nothing in this class writes it.
		return engine.getTotalOctetsValue();
	}

	public String getEncoding()
	{
		// Paired with setEncoding on the engine's username, which the constructor sets to an empty
		// string.
		return engine.getUsername();
	}

	public void setEncoding(String value)
	{
		try { engine.setUsername(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String evaluate(String value)
	{
		// Returns whatever engine.config produces for the given string.
		try { return engine.config(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}


	public void connect()
	{
		// Runs the engine's sendHttpConnectBasic; no state in this class changes, and any outcome
		// is read afterwards through the getters.
		try { engine.sendHttpConnectBasic(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void disconnect()
	{
		// Calls getProxyAuthScheme and discards its return value, so the only effect is what that
		// engine call does.
		try { engine.getProxyAuthScheme(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void login()
	{
		// Runs the engine's disconnect. dispose is the separate method that calls the engine's
		// dispose(true).
		try { engine.disconnect(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void startTls()
	{
		try { engine.doEvents(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void authenticate()
	{
		try { engine.interrupt(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void readResponse()
	{
		try { engine.sendSocks4aConnect(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void receive()
	{
		try { engine.sendSocks5Greeting(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public String resolveName(String hostName)
	{
		try { return engine.formatValue(hostName); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void abort()
	{
		// Calls getCredentialsBlob and drops its result.
		try { engine.getCredentialsBlob(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void interrupt()
	{
		// This method calls sendNtlmConnect; the engine's own interrupt is reached through
		// authenticate.
		try { engine.sendNtlmConnect(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void reset()
	{
		// Separate from reset2, which replaces the firewall object; this one runs
		// sendSocks4Connect.
		try { engine.sendSocks4Connect(); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void setOutputStream(OutputStream value)
	{
		// The stream is handed to writeMessage; this class neither stores nor closes it.
		try { engine.writeMessage(value); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	public void dispose()
	{
		// engine is not cleared after the call, so calling dispose again sends dispose(true) to
		// the same engine a second time.
		try { if (engine != null) engine.dispose(true); }
		catch (MailException ex) { throw new ClientException(ex); }
	}

	/**
	 * MailEventListener callbacks. Each one forwards to whichever listener is set at call time, and
	 * does nothing when there is none.
	 */
	public void onNotice(String location, int serverCode, String message)
	{
		// onStatus receives the location, code and message in the same order they arrived.
		if (listener != null) listener.onStatus(location,serverCode,message);
	}

	public void onEndTransfer(int progress)
	{
		if (listener != null) listener.onProgress(progress);
	}

	public void onEvent(int responseType, String responseLine)
	{
		if (listener != null) listener.onResponse(responseType,responseLine);
	}

	public void onHeader(String direction, String text)
	{
		if (listener != null) listener.onText(direction,text);
	}

	public void onMessageInfo(int responseType, String code, int serverMode)
	{
		if (listener != null) listener.onCode(responseType,code,serverMode);
	}

	public void onLog(int index, String line)
	{
		if (listener != null) listener.onLine(index,line);
	}

	public void fireData(byte[] data, String direction, String sender, String recipient, boolean[] flags)
	{
		// The data and flags arrays go to the listener as the same objects, so a listener that
		// writes into flags changes the array its caller holds.
		if (listener != null) listener.onData(data,direction,sender,recipient,flags);
	}

	public void fireMessage(String message)
	{
		if (listener != null) listener.onMessage(message);
	}

	public void onStartTransfer(int serverCode)
	{
		if (listener != null) listener.onStatusCode(serverCode);
	}

	public void onTransfer(int blockNumber, long blockNumber2, int progressPercent, byte[] block, boolean flag)
	{
		if (listener != null) listener.onBlock(blockNumber,blockNumber2,progressPercent,block,flag);
	}

	/** The socket's SSLServerAuthentication (cert, status, subject, issuer) and SSLStatus events. */
	public void handleCertRequestDispatch(byte[] cert, String status, String subject, String issuer, boolean[] accept) {
		// Arguments are reordered: subject goes into fireData's direction slot, issuer into sender
		// and status into recipient. The listener's onData therefore receives (cert, subject,
		// issuer, status, accept), and accept is the same array the caller passed.
		fireData(cert, subject, issuer, status, accept);
	}

	public void notifyMessage(String message) {
		// Goes through fireMessage, so the message is dropped when no listener is set.
		fireMessage(message);
	}
}
