/*
 * Runs a listening server socket on a background thread. setListening(true) stops any current
 * listener, creates and configures a ServerSocket and binds it to the local host and port, trying
 * further ports from a port range on failure. It then starts a thread running acceptLoop and waits
 * until that loop reports listening. acceptLoop passes each accepted socket to the subclass's
 * hasCapacity and handleConnection under the shared lock. stopServer clears listening and closes
 * the socket to break the blocking accept, optionally waiting for the thread to exit; local host
 * and port cannot change while listening.
 */
package FenvaNix;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

abstract class BaseServer extends ProxySocket
{
	public Thread listenerThread = null;
	private ServerSocket serverSocket = null;
	protected boolean exclusiveBind = true;
	protected int backlog = 0;
	protected boolean listening = false;
	protected boolean useDefaultHost = false;  // use the default host if LocalHost is not specified.
	protected boolean createUnboundSocket = false;  // retry socket creation if no LocalHost.
	private String portRange = "";
	private int boundPort = -1;  // actual port bound (or -1 if bind hasn't run); used with portRange.
	private String localHost = "";

	BaseServer(Object valueChangeDispatcher, Object lineSender)
	{
		super(valueChangeDispatcher, lineSender);
	}

	BaseServer(Object dispatcher)
	{
		this(null, dispatcher);
	}

	@Override
	protected String handleConfig(PropertyRequest request) throws MailException
	{
		if (request.is("BindExclusively"))
		{
			// A get returns the exclusive-bind flag as text via sendSocks5ConnectDomain; a set
			// goes through setBindExclusively.
			if (request.isGet()) return "" + sendSocks5ConnectDomain();
			this.setBindExclusively(request.getBoolean());
			return "";
		}
		return super.handleConfig(request);
	}

	@Override
	public void setLocalPort(int port) throws MailException
	{
		synchronized (lock)
		{
			if (listening)
				throw new MailException(106, "Cannot change LocalPort when Listening is true.");
			super.setLocalPort(port);
		}
	}

	@Override
	public void setLocalHost(String address) throws MailException
	{
		synchronized (lock)
		{
			if (listening)
				throw new MailException(107, "Cannot change LocalHost when Listening is true.");
			this.localHost = address;
		}
	}

	@Override
	public int getLocalPort()
	{
		synchronized (lock)
		{
			// While listening the value is read from the server socket rather than the configured
			// setting.
			if (listening) return HashUtil.getPort(serverSocket);
			return super.getLocalPort();
		}
	}

	@Override
	public String getLocalHost()
	{
		synchronized (lock)
		{
			// While listening the host is read from the socket; otherwise an explicit local host
			// wins, then the default host when useDefaultHost is set.
			if (listening) return HashUtil.getHost(serverSocket);
			if (localHost != null && localHost.length() > 0) return localHost;
			if (useDefaultHost) return sendSocks5Request();
			// An empty host binds to all interfaces.
			return "";
		}
	}

	protected String sendSocks5Request()
	{
		return HashUtil.getDefaultHost();
	}

	public void setBacklog(int value) throws MailException
	{
		// Negative values clamp to 0, which makes setListening bind without a backlog argument.
		backlog = value > 0 ? value : 0;
	}

	public int sendSocks5ConnectIp()
	{
		return backlog;
	}

	public void setBindExclusively(boolean exclusive) throws MailException
	{
		exclusiveBind = exclusive;
	}

	public boolean sendSocks5ConnectDomain()
	{
		return exclusiveBind;
	}

	public String applySocketOptions()
	{
		return portRange;
	}

	public void setPortRange(String value)
	{
		// Resetting boundPort makes the next setListening start again from the first port of the
		// range.
		boundPort = -1;
		portRange = value == null ? "" : value;
	}

	public boolean onFirewallConnected()
	{
		return listening;
	}

	public void setListening(boolean value) throws MailException {
		if (value) {
			// A server already listening is stopped first, so setListening(true) restarts it.
			if (listening) beginProxyNegotiation();
			updateEffectiveMode();
			if (hasParentListener && getConnectMode() == 1 && getSslCertificate() == null)
				throw new MailException(282, "A valid certificate is required before the server can be activated.");

			String localHost = getLocalHost();
			int localPort = getLocalPort();

			// Create server socket.
			Exception socketException = null;
			try { serverSocket = new ServerSocket(); } catch (Exception ex) { serverSocket = null; socketException = ex; }
			// Retries creation once when the first attempt failed, no local host is set and
			// createUnboundSocket is on.
			try { if (serverSocket == null && (localHost == null || localHost.length() == 0) && createUnboundSocket) serverSocket = new ServerSocket(); }
			catch (Exception ex) { serverSocket = null; socketException = ex; }

			if (serverSocket == null) {
				String msg = "Could not create server socket";
				if (socketException != null) msg += ": " + MailException.describe(socketException);
				else msg += ".";
				throw new MailException(0, msg);
			}

			try {
				// Address reuse is on only when exclusive binding is off; timeout 0 makes accept
				// block with no limit.
				serverSocket.setReuseAddress(!exclusiveBind);
				serverSocket.setSoTimeout(0);
			} catch (Exception ex) {
				serverSocket = null;
				String msg = "Could not configure server socket: " + MailException.describe(ex);
				throw new MailException(0, msg);
			}

			if (portRange != null && portRange.length() > 0) {
				// A port from an earlier successful bind is reused; otherwise the first port of
				// the range is taken.
				if (boundPort == -1) boundPort = findNextPort(portRange, this.boundPort);
				localPort = boundPort;
			}

			while (true) {
				try {
					InetSocketAddress addr = null;

					if (localHost == null || localHost.length() == 0) addr = new InetSocketAddress(localPort);
					else addr = new InetSocketAddress(localHost, localPort);

					if (backlog > 0) serverSocket.bind(addr, backlog);
					else serverSocket.bind(addr);
					boundPort = localPort;
					break;
				} catch (Exception ex) {
					int error = MailException.getErrorCode(ex);
					String msg = "Could not bind server socket: " + MailException.describe(ex);

					// With a port range, a failed bind moves to the next port, reports the failure
					// through fireError and retries; once the range is used up, or with no range,
					// the socket is closed and the error thrown.
					if (portRange != null && portRange.length() != 0) {
						boundPort = findNextPort(portRange, boundPort);
						if (boundPort != -1) {
							localPort = boundPort;
							fireError(error, msg);
							continue;
						}
					}
					try { serverSocket.close(); } catch (Exception ex2) {}
					serverSocket = null;
					throw new MailException(error, msg);
				}
			}

			try {
				// Spawn our listener thread.
				listenerThread = new Thread() {
					@Override
					public void run() { acceptLoop(); }
				};
				listenerThread.start();
				while (!listening) doEvents();
			}
			catch (MailException ex) {
				this.beginProxyNegotiation();
				throw ex;
			}
		}
		else if (listening) beginProxyNegotiation();
	}

	/**
	 * Returns the next port after lastPort, scanning tokens in order, or -1. For "8000-8002,9000":
	 * lastPort -1 gives 8000, 8000 gives 8001, 8002 gives 9000 and 9000 gives -1. Unparsable
	 * tokens are skipped.
	 */
	private static int findNextPort(String portRange, int lastPort) {
		String[] tokens = ByteUtils.splitTrim(portRange, ",", false);
		for (int j = 0; j < tokens.length; j++) {
			if (tokens[j].length() == 0) continue;
			String[] parts = ByteUtils.splitTrim(tokens[j], "-", false);
			try {
				int port1 = 0, port2 = 0;
				if (parts.length > 0) {
					port1 = Integer.parseInt(parts[0]);
					if (port1 > lastPort) return port1;
				}
				if (parts.length > 1) {
					port2 = Integer.parseInt(parts[1]);
					if (lastPort < port2) return lastPort + 1;
				}
			}
			catch (Exception ex) {}
		}
		return -1;
	}

	protected void beginProxyNegotiation() throws MailException
	{
		stopServer(true);
	}

	protected void stopServer(boolean wait) throws MailException
	{
		synchronized (lock)
		{
			// Stopping when neither listening nor a listener thread exists does nothing.
			if (!listening && listenerThread == null)
				return;
			listening = false;
			// ServerSocket has no close signal, so we must close
			// the underlying socket.  This will cause accept to
			// throw a SocketException.
			if (serverSocket != null)
			{
				try
				{
					serverSocket.close();
				}
				catch (IOException ex)
				{
				}
			}
			HashUtil.wakeAll(lock);
			// With wait set, returns only after acceptLoop clears listenerThread on exit.
			if (wait)
				while (listenerThread != null)
					doEvents();
		}
	}

	protected void acceptLoop()
	{
		// Setting listening here releases the wait loop in setListening.
		listening = true;
		while (listening) {
			synchronized (lock) {
				if (!listening) break;
			}
			try {
				Socket s = serverSocket.accept();
				synchronized (lock) {
					// A connection is closed when hasCapacity refuses it or handleConnection
					// returns false; an exception from handling also closes it and is reported
					// through fireError and fireException.
					if (!hasCapacity()) {
						fireError(0, "Out of connection slots.");
						try { s.close(); } catch(Exception ex) {}
					}
					else {
						try {
							if (!handleConnection(s))
							{
								try { s.close(); } catch(Exception ex) {}
							}
						}
						catch (Exception ex)
						{
							try { s.close(); } catch(Exception ex2) {}
							fireError(0, "Listening error: " + MailException.describe(ex));
							fireException(ex);
						}
					}
				}
			} catch (SocketTimeoutException ste) {
			} catch (IOException ex) {
				// An accept failure after listening is cleared, as when stopServer closes the
				// socket, is not reported.
				if (listening) fireError(0, "Listening error: " + MailException.describe(ex));
			} catch (Exception e) {
				fireError(0, MailException.describe(e));
			}
		}
		synchronized (lock) {
			serverSocket = null;
			HashUtil.wakeAll(lock);
		}
		// Clearing the thread reference ends the wait in stopServer.
		listenerThread = null;
	}

	protected abstract boolean hasCapacity();

	protected abstract boolean handleConnection(Socket s) throws MailException;
}
