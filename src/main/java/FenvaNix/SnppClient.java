/*
 * Sends pages over SNPP on top of BaseAgent's line-based connection. Public calls map to numbered
 * actions that performAction runs one at a time: 1 connects and reads the greeting, then sends
 * LOGI and CALL when set; 2 sends QUIT and closes; 3 connects and sends PAGE, the message and
 * SEND; 4 clears the page fields; 5 sends a stored raw command. Each command goes through
 * encodeSocksAddress, which reads replies until a final one arrives. Log and status events reach
 * the listener only when it implements SnppEventListener.
 */
package FenvaNix;

public class SnppClient extends BaseAgent {

	/**
	 * 0 while idle, otherwise the number of the action being run; it is set under lock.
	 */
	private int actionState = 0;
	private String pendingCommand = "";
	private String callName = "";
	private String loginId = "";
	private String message = "";
	private String pagerId = "";
	private boolean singleLine = false;
	private SnppEventListener eventListener2 = null;

	public SnppClient(Object eventListener, Object stateObject) {
		super(eventListener, stateObject);
		if (eventListener instanceof SnppEventListener) {
			eventListener2 = (SnppEventListener) eventListener;
		}

		setLineTerminator(LINE_END);

		setSingleLineMode(true);

		try {
			// The default port here is 444; a failure to set it is ignored.
			setRemotePort(444);
		} catch (MailException ex) {
			// ignored
		}

		applySocketOptions();
	}

	@Override
	public void bindListener(Object eventListener) {
		if (eventListener instanceof SnppEventListener) {
			eventListener2 = (SnppEventListener) eventListener;
		}
		super.bindListener(eventListener);
	}

	@Override
	protected String handleConfig(PropertyRequest request) throws MailException {
		String propertyValue = "";
		// Gets return the value as text; sets store it and return an empty string. Other
		// properties go to BaseAgent.
		if (request.is("SingleLineMessage")) {
			if (request.isGet()) {
				propertyValue = singleLine + "";
			} else {
				singleLine = request.getBoolean();
			}
		}

		else if (request.is("LoginId")) {
			if (request.isGet()) {
				propertyValue = loginId;
			} else {
				loginId = request.getString();
			}
		}

		else {
			return super.handleConfig(request);
		}

		return propertyValue;
	}

	public void sendHttpConnectBasic() throws MailException {
		runAction(1);
	}

	@Override
	public void disconnect() throws MailException {
		runAction(2);
	}

	public void getProxyAuthScheme() throws MailException {
		runAction(4);
	}

	public void getCredentialsBlob() throws MailException {
		runAction(3);
	}

	/**
	 * Sends a command (if any) and reads replies until a final one arrives.
	 * Throws on an empty reply or an unexpected reply code.
	 */
	void encodeSocksAddress(String message) throws MailException {
		// A null message skips logging. Replies are judged by their first digit: "250 OK" returns,
		// while "214 …" and any 1xx reply wait for another line; 3xx, 8xx and 9xx return; anything
		// else, including an empty reply, throws error 321.
		if (message != null) {
			onLog(0, message);
		}
		sendCommand(message, "\r\n");

		for (;;) {
			boolean handleResponse = false;
			onLog(1, response2);

			if (response2.length() > 0) {
				switch (response2.charAt(0)) {
				case '1':
					break;
				case '2':
					if (response2.startsWith("214")) {
						break;
					}
					return;
				case '3':
				case '8':
				case '9':
					return;
				default:
					handleResponse = true;
					break;
				}
			} else {
				handleResponse = true;
			}
			if (handleResponse) {
				throw new EngineException(321, "SNPP protocol error. "
						+ response2 + ".");
			}
			waitForResponse();
		}
	}

	private void sendSocks5ConnectDomain() throws MailException {
		// Sends PAGE, then either MESS with the whole message or DATA followed by the message
		// body, and finally SEND; each step must get a final reply before the next is sent.
		if (pagerId.length() == 0) {
			throw new EngineException(324, "Please specify a pagerId.");
		}
		encodeSocksAddress("PAGE " + pagerId);
		if (singleLine) {
			encodeSocksAddress("MESS " + message);
		} else {
			encodeSocksAddress("DATA");
			// A multi-line message follows DATA and ends with a line holding only ".".
			// A line beginning with "." is sent with a second ".".
			encodeSocksAddress(message.replaceAll("(?m)^\\.", "..") + "\r\n.");
		}
		encodeSocksAddress("SEND");
	}

	private void applySocketOptions() {
		pagerId = "";
		message = "";
		callName = "";
		pendingCommand = "";
	}

	/**
	 * If already connected, nothing is sent; otherwise the greeting is read with a null command
	 * before the optional LOGI and CALL.
	 */
	private void onFirewallConnected() throws MailException {
		if (isConnected()) {
			return;
		}
		onLog(2, "Connecting to SNPP server.");
		closeTransfer();
		try {
			encodeSocksAddress((String) null);
			if (loginId.length() > 0) {
				encodeSocksAddress("LOGI " + loginId);
			}
			if (callName.length() > 0) {
				encodeSocksAddress("CALL " + callName);
			}
		} catch (MailException ex) {
			// On any failure the connection is torn down, with its own errors ignored, and the
			// original error is rethrown.
			try {
				beginProxyNegotiation();
			} catch (MailException ex2) {
				// ignored
			}
			throw ex;
		}
	}

	private void beginProxyNegotiation() throws MailException {
		if (isConnected()) {
			try {
				onLog(2, "Forcing disconnection from SNPP server.");
				encodeSocksAddress("QUIT");
			} finally {
				// Closing runs even if QUIT fails.
				dispatchConnect(false, false);
			}
		}
	}

	/** Returns whether no action is in progress. */
	public boolean sendNtlmConnect() {
		return actionState == 0;
	}

	public void runAction(int action) throws MailException {
		performAction(action);
	}

	private void performAction(int action) throws MailException {
		// Action 0 only pumps events and never marks the client busy.
		if (action == 0) {
			doEvents();
			return;
		}

		// Checking and claiming actionState under one lock makes a second concurrent action fail
		// with error 323 instead of running.
		synchronized (lock) {
			if (actionState != 0) {
				throw new EngineException(323, "Busy performing current action.");
			}
			startTimer();
			actionState = action;
		}

		try {
			switch (action) {
			case 1:
				onFirewallConnected();
				break;
			case 2:
				beginProxyNegotiation();
				break;
			case 3:
				onFirewallConnected();
				sendSocks5ConnectDomain();
				break;
			case 4:
				applySocketOptions();
				break;
			case 5:
				if (pendingCommand.length() > 0) {
					encodeSocksAddress(pendingCommand);
				}
				break;
			default:
				break;
			}
		} finally {
			synchronized (lock) {
				try {
					if (lastError != null) {
						// An error with code 201 closes the connection, with errors ignored, before
						// the error is cleared.
						if (lastError.getCode() == 201) {
							try {
								dispatchConnect(false, false);
							} catch (MailException e) {
								// ignored
							}
						}
						setLastError(null);
					}
				} finally {
					// Reset in an inner finally so the client is never left busy, even if
					// closing the connection throws.
					actionState = 0;
					release();
				}
			}
		}
	}

	public String sendSocks4Connect() {
		return getRemoteHost();
	}

	public void sendRaw(String cmd) throws MailException {
		try {
			setRemoteHost(cmd);
		} catch (MailException ex) {
			throw ex;
		}
	}

	public int sendSocks4aConnect() {
		return getRemotePort();
	}

	public void setTimeout(int value) {
		super.setTimeout(value);
	}

	public String sendSocks5Greeting() {
		return pagerId;
	}

	/**
	 * The setters store null as an empty string, so the length checks on pagerId and callName
	 * never meet null.
	 */
	public void setPagerId(String value) {
		if (value == null) {
			value = "";
		}
		pagerId = value;
	}

	public String sendSocks5Request() {
		return message;
	}

	public void setMessage(String value) {
		if (value == null) {
			value = "";
		}
		message = value;
	}

	public String sendSocks5ConnectIp() {
		return callName;
	}

	public void setCallName(String value) {
		if (value == null) {
			value = "";
		}
		callName = value;
	}

	/**
	 * An empty command still claims and releases the busy state but sends nothing.
	 */
	public void runCommand(String value) throws MailException {
		if (value == null) {
			value = "";
		}
		pendingCommand = value;
		performAction(5);
	}

	@Override
	public void fireStatus(String cmd, int code, String message, String data) {
		// The data argument is not passed on to the listener.
		if (eventListener2 != null) {
			eventListener2.fireStatus(cmd, code, message);
		}
	}

	@Override
	public void fireError(int code, String errorMessage) {
		// Code 0 is logged as a successful connect; any other code is reported as error 322.
		if (code == 0) {
			onLog(2, "Connected.");
		} else {
			reportError(new EngineException(322,
					"Error communicating with server."));
		}
	}

	@Override
	public void fireClosed(int code, String status) {
		if (code == 0) {
			onLog(2, "Disconnected.");
		} else {
			reportError(new EngineException(322,
					"Error communicating with server."));
		}
	}

	@Override
	public void onLog(int logType, String message) {
		if (eventListener2 != null) {
			eventListener2.fireLog(logType, message);
		}
	}

	@Override
	public void fireNotice(int code, String description) {
		if (eventListener2 != null) {
			eventListener2.fireStatusLine(code, description);
		}
	}
}
