/*
 * Wraps an engine object from the FenvaNix package behind a flat property-and-method API for an
 * IMAP mail client. The constructor builds the engine with this object as both its IMAP listener
 * and its socket listener, then applies defaults. Nearly every public method forwards to a single
 * engine call and rewraps engine exceptions as ImapException, while most getters pass the engine
 * value straight through. Integer codes for auth mechanism, firewall type, certificate store type
 * and SSL start mode each have a Name getter and setter that translate to and from fixed
 * upper-case strings. Engine callbacks arrive in the fire and handle methods and are relayed to
 * the optional listener, or dropped when none is set.
 */
package imap;

import java.io.OutputStream;
import FenvaNix.*;

// Client facade: forwards properties and commands to the engine and reports engine events to the listener.
public class ImapClient implements FenvaNix.ImapListener, FenvaNix.SocketListener {
	/* Constants */
	// Authentication mechanisms.
	public static final int AUTH_USER_PASSWORD = 0;
	/**
	 * The codes skip 3. These values match the cases in getAuthMechanismName and
	 * setAuthMechanismName, and 3 has no name there, so getAuthMechanismName throws if that code
	 * is ever stored.
	 */
	public static final int AUTH_CRAMMD5 = 1;
	public static final int AUTH_NTLM = 2;
	public static final int AUTH_SASLPLAIN = 4;
	public static final int AUTH_SASLDIGEST_MD5 = 5;
	public static final int AUTH_KERBEROS = 6;
	public static final int AUTH_XOAUTH2 = 7;
	// Firewall types.
	public static final int PROXY_NONE = 0;
	/**
	 * PROXY_NONE (0) through PROXY_SOCKS5 (3) match the cases in getFirewallTypeName and
	 * setFirewallTypeName. The code is stored on the engine's firewall object through
	 * getFirewall().setType, not in this class.
	 */
	public static final int PROXY_TUNNEL = 1;
	public static final int PROXY_SOCKS4 = 2;
	public static final int PROXY_SOCKS5 = 3;
	/**
	 * Assigned only in the constructor. Every property and action reads through it, so the mail,
	 * connection and certificate state all live in the engine rather than here.
	 */
	private FenvaNix.ImapClient engine = null;
	/**
	 * Receives the relayed engine events and may be null, in which case every fire method returns
	 * without doing anything. setListener can replace it at any time.
	 */
	private ImapListener listener = null;
	public ImapClient() {
		// Behaves the same as passing a null listener: events are dropped until setListener
		// supplies one.
		this(null);
	}
	/**
	 * The listener is stored before the engine exists, so any event the engine raises while its
	 * defaults are applied can already reach it.
	 */
	public ImapClient(ImapListener listener) {
		this.listener = listener;
		try {
			// Passing this twice registers the facade as both the engine's IMAP listener and its
			// socket listener. This is how engine events reach the fire, handle and notify methods
			// at the end of the class.
			engine = new FenvaNix.ImapClient(this, this);
			// The flag is raised only while the default setters below run and is cleared after the
			// try block, whether or not a default failed.
			engine.initializing = true;
			engine.setIdle(false);
			// getAuthMechanism reads back transfer mode 0, so the default mechanism is
			// AUTH_USER_PASSWORD. Connect mode 0 further down likewise makes the default SSL start
			// mode AUTOMATIC.
			engine.setTransferMode(0);
			engine.setMimeMode(false);
			engine.setLocalFile("");
			// Inbox is the only non-empty string default. The local file, server, message set,
			// password, sort criteria and user all start as empty strings.
			engine.setMailbox("Inbox");
			engine.setMailServer("");
			engine.setMessageSet("");
			engine.setOverwrite(false);
			engine.setPassword("");
			engine.setSortCriteria("");
			engine.setConnectMode(0);
			// The value 60 is passed to the engine unchanged, and getTimeout reads whatever the
			// engine then holds.
			engine.setTimeout(60);
			engine.setUser("");
		} catch (MailException ex) {
			// Defaults that fail to apply are ignored.
		}
		// This runs after the try block even when a default threw. The try block stops at the
		// first MailException, though, so any defaults after the failing setter are never applied.
		engine.initializing = false;
	}
	public void setListener(ImapListener listener) {
		// The new listener takes effect from the next event, because each fire method reads the
		// field again. Passing null silences all relayed events.
		this.listener = listener;
	}
	public int getAuthMechanism() {
		// The authentication mechanism is kept in the engine's transfer-mode setting. The
		// constructor default and setAuthMechanism both write there, so all three agree on one
		// value.
		return engine.getTransferMode();
	}
	public String getAuthMechanismName() {
		try {
			int value = getAuthMechanism();
			// Maps the stored code to its name. For example, 5 gives SASLDIGEST_MD5 and 7 gives
			// XOAUTH2. Any code without a case, such as 3, falls to the default branch.
			switch (value) {
				case 0:
					return "USER_PASSWORD";
				case 1:
					return "CRAMMD5";
				case 2:
					return "NTLM";
				case 4:
					return "SASLPLAIN";
				case 5:
					return "SASLDIGEST_MD5";
				case 6:
					return "KERBEROS";
				case 7:
					return "XOAUTH2";
				default:
					// The message quotes the unmapped code. For example, a stored 3 produces "The
					// Enum value '3' is invalid."
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException ex) {
			// As in nearly every method here, an engine MailException is rewrapped as
			// ImapException, so callers of the public API catch a single wrapper type.
			throw new ImapException(ex);
		}
	}
	public void setAuthMechanism(int value) {
		try {
			// This class does no range check. Whether a code outside the AUTH_ table is refused is
			// up to engine.setTransferMode alone.
			engine.setTransferMode(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setAuthMechanismName(String value) {
		try {
			// Null is rejected before the comparisons, because value.equalsIgnoreCase would
			// otherwise throw NullPointerException.
			if (value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			// Matching ignores case, so "xoauth2" and "XOAUTH2" both store 7. Each branch stores
			// its code through setAuthMechanism, the same path a numeric caller uses.
			if (value.equalsIgnoreCase("USER_PASSWORD")) {
				setAuthMechanism(0);
			} else if (value.equalsIgnoreCase("CRAMMD5")) {
				setAuthMechanism(1);
			} else if (value.equalsIgnoreCase("NTLM")) {
				setAuthMechanism(2);
			} else if (value.equalsIgnoreCase("SASLPLAIN")) {
				setAuthMechanism(4);
			} else if (value.equalsIgnoreCase("SASLDIGEST_MD5")) {
				setAuthMechanism(5);
			} else if (value.equalsIgnoreCase("KERBEROS")) {
				setAuthMechanism(6);
			} else if (value.equalsIgnoreCase("XOAUTH2")) {
				setAuthMechanism(7);
			} else {
				// Unknown names, including the empty string, match no branch and end here, with
				// the rejected text quoted in the message.
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public boolean isAutoDecodeParts() {
		// Auto-decoding of parts is stored as the engine's MIME mode, which the constructor turns
		// off.
		return engine.isMimeMode();
	}
	/**
	 * setMimeMode is the only engine call here guarded against EngineException rather than
	 * MailException.
	 */
	public void setAutoDecodeParts(boolean value) {
		try {
			engine.setMimeMode(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	/**
	 * Unlike the other setters, this one stores nothing. The string goes to engine.sendRawCommand
	 * as soon as it is assigned, and there is no matching getter.
	 */
	public void setCommand(String value) {
		try {
			engine.sendRawCommand(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public boolean isConnected() {
		return engine.isConnected();
	}
	/**
	 * Forwards to engine.setConnected. This is a separate path from connect and disconnect, which
	 * call engine.login and engine.logout instead.
	 */
	public void setConnected(boolean value) {
		try {
			engine.setConnected(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	/**
	 * Start byte and end byte map to the engine's part start and part end. Neither is validated
	 * here, so an end below the start is passed on exactly as given.
	 */
	public long getEndByte() {
		return engine.getPartEnd();
	}
	public void setEndByte(long value) {
		try {
			engine.setPartEnd(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	/**
	 * Replaces the engine's firewall object with a fresh ClearCookiesOperation instead of clearing
	 * its fields one by one.
	 */
	public void resetFirewall() {
		try {
			engine.setFirewall(new ClearCookiesOperation());
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public int getFirewallType() {
		// Every firewall getter and setter calls engine.getFirewall() again on each use, so it
		// acts on whatever object the engine returns at that moment, including one installed by
		// resetFirewall.
		return engine.getFirewall().getType();
	}
	public String getFirewallTypeName() {
		try {
			int value = getFirewallType();
			// Names match the PROXY_ constants: 0 is NONE, 1 TUNNEL, 2 SOCKS4 and 3 SOCKS5. Any
			// other value is rejected, with the value quoted in the message.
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
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setFirewallType(int value) {
		try {
			engine.getFirewall().setType(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	/**
	 * Null is refused first. After that the lookup ignores case, so "socks5" stores 3 through
	 * setFirewallType.
	 */
	public void setFirewallTypeName(String value) {
		try {
			if (value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			if (value.equalsIgnoreCase("NONE")) {
				setFirewallType(0);
			} else if (value.equalsIgnoreCase("TUNNEL")) {
				setFirewallType(1);
			} else if (value.equalsIgnoreCase("SOCKS4")) {
				setFirewallType(2);
			} else if (value.equalsIgnoreCase("SOCKS5")) {
				setFirewallType(3);
			} else {
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	/**
	 * The host, password, port and user accessors below edit the current firewall object in place
	 * rather than replacing it.
	 */
	public String getFirewallHost() {
		return engine.getFirewall().getHost();
	}
	public void setFirewallHost(String value) {
		try {
			engine.getFirewall().setHost(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	/**
	 * Returns the firewall password exactly as the firewall object holds it; this class does no
	 * masking.
	 */
	public String getFirewallPassword() {
		return engine.getFirewall().getPassword();
	}
	public void setFirewallPassword(String value) {
		try {
			engine.getFirewall().setPassword(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public int getFirewallPort() {
		return engine.getFirewall().getPort();
	}
	public void setFirewallPort(int value) {
		try {
			engine.getFirewall().setPort(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getFirewallUser() {
		return engine.getFirewall().getUser();
	}
	public void setFirewallUser(String value) {
		try {
			engine.getFirewall().setUser(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	/**
	 * This class has no setter for it. Idle state is switched through startIdle and stopIdle, and
	 * the constructor sets it to false.
	 */
	public boolean isIdle() {
		return engine.isIdle();
	}
	public String getLastReply() {
		// Reads engine.getResponse(). The property name says last reply, but the value is whatever
		// response text the engine currently holds.
		return engine.getResponse();
	}
	public String getLocalFile() {
		return engine.getLocalFile();
	}
	public void setLocalFile(String value) {
		try {
			engine.setLocalFile(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getLocalHost() {
		return engine.getLocalHost();
	}
	public void setLocalHost(String value) {
		try {
			engine.setLocalHost(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String getMailbox() {
		return engine.getMailbox();
	}
	public void setMailbox(String value) {
		try {
			engine.setMailbox(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String getMailboxFlags() {
		return engine.getMailboxFlags();
	}
	public int getMailboxListCount() {
		// The mailbox list is fetched from the engine afresh on every call. Valid indices for the
		// three accessors below run from 0 to this count minus one.
		return engine.getMailboxList().size();
	}
	public String getMailboxListDelimiter(int index) {
		// Each list entry is cast to MailboxInfo. An out-of-range index raises the collection's
		// own exception, which is not rewrapped as ImapException because these accessors have no
		// try block.
		return ((MailboxInfo) engine.getMailboxList().elementAt(index)).getDelimiter();
	}
	public String getMailboxListFlags(int index) {
		return ((MailboxInfo) engine.getMailboxList().elementAt(index)).getFlags();
	}
	public String getMailboxListName(int index) {
		return ((MailboxInfo) engine.getMailboxList().elementAt(index)).getName();
	}
	public int getMailPort() {
		return engine.getMailPort();
	}
	public void setMailPort(int value) {
		try {
			engine.setMailPort(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String getMailServer() {
		return engine.getMailServer();
	}
	public void setMailServer(String value) {
		try {
			engine.setMailServer(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public byte[] getMessage() {
		// Returns whatever array the engine hands back. The setMessage overloads copy on the way
		// in, but this getter makes no copy.
		return engine.getMessageBytes();
	}
	public void setMessage(byte[] value) {
		try {
			// Cloning keeps later changes to the caller's array away from the engine's copy. A
			// null array passes through as null.
			engine.setMessageBytes(value != null ? (byte[]) value.clone() : null);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setMessage(byte[] value, int offset, int length) {
		try {
			// Only the bytes in the given range are handed over, via ByteArrays.copyRange. For
			// example, offset 4 and length 10 of a 64-byte buffer pass that buffer's bytes 4 to
			// 13.
			engine.setMessageBytes(ByteArrays.copyRange(value, offset, length));
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setMessage(String value) {
		try {
			// String.getBytes() encodes with the platform default charset, so non-ASCII text can
			// yield different bytes on different systems. A null string throws
			// NullPointerException here, before the engine is reached.
			engine.setMessageBytes(value.getBytes());
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getMessageCc() {
		return engine.getMessageCc();
	}
	public String getMessageContentEncoding() {
		return engine.getMessageEncoding();
	}
	public int getMessageCount() {
		return engine.getMessageCount();
	}
	public String getMessageDate() {
		return engine.getMessageDate();
	}
	public String getMessageDeliveryTime() {
		// The delivery time is taken from the engine's internal date, which is a different engine
		// field from the one getMessageDate reads.
		return engine.getMessageInternalDate();
	}
	public String getMessageFlags() {
		return engine.getMessageFlags();
	}
	public void setMessageFlags(String value) {
		try {
			engine.setMessageFlags(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String getMessageFrom() {
		return engine.getMessageFrom();
	}
	public void removeMessageHeader(int index) {
		// The header accessors work directly on the engine's header collection and have no try
		// blocks around the collection calls. A bad index therefore surfaces as that collection's
		// own exception.
		engine.getMessageHeaders().removeElementAt(index);
	}
	public void clearMessageHeaders() {
		engine.getMessageHeaders().clear();
	}
	public void addMessageHeader() {
		// Adds an entry built with no arguments. Its field and value are then filled in by index
		// through setMessageHeaderField and setMessageHeaderValue.
		engine.getMessageHeaders().add(new CertificateEntry());
	}
	/**
	 * Header entries are CertificateEntry objects. The field argument goes in as the entry's name,
	 * which getMessageHeaderField reads back with getName.
	 */
	public void addMessageHeader(String field, String value) {
		engine.getMessageHeaders().add(new CertificateEntry(field, value));
	}
	public int getMessageHeaderCount() {
		return engine.getMessageHeaders().size();
	}
	public String getMessageHeaderField(int index) {
		// Reads getName on the entry at that index. The matching setter writes setName on the same
		// object in place, without adding or removing an entry.
		return ((CertificateEntry) engine.getMessageHeaders().elementAt(index)).getName();
	}
	public void setMessageHeaderField(int index, String value) {
		try {
			((CertificateEntry) engine.getMessageHeaders().elementAt(index)).setName(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getMessageHeaderValue(int index) {
		return ((CertificateEntry) engine.getMessageHeaders().elementAt(index)).getValue();
	}
	public void setMessageHeaderValue(int index, String value) {
		try {
			((CertificateEntry) engine.getMessageHeaders().elementAt(index)).setValue(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getMessageHeadersString() {
		// The string form is read from the engine separately from the indexed entries; this class
		// keeps no link between the two views.
		return engine.getMessageHeadersString();
	}
	public void setMessageHeadersString(String value) {
		try {
			engine.setMessageHeadersString(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getMessageId() {
		return engine.getMessageId();
	}
	public int getMessageInfoCount() {
		// Each index selects one MessageInfo in the engine's collection. Date, flags, sender, id,
		// size and subject are read from that same entry on every call.
		return engine.getMessageInfos().size();
	}
	public String getMessageInfoDate(int index) {
		return ((MessageInfo) engine.getMessageInfos().elementAt(index)).getDate();
	}
	public String getMessageInfoFlags(int index) {
		return ((MessageInfo) engine.getMessageInfos().elementAt(index)).getFlags();
	}
	public String getMessageInfoFrom(int index) {
		return ((MessageInfo) engine.getMessageInfos().elementAt(index)).getFrom();
	}
	public String getMessageInfoMessageId(int index) {
		return ((MessageInfo) engine.getMessageInfos().elementAt(index)).getMessageId();
	}
	public long getMessageInfoSize(int index) {
		return ((MessageInfo) engine.getMessageInfos().elementAt(index)).getSize();
	}
	public String getMessageInfoSubject(int index) {
		return ((MessageInfo) engine.getMessageInfos().elementAt(index)).getSubject();
	}
	public String getMessageInReplyTo() {
		return engine.getMessageInReplyTo();
	}
	public String getMessageNetId() {
		// Returns the same engine.getMessageId() value as getMessageId, so the two getters always
		// agree.
		return engine.getMessageId();
	}
	public int getMessagePartCount() {
		// Part accessors cast the entry at the index to MessagePart. Count and entries are read
		// from the engine each time, so an index is only meaningful against the current count.
		return engine.getMessageParts().size();
	}
	public String getMessagePartContentDisposition(int index) {
		return ((MessagePart) engine.getMessageParts().elementAt(index)).getContentDisposition();
	}
	public String getMessagePartContentDispositionAttr(int index) {
		return ((MessagePart) engine.getMessageParts().elementAt(index)).getContentDispositionAttr();
	}
	public String getMessagePartContentEncoding(int index) {
		return ((MessagePart) engine.getMessageParts().elementAt(index)).getContentEncoding();
	}
	public String getMessagePartContentId(int index) {
		return ((MessagePart) engine.getMessageParts().elementAt(index)).getContentId();
	}
	public String getMessagePartContentType(int index) {
		return ((MessagePart) engine.getMessageParts().elementAt(index)).getContentType();
	}
	public String getMessagePartContentTypeAttr(int index) {
		return ((MessagePart) engine.getMessageParts().elementAt(index)).getContentTypeAttr();
	}
	public String getMessagePartFilename(int index) {
		return ((MessagePart) engine.getMessageParts().elementAt(index)).getFilename();
	}
	public String getMessagePartId(int index) {
		return ((MessagePart) engine.getMessageParts().elementAt(index)).getId();
	}
	public long getMessagePartSize(int index) {
		return ((MessagePart) engine.getMessageParts().elementAt(index)).getSize();
	}
	public int getMessageRecipientCount() {
		// Recipients come from engine.getAddresses(). Each Recipient can be edited in place by
		// index, and MailException from those setters is rewrapped as ImapException.
		return engine.getAddresses().size();
	}
	public String getMessageRecipientAddress(int index) {
		return ((Recipient) engine.getAddresses().elementAt(index)).getAddress();
	}
	public void setMessageRecipientAddress(int index, String value) {
		try {
			((Recipient) engine.getAddresses().elementAt(index)).setAddress(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String getMessageRecipientName(int index) {
		return ((Recipient) engine.getAddresses().elementAt(index)).getName();
	}
	public void setMessageRecipientName(int index, String value) {
		try {
			((Recipient) engine.getAddresses().elementAt(index)).setName(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String getMessageRecipientOptions(int index) {
		return ((Recipient) engine.getAddresses().elementAt(index)).getOptions();
	}
	public void setMessageRecipientOptions(int index, String value) {
		try {
			((Recipient) engine.getAddresses().elementAt(index)).setOptions(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public int getMessageRecipientType(int index) {
		return ((Recipient) engine.getAddresses().elementAt(index)).getType();
	}
	/**
	 * The type is an int code stored on the recipient as given; this class defines no names for
	 * its values.
	 */
	public void setMessageRecipientType(int index, int value) {
		try {
			((Recipient) engine.getAddresses().elementAt(index)).setType(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String getMessageReplyTo() {
		return engine.getMessageReplyTo();
	}
	public String getMessageSender() {
		return engine.getMessageSender();
	}
	public String getMessageSet() {
		// The message set starts empty from the constructor and is passed to the engine unchanged
		// in both directions.
		return engine.getMessageSet();
	}
	public void setMessageSet(String value) {
		try {
			engine.setMessageSet(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public long getMessageSize() {
		return engine.getMessageSize();
	}
	public String getMessageSubject() {
		return engine.getMessageSubject();
	}
	public String getMessageText() {
		return engine.getMessageText();
	}
	/**
	 * The text goes to engine.setMessageText, while the setMessage overloads go to
	 * setMessageBytes; this class does not tie the two together.
	 */
	public void setMessageText(String value) {
		try {
			engine.setMessageText(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	/**
	 * Overwrite starts false from the constructor.
	 */
	public boolean isOverwrite() {
		return engine.isOverwrite();
	}
	public void setOverwrite(boolean value) {
		try {
			engine.setOverwrite(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getPassword() {
		// Returns the password as plain text from the engine.
		return engine.getPassword();
	}
	public void setPassword(String value) {
		try {
			engine.setPassword(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public boolean isPeekMode() {
		return engine.isPeekMode();
	}
	public void setPeekMode(boolean value) {
		try {
			engine.setPeekMode(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public int getRecentMessageCount() {
		// Read from engine.getRecentCount(), which is a separate engine value from
		// getMessageCount.
		return engine.getRecentCount();
	}
	public String getSortCriteria() {
		return engine.getSortCriteria();
	}
	public void setSortCriteria(String value) {
		try {
			engine.setSortCriteria(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	/**
	 * All SslAcceptServerCert properties sit on the engine's client-certificate slot. Reset
	 * installs a new CertificateEntry2 built with no arguments, and each field accessor below
	 * works on whatever object getClientCertificate returns at that time.
	 */
	public void resetSslAcceptServerCert() {
		try {
			engine.setClientCertificate(new CertificateEntry2());
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	/**
	 * Each setSslAcceptServerCert overload replaces the whole certificate object rather than
	 * editing the current one.
	 */
	public void setSslAcceptServerCert(String encoded) {
		try {
			engine.setClientCertificate(new CertificateEntry2(encoded));
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslAcceptServerCert(byte[] encoded) {
		try {
			// The array is cloned before the CertificateEntry2 is built, so the caller can reuse
			// its buffer afterwards. A null array passes through as null.
			engine.setClientCertificate(new CertificateEntry2(encoded != null ? (byte[]) encoded.clone() : null));
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	/**
	 * The store-type argument uses the codes listed in getSslAcceptServerCertStoreTypeName, for
	 * example 2 for PFXFILE. Store, password and subject go to the CertificateEntry2 constructor
	 * unchanged.
	 */
	public void setSslAcceptServerCert(int storeType, String store, String storePassword, String subject) {
		try {
			engine.setClientCertificate(new CertificateEntry2(storeType, store, storePassword, subject));
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslAcceptServerCert(int storeType, String store, String storePassword, byte[] encoded) {
		try {
			engine.setClientCertificate(new CertificateEntry2(storeType, store, storePassword, encoded != null ? (byte[]) encoded.clone() : null));
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslAcceptServerCert(int storeType, byte[] store, String storePassword, String subject) {
		try {
			engine.setClientCertificate(new CertificateEntry2(storeType, store != null ? (byte[]) store.clone() : null, storePassword, subject));
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	/**
	 * Both arrays are cloned independently when non-null, so either one may be null without
	 * affecting the other.
	 */
	public void setSslAcceptServerCert(int storeType, byte[] store, String storePassword, byte[] encoded) {
		try {
			engine.setClientCertificate(new CertificateEntry2(storeType, store != null ? (byte[]) store.clone() : null, storePassword, encoded != null ? (byte[]) encoded.clone() : null));
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslAcceptServerCertEffectiveDate() {
		return engine.getClientCertificate().getEffectiveDate();
	}
	public byte[] getSslAcceptServerCertEncoded() {
		return engine.getClientCertificate().getEncoded();
	}
	public void setSslAcceptServerCertEncoded(byte[] value) {
		try {
			// Edits the encoded bytes of the current object in place, unlike the
			// setSslAcceptServerCert overloads, which swap in a new object.
			engine.getClientCertificate().setEncoded(value != null ? (byte[]) value.clone() : null);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslAcceptServerCertEncoded(byte[] value, int offset, int length) {
		try {
			engine.getClientCertificate().setEncoded(ByteArrays.copyRange(value, offset, length));
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslAcceptServerCertEncoded(String value) {
		try {
			// Converts with the platform default charset through String.getBytes(), and a null
			// string throws NullPointerException before the engine is reached.
			engine.getClientCertificate().setEncoded(value.getBytes());
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslAcceptServerCertExpirationDate() {
		return engine.getClientCertificate().getExpiry();
	}
	public String getSslAcceptServerCertExtendedKeyUsage() {
		return engine.getClientCertificate().getExtendedKeyUsage();
	}
	public void setSslAcceptServerCertExtendedKeyUsage(String value) {
		try {
			engine.getClientCertificate().setExtendedKeyUsage(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslAcceptServerCertFingerprint() {
		// Fingerprint, FingerprintSha1 and ThumbprintSha1 all return getFingerprint(), so they
		// give the same string. ThumbprintMd5 reads getHash() instead.
		return engine.getClientCertificate().getFingerprint();
	}
	public String getSslAcceptServerCertFingerprintSha1() {
		return engine.getClientCertificate().getFingerprint();
	}
	public String getSslAcceptServerCertIssuer() {
		return engine.getClientCertificate().getIssuer();
	}
	public void setSslAcceptServerCertIssuer(String value) {
		try {
			engine.getClientCertificate().setIssuer(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslAcceptServerCertPrivateKey() {
		// The key comes back as a String from getPrivateKeyEncoded. Whether a key exists is
		// reported separately by hasPrivateKey.
		return engine.getClientCertificate().getPrivateKeyEncoded();
	}
	public boolean isSslAcceptServerCertPrivateKeyAvailable() {
		return engine.getClientCertificate().hasPrivateKey();
	}
	public String getSslAcceptServerCertPrivateKeyContainer() {
		// The private key container is read from the certificate object's alias.
		return engine.getClientCertificate().getAlias();
	}
	public String getSslAcceptServerCertPublicKey() {
		return engine.getClientCertificate().getPublicKey();
	}
	public String getSslAcceptServerCertPublicKeyAlgorithm() {
		return engine.getClientCertificate().getAlgorithm();
	}
	public void setSslAcceptServerCertPublicKeyAlgorithm(String value) {
		try {
			engine.getClientCertificate().setAlgorithm(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public int getSslAcceptServerCertPublicKeyLength() {
		// The public key length is read from getSize().
		return engine.getClientCertificate().getSize();
	}
	public String getSslAcceptServerCertSerialNumber() {
		return engine.getClientCertificate().getSerial();
	}
	public String getSslAcceptServerCertSignatureAlgorithm() {
		return engine.getClientCertificate().getSignatureAlgorithm();
	}
	public byte[] getSslAcceptServerCertStore() {
		// Store accessors map to the object's raw bytes through getBytes and setBytes, which are
		// separate calls from the encoded-bytes accessors above.
		return engine.getClientCertificate().getBytes();
	}
	public void setSslAcceptServerCertStore(byte[] value) {
		try {
			engine.getClientCertificate().setBytes(value != null ? (byte[]) value.clone() : null);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslAcceptServerCertStore(byte[] value, int offset, int length) {
		try {
			engine.getClientCertificate().setBytes(ByteArrays.copyRange(value, offset, length));
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslAcceptServerCertStore(String value) {
		try {
			engine.getClientCertificate().setBytes(value.getBytes());
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslAcceptServerCertStorePassword() {
		return engine.getClientCertificate().getPassword();
	}
	public void setSslAcceptServerCertStorePassword(String value) {
		try {
			engine.getClientCertificate().setPassword(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public int getSslAcceptServerCertStoreType() {
		// The store type is the object's format code; the name table below covers 0 to 17.
		return engine.getClientCertificate().getFormat();
	}
	public String getSslAcceptServerCertStoreTypeName() {
		try {
			int value = getSslAcceptServerCertStoreType();
			// Eighteen codes, 0 to 17; for example, 3 returns PFXBLOB and 13 returns
			// SSHPUBLIC_KEY_FILE. The same table appears in getSslCertStoreTypeName and
			// getSslServerCertStoreTypeName.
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
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslAcceptServerCertStoreType(int value) {
		try {
			engine.getClientCertificate().setFormat(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslAcceptServerCertStoreTypeName(String value) {
		try {
			if (value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			// The exact inverse of the getter's table, compared without regard to case. For
			// example, "pemkey_file" stores 6 and "xmlblob" stores 17.
			if (value.equalsIgnoreCase("USER")) {
				setSslAcceptServerCertStoreType(0);
			} else if (value.equalsIgnoreCase("MACHINE")) {
				setSslAcceptServerCertStoreType(1);
			} else if (value.equalsIgnoreCase("PFXFILE")) {
				setSslAcceptServerCertStoreType(2);
			} else if (value.equalsIgnoreCase("PFXBLOB")) {
				setSslAcceptServerCertStoreType(3);
			} else if (value.equalsIgnoreCase("JKSFILE")) {
				setSslAcceptServerCertStoreType(4);
			} else if (value.equalsIgnoreCase("JKSBLOB")) {
				setSslAcceptServerCertStoreType(5);
			} else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
				setSslAcceptServerCertStoreType(6);
			} else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
				setSslAcceptServerCertStoreType(7);
			} else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
				setSslAcceptServerCertStoreType(8);
			} else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
				setSslAcceptServerCertStoreType(9);
			} else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
				setSslAcceptServerCertStoreType(10);
			} else if (value.equalsIgnoreCase("P7BFILE")) {
				setSslAcceptServerCertStoreType(11);
			} else if (value.equalsIgnoreCase("P7BBLOB")) {
				setSslAcceptServerCertStoreType(12);
			} else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
				setSslAcceptServerCertStoreType(13);
			} else if (value.equalsIgnoreCase("PPKFILE")) {
				setSslAcceptServerCertStoreType(14);
			} else if (value.equalsIgnoreCase("PPKBLOB")) {
				setSslAcceptServerCertStoreType(15);
			} else if (value.equalsIgnoreCase("XMLFILE")) {
				setSslAcceptServerCertStoreType(16);
			} else if (value.equalsIgnoreCase("XMLBLOB")) {
				setSslAcceptServerCertStoreType(17);
			} else {
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslAcceptServerCertSubject() {
		return engine.getClientCertificate().getSubject();
	}
	public void setSslAcceptServerCertSubject(String value) {
		try {
			engine.getClientCertificate().setSubject(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslAcceptServerCertSubjectAltNames() {
		return engine.getClientCertificate().getSubjectAlt();
	}
	public String getSslAcceptServerCertThumbprintMd5() {
		return engine.getClientCertificate().getHash();
	}
	public String getSslAcceptServerCertThumbprintSha1() {
		return engine.getClientCertificate().getFingerprint();
	}
	public String getSslAcceptServerCertUsage() {
		// Usage is a string read through getFlags, while UsageFlags below is an int read through
		// getUsageFlags.
		return engine.getClientCertificate().getFlags();
	}
	public void setSslAcceptServerCertUsage(String value) {
		try {
			engine.getClientCertificate().setFlags(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public int getSslAcceptServerCertUsageFlags() {
		return engine.getClientCertificate().getUsageFlags();
	}
	public void setSslAcceptServerCertUsageFlags(int value) {
		try {
			engine.getClientCertificate().setUsageFlags(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslAcceptServerCertVersion() {
		return engine.getClientCertificate().getVersion();
	}
	/**
	 * The SslCert group mirrors the SslAcceptServerCert group but targets the engine's
	 * SSL-certificate slot, through getSslCertificate and setSslCertificate.
	 */
	public void resetSslCert() {
		try {
			engine.setSslCertificate(new CertificateEntry2());
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslCert(String encoded) {
		try {
			engine.setSslCertificate(new CertificateEntry2(encoded));
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslCert(byte[] encoded) {
		try {
			// Clones a non-null array before building the object, just as the client-certificate
			// overloads do.
			engine.setSslCertificate(new CertificateEntry2(encoded != null ? (byte[]) encoded.clone() : null));
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslCert(int storeType, String store, String storePassword, String subject) {
		try {
			engine.setSslCertificate(new CertificateEntry2(storeType, store, storePassword, subject));
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslCert(int storeType, String store, String storePassword, byte[] encoded) {
		try {
			engine.setSslCertificate(new CertificateEntry2(storeType, store, storePassword, encoded != null ? (byte[]) encoded.clone() : null));
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslCert(int storeType, byte[] store, String storePassword, String subject) {
		try {
			engine.setSslCertificate(new CertificateEntry2(storeType, store != null ? (byte[]) store.clone() : null, storePassword, subject));
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslCert(int storeType, byte[] store, String storePassword, byte[] encoded) {
		try {
			engine.setSslCertificate(new CertificateEntry2(storeType, store != null ? (byte[]) store.clone() : null, storePassword, encoded != null ? (byte[]) encoded.clone() : null));
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslCertEffectiveDate() {
		return engine.getSslCertificate().getEffectiveDate();
	}
	public byte[] getSslCertEncoded() {
		return engine.getSslCertificate().getEncoded();
	}
	public void setSslCertEncoded(byte[] value) {
		try {
			// Edits the current SSL certificate object in place rather than installing a new one.
			engine.getSslCertificate().setEncoded(value != null ? (byte[]) value.clone() : null);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslCertEncoded(byte[] value, int offset, int length) {
		try {
			engine.getSslCertificate().setEncoded(ByteArrays.copyRange(value, offset, length));
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslCertEncoded(String value) {
		try {
			engine.getSslCertificate().setEncoded(value.getBytes());
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslCertExpirationDate() {
		return engine.getSslCertificate().getExpiry();
	}
	public String getSslCertExtendedKeyUsage() {
		return engine.getSslCertificate().getExtendedKeyUsage();
	}
	public void setSslCertExtendedKeyUsage(String value) {
		try {
			engine.getSslCertificate().setExtendedKeyUsage(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslCertFingerprint() {
		// Fingerprint, FingerprintSha1 and ThumbprintSha1 of this group all read getFingerprint(),
		// so they return identical strings.
		return engine.getSslCertificate().getFingerprint();
	}
	public String getSslCertFingerprintSha1() {
		return engine.getSslCertificate().getFingerprint();
	}
	public String getSslCertIssuer() {
		return engine.getSslCertificate().getIssuer();
	}
	public void setSslCertIssuer(String value) {
		try {
			engine.getSslCertificate().setIssuer(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslCertPrivateKey() {
		return engine.getSslCertificate().getPrivateKeyEncoded();
	}
	public boolean isSslCertPrivateKeyAvailable() {
		return engine.getSslCertificate().hasPrivateKey();
	}
	public String getSslCertPrivateKeyContainer() {
		return engine.getSslCertificate().getAlias();
	}
	public String getSslCertPublicKey() {
		return engine.getSslCertificate().getPublicKey();
	}
	public String getSslCertPublicKeyAlgorithm() {
		return engine.getSslCertificate().getAlgorithm();
	}
	public void setSslCertPublicKeyAlgorithm(String value) {
		try {
			engine.getSslCertificate().setAlgorithm(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public int getSslCertPublicKeyLength() {
		return engine.getSslCertificate().getSize();
	}
	public String getSslCertSerialNumber() {
		return engine.getSslCertificate().getSerial();
	}
	public String getSslCertSignatureAlgorithm() {
		return engine.getSslCertificate().getSignatureAlgorithm();
	}
	public byte[] getSslCertStore() {
		return engine.getSslCertificate().getBytes();
	}
	public void setSslCertStore(byte[] value) {
		try {
			engine.getSslCertificate().setBytes(value != null ? (byte[]) value.clone() : null);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslCertStore(byte[] value, int offset, int length) {
		try {
			engine.getSslCertificate().setBytes(ByteArrays.copyRange(value, offset, length));
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslCertStore(String value) {
		try {
			engine.getSslCertificate().setBytes(value.getBytes());
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslCertStorePassword() {
		return engine.getSslCertificate().getPassword();
	}
	public void setSslCertStorePassword(String value) {
		try {
			engine.getSslCertificate().setPassword(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public int getSslCertStoreType() {
		return engine.getSslCertificate().getFormat();
	}
	public String getSslCertStoreTypeName() {
		try {
			int value = getSslCertStoreType();
			// Same eighteen-entry table as the other two store-type name getters; for example, 4
			// returns JKSFILE.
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
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslCertStoreType(int value) {
		try {
			engine.getSslCertificate().setFormat(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslCertStoreTypeName(String value) {
		try {
			if (value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			// The inverse lookup ignores case, so "pfxfile" stores 2 through setSslCertStoreType.
			if (value.equalsIgnoreCase("USER")) {
				setSslCertStoreType(0);
			} else if (value.equalsIgnoreCase("MACHINE")) {
				setSslCertStoreType(1);
			} else if (value.equalsIgnoreCase("PFXFILE")) {
				setSslCertStoreType(2);
			} else if (value.equalsIgnoreCase("PFXBLOB")) {
				setSslCertStoreType(3);
			} else if (value.equalsIgnoreCase("JKSFILE")) {
				setSslCertStoreType(4);
			} else if (value.equalsIgnoreCase("JKSBLOB")) {
				setSslCertStoreType(5);
			} else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
				setSslCertStoreType(6);
			} else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
				setSslCertStoreType(7);
			} else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
				setSslCertStoreType(8);
			} else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
				setSslCertStoreType(9);
			} else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
				setSslCertStoreType(10);
			} else if (value.equalsIgnoreCase("P7BFILE")) {
				setSslCertStoreType(11);
			} else if (value.equalsIgnoreCase("P7BBLOB")) {
				setSslCertStoreType(12);
			} else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
				setSslCertStoreType(13);
			} else if (value.equalsIgnoreCase("PPKFILE")) {
				setSslCertStoreType(14);
			} else if (value.equalsIgnoreCase("PPKBLOB")) {
				setSslCertStoreType(15);
			} else if (value.equalsIgnoreCase("XMLFILE")) {
				setSslCertStoreType(16);
			} else if (value.equalsIgnoreCase("XMLBLOB")) {
				setSslCertStoreType(17);
			} else {
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslCertSubject() {
		return engine.getSslCertificate().getSubject();
	}
	public void setSslCertSubject(String value) {
		try {
			engine.getSslCertificate().setSubject(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslCertSubjectAltNames() {
		return engine.getSslCertificate().getSubjectAlt();
	}
	public String getSslCertThumbprintMd5() {
		return engine.getSslCertificate().getHash();
	}
	public String getSslCertThumbprintSha1() {
		return engine.getSslCertificate().getFingerprint();
	}
	public String getSslCertUsage() {
		return engine.getSslCertificate().getFlags();
	}
	public void setSslCertUsage(String value) {
		try {
			engine.getSslCertificate().setFlags(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public int getSslCertUsageFlags() {
		return engine.getSslCertificate().getUsageFlags();
	}
	public void setSslCertUsageFlags(int value) {
		try {
			engine.getSslCertificate().setUsageFlags(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslCertVersion() {
		return engine.getSslCertificate().getVersion();
	}
	/**
	 * The SslServerCert properties act on engine.getPeerCertificate(). Unlike the other two
	 * groups, this one has no reset or whole-object setter, so every change edits the peer object
	 * in place.
	 */
	public String getSslServerCertEffectiveDate() {
		return engine.getPeerCertificate().getEffectiveDate();
	}
	public byte[] getSslServerCertEncoded() {
		return engine.getPeerCertificate().getEncoded();
	}
	public void setSslServerCertEncoded(byte[] value) {
		try {
			engine.getPeerCertificate().setEncoded(value != null ? (byte[]) value.clone() : null);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslServerCertEncoded(byte[] value, int offset, int length) {
		try {
			engine.getPeerCertificate().setEncoded(ByteArrays.copyRange(value, offset, length));
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslServerCertEncoded(String value) {
		try {
			engine.getPeerCertificate().setEncoded(value.getBytes());
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslServerCertExpirationDate() {
		return engine.getPeerCertificate().getExpiry();
	}
	public String getSslServerCertExtendedKeyUsage() {
		return engine.getPeerCertificate().getExtendedKeyUsage();
	}
	public void setSslServerCertExtendedKeyUsage(String value) {
		try {
			engine.getPeerCertificate().setExtendedKeyUsage(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslServerCertFingerprint() {
		return engine.getPeerCertificate().getFingerprint();
	}
	public String getSslServerCertFingerprintSha1() {
		// Returns getFingerprint(), the same value as getSslServerCertFingerprint and
		// getSslServerCertThumbprintSha1.
		return engine.getPeerCertificate().getFingerprint();
	}
	public String getSslServerCertIssuer() {
		return engine.getPeerCertificate().getIssuer();
	}
	public void setSslServerCertIssuer(String value) {
		try {
			engine.getPeerCertificate().setIssuer(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslServerCertPrivateKey() {
		return engine.getPeerCertificate().getPrivateKeyEncoded();
	}
	public boolean isSslServerCertPrivateKeyAvailable() {
		return engine.getPeerCertificate().hasPrivateKey();
	}
	public String getSslServerCertPrivateKeyContainer() {
		return engine.getPeerCertificate().getAlias();
	}
	public String getSslServerCertPublicKey() {
		return engine.getPeerCertificate().getPublicKey();
	}
	public String getSslServerCertPublicKeyAlgorithm() {
		return engine.getPeerCertificate().getAlgorithm();
	}
	public void setSslServerCertPublicKeyAlgorithm(String value) {
		try {
			engine.getPeerCertificate().setAlgorithm(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public int getSslServerCertPublicKeyLength() {
		return engine.getPeerCertificate().getSize();
	}
	public String getSslServerCertSerialNumber() {
		return engine.getPeerCertificate().getSerial();
	}
	public String getSslServerCertSignatureAlgorithm() {
		return engine.getPeerCertificate().getSignatureAlgorithm();
	}
	public byte[] getSslServerCertStore() {
		return engine.getPeerCertificate().getBytes();
	}
	public void setSslServerCertStore(byte[] value) {
		try {
			engine.getPeerCertificate().setBytes(value != null ? (byte[]) value.clone() : null);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslServerCertStore(byte[] value, int offset, int length) {
		try {
			engine.getPeerCertificate().setBytes(ByteArrays.copyRange(value, offset, length));
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslServerCertStore(String value) {
		try {
			engine.getPeerCertificate().setBytes(value.getBytes());
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslServerCertStorePassword() {
		return engine.getPeerCertificate().getPassword();
	}
	public void setSslServerCertStorePassword(String value) {
		try {
			engine.getPeerCertificate().setPassword(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public int getSslServerCertStoreType() {
		return engine.getPeerCertificate().getFormat();
	}
	public String getSslServerCertStoreTypeName() {
		try {
			int value = getSslServerCertStoreType();
			// Same eighteen-entry table; any code outside 0 to 17 is rejected with the value
			// quoted.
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
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslServerCertStoreType(int value) {
		try {
			engine.getPeerCertificate().setFormat(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslServerCertStoreTypeName(String value) {
		try {
			if (value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			// The inverse lookup ignores case. For example, "ppkblob" stores 15.
			if (value.equalsIgnoreCase("USER")) {
				setSslServerCertStoreType(0);
			} else if (value.equalsIgnoreCase("MACHINE")) {
				setSslServerCertStoreType(1);
			} else if (value.equalsIgnoreCase("PFXFILE")) {
				setSslServerCertStoreType(2);
			} else if (value.equalsIgnoreCase("PFXBLOB")) {
				setSslServerCertStoreType(3);
			} else if (value.equalsIgnoreCase("JKSFILE")) {
				setSslServerCertStoreType(4);
			} else if (value.equalsIgnoreCase("JKSBLOB")) {
				setSslServerCertStoreType(5);
			} else if (value.equalsIgnoreCase("PEMKEY_FILE")) {
				setSslServerCertStoreType(6);
			} else if (value.equalsIgnoreCase("PEMKEY_BLOB")) {
				setSslServerCertStoreType(7);
			} else if (value.equalsIgnoreCase("PUBLIC_KEY_FILE")) {
				setSslServerCertStoreType(8);
			} else if (value.equalsIgnoreCase("PUBLIC_KEY_BLOB")) {
				setSslServerCertStoreType(9);
			} else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_BLOB")) {
				setSslServerCertStoreType(10);
			} else if (value.equalsIgnoreCase("P7BFILE")) {
				setSslServerCertStoreType(11);
			} else if (value.equalsIgnoreCase("P7BBLOB")) {
				setSslServerCertStoreType(12);
			} else if (value.equalsIgnoreCase("SSHPUBLIC_KEY_FILE")) {
				setSslServerCertStoreType(13);
			} else if (value.equalsIgnoreCase("PPKFILE")) {
				setSslServerCertStoreType(14);
			} else if (value.equalsIgnoreCase("PPKBLOB")) {
				setSslServerCertStoreType(15);
			} else if (value.equalsIgnoreCase("XMLFILE")) {
				setSslServerCertStoreType(16);
			} else if (value.equalsIgnoreCase("XMLBLOB")) {
				setSslServerCertStoreType(17);
			} else {
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslServerCertSubject() {
		return engine.getPeerCertificate().getSubject();
	}
	public void setSslServerCertSubject(String value) {
		try {
			engine.getPeerCertificate().setSubject(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslServerCertSubjectAltNames() {
		return engine.getPeerCertificate().getSubjectAlt();
	}
	public String getSslServerCertThumbprintMd5() {
		return engine.getPeerCertificate().getHash();
	}
	public String getSslServerCertThumbprintSha1() {
		return engine.getPeerCertificate().getFingerprint();
	}
	public String getSslServerCertUsage() {
		return engine.getPeerCertificate().getFlags();
	}
	public void setSslServerCertUsage(String value) {
		try {
			engine.getPeerCertificate().setFlags(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public int getSslServerCertUsageFlags() {
		return engine.getPeerCertificate().getUsageFlags();
	}
	public void setSslServerCertUsageFlags(int value) {
		try {
			engine.getPeerCertificate().setUsageFlags(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public String getSslServerCertVersion() {
		return engine.getPeerCertificate().getVersion();
	}
	public int getSslStartMode() {
		// The SSL start mode is stored as the engine's connect mode. The constructor's default of
		// 0 reads back as AUTOMATIC.
		return engine.getConnectMode();
	}
	public String getSslStartModeName() {
		try {
			int value = getSslStartMode();
			// 0 is AUTOMATIC, 1 IMPLICIT, 2 EXPLICIT and 3 NONE. Any other code is rejected.
			switch (value) {
				case 0:
					return "AUTOMATIC";
				case 1:
					return "IMPLICIT";
				case 2:
					return "EXPLICIT";
				case 3:
					return "NONE";
				default:
					throw new EngineException("The Enum value '" + value + "' is invalid.");
			}
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslStartMode(int value) {
		try {
			engine.setConnectMode(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setSslStartModeName(String value) {
		try {
			if (value == null) {
				throw new EngineException("The Enum string value can't be null.");
			}
			// Lookup ignores case, so "implicit" stores 1 and "none" stores 3 through
			// setSslStartMode.
			if (value.equalsIgnoreCase("AUTOMATIC")) {
				setSslStartMode(0);
			} else if (value.equalsIgnoreCase("IMPLICIT")) {
				setSslStartMode(1);
			} else if (value.equalsIgnoreCase("EXPLICIT")) {
				setSslStartMode(2);
			} else if (value.equalsIgnoreCase("NONE")) {
				setSslStartMode(3);
			} else {
				throw new EngineException("The Enum string value '" + value + "' is invalid.");
			}
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public long getStartByte() {
		// Pairs with getEndByte as the engine's part start; neither value is range-checked here.
		return engine.getPartStart();
	}
	public void setStartByte(long value) {
		try {
			engine.setPartStart(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public int getTimeout() {
		return engine.getTimeout();
	}
	public void setTimeout(int value) {
		try {
			engine.setTimeout(value);
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public boolean isUidMode() {
		// UID mode is the engine's use-UIDs switch, passed through without interpretation.
		return engine.isUseUids();
	}
	public void setUidMode(boolean value) {
		try {
			engine.setUseUids(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String getUidValidity() {
		return engine.getUidValidity();
	}
	public String getUser() {
		return engine.getUser();
	}
	public void setUser(String value) {
		try {
			engine.setUser(value);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	/**
	 * From here on each action makes one engine call and rewraps MailException as ImapException.
	 * Several forward under a different engine name, which is noted where it applies.
	 */
	public void addMessageFlags(String flags) {
		try {
			engine.addMessageFlags(flags);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void appendToMailbox() {
		try {
			engine.appendToMailbox();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void checkMailbox() {
		try {
			engine.checkMailbox();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void closeMailbox() {
		try {
			engine.closeMailbox();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String config(String configurationString) {
		try {
			// Returns the engine's reply to the configuration string unchanged.
			return engine.config(configurationString);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void connect() {
		try {
			// connect logs in through engine.login(), and disconnect calls engine.logout().
			engine.login();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void copyToMailbox() {
		try {
			// copyToMailbox forwards to engine.copyMessages().
			engine.copyMessages();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void createMailbox() {
		try {
			engine.createMailbox();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void deleteFromMailbox() {
		try {
			// deleteFromMailbox forwards to engine.deleteMessages(), which is a different call
			// from deleteMailbox's engine.deleteMailbox().
			engine.deleteMessages();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void deleteMailbox() {
		try {
			engine.deleteMailbox();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void deleteMailboxAcl(String user) {
		try {
			engine.deleteMailboxACL(user);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void disconnect() {
		try {
			// Calls logout, the counterpart of the login that connect performs.
			engine.logout();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void doEvents() {
		try {
			engine.doEvents();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void examineMailbox() {
		try {
			engine.examineMailbox();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void expungeMailbox() {
		try {
			engine.expungeMailbox();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void fetchMessageHeaders() {
		try {
			engine.fetchMessageHeaders();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void fetchMessageInfo() {
		try {
			engine.fetchMessageInfo();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void fetchMessagePart(String partId) {
		try {
			engine.fetchMessagePart(partId);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void fetchMessagePartHeaders(String partId) {
		try {
			engine.fetchMessagePartHeaders(partId);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void fetchMessageText() {
		try {
			engine.fetchMessageText();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void retrieveMailboxAcl() {
		try {
			// Calls engine.getMailboxACL and keeps no result in this class.
			engine.getMailboxACL();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void interrupt() {
		try {
			// interrupt guards only against EngineException, unlike the neighbouring actions,
			// which catch MailException.
			engine.interrupt();
		} catch (EngineException ex) {
			throw new ImapException(ex);
		}
	}
	public void listMailboxes() {
		try {
			engine.listMailboxes();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void listSubscribedMailboxes() {
		try {
			engine.listSubscribedMailboxes();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public String localizeDate(String dateTime) {
		try {
			return engine.localizeDate(dateTime);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void moveToMailbox() {
		try {
			// moveToMailbox forwards to engine.moveMessages().
			engine.moveMessages();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void noop() {
		try {
			engine.noop();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void renameMailbox(String newName) {
		try {
			engine.renameMailbox(newName);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void resetMessageFlags() {
		try {
			// resetMessageFlags forwards to engine.removeMessageFlags().
			engine.removeMessageFlags();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void searchMailbox(String searchCriteria) {
		try {
			// The criteria string is passed to engine.search unchanged.
			engine.search(searchCriteria);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void selectMailbox() {
		try {
			engine.selectMailbox();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setMailboxAcl(String user, String rights) {
		try {
			engine.setMailboxACL(user, rights);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void setMessageStream(OutputStream stream) {
		try {
			// The stream is handed to the engine as given; this class neither wraps it nor closes
			// it.
			engine.setMessageStream(stream);
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void startIdle() {
		try {
			engine.startIdle();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void stopIdle() {
		try {
			engine.stopIdle();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void subscribeMailbox() {
		try {
			engine.subscribeMailbox();
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void dispose() {
		try {
			// The null check means dispose does nothing to the engine if the field holds no
			// engine.
			if (engine != null) {
				engine.dispose();
			}
		} catch (MailException ex) {
			throw new ImapException(ex);
		}
	}
	public void fireConnectionStatus(String connectionEvent, int statusCode, String description) {
		// Each fire method reads the listener field on every call, so a listener set or cleared
		// between events applies at once. The arguments pass through unchanged.
		if (listener != null) {
			listener.onConnectionStatus(connectionEvent, statusCode, description);
		}
	}
	public void fireEndTransfer(int direction) {
		if (listener != null) {
			listener.onEndTransfer(direction);
		}
	}
	public void fireError(int errorCode, String description) {
		if (listener != null) {
			listener.onError(errorCode, description);
		}
	}
	public void fireHeader(String field, String value) {
		if (listener != null) {
			listener.onHeader(field, value);
		}
	}
	public void fireMailboxAcl(String mailbox, String user, String rights) {
		if (listener != null) {
			listener.onMailboxAcl(mailbox, user, rights);
		}
	}
	public void fireMailboxList(String mailbox, String separator, String flags) {
		if (listener != null) {
			listener.onMailboxList(mailbox, separator, flags);
		}
	}
	public void fireMessageInfo(String messageId, String subject, String messageDate, String from, String flags, long size) {
		if (listener != null) {
			listener.onMessageInfo(messageId, subject, messageDate, from, flags, size);
		}
	}
	/**
	 * The nine part attributes are relayed in the engine's order with no checking.
	 */
	public void fireMessagePart(String partId, long size, String contentType, String filename, String contentEncoding, String parameters, String multipartMode, String contentId, String contentDisposition) {
		if (listener != null) {
			listener.onMessagePart(partId, size, contentType, filename, contentEncoding, parameters, multipartMode, contentId, contentDisposition);
		}
	}
	public void firePiTrail(int direction, String message) {
		if (listener != null) {
			listener.onPiTrail(direction, message);
		}
	}
	public void fireSslServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept) {
		if (listener != null) {
			// accept is the same array object the engine passed in. A listener that writes into it
			// therefore changes what the engine reads after this call returns.
			listener.onSslServerAuthentication(certEncoded, certSubject, certIssuer, status, accept);
		}
	}
	public void fireSslStatus(String message) {
		if (listener != null) {
			listener.onSslStatus(message);
		}
	}
	public void fireStartTransfer(int direction) {
		if (listener != null) {
			listener.onStartTransfer(direction);
		}
	}
	/**
	 * Relays progress as given; percentDone is not clamped or recomputed here.
	 */
	public void fireTransfer(int direction, long bytesTransferred, int percentDone, String text) {
		if (listener != null) {
			listener.onTransfer(direction, bytesTransferred, percentDone, text);
		}
	}

	/** The socket's SSLServerAuthentication (cert, status, subject, issuer) and SSLStatus events. */
	public void handleCertRequestDispatch(byte[] cert, String status, String subject, String issuer, boolean[] accept) {
		// The argument order differs: this method receives status before subject and issuer, while
		// fireSslServerAuthentication takes subject, issuer and then status, so the call reorders
		// them.
		fireSslServerAuthentication(cert, subject, issuer, status, accept);
	}

	public void notifyMessage(String message) {
		// Socket status text is relayed as an SslStatus event.
		fireSslStatus(message);
	}
}
