package FenvaNix;

import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/*
 * ConnectionManager.java
 *
 * A Connection Manager keeps track of open connections.
 */

//=============================================================================
//===================================================== ConnectionManager =====
//=============================================================================

/**
 * A connection manager is a class that is used to manage multiple connections.
 * Each connection that is opened by the server is identified by a connectionId.
 *
 * @see SocketConnection
 */

public class ConnectionManager extends BaseServer {
  //--------------------------------------------------------------------------
  protected int maxConnections = 100000;
  /**
   * Set while closeAll runs so that a nested or concurrent call returns at once.
   */
  private volatile boolean shuttingDown = false;

  protected boolean active = false;
  protected RecordHandler2 handler = null;

  /**
   * Keyed by the String remote id made in acceptConnection. An entry is removed on disconnect or
   * on a nonzero connection event.
   */
  public Hashtable connections = new Hashtable();
  /**
   * Ids that reported event 0 (opened). closeAll compares its size with the size of connections.
   */
  public Vector openIds = new Vector();

  private byte[] buffer = EMPTY_BYTES;
  private boolean debugMode = false;
  private int priority = 0;
  private int bufferSize = 2048;

  private ConnectionListener listener = null;

  //--------------------------------------------------------------------------
  /**
   * Create a server connection manager using the specified listener object to
   * manage client connections.
   *
   * @param listener A ConnectionListener implementation to manage connections.
   * @param gui Second argument passed on to the base server.
   */

  public ConnectionManager(Object listener, Object gui) throws MailException {
    super(listener, gui);

    // A listener that does not implement ConnectionListener gets no callbacks, since every forward
    // method does nothing while listener is null.
    if (listener instanceof ConnectionListener) {
      this.listener = (ConnectionListener) listener;
    }

    setTimeout(0);
    setInBufferSize(16384);
    setOutBufferSize(16384);

    useDefaultHost = false;
    createUnboundSocket = true;

    // Only a RecordHandler2 listener receives sendCommand and sendRecord calls; without one those
    // calls do nothing.
    if (listener instanceof RecordHandler2) {
      handler = (RecordHandler2) listener;
      setSslClientMode(false);
      hasParentListener = true;
    }
  }

  //--------------------------------------------------------------------------
  @Override
  public void dispose(boolean b)
  {
    // Connections are closed only on the change from open to disposed, not when dispose(true) is
    // repeated.
    if (b && !disposed) {
      closeAll();
    }

    super.dispose(b);
  }
  //--------------------------------------------------------------------------
  /**
   * Send a file out a specified connection.
   *
   * @param connectionId The connectionId to send to.
   * @param data The path of the file to send.
   * @exception EngineException
   */

  public void sendText(Object connectionId, String data)
     throws MailException {
    getConnection(connectionId).sendFile(data);
  }

  //--------------------------------------------------------------------------
  /**
   * Send binary data out a specified connection.
   *
   * @param connectionId The connectionId to send to.
   * @param data The byte array to send.
   * @exception EngineException
   */

  public void sendBytes(Object connectionId, byte[] data)
     throws MailException {
    getConnection(connectionId).sendData(data);
  }

  //--------------------------------------------------------------------------
  /**
   * Send text data with a trailing CRLF out a specified connection.
   *
   * @param connectionId The connectionId to send to.
   * @param data The string data to send.
   * @exception EngineException
   */

  public void sendLine(Object connectionId, String data)
     throws MailException {
    // The CRLF is appended before encoding, so it is sent together with the line in one call.
    getConnection(connectionId).sendData(codec.encode(data + "\r\n"));
  }

  //--------------------------------------------------------------------------
  /**
   * Issue an openConnection call on the underlying class to close the
   * connectionId.
   *
   * @param connectionId The connectionId to close.
   * @exception EngineException
   */

  public void disconnect(Object connectionId) throws MailException {
    getConnection(connectionId).openConnection(false);
  }

  //--------------------------------------------------------------------------
  /**
   * Flush the specified connection.
   *
   * @param connectionId The connection to flush.
   */
  public void flushConnection(String connectionId) throws MailException {
    getConnection(connectionId).processPendingEvents();
  }

  //--------------------------------------------------------------------------
  /**
   * Shutdown this connection manager and all of its modules.
   */

  public void shutdown() throws MailException {
    closeAll();
  } //shutdown

  //--------------------------------------------------------------------------
  /**
   * Close all open connections.
   */

  public void closeAll() {
    // if shutdown is already being called, return
    synchronized (lock) {
      // Checked and set under lock so only one closeAll runs at a time. Later callers return
      // before anything is closed.
      if (shuttingDown) {
        return;
      }
      shuttingDown = true;

      try {
        // The server side is closed first. A failure here is ignored so the open connections are
        // still closed.
        setListening(false);
      }
      catch (MailException ee) {
      }
    }

    try {
      // monitor the open connections and wait a little longer for each
      // connection to close
      int len = openIds.size();
      // Runs until openIds holds at least as many ids as connections. Each pass relies on
      // closeNextConnection or the event callbacks changing one of the two counts.
      while (len < HashUtil.size(connections)) {
        closeNextConnection();
        len = openIds.size();
      } // while

      // now close out the open connections
      HashIterator conns = HashUtil.iterator( (Hashtable) connections.clone());
      Vector closedIds = new Vector();
      while (conns.hasNext()) {
        Object conn = conns.next();

        // if connectionId has already been closed, do not call the following
        // method
        if (connections.containsKey(conn)) {
          try {
            getConnection(conn).dispatchConnect(false, false);
          }
          catch (MailException e) {
            fireNotice(e.getCode(), e.getMessage());
            synchronized (lock) {
              openIds.removeElement(conn);
              connections.remove(conn);
            }
          }
          closedIds.add(conn);
        }
      } // while

      // wait for system to settle and clean
      while (HashUtil.size(connections) > 0) {
        closeNextConnection();
      }

      // The connections that the stop closed are reported closed once they are gone.
      for (Object conn : closedIds) {
        onClosed(conn);
      }

      openIds.clear();
    }
    finally {
      // Cleared in finally so a later closeAll can run even after an exception. The reset happens
      // outside the lock.
      shuttingDown = false;
    } // finally
  }

  //--------------------------------------------------------------------------
  /**
   * Waits a moment for the connections' events; a connection that opens or closes wakes it.
   */
  protected void closeNextConnection() {
    HashUtil.waitOn(lock, 20);
  }

  //--------------------------------------------------------------------------
  /**
   * Sends the pending data of a connection again.
   *
   * @param connectionId
   * @exception EngineException
   */

  public void restart(Object connectionId) throws MailException {
    ProxySocket conn = getConnection(connectionId);
    // Resends whatever getPendingData returns; nothing is cleared here.
    conn.sendData(conn.getPendingData());
  }

  //--------------------------------------------------------------------------
  @Override
  public void setAutoCloseUnused(boolean a) {
    active = a;
  }

  //--------------------------------------------------------------------------
  @Override
  public boolean isAutoCloseUnused() {
    return active;
  }

  //--------------------------------------------------------------------------
  /**
   * Queries or sets the value of a server property.
   *
   * @return The queried value, or an empty string.
   * @param r The specified opCode and name and value (if applicable).
   * @exception EngineException
   */

  @Override
  protected String handleConfig(PropertyRequest r) throws MailException {
    // Each setter branch falls through to return an empty string. Only queries return a value, and
    // unknown names go to the base server.
    if (r.is("MaxConnections")) {
      if (r.isGet()) {
        return "" + getMaxConnections();
      }

      setMaxConnections(r.getInt());
    }

    else if (r.is("MaxLineLength")
             || r.is("DefaultMaxLineLength")) {
      // Both names read and write the same bufferSize, which each newly accepted connection gets
      // as its max line length.
      if (r.isGet()) {
        return "" + getBufferSize();
      }

      setBufferSize(r.getInt());
    }

    else if (r.is("SSLProvider")) {
      if (r.isGet()) {
        return "" + getSslProvider();
      }

      setSslProvider(r.getString());
    }

    else if (r.is("SSLCipherStrength")) {
      if (r.isGet()) {
        return "" + getSslCipherStrength();
      }

      setSslCipherStrength(r.getInt());
    }

    else if (r.is("SSLEnabledProtocols")) {
      if (r.isGet()) {
        return "" + getSslEnabledProtocols();
      }

      setSslEnabledProtocols(r.getInt());
    }

    else if (r.is("SSLEnabledCipherSuites")) {
      if (r.isGet()) {
        return getSslEnabledCipherSuites();
      }

      setSslEnabledCipherSuites(r.getRawString());
    }

    else if (r.is("SSLSecurityFlags")) {
      if (r.isGet()) {
        // SSLSecurityFlags is stored in and read from the unused setting.
        return "" + getUnusedSetting();
      }

      setUnusedSetting(r.getInt());
    }

    else if (r.is("SSLClientMode")) {
      if (r.isGet()) {
        return "" + isSslClientMode();
      }

      setSslClientMode(r.getBoolean());
    }

    else if (r.is("KeepAlive")) {
      if (r.isGet()) {
        return "" + isTcpKeepAlive();
      }

      setTcpKeepAlive(r.getBoolean());
    }

    else if (r.is("Linger")) {
      if (r.isGet()) {
        return "" + isLinger();
      }

      setLinger(r.getBoolean());
    }

    else {
      return super.handleConfig(r);
    }

    return "";
  }

  //--------------------------------------------------------------------------
  /**
   * Returns the end of data buffer.
   *
   * @return The end of data buffer.
   */

  public byte[] getBuffer() {
    return buffer;
  }

  //--------------------------------------------------------------------------
  /**
   * Sets the end of data buffer.
   *
   * @param b The end of data buffer.
   */

  public void setBuffer(byte[] b) {
    buffer = b;
  }

  //--------------------------------------------------------------------------
  /**
   * Returns the status of debug.
   *
   * @return True if debugging is turned on.
   */

  public boolean getDebugMode() {
    return debugMode;
  }

  //--------------------------------------------------------------------------
  /**
   * Sets debugging on or off.
   *
   * @param b True if debugging is to be turned on.
   */

  public void setDebugMode(boolean b) {
    debugMode = b;
  }

  //--------------------------------------------------------------------------
  /**
   * Returns the timeout (seconds) that each newly accepted connection gets.
   *
   * @return The default connection timeout.
   */

  public int getPriority() {
    return priority;
  }

  //--------------------------------------------------------------------------
  /**
   * Sets the timeout (seconds) that each newly accepted connection gets.
   *
   * @param p The default connection timeout.
   */

  public void setPriority(int p) {
    priority = p;
  }

  //--------------------------------------------------------------------------
  /**
   * Returns the current buffer size.
   *
   * @return The current buffer size.
   */

  public int getBufferSize() {
    return bufferSize;
  }

  //--------------------------------------------------------------------------
  /**
   * Sets the current buffer size.
   *
   * @param b The current buffer size.
   */

  public void setBufferSize(int b) {
    bufferSize = b;
  }

  //--------------------------------------------------------------------------
  @Override
  protected boolean hasCapacity() {
    // The test is strictly less than, so with maxConnections at 100000 the table holds at most
    // 100000 entries before capacity is refused.
    return connections.size() < maxConnections;
  }

  @Override
  public void setListening(boolean b) throws MailException {
    // The SSL provider is made before the first listen, and never when the connect mode is 3
    // (no SSL).
    if (b && !listening && getConnectMode() != 3) {
				ensureSslProvider();
    }
    super.setListening(b);
  }

  //--------------------------------------------------------------------------
  @Override
  protected boolean handleConnection(Socket socket) throws MailException {
    boolean[] b = new boolean[1];
    // This is a one-element array so the listener can overturn the capacity check either way: it
    // may accept above maxConnections or refuse below it.
    b[0] = connections.size() < maxConnections;
    notifyConnecting(HashUtil.getRemoteAddress(socket), HashUtil.getRemotePort(socket), b);

    if (b[0]) {
      // The id is the socket's hashCode as a decimal string. Every callback casts remoteId back to
      // String.
      String remoteID = "" + socket.hashCode();
      ProxySocket conn = createConnection(socket, remoteID);

      // Manager settings are copied once here, so later changes to the manager affect only
      // connections accepted afterwards.
      conn.setNotifyOnConnect(false);
      conn.setTimeout(getPriority());
      conn.setLineTerminator(getBuffer());
      conn.setSingleLineMode(getDebugMode());
      conn.setMaxLineLength(getBufferSize());
			conn.setLinger(isLinger());
			conn.setTcpNoDelay(isTcpNoDelay());
			conn.setKeepAliveInterval(getKeepAliveInterval());
			conn.setKeepAliveTime(getKeepAliveTime());
			conn.setTcpKeepAlive(isTcpKeepAlive());
			conn.setOutBufferSize(getOutBufferSize());
			conn.setInBufferSize(getInBufferSize());
			conn.setCloseStreamAfterTransfer(isCloseStreamAfterTransfer());
	    conn.setMaxTransferRate(getMaxTransferRate());
      conn.setFirewallUser(getFirewallUser());
      conn.setFirewallPassword(getFirewallPassword());
      conn.setDataHandler(getDataHandler());
      conn.setResponseEncoding(getResponseEncoding());

			//copy ssl properties
			conn.setSslEnabledCipherSuites(getSslEnabledCipherSuites());
			conn.setSslContextProtocol(getSslProtocol());
			conn.setSslProvider(getSslProvider());
			conn.setSslCipherStrength(getSslCipherStrength());
			conn.setSslEnabledCipherSuites(getSslEnabledCipherSuites());
			conn.setSslEnabledProtocols(getSslEnabledProtocols());
			conn.setUnusedSetting(getUnusedSetting());
			conn.setReuseSslSession(isReuseSslSession());
			conn.setConnectMode(getConnectMode());
			conn.setSslProvider(getSslProvider());
			// Accepted sockets always take the server side of an SSL handshake, whatever
			// SSLClientMode is set to.
			conn.setSslClientMode(false);
			conn.setSslCertificate(getSslCertificate());
			conn.setAutoCloseUnused(isAutoCloseUnused());
			conn.setSslIncludeCertChain(isSslIncludeCertChain());
			conn.setSslRenegotiation(isSslRenegotiation());

			// Registered before the thread starts so that events raised by the connection find its
			// id. onConnectionEvent and onDisconnect ignore unknown ids.
			HashUtil.put(connections, remoteID, conn); //add to connection list

			ConnectionThread cThread = new ConnectionThread(conn, daemonThreads);
			cThread.start();
    }

    return b[0];
  }

  //--------------------------------------------------------------------------
  protected void processConnection(Object data) {
    SocketConnection conn = (SocketConnection) data;

    // Connect dispatch holds the connection's own lock, so it does not interleave with other work
    // done under that lock.
    synchronized (conn.getLock()) {
      try {
        conn.dispatchConnect(true, false);
      }
      catch (MailException e) {
        fireNotice(e.getCode(), e.getMessage());
      }
    }
  }

  //--------------------------------------------------------------------------
  protected ProxySocket createConnection(Socket socket, String remoteId) {
    // Each connection has a lock of its own: an SSL handshake waiting for one client does not hold
    // up the others.
    return new SocketConnection(this, socket, null, remoteId);
  }

  //--------------------------------------------------------------------------
  /**
   * The maximum number of connections this connection manager will allow.
   *
   * @param mx The maximum number of connections.
   * @exception EngineException
   */

  public void setMaxConnections(final int mx) throws MailException {
    synchronized (lock) {
      maxConnections = mx;
    }
  }

  //--------------------------------------------------------------------------
  /**
   * The number of possible open connections.
   *
   * @return The number of connections.
   */

  public int getMaxConnections() {
    synchronized (lock) {
      return maxConnections;
    }
  }

  //--------------------------------------------------------------------------
  /**
   * Returns the hashtable of all open connections.
   *
   * @return A hashtable containing all open connections.
   * @see SocketConnection
   */

  public Hashtable getConnections() {
    return connections;
  }

  //--------------------------------------------------------------------------
  /**
   * Get a reference to a SocketConnection object.
   *
   * @param connectionId The connectionId corresponding to the SocketConnection.
   * @exception EngineException
   * @error 126, Invalid connectionID.
   * @return The requested SocketConnection object.
   * @see SocketConnection
   */

  protected ProxySocket getConnection(Object connectionId) throws
      EngineException {
    Object obj = null;
    // Only the lookup is locked. An unknown id throws error 126 instead of returning null.
    synchronized (lock) {
      obj = HashUtil.get(connections, connectionId);
    }

    if (obj == null) {
      throw new EngineException(126, "Invalid connectionID.");
    }

    return (ProxySocket) obj;
  }

  //--------------------------------------------------------------------------
  protected void notifyConnecting(String host, int port, boolean[] result) {
    if (listener != null) {
      listener.onConnecting(host, port, result);
      return;
    }
  }

  //--------------------------------------------------------------------------
  /**
   * Receive notification of a connection event.
   */

  public void onConnectionEvent(Object remoteId, int msgId, String message) {
    if (connections.containsKey(remoteId)) {
      // msgId 0 marks a newly opened connection; any other id drops it
      if (msgId == 0) {
        openIds.add(remoteId);
      }

      // Forwarded before removal so the listener can still reach this id through getConnection
      // while handling the event.
      forwardEvent( (String) remoteId, msgId, message);
      if (msgId != 0) {
        if (connections.containsKey(remoteId)) {
          connections.remove(remoteId);
        }
      }
    }
  }

  //--------------------------------------------------------------------------
  protected void forwardEvent(String remoteId, int msgId, String message) {
    if (listener != null) {
      listener.onEvent(remoteId, msgId, message);
      return;
    }
  }

  //--------------------------------------------------------------------------
  public void onData(Object remoteId, byte[] data, boolean remaining) {
    forwardData( (String) remoteId, data, remaining);
  }

  //--------------------------------------------------------------------------
  protected void forwardData(String remoteId, byte[] data, boolean remaining) {
    if (listener != null) {
      listener.onData(remoteId, data, remaining);
      return;
    }
  }

  //--------------------------------------------------------------------------
  /**
   * Receive notification of a disconnect event.
   */

  public void onDisconnect(Object remoteId, int code, String reason) {
    if (connections.containsKey(remoteId)) {
      // Forwarded before the id leaves connections and openIds. Both removals happen under lock.
      forwardDisconnect( (String) remoteId, code, reason);
      synchronized (lock) {
        if (openIds.contains(remoteId)) {
          openIds.removeElement(remoteId);
        }

        connections.remove(remoteId);
      }
    }

  }

  //--------------------------------------------------------------------------
  protected void forwardDisconnect(String remoteId, int code, String reason) {
    if (listener != null) {
      listener.onDisconnect(remoteId, code, reason);
      return;
    }
  }

  //--------------------------------------------------------------------------
  public void onClosed(Object remoteId) {
    forwardClosed( (String) remoteId);
  }

  //--------------------------------------------------------------------------
  public void forwardClosed(String remoteId) {
    if (listener != null) {
      listener.onClosed(remoteId);
      return;
    }
  }

  //--------------------------------------------------------------------------
  public void onStatus(Object remoteId, int eventId, String message) {
    forwardStatus( (String) remoteId, eventId, message);
  }

  //--------------------------------------------------------------------------
  protected void forwardStatus(String remoteId, int eventId, String message) {
    if (listener != null) {
      // The id is prefixed to the message, so id "12345" with "closed" gives "12345: closed".
      listener.onStatus(remoteId, eventId, remoteId + ": " + message);
      return;
    }
  }

  //--------------------------------------------------------------------------
  /**
   * A connection is ready to send; ConnectionListener has no such event, a subclass passes it on.
   */
  protected void forwardReadyToSend(String remoteId) {
  }

  //--------------------------------------------------------------------------
  /**
   * The client of an SSL connection showed its certificate (status "OK" when the trust store takes
   * it); accept[0] decides whether it is taken, and starts with the trust store's verdict.
   */
  protected void forwardCertificate(String remoteId, byte[] cert, String status, String subject,
                                    String issuer, boolean[] accept) {
  }

  //--------------------------------------------------------------------------
  @Override
  public void fireNotice(int code, String message) {
    // Manager-level errors are reported as status for id "0", so the listener sees "0: " before
    // the message.
    forwardStatus("0", code, message);
  }

  //--------------------------------------------------------------------------
  public void sendCommand(Object connectionID, String command) {
    if (handler != null) {
      handler.sendText( (String) connectionID, command);
    }
  }

  //--------------------------------------------------------------------------
  public void sendRecord(Object connectionID,
                         byte[] data,
                         String type,
                         String recordLine,
                         String prefix,
                         boolean[] result) {
    if (handler != null) {
      handler.sendRecord( (String) connectionID, data, type, recordLine,
                         prefix, result);
    }
  }

  //--------------------------------------------------------------------------
  //--------------------------------------------------------------------------
  class ConnectionThread extends Thread {
    private ProxySocket connection = null;

    /**
     * isLinger sets only the daemon flag. Daemon connection threads do not keep the JVM running.
     */
    public ConnectionThread(ProxySocket conn, boolean isLinger) {
      connection = conn;
      setDaemon(isLinger);
      // A priority of 0 (the manager's default) keeps the normal thread priority.
      if (conn.getPriority() >= MIN_PRIORITY && conn.getPriority() <= MAX_PRIORITY) {
        setPriority(conn.getPriority());
      }
    }

    @Override
    public void run() {
      // Runs the connect dispatch off the accepting thread.
      processConnection(connection);
    }
  }
}
