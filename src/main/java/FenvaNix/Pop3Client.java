package FenvaNix;

import java.io.OutputStream;
import java.util.Vector;

/**
 * POP3 client component.
 */
public class Pop3Client extends BaseAgent {
	protected final static byte[] OK_PREFIX = ByteUtils.getBytes("+");
	protected final static byte[] STLS_COMMAND = ByteUtils.getBytes("STLS\r\n");

	/** APOP timestamp from the server greeting. */
	private String apopTimestamp = "";

	/** Action in progress. */
	private int state = 0;

	/** Message read phase. */
	private int phase = 0;

	/** Number of messages in the POP session. */
	private int messageCount = 0;

	/** Total size of the maildrop in octets. */
	private long totalOctets = 0;

	/** Message number (1-based) to read. */
	private int messageNumber = 1;

	/** Lines limit for reading. */
	private int linesLimit = 0;

	/** Whether the message headers are written to the output along with the body. */
	private boolean includeHeaders = false;

	/** Message bytes read. */
	private long bytesRead;

	/** Custom command. */
	private String customCommand = "";

	/** Username. */
	private String username = "";

	/** Password. */
	private String password = "";


	/** Authorization identity used with PLAIN and DIGEST-MD5. */
	private String authorizationIdentity = "";

	/** If this is set, encoded header values are automatically decoded into text. */
	private boolean autoDecodeHeaders = true;

	/** Name of the last header. */
	private String lastHeaderName = "";

	/** List of headers (name/value vector of CertificateEntry elements). */
	private Vector headers = new Vector();

	/** Raw message text read so far. */
	private ByteBuffer2 headerBuffer = null;

	/** Size of the current message in octets (0 if unknown/not retrieved). */
	private int messageSizeCache = 0;

	/** UID of the current message (null if unknown/not retrieved). */
	private String uidCache = null;

	/** Whether the previous body line ended with a line terminator. */
	private boolean endOfDataPending = false;

	/** Whether the message size is queried before a message is retrieved. */
	private boolean populateSize = false;

	/** Maximum number of headers to store into headers collection (-1 = infinite). */
	private int maxHeaders = -1;

	/** List of all recipients (TO and CC). */
	private Vector toRecipients = new Vector();


	/** Index of the last added header. */
	private int lastHeaderIndex = -1;

	/** Raw value of the last header line. */
	private String lastHeaderLine = "";

	/** Message subject (Subject header). */
	private String subject = "";

	/** Message author (From header). */
	private String from = "";

	/** Message date (Date header). */
	private String date = "";

	/** Message CC (CC header). */
	private String cc = "";

	/** Message reply-to (Reply-To header). */
	private String replyTo = "";

	/** Message recipients (To header). */
	private String to = "";

	/** Charset set through the charset or encoding property. */
	private String charset = "";

	/** Whether a line holding only the termination octet may appear in the message body. */
	private boolean allowTerminationOctet = false;


	

	/** The MailEventListener. */
	private MailEventListener listener = null;

	/** Whether the message text is collected into the header buffer. */
	private boolean populateMessageText = true;

	/**
	 * Initializes the POP3 client.
	 * A listener that is a MailEventListener receives the POP events.
	 * @param listener first listener
	 * @param s second listener
	 */
	public Pop3Client(Object listener, Object s) {
		// POP lines end in CRLF. The input buffer is 262144 bytes (256 KiB) and the default port
		// is 110. Errors from these two setters are ignored here.
		super(listener, s);
		if (listener instanceof MailEventListener) {
			this.listener = (MailEventListener) listener;
		}
		setLineTerminator(LINE_END);
		try {
			setInBufferSize(262144);
			setRemotePort(110);
		} catch (MailException ex) {}
		fallbackCode = 110;
	}

	/**
	 * Sets the listener; a MailEventListener also receives the POP events.
	 * @param newListener The new listener.
	 */
	@Override
	public void bindListener(Object newListener) {
		if (newListener instanceof MailEventListener) {
			this.listener = (MailEventListener) newListener;
		}
		super.bindListener(newListener);
	}

	/**
	 * Sets the transfer mode.
	 * Mode 6 is not available in the Java edition.
	 * @param transferMode
	 * @throws MailException
	 */
	@Override
	public void setTransferMode(int transferMode) throws MailException {
		if (transferMode == 6) {
			throw new EngineException(702, "This functionality is not available in the Java edition.");
		} else {
			super.setTransferMode(transferMode);
		}
	}

	/**
	 * Handles component specific properties.
	 */
	@Override
	protected String handleConfig(PropertyRequest request) throws MailException {
		if (request.is("MaxHeaders")) {
			if (request.isGet()) {
				return "" + maxHeaders;
			} else {
				maxHeaders = request.getInt();
			}
		} else if (request.is("IncludeHeaders")) {
			if (request.isGet()) {
				return "" + includeHeaders;
			} else {
				includeHeaders = request.getBoolean();
			}
		} else if (request.is("GetMessageSize")) {
			if (request.isGet()) {
				return "" + populateSize;
			} else {
				populateSize = request.getBoolean();
			}
		} else if (request.is("AuthorizationIdentity")) {
			if (request.isGet()) {
				return "" + authorizationIdentity;
			} else {
				authorizationIdentity = request.getRawString();
			}
		} else if (request.is("AutoDecodeHeaders")) {
			if (request.isGet()) {
				return "" + isAutoDecodeHeaders();
			} else {
				setAutoDecodeHeaders(request.getBoolean());
			}
		} else if (request.is("PopulateMessageText")) {
			if (request.isGet()) {
				return "" + populateMessageText;
			} else {
				populateMessageText = request.getBoolean();
			}
		} else if (request.is("charset") || request.is("encoding")) {
			// The charset is stored here as well as passed on, because startTimer installs it as
			// the codec default before every action.
			if (!request.isGet()) {
				charset = request.getString();
			}
			return super.handleConfig(request);
		} else if (request.is("AllowTerminationOctetInBody")) {
			if (request.isGet()) {
				return "" + allowTerminationOctet;
			} else {
				allowTerminationOctet = request.getBoolean();
			}
		} else {
			return super.handleConfig(request);
		}
		return "";
	}

	/**
	 * Connects if needed, logs in and reads the mailbox statistics.
	 * @throws MailException
	 */
	public void sendHttpConnectBasic() throws MailException {
		performAction(1);
	}

	/**
	 * Deletes the current message.
	 * @throws MailException
	 */
	public void getProxyAuthScheme() throws MailException {
		performAction(4);
	}

	/**
	 * Logs out and closes the connection, if connected.
	 * @throws MailException
	 */
	@Override
	public void disconnect() throws MailException {
		performAction(2);
	}

	/**
	 * Resets the POP session (RSET) and clears the charset.
	 * @throws MailException
	 */
	public void getCredentialsBlob() throws MailException {
		performAction(5);
		// Cleared only after RSET succeeds; if performAction throws, the charset stays set.
		charset = "";
	}

	/**
	 * Resets the component state.
	 * @throws MailException
	 */
	public void reset() throws MailException {
		synchronized (lock) {
			setLastError(null);
			phase = 0;
		}
	}

	/**
	 * Retrieves the current message.
	 * @throws MailException
	 */
	public void sendNtlmConnect()
			throws MailException {
		// The size is queried first, as its own action, because performAction(3) marks the
		// component busy. Header lines then count this value down. With GetMessageSize off it
		// stays 0.
		chunkBuffers[1].total = populateSize ? getMessageSize() : 0;
		performAction(3);
	}

	/**
	 * Retrieves only the headers of the current message.
	 * @throws MailException
	 */
	public void sendSocks4Connect() throws MailException {
		// -1 is reachable only here, since setLinesLimit clamps to 0 or more; it selects "TOP n
		// 0". The finally restores the caller's limit even when retrieval fails.
		int previousLimit = linesLimit;
		linesLimit = -1;
		try {
			performAction(3);
		} finally {
			linesLimit = previousLimit;
		}
	}

	/**
	 * Lists the message sizes (LIST).
	 * @throws MailException
	 */
	public void sendSocks4aConnect()
			throws MailException {
		performAction(7);
	}

	/**
	 * Lists the message UIDs (UIDL).
	 * @throws MailException
	 */
    public void sendSocks5Greeting() throws MailException {
		performAction(8);
	}

	public String formatValue(String ip) throws MailException {
		return Stopwatch.format(ip);
	}

	/**
	 * Sets the stream the retrieved message is written to.
	 * @throws MailException
	 */
	public void writeMessage(OutputStream outputStream) throws MailException {
		setOutputStream2(outputStream);
		if (super.outputStream2 != null) {
			outputFileName = "";
		}
	}

	/**
	 * Sends a request (if any) and reads the response, which must be positive.
	 */
	private void sendCommand(String request) throws MailException {
		// A null request is used to read the greeting alone. Any reply not starting with "+"
		// throws code 171; AUTH challenges start with "+ " and pass.
		if (request != null) {
			synchronized (lock) {
				onLog(0, request);
			}
		}
		sendCommand(request, "\r\n");
		synchronized (lock) {
			onLog(1, response2);
		}
		if (!response2.startsWith("+")) {
			throw new EngineException(171, "POP protocol error. " + response2 + ".");
		}
	}

	/**
	 * Assigns fields based on specific header names.
	 */
	private void assignHeaderFields() {
		// Later headers of the same name overwrite earlier ones.
		for (int i = 0; i < headers.size(); i++) {
			CertificateEntry entry = (CertificateEntry) headers.get(i);
			if (entry.hasName("subject")) {
				subject = entry.getValue();
			} else if (entry.hasName("from")) {
				from = entry.getValue();
			} else if (entry.hasName("date")) {
				date = entry.getValue();
			} else if (entry.hasName("cc")) {
				cc = entry.getValue();
			} else if (entry.hasName("reply-to")) {
				replyTo = entry.getValue();
			} else if (entry.hasName("to")) {
				to = entry.getValue();
			}
		}
	}

	/**
	 * Resets all header-related fields.
	 */
	private void resetHeaders() {
		to = "";
		replyTo = "";
		cc = "";
		date = "";
		from = "";
		subject = "";
		lastHeaderName = "";
		headers.clear();
		headerBuffer = new ByteBuffer2();
	}

	/**
	 * Waits until the current read phase has ended.
	 */
	private void awaitCompletion() throws MailException {
		// Blocks on lock until fireData sets phase back to 0 and signals it.
		synchronized (lock) {
			setAutoFlush(true);
			while (phase != 0) {
				doEvents();
			}
		}
		setAutoFlush(false);
	}

	/**
	 * Executes the STAT command and stores the result.
	 */
	private void readStatus() throws MailException {
		sendCommand("STAT");
		// Expects "+OK count octets". For "+OK 2 320" the search from index 5 finds the space
		// after the count, giving messageCount 2 and totalOctets 320. A reply in another shape
		// throws from parseInt or substring.
		int i = response2.indexOf(' ', 5);
		messageCount = Integer.parseInt(response2.substring(4, i));
		totalOctets = Long.parseLong(response2.substring(i + 1));
	}

	/**
	 * Resets the per-action state and the codec.
	 */
	@Override
	void startTimer() {
		super.startTimer();
		codec.reset();
		codec.setDefaultCharset(charset);
	}

	/** Whether no action is in progress. */
	public boolean sendSocks5Request() {
		return state == 0;
	}

	/** Raised by MailClient2 while it applies its defaults: setConnected then does nothing. */
	boolean initializing = false;

	/**
	 * true connects to the mail server and logs in, false logs out and disconnects.
	 */
	public void setConnected(boolean value) throws MailException {
		if (initializing) {
			return;
		}
		if (value) {
			sendHttpConnectBasic();
		} else {
			disconnect();
		}
	}

	/**
	 * Interrupts the current action by dropping the connection; the action ends with an error.
	 */
	public void interrupt() throws MailException {
		if (state != 0) {
			dispatchConnect(false, false);
		}
	}

	/** Performs the given action. */
	public void performAction(int action) throws MailException {
		runAction(action);
	}

	/**
	 * Performs the specified action (blocking).
	 * @param action The action to perform.
	 */
	private void runAction(int action) throws MailException {
		// Action 0 only flushes pending output and skips the busy check, so it can run while
		// another action is in progress.
		if (action == 0) {
			doEvents();
			return;
		}
		synchronized (lock) {
			// State is checked and set under one lock, so only one action runs at a time; a second
			// caller gets code 174 instead of waiting.
			if (state != 0) {
				throw new EngineException(174, "Busy performing current action.");
			}
			startTimer();
			state = action;
		}

		try {
			switch (action) {
				case 1: { // login

					// first connection, if needed
					if (!isConnected()) {
						connect();
					}

					// authenticate
					switch (transferMode) {
						// transferMode picks the login method; an unlisted value sends no
						// credentials but still issues STAT.
						case 0:
							sendCommand("USER " + username);
							sendCommand("PASS " + password);
							break;

						case 1:
							// The challenge is the reply text after its first space.
							sendCommand("AUTH CRAM-MD5");
							sendCommand(ByteUtils.toText(CramMd5Encoder.respond(
									ByteUtils.base64Decode(ByteUtils.toBytes(response2.substring(response2.indexOf(" ") + 1))),
									username, password)));
							break;

						case 2:
							// NTLM takes two round trips: a first token built with an empty
							// challenge, then a response built from the server's challenge.
							sendCommand("AUTH NTLM");
							sendCommand(
									buildNtlmToken("NTLM", username, password, getRemoteHost(), ""));
							sendCommand(
									buildNtlmToken("NTLM", username, password, getRemoteHost(),
									response2.substring(response2.indexOf(" ") + 1)));
							break;

						case 3:
							// Fails with code 10000 when the greeting carried no timestamp.
							sendCommand("APOP " + username + " " + computeApopDigest());
							break;

						case 4: {
							SaslPlainEncoder encoder = new SaslPlainEncoder();
							encoder.setMode(1);
							sendCommand("AUTH PLAIN " + encoder.buildResponse(username, password, authorizationIdentity));
							break;
						}

						case 5: {
							DigestMd5Sasl encoder = new DigestMd5Sasl();
							encoder.setMode(1);
							encoder.setDigestUri("pop/" + getRemoteHostName());
							sendCommand("AUTH DIGEST-MD5");
							encoder.setChallenge(response2.substring(response2.indexOf(" ") + 1));
							// Line breaks are stripped so the response goes out as a single
							// command line.
							sendCommand(encoder.buildResponse(username, password, authorizationIdentity).replaceAll("\r\n", ""));
							break;
						}

						case 6: {
							// update Kerberos SPN
							String s = getKerberosSpn();
							// A null or empty SPN defaults to "POP3/" plus the remote host.
							if (s == null || s.length() == 0) {
								s = "POP3/" + getRemoteHost();
							}
							sendCommand("AUTH GSSAPI");
							sendCommand(
									buildNtlmToken("Kerberos", username, password, s, ""));
							sendCommand(
									buildNtlmResponse(response2.substring(response2.indexOf(" ") + 1), 0, new boolean[1]));
							break;
						}
					}

					// read the mailbox statistics
					readStatus();
					break;
				}

				case 2: // logout (or quit)
					if (isConnected()) {
						try {
							synchronized (lock) {
								onLog(2, "Forcing disconnection from POP server.");
							}
							// The socket is closed in the finally even if QUIT fails or gets a
							// negative reply.
							sendCommand("QUIT");
						} finally {
							dispatchConnect(false, false);
						}
					}
					break;


				case 3: { // retrieve the current message
					// Recipients and headers are cleared before each retrieval, so a failed
					// retrieval leaves them empty rather than stale.
					toRecipients.clear();
					String command;
					synchronized (lock) {
						resetHeaders();
						// -1 selects headers only (TOP n 0), 0 the whole message (RETR), any other
						// value that many body lines.
						switch (linesLimit) {
							case -1:
								command = "TOP " + messageNumber + " 0";
								break;

							case 0:
								command = "RETR " + messageNumber;
								break;

							default:
								command = "TOP " + messageNumber + " " + linesLimit;
								break;
						}
					}

					// start a new reading phase
					sendCommand(command);
					// Phase 1 makes onLine treat incoming lines as headers; it is set only after
					// the positive reply.
					phase = 1;
					bytesRead = 0;

					// With IncludeHeaders the output is opened and the transfer started now;
					// otherwise finishMessage does both at the blank line.
					if (includeHeaders) {
						if (outputFileName.length() != 0) {
							try {
								openOutputFile(0);
							} catch (MailException ex) {
								setLastError(ex);
								reportError(ex);
							}
						}
						fireStartTransfer(1);
					}

					// Header fields are assigned only after the terminating "." line has set phase
					// back to 0.
					awaitCompletion();
					assignHeaderFields();
					break;
				}

				case 4: // delete the message
					sendCommand("DELE " + messageNumber);
					// STAT is repeated so messageCount reflects the deletion.
					readStatus();
					break;

					case 5: // reset
					sendCommand("RSET");
					break;

				case 6: // execute a custom command
					// An empty command sends nothing and the action still succeeds.
					if (customCommand.length() > 0) {
						sendCommand(customCommand);
					}
					break;

				case 7: // POP LIST command
					sendCommand("LIST");
					// Set after the positive reply, so only the listing lines reach the LIST
					// parser.
					phase = 3;
					awaitCompletion();
					break;

					case 8: // POP UIDL command
					sendCommand("UIDL");
					phase = 4;
					awaitCompletion();
					break;

				case 9:
					readStatus();
					break;

				case 10: // message size command
					sendCommand("LIST " + messageNumber);
					break;

					case 11: // UID command
					sendCommand("UIDL " + messageNumber);
					break;
			}
		} finally {
			// Runs on every outcome. On error code 201 a disconnect is dispatched with its own
			// errors ignored. State returns to 0 in the inner finally even if cleanup throws, so
			// the component never stays busy.
			synchronized (lock) {
				try {
					if (lastError != null) {
						if (lastError.getCode() == 201) {
							try {
								dispatchConnect(false, true);
							} catch (MailException ex) {
							}
						}
						setLastError(null);
					}
				} finally {
					state = 0;
					release();
				}
			}
		}

	}

	/**
	 * Sets the effective connection mode.
	 */
	@Override
	void updateEffectiveMode() {
		effectiveMode = 3;
	}

	/**
	 * Connects to the POP server and reads the greeting, negotiating TLS as configured.
	 */
	private void connect() throws MailException {
		// apopTimestamp becomes null, so APOP fails unless this greeting carries a timestamp.
		messageCount = 0;
		totalOctets = 0;
		apopTimestamp = null;

		onLog(2, "Connecting to mail server.");
		closeTransfer();
		// Also clears the header, size and UID caches left from the previous session.
		setMessageNumber(1);
		boolean alreadyConnected = false;

	    // Mode 0 on port 110 falls through to explicit STLS as in mode 2; mode 0 on another port
	    // and mode 1 skip STLS.
	    switch (getConnectMode()) {
	          case 0:

	            if (getRemotePort() != 110) {
	              // non-default POP port
	              startSsl();
	              break;
	            }
	            // falls through on the default POP port
	          case 2:

	            // standard POP port
	            readGreeting();
	            // After STLS the server sends no new greeting, so this flag stops a second read
	            // below.
	            alreadyConnected = true;

	            // negotiate TLS
	            sendCommand("STLS");
	            startSsl();
	            break;

	          case 1:
	            // use implicit connection handshaking
	            startSsl();
	            break;
	          default:
	        }

		// ready to logon
		if (!alreadyConnected) {
			readGreeting();
		}
	}

	/**
	 * Reads the POP greeting and looks for the APOP timestamp.
	 */
	private void readGreeting() throws MailException {
		sendCommand(null);
		// Everything from the first '<' to the end of the reply is kept as the timestamp; without
		// '<' it stays null.
		int p = response2.indexOf("<");
		if (p > -1) {
			apopTimestamp = response2.substring(p);
		}
	}

	/**
	 * Computes the APOP digest from the timestamp in the server greeting.
	 */
	private String computeApopDigest()
			throws MailException {
		if (this.apopTimestamp == null) {
			throw new EngineException(10000, "APOP timestamp not found.");
		}
		// The digest input is the timestamp followed directly by the password.
		try {
			return String.format("%032x", new java.math.BigInteger(1,
					java.security.MessageDigest.getInstance("MD5").digest(codec.encode(apopTimestamp + password))));
		} catch (java.security.NoSuchAlgorithmException ex) {
			throw new EngineException(ex);
		}
	}

	// main api
	/**
	* If this is set, encoded header values are automatically decoded into text.
	* @param autoDecodeHeaders Property set method.
	*/
	public void setAutoDecodeHeaders(boolean autoDecodeHeaders) {
		this.autoDecodeHeaders = autoDecodeHeaders;
	}

	/**
	* If this is set, encoded header values are automatically decoded into text.
	* @return Value of the property.
	*/
	public boolean isAutoDecodeHeaders() {
		return autoDecodeHeaders;
	}

	/**
	 * The TO and CC recipients of the last retrieved message.
	 * @return Vector of recipients
	 */
	public Vector getHeaders() {
		return toRecipients;
	}


	/** RemoteHost (mail server) */
	public String getRemoteHostName() {
		return getRemoteHost();
	}

	/** Remote port */
	public int getMessageCount() {
		return getRemotePort();
	}

	/** RemoteHost (mail server) */
	public void setRemoteHostName(String RemoteHost) throws MailException {
		setRemoteHost(RemoteHost);
	}

	/** Sets the remote port */
	public void setMaxBuffer(int MaxBuffer) throws MailException  {
	    setRemotePort(MaxBuffer);
	}

	/** Username (login credential) */
	public String getUsername() {
		return username;
	}

	/** Username (login credential) */
	public void setUsername(String username) {
		// null is stored as an empty string.
		this.username = (username != null) ? username : "";
	}

	/** Password (login credential) */
	public String getPassword() {
		return password;
	}

	/** Password (login credential) */
	public void setPassword(String password) {
		this.password = (password != null) ? password : "";
	}

	/**
	 * UID of the current message, queried from the server when not yet known.
	 * @return String
	 */
	public String getUid() {
		// When not connected, "" is returned and the cache is left alone. "+OK 3 abc" yields
		// "abc", taken after the space that follows the message number. On failure "" is returned
		// and the cache stays null, so the next call asks again.
		if (!isConnected()) {
			return "";
		} else if (uidCache == null) {
			try {
				runAction(11);
				uidCache = response2.substring(response2.indexOf(' ', 4) + 1);
			} catch (Exception ex) {
				reportError(new EngineException(ex));
				return "";
			}
		}
		return uidCache;
	}

	/** Number of messages reported by the last STAT */
	public int getLastHeaderIndex() {
		return messageCount;
	}

	/**
	 * Refreshes the statistics about the POP session.
	 * @return long
	 */
	public long getTotalOctetsValue() {
		// Every call sends STAT; if it fails, the error is reported and the previous total is
		// returned.
		try {
			runAction(9);
		} catch (Exception ex) {
			reportError(new EngineException(ex));
		}
		return totalOctets;
	}

	/** Message number */
	public int getMessageNumber() {
		return messageNumber;
	}

	/** Message number */
	public void setMessageNumber(int messageNumber) {
		synchronized (lock) {
			// Numbers below 1 become 1. The header list, text buffer, size and UID cached for the
			// old number are dropped.
			this.messageNumber = (messageNumber < 1) ? 1 : messageNumber;
			headers.clear();
			headerBuffer = null;
			messageSizeCache = 0;
			uidCache = null;
		}
	}

	/**
	 * Size of the current message, queried from the server when not yet known.
	 * @return int
	 */
	public int getMessageSize() {
		// 0 means unknown, so a message reported with size 0 is queried on every call. "+OK 3 120"
		// yields 120. Errors are reported and 0 is returned.
		if (!isConnected()) {
			return 0;
		} else if (messageSizeCache == 0) {
			try {
				runAction(10);
				messageSizeCache = Integer.parseInt(response2.substring(response2.indexOf(' ', 4) + 1));
			} catch (Exception ex) {
				reportError(new EngineException(ex));
			}
		}
		return messageSizeCache;
	}

	/** Number of body lines retrieved with TOP (0 retrieves the whole message) */
	public int getLinesLimit() {
		return linesLimit;
	}

	/** Number of body lines retrieved with TOP (0 retrieves the whole message) */
	public void setLinesLimit(int linesLimit) {
		// Negative values become 0, which means RETR of the whole message.
		this.linesLimit = (linesLimit > 0) ? linesLimit : 0;
	}

	/** Whether the message headers are written to the output along with the body */
	public boolean isIncludeHeaders() {
		return includeHeaders;
	}

	/** Whether the message headers are written to the output along with the body */
	public void setIncludeHeaders(boolean includeHeaders) {
		this.includeHeaders = includeHeaders;
	}

	/**
	 * Sends a custom command to the server.
	 * @param command String
	 */
	public void sendCustomCommand(String command) throws MailException  {
		// null becomes an empty command, which sends nothing.
		customCommand = command != null ? command : "";
		runAction(6);
	}

	/**
	 * The headers of the current message.
	 * @return Vector
	 */
	public Vector getHeadersList() {
		synchronized (lock) {
			// Returns the live Vector, which the next retrieval or setMessageNumber clears.
			return this.headers;
		}
	}

	/**
	 * Returns the message text, as received from the server, as one string.
	 * @return String
	 */
	public String getHeaderText() {
		synchronized (lock) {
			if (headerBuffer == null) {
				return "";
			}
			try {
				return headerBuffer.getText();
			} catch (EngineException ex) {
				// If getText fails, the toString form is returned instead.
				return headerBuffer.toString();
			}
		}
	}

	/**
	 * Returns the headers retrieved by the component as one string.
	 * @return The headers retrieved by the component, as one string.
	 */
	public String getHeadersAsString() {
		// A named entry becomes "Name: value\r\n", an unnamed one " value\r\n". For Subject "Hi"
		// the line is "Subject: Hi\r\n".
		String pendingText = "";
		for (int i = 0; i < headers.size(); i++) {
			if (((CertificateEntry) headers.elementAt(i)).getName().length() > 0) {
				pendingText += ((CertificateEntry) headers.elementAt(i)).getName() + ":";
			}
			pendingText += (" " + ((CertificateEntry) headers.elementAt(i)).getValue() + "\r\n");
		}
		return pendingText;
	}

	/** Buffer that contains the retrieved message (in byte format) */
	public byte[] getMessageBytes() {
		// Without a retrieved message this is an empty array, never null.
		return (headerBuffer == null) ? EMPTY_BYTES : headerBuffer.toByteArray();
	}

	/** Mail subject (Subject header) */
	public String getSubject() {
		return subject;
	}

	/** Mail sender name/address (From header) */
	public String getFrom() {
		return from;
	}

	/** Mail date (Date header) */
	public String getDate() {
		return date;
	}

	/** Mail CC list (CC header) */
	public String getCc() {
		return cc;
	}

	/** Reply-to address (Reply-To header) */
	public String getReplyTo() {
		return replyTo;
	}

	/** Mail 'to' list (To header) */
	public String getTo() {
		return to;
	}

	/**
	 * Forwards the notice to the listener.
	 * @param text String
	 * @param code int
	 * @param detail String
	 * @param extra String
	 */
	@Override
	public void fireStatus(String text, int code,
			String detail, String extra) {
		if (listener != null) {
			listener.onNotice(text, code, detail);
		}
	}

	/**
	 * Called when a connection attempt has finished.
	 * @param status int, zero on success.
	 * @param message String
	 */
	@Override
	public void fireError(int status, String message) {
		if (status == 0) {
			onLog(2, "Connected.");
		} else {
			reportError(new EngineException(172, "Error communicating with server."));
		}
	}

	/**
	 * Called when the connection has been closed.
	 * @param status int, zero on success.
	 * @param message String
	 */
	@Override
	public void fireClosed(int status, String message) {
		if (status == 0) {
			onLog(2, "Disconnected.");
		} else {
			reportError(new EngineException(172, "Error communicating with server."));
		}
	}

	/**
	 * Ends the header phase and starts reading the message body.
	 */
	private void finishMessage() {
		// With IncludeHeaders the output was opened before the headers, so it is opened here only
		// otherwise.
		if (!includeHeaders && outputFileName.length() != 0) {
			try {
				openOutputFile(0);
			} catch (MailException ex) {
				setLastError(ex);
				reportError(ex);
			}
		}
		// The first body line follows a full line end, so it gets the dot check.
		endOfDataPending = true;
		phase = 2;
		if (!includeHeaders) {
			fireStartTransfer(1);
		}
		lastHeaderIndex = -1;
		lastHeaderLine = "";
	}

	@Override
	public void fireData(byte[] bytes, boolean endOfLine) {
		// A lone "." in the header phase, such as after headers with no blank line, switches to
		// phase 2 first, so the switch below handles it as the end of the message.
		if (phase == 1 && endOfLine && bytes.length == 1 && bytes[0] == '.') {
			finishMessage();
		}

		switch (phase) {
			case 0: // action data
				super.fireData(bytes, endOfLine);
				break;

			case 1: // reading headers
				// Without IncludeHeaders, header lines go neither to the output nor to the text
				// buffer.
				if (includeHeaders) {
					try {
						writeWithTrailer(bytes, endOfLine ? LINE_END : EMPTY_BYTES);
					} catch (MailException e) {
						setLastError(e);
						reportError(e);
					}
					if (headerBuffer != null) {
						if (populateMessageText) {
							headerBuffer.append(bytes).appendBytes(endOfLine ? LINE_END : EMPTY_BYTES);
						}
					}
				}
				
				if (endOfLine) {
					// a blank line ends the headers
					if (bytes.length == 0) {
						// Remaining is lowered by the line plus its terminator, e.g. "To: a" takes
						// 5 + 2 = 7, but only while enough is left, so it never goes below 0.
						if (chunkBuffers[1].total >= getLineTerminator().length) {
							chunkBuffers[1].total -= getLineTerminator().length;
						}
						finishMessage();
					} else {
						if (chunkBuffers[1].total >= bytes.length + getLineTerminator().length) {
							chunkBuffers[1].total -= (bytes.length + getLineTerminator().length);
						}

						// parse the header
						String h = ByteUtils.toText(bytes);
						String headerName = HeaderParser.getName(h);
						String headerValue = HeaderParser.getValue(h);
						String encodedValue = headerValue;

						// encodedValue keeps the raw text so addHeader can join adjacent encoded
						// words.
						if (autoDecodeHeaders) {
							headerValue = codec.decodeHeader(headerValue);
						}

						// add the header
						addHeader(headerName, headerValue, encodedValue);
						// To addresses are collected with kind 0, CC with kind 1.
						if (headerName.length() > 0) {
							try {
								if (headerName.equalsIgnoreCase("TO")) {
									RecipientList.add(toRecipients, headerValue, 0);
								}
								else if (headerName.equalsIgnoreCase("CC")) {
									RecipientList.add(toRecipients, headerValue, 1);
								}
							} catch (EngineException e) {
								setLastError(e);
								reportError(e);
							}
						} else if (headerValue.length() > 0 && lastHeaderIndex > -1) {
							// A continuation line re-reads the whole accumulated To or CC value
							// for addresses.
							try {
								CertificateEntry certificateEntry = ((CertificateEntry) headers.elementAt(lastHeaderIndex));
								if ("TO".equalsIgnoreCase(certificateEntry.getName())) {
									RecipientList.add(toRecipients, certificateEntry.getValue(),
											0);
								} else if ("CC".equalsIgnoreCase(certificateEntry.getName())) {
									RecipientList.add(toRecipients, certificateEntry.getValue(),
											1);
								}
							} catch (EngineException e) {
								setLastError(e);
								reportError(e);
							}
						}

						if (headerName.length() > 0) {
							lastHeaderName = headerName;
						}

						// lastHeaderName changes only on named lines, so Content-Type continuation
						// lines reach the codec too.
						if (lastHeaderName.equalsIgnoreCase("Content-Type")) {
							codec.parseContentType(headerValue);
							if (headerBuffer != null) {
								headerBuffer.setEncoding(codec.name());
							}
						}
					}
				}
				break;

			case 2: // reading data
				int l = bytes.length;
				// Dot-unstuffing applies only at the start of a full line: "..x" becomes ".x". A
				// lone "." ends the message unless AllowTerminationOctetInBody is set and more
				// data is pending; then the line passes unchanged.
				if (this.endOfDataPending && l > 0 && bytes[0] == '.') {
					// a line holding only the termination octet ends the message
					if (--l == 0 && (!allowTerminationOctet || inputBuffer.length() == 0)) {
						// Phase must be 0 before the signal so the loop in awaitCompletion exits.
						closeStreams();
						fireEndTransfer(1);
						phase = 0;
						HashUtil.wakeAll(lock);
						return;
					} else if (allowTerminationOctet && l <= 0) {
						// nothing to do
					} else {
						byte[] ba = bytes;
						bytes = new byte[l];
						System.arraycopy(ba, 1, bytes, 0, l);
					}
				}

				// A chunk that does not end its line leaves the next chunk without the dot check.
				this.endOfDataPending = endOfLine;
				// Counts unstuffed bytes plus 2 per line end.
				bytesRead += l;
				if (endOfLine) {
					bytesRead += 2;
				}
				// Raw bytes go to the output and buffer; only the copy handed to the listener is
				// charset-decoded.
				try {
					writeWithTrailer(bytes, endOfLine ? LINE_END : EMPTY_BYTES);
				} catch (MailException e) {
					setLastError(e);
					reportError(e);
				}
				if (headerBuffer != null) {
					if (populateMessageText) {
						headerBuffer.append(bytes).appendBytes(endOfLine ? LINE_END : EMPTY_BYTES);
					}
				}

				// convert the current data?
				if (codec.getCharset().length() > 0) {
					bytes = ByteUtils.toBytes(codec.decode(bytes));
				}

				// return the data
				notifyData(1, bytesRead, bytes, endOfLine);
				break;

			case 3: { // reading LIST response
				// Each line is "number size", e.g. "1 120". The final "." has no space, so parsing
				// throws and phase 0 ends the listing; any malformed line does the same.
				String status = codec.decode(bytes);
				int q = status.indexOf(' ');
				try {
					notifyStatus(
							Integer.parseInt(status.substring(0, q)),
							Integer.parseInt(status.substring(q + 1)));
				} catch (Exception ex) {
					phase = 0;
				}
				break;
			}

			case 4: { // reading UID response
				// "1 abc" reports message 1 with UID "abc".
				String uid = codec.decode(bytes);
				int q = uid.indexOf(' ');
				try {
					notifyUid(Integer.parseInt(uid.substring(0, q)), uid.substring(q + 1));
				} catch (Exception ex) {
					phase = 0;
				}
				break;
			}
		} //switch

	}

	/**
	 * Notifies the listener that a transfer starts.
	 * @param index int
	 */
	public void fireStartTransfer(int index) {
		if (listener != null) {
			listener.onStartTransfer(index);
		}
	}

	/**
	 * Forwards a chunk of received data to the listener.
	 * @param part int, The part the data belongs to.
	 * @param offset long, The offset of the data.
	 * @param buffer byte[], A portion of the retrieved data.
	 */
	@Override
	public void onChunk(int part, long offset, byte[] buffer) {
		if (listener != null) {
			// Unlike notifyData, this never marks the chunk as ending a line.
			listener.onTransfer(part, offset, chunkBuffers[part].percentOf(offset), buffer, false);
		}
	}

	/**
	 * Forwards a chunk of received data to the listener.
	 * @param part int, The part the data belongs to.
	 * @param offset long, The offset of the data.
	 * @param buffer byte[], A portion of the retrieved data.
	 * @param last boolean, Whether the chunk ends a line.
	 */
	public void notifyData(int part, long offset, byte[] buffer, boolean last) {
		if (listener != null) {
			listener.onTransfer(part, offset, chunkBuffers[part].percentOf(offset), buffer, last);
		}
	}

	/**
	 * Notifies the listener that a transfer has ended.
	 * @param index int
	 */
	public void fireEndTransfer(int index) {
		if (listener != null) {
			listener.onEndTransfer(index);
		}
	}

	/**
	 * Forwards an event to the listener.
	 */
	public void onEvent(int code, String data) {
		if (listener != null) {
			listener.onEvent(code, data);
		}
	}

	/**
	 * Reports a LIST line (message number and size) to the listener.
	 * @param status int, The message number.
	 * @param number int, The message size.
	 */
	public void notifyStatus(int status, int number) {
		if (listener != null) {
			// LIST lines carry no UID, so it is passed as "".
			listener.onMessageInfo(status, "", number);
		}
	}

	public void notifyUid(int status, String uid) {
		if (listener != null) {
			// UIDL lines carry no size, so it is passed as 0.
			listener.onMessageInfo(status, uid, 0);
		}
	}

	@Override
	public void onLog(int direction, String text) {
		if (listener != null) {
			listener.onLog(direction, text);
		}
	}

	/**
	 * Adds a parsed header line into the headers collection.
	 * @param name String
	 * @param value String
	 * @param encodedvalue String
	 */
	public void addHeader(String name, String value, String encodedvalue) {
		// add the header to the collection?
		if (name.length() == 0 && !headers.isEmpty() && lastHeaderIndex > -1 && (maxHeaders == -1 || headers.size() <= maxHeaders)) {

			// soft line-breaks
			CertificateEntry ce = (CertificateEntry) headers.lastElement();

			// Adjacent encoded words are joined with no separator, since whitespace between them
			// is not part of the text; other continuation lines go through appendValue.
			encodedvalue = encodedvalue.trim();
			if (autoDecodeHeaders && lastHeaderLine.endsWith("?=") && encodedvalue.startsWith("=?")) {
				ce.setValue(ce.getValue() + value);
			} else {
				ce.appendValue(value);
			}
		} //max headers (-1 = unlimited)
		else if (maxHeaders == -1 || headers.size() < this.maxHeaders) {
			// New headers are stored only while fewer than maxHeaders exist; continuation lines
			// only when the header they continue was stored. -1 lifts both limits.
			headers.addElement(new CertificateEntry(name, value));
			lastHeaderIndex = headers.size() - 1;
		} else if (name.length() > 0) {
			lastHeaderIndex = -1;
		}
		// Kept for every line, stored or not, so the next line can tell whether this one ended in
		// an encoded word.
		lastHeaderLine = encodedvalue;

		// notify the header
		if (listener != null) {
			// The listener hears every header line, including ones past maxHeaders.
			listener.onHeader(name, value);
		}
	}

}
