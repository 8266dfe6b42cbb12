/*
 * Manages one TCP connection through a reader thread and a writer thread that share the inherited
 * monitor 'lock' with the calling thread. A connect arms the ReadThread, which creates or adopts
 * the socket, configures it, starts a WriteThread through attachWriter and then calls
 * markConnected. It then fills a circular buffer from the socket and cuts it into lines,
 * terminator-delimited records or fixed-size chunks for onDataReceived. Sends copy bytes into the
 * writer's buffers, which its thread writes to the socket under an optional rate limit.
 * connectState and sendState are the shared state machines, and most changes to them are followed
 * by HashUtil.wakeAll(lock) so waiting threads re-check them.
 */
package FenvaNix;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * The SocketBase2 constructor receives the listener, and the unqualified 'lock' monitor and
 * EMPTY_BYTES used throughout come from that superclass.
 */
class TcpConnection extends SocketBase2
{
    /**
     * Both the caller and the reader thread write this: connect sets 1, markConnected sets 2,
     * disconnect sets 3, and markDisconnected or connectFailed return it to 0.
     */
    private int connectState = 0;     // 0 disconnected, 1 connecting, 2 connected, 3 disconnecting
    /**
     * send sets 1 after a direct buffered write. sendBlocking sets 3, drops to 2 on would-block
     * and resets to 0 when done. setConnected sets 4 to cancel a pending send.
     */
    private int sendState = 0;        // 0 idle, 1 sent directly, 2 blocked, 3 sending, 4 cancelled
    /**
     * setConnected stores the inverse of its waitToComplete argument. With 0, connect and
     * disconnect errors go to proxy.setLastError; with 1, they reach the onConnect and
     * onDisconnect events.
     */
    private int blocking = 0;         // 0 if the caller waits for a connect/disconnect to complete

    private Socket socket = null;      // current open socket
    private ReadThread reader = null;
    private WriteThread writer = null;

    private String remoteHost = "";
    private int remotePort = 0;
    private String localHost = "";
    private int localPort = 0;

    /**
     * The receive and send sizes are applied to a new socket by configureSocket and to a live one
     * by their setters. sendBufferSize also sizes each of the writer's three buffers.
     */
    private int receiveBufferSize = 65536;
    private int sendBufferSize = 65536;
    private boolean lineMode = false;
    /**
     * An empty terminator turns off terminator scanning in readLoop and lets readChunk hand out
     * whatever is unread.
     */
    private byte[] terminator = EMPTY_BYTES;
    /**
     * This is the default chunk size, 2048 bytes, and also the upper bound setReadLimit enforces
     * on readLimit.
     */
    private int readBufferSize = 0x800;
    /**
     * A value of 0 means no limit; otherwise the smaller of this and readBufferSize caps both
     * terminator records and chunks.
     */
    private int readLimit = 0;
    /**
     * While this is false, deliver keeps the reader waiting on lock instead of raising
     * onDataReceived.
     */
    private boolean notifyEnabled = true;
    private boolean lingerEnabled = true;
    /**
     * With linger enabled, a time of 0 turns SO_LINGER off; any other value becomes the linger
     * timeout in seconds passed to setSoLinger.
     */
    private int lingerTime = 0;
    private boolean tcpNoDelay = false;
    private boolean keepAlive = false;
    private int timeout = 0;
    private int holdTime = 0;
    /**
     * send sets this when it refuses a call. sendBlocking clears it at its start and skips
     * recording bytesWritten if it became true meanwhile.
     */
    private boolean operationBlocked = false;
    private int bytesWritten = 0;
    /**
     * A dormant reader or writer waits this many milliseconds to be reopened before it moves to
     * state 5 and ends.
     */
    private int waitMillis = 1;
    private ProxySocket proxy = null;
    /**
     * This counts bytes written since rateStart, and currentRate divides it by the elapsed
     * seconds.
     */
    private long bytesSent = 0;
    /**
     * The limit is in bytes per second, because currentRate divides bytes by seconds; zero or a
     * negative value disables throttling.
     */
    private long rateLimit = 0;
    /**
     * This is the start of the current rate window; currentRate resets it after more than a minute
     * without writes.
     */
    private long rateStart = 0;
    /**
     * This is the time of the last socket write, and it is also refreshed whenever the rate window
     * is reset.
     */
    private long lastActivity = 0;
    /**
     * When true and no local port is set, connectSocket binds by trying local ports upward from a
     * time-based start, and never reaches 1000.
     */
    private boolean retryPorts = false;
    private boolean useIpv6 = false;

    /**
     * A non-null initialSocket is handed to the reader by connect, and connectSocket adopts it
     * rather than opening a new socket.
     */
    TcpConnection(ProxySocket proxy, Socket initialSocket, Object listener)
    {
        super(listener);
        this.proxy = proxy;
        socket = initialSocket;
    }
    
    public void setHandle(Object value) throws EngineException
    {
        setSocket((Socket)value);
    }
    
    /**
     * Under lock, both threads re-read their stream from the new socket; a null or already closed
     * socket starts a disconnect at once.
     */
    public void setSocket(Socket value)
    {
        synchronized(lock) {
            socket = value;
            if (reader != null) reader.refreshStream();
            if (writer != null) writer.refreshStream();
            if (value == null || value.isClosed()) disconnect();
        }
    }

    public Object getHandle()
    {
        return getSocket();
    }
    
    public Socket getSocket()
    {
        return socket;
    }
    
    public long getRateLimit()
    {
        return rateLimit;
    }
    
    /**
     * The next throttle call in the writer thread picks up the new limit.
     */
    public void setRateLimit(long rateLimit)
    {
        this.rateLimit = rateLimit;
    }
    
    void setReadPaused(boolean acknowledge) throws EngineException
    {
        reader.setPaused(acknowledge);
    }

    // Connects ('blocking' true) or disconnects, and waits for the state to change if 'waitToComplete' is true.
    void setConnected(boolean blocking, boolean waitToComplete) throws EngineException
    {
        int state;

        // A send in progress (3) or blocked (2) is cancelled by setting 4. sendBlocking sees the 4
        // on its next pass and returns, and its finally resets the state to 0, which ends this
        // wait when waitToComplete is set.
        if (sendState == 3 || sendState == 2)
        {
            sendState = 4;
            while (sendState == 4 && waitToComplete)
                try { lock.wait(); } catch (InterruptedException e) {}
        }

        // Stored before the transition so connectFailed and markDisconnected know whether to
        // report through setLastError or through the events.
        this.blocking = (waitToComplete ? 0 : 1);
        // The loop below pumps proxy.doEvents until connectState differs from this value. For
        // example, a connect while already connecting stays at 1 until markConnected sets 2 or
        // connectFailed sets 0.
        state = connectState;

        // A disconnect request on a connection already at 0 returns here without touching the
        // threads or waiting.
        if (blocking)
            connect();
        else if (connectState == 0) return;
        else disconnect();

        // If doEvents throws while waiting, the connection is torn down before the error is
        // rethrown.
        if (this.blocking == 0)
            while (state == connectState)
                try { proxy.doEvents(); } catch (EngineException e) { disconnect(); throw e; }
    }

    // Disconnected -> Connecting
    private void connect()
    {
        // sendState is cleared so a send left over from the last connection cannot block the first
        // send on this one.
        connectState = 1;
        sendState = 0;

        // A reader that is mid-connect (happened false) or exiting (5) is ended and replaced by a
        // new thread; a finished, non-exiting one is reused.
        if (reader != null && !reader.isReusable())
        {
            reader.terminate();
            reader = null;
        }
        if (reader == null)
        {
            reader = new ReadThread((proxy != null && proxy.daemonThreads));
            reader.start();
        }
        // Disabling clears running, so the old writer's closeSocket does not raise
        // markDisconnected during a reconnect. attachWriter later reopens or replaces the writer.
        if (writer != null)
        {
            writer.disable();
            writer.close();
        }

        // open sets the reader to state 1 and wakes it. Its waitForStart then calls reset, and the
        // next run pass calls connectSocket.
        reader.open(socket);
    }

    // Connected/Connecting -> Disconnecting
    private void disconnect()
    {
        // Closing the writer lets it drain and close the socket; its closeSocket then calls
        // markDisconnected, which moves this state from 3 to 0.
        connectState = 3;

        synchronized(lock)
        {
            if (reader != null) reader.close();
            if (writer != null) writer.close();
        }

        // Only the shared field is cleared; each thread keeps its own socket reference, and the
        // writer closes the socket through it.
        socket = null;
    }

    boolean isConnected()
    {
        return (connectState == 2);
    }
    
    void setNotifyEnabled(boolean value)
    {
        synchronized(lock) {
            notifyEnabled = value;
            // Turning notifications back on wakes a reader that deliver is holding while
            // notifyEnabled was false.
            if (connectState == 2 && value) HashUtil.wakeAll(lock);
        }
    }

    // Sends urgent 'out of band' data to the remote system.
    void sendUrgentData(byte[] data) throws EngineException
    {
        // Null or empty data, or a connection that is not connected, is ignored. Each byte goes
        // out as its own urgent send, and any failure becomes an EngineException with code 0.
        if (data != null && data.length > 0 && isConnected())
        {
            try
            {
                for (int a = 0; a < data.length; a++)
                    socket.sendUrgentData(data[a]);
            }
            catch (Exception e)
            {
                String s = "Error sending TCP urgent data: " + e.getMessage();
                throw new EngineException(0, s);
            }
        }
    }

    // Sends data.
    void send(byte[] data) throws EngineException
    {
        // A null array is a no-op; otherwise the whole array is sent.
        if (data == null) return;
        send(data, 0, data.length);
    }

    // Sends part of an array; fails while a previous send is still pending.
    void send(byte[] data, int index, int length) throws EngineException
    {
        synchronized(lock) {
            // A pending, blocked or cancelled send refuses the call with 135 and flags
            // operationBlocked for sendBlocking.
            if (sendState == 3 || sendState == 2 || sendState == 4)
            {
                operationBlocked = true;
                throw new EngineException(135, "Operation would block.");
            }
            if (data == null) return;
            // With proxy.timerStart at 0, the data is buffered once and may be only partly taken,
            // in which case writeData throws 135 on a full buffer. sendState 1 then lets
            // getBytesWritten report the writer's last count. Otherwise sendBlocking loops until
            // every byte is buffered.
            if (proxy.timerStart == 0L)
                try { writeData(data, index, length, 1); }
                finally { sendState = 1; }
            else
                sendBlocking(data, index, length, 1);
        }
    }

    // Note: The following methods MUST be called while inside a synchronized block.

    void sendBlocking(byte[] data, int index, int length, int sendMode) throws EngineException
    {
        // Each would-block advances index and shrinks length by the bytes taken, then waits in
        // doEvents. For example, 10,000 bytes with 4,000 free leaves length 6,000 at index+4000.
        // The state stays 2 until notifyReadyToSend, run after the writer drains, sets 3 again.
        bytesWritten = 0;
        operationBlocked = false;
        sendState = 3;
        int written = 0;

        try {
            while (true)
            {
                try {
                    if (sendState == 3)
                    {
                        writeData(data, index, length, sendMode);
                        written += writer.getLastCount();
                        return;
                    }
                    if (sendState == 4) return;
                } catch (EngineException e) {
                    // Only the would-block code is retried; any other error propagates, and the
                    // finally below still resets sendState.
                    if (e.getCode() != 135) throw e;
                    int n = writer.getLastCount();
                    index += n;
                    length -= n;
                    written += n;
                    sendState = 2;
                }
                proxy.doEvents();
            }
        } finally {
            // Resetting to 0 on every exit, including errors and cancellation, lets the next send
            // pass the check in send.
            sendState = 0;
            if (!operationBlocked)
                bytesWritten = written;
        }
    }

    /**
     * Requires connectState 2. The finally reports the taken count through setByteCount and
     * onDataSent even when bufferData threw because the buffer filled.
     */
    void writeData(byte[] data, int index, int length, int sendMode) throws EngineException
    {
        if (connectState != 2)
            throw new EngineException(1117, "Action impossible while not connected.");

        proxy.traceData(0, data, index, length);

        try {
            writer.bufferData(data, index, length);
        }
        finally {
            int n = writer.getLastCount();
            proxy.setByteCount(n);

            // Mode 1 raises no onDataSent. Mode 2 passes a copy of the bytes actually taken, and
            // any other mode passes an empty array with the count.
            if (sendMode != 1)
            {
                byte[] changed = TcpConnection.EMPTY_BYTES;

                if (sendMode == 2)
                {
                    changed = new byte[n];
                    System.arraycopy(data, index, changed, 0, n);
                }

                onDataSent(n, changed);
            }

            // This wakes a writer sendLoop waiting on lock for bufferPos to become non-zero.
            HashUtil.wakeAll(lock);
        }
    }

    int getBytesWritten()
    {
        synchronized(lock) {
            if (connectState != 2) return 0;
            // After a direct send (state 1), the writer's last chunk count is returned; after
            // sendBlocking, the total it recorded is returned. Either reads 0 when not connected.
            return (sendState == 1 ? writer.getLastCount() : bytesWritten);
        }
    }

    void setLineMode(boolean value)
    {
        synchronized(lock)
        {
            lineMode = value;
        }
    }

    boolean isLineMode()
    {
        return lineMode;
    }

    void setTerminator(byte[] value)
    {
        synchronized(lock) {
            // The stored value is a copy. Clearing readable while connected makes readLoop rescan
            // from readStart, so buffered bytes are split with the new terminator.
            terminator = ByteUtils.copy(value);
            if (connectState == 2) {
                reader.readable = false;
                HashUtil.wakeAll(lock);
            }
        }
    }
    
    byte[] getTerminator()
    {
        return terminator;
    }
    
    void setReadLimit(int value)
    {
        synchronized (lock) {
            // For example, with readBufferSize 2048 a value of 5000 is stored as 2048.
            if (value > readBufferSize) value = readBufferSize;
            readLimit = value;
            if (connectState == 2) {
                reader.readable = false;
                HashUtil.wakeAll(lock);
            }
        }
    }

    int getReadLimit()
    {
        return readLimit;
    }

    void setReadBufferSize(int value)
    {
        synchronized(lock)
        {
            // A non-positive size is ignored. The reader's buffer is allocated in reset at no less
            // than 65,536 bytes, so a smaller value only changes chunk sizes.
            if (value <= 0) return;
            readBufferSize = value;
            if (connectState == 2) HashUtil.wakeAll(lock);
        }
    }

    int getReadBufferSize()
    {
        return readBufferSize;
    }

    void setLingerEnabled(boolean value) throws EngineException
    {
        synchronized(lock) {
            lingerEnabled = value;

            if (connectState == 2)
                try {
                    // Enabled with time 0 means an ordinary close. Enabled with a time lingers
                    // that many seconds, and disabled uses linger 0, which makes close reset the
                    // connection.
                    if (value)
                    {
                        if (lingerTime == 0)
                            socket.setSoLinger(false, 0);
                        else
                            socket.setSoLinger(true, lingerTime);
                    }
                    else
                        socket.setSoLinger(true, 0);
                } catch (IOException e) {
                    throw new EngineException(700, "System error: " + e.getMessage());
                }
        }
    }

    boolean isLingerEnabled()
    {
        return lingerEnabled;
    }
    
    void setLingerTime(int value) throws EngineException
    {
        // This re-applies through setLingerEnabled so that a connected socket picks up the new
        // time at once.
        lingerTime = value;
        setLingerEnabled(lingerEnabled);
    }

    int getLingerTime()
    {
        return lingerTime;
    }

    void setOOBInline(boolean value) throws EngineException
    {
        synchronized(lock) {
            // TLS sockets have no urgent data, so the setting does not apply to them.
            if (connectState == 2 && !(socket instanceof javax.net.ssl.SSLSocket))
                try { socket.setOOBInline(value); } catch (IOException e) {
                    throw new EngineException(700, "Cannot set OOBInline: " + e.getMessage());
                }
        }
    }

    void setTcpNoDelay(boolean value) throws EngineException
    {
        synchronized(lock) {
            // The value is stored before the check, so a call while connected throws and the
            // stored value is applied by configureSocket on the next connection.
            tcpNoDelay = value;
            if (connectState == 2)
                throw new EngineException(212, "Cannot change TcpNoDelay when connected.");
        }
    }

    boolean isTcpNoDelay()
    {
        return tcpNoDelay;
    }
    
    void setKeepAlive(boolean value) throws EngineException
    {
        synchronized(lock) {
            keepAlive = value;
            if (connectState == 2)
                try { socket.setKeepAlive(value); } catch (SocketException e) { throw new EngineException(e); }
        }
    }

    boolean isKeepAlive()
    {
        return keepAlive;
    }

    void setTimeout(int value) throws EngineException
    {
        synchronized (lock) {
            timeout = value;
        }
    }

    int getTimeout()
    {
        return timeout;
    }
    
    void setHoldTime(int value) throws EngineException
    {
        synchronized (lock) {
            holdTime = value;
        }
    }

    int getHoldTime()
    {
        return holdTime;
    }
    
    void setReceiveBufferSize(int value) throws EngineException
    {
        synchronized(lock) {
            receiveBufferSize = value;
            // A connected socket receives the new size immediately; otherwise configureSocket
            // applies it at the next connect.
            if (connectState == 2)
                try { FenvaNix.SocketBufferOptions.setReceiveBufferSize(socket, value); }
                catch (SocketException e) { throw new EngineException(e); }
        }
    }

    int getReceiveBufferSize()
    {
        return receiveBufferSize;
    }

    void setSendBufferSize(int value) throws EngineException
    {
        synchronized (lock) {
            sendBufferSize = value;
            if (connectState == 2)
                try { FenvaNix.SocketBufferOptions.setSendBufferSize(socket, value); writer.requestFlush(); }
                catch (SocketException e) { throw new EngineException(e); }
        }
    }

    int getSendBufferSize()
    {
        return sendBufferSize;
    }

    void setLocalHost(String value) throws EngineException
    {
        synchronized(lock) {
            // Changes are allowed only while disconnected (0) or disconnecting (3), so
            // connectSocket never sees a value change mid-connect.
            if (connectState != 0 && connectState != 3)
                throw new EngineException(107, "Cannot change the LocalHost at this time. A connection is in progress.");
            localHost = (value != null ? value : "");
        }
    }

    String getLocalHost()
    {
        synchronized(lock) {
            // While connected, the socket's actual bound address is returned; at other times, the
            // configured value is returned.
            if (connectState == 2)
                return socket.getLocalAddress().getHostAddress();
            else
                return localHost;
        }
    }

    void setLocalPort(int value) throws EngineException
    {
        synchronized(lock) {
            if (connectState != 0 && connectState != 3)
                throw new EngineException(106, "Cannot change the LocalPort at this time. A connection is in progress.");
            localPort = value;
        }
    }

    int getLocalPort()
    {
        synchronized(lock) {
            if (connectState == 2)
                return socket.getLocalPort();
            else
                return localPort;
        }
    }

    void setRemoteHost(String value) throws EngineException
    {
        synchronized(lock) {
            if (connectState != 0 && connectState != 3)
                throw new EngineException(101, "Cannot change the RemoteHost at this time. A connection is in progress.");
            remoteHost = (value != null ? value : "");
        }
    }
    
    void setRemotePort(int value) throws EngineException
    {
        synchronized(lock) {
            if (connectState != 0 && connectState != 3)
                throw new EngineException(100, "Cannot change the RemotePort at this time. A connection is in progress.");
            remotePort = value;
        }
    }
    
    /**
     * The setting is discarded, and isAutoReconnect reports false whatever is passed.
     */
    void setAutoReconnect(boolean autoReconnect) { /* no effect */ }
    
    boolean isAutoReconnect()
    {
        return false;
    }

    boolean hasPendingData()
    {
        synchronized(lock) {
            // Unread data exists when the reader's start and write indexes in its circular buffer
            // differ.
            if (connectState == 2)
                return reader.readStart != reader.writePos;
            return false;
        }
    }

    // Called at the end of a failed/interrupted call to Connect.
    private void connectFailed(EngineException error)
    {
        // The state returns to disconnected. A caller waiting in setConnected gets the error
        // through setLastError and a wake; a caller that did not wait gets it through onConnect.
        connectState = 0;

        if (blocking == 0)
        {
            proxy.setLastError((Exception)error);
            HashUtil.wakeAll(lock);
        }
        else
            onConnect(error);
    }

    // Configure a socket that has been or can be passed in to the class.
    void configureSocket(Socket s, boolean unconfigureOnly)
    {
        // Unconfiguring puts each option back to a default, such as 65,535-byte buffers and read
        // timeout 0. Each option has its own try so that one failure does not skip the rest.
        if (unconfigureOnly)
        {
            try { FenvaNix.SocketBufferOptions.setSendBufferSize(s, 0xFFFF); } catch (SocketException e) { }
            try { FenvaNix.SocketBufferOptions.setReceiveBufferSize(s, 0xFFFF); } catch (SocketException e) { }
            try { s.setSoLinger(false, 0); } catch (SocketException e) { }
            try { s.setTcpNoDelay(false); } catch (SocketException e) { }
            try { s.setKeepAlive(false); } catch (SocketException e) { }
            try { s.setSoTimeout(0); } catch (SocketException e) { }
        }
        else
        {
            // Failures here are ignored, so the socket keeps its system value for any option it
            // refuses.
            try { FenvaNix.SocketBufferOptions.setSendBufferSize(s, sendBufferSize); } catch (SocketException e) { }
            try { FenvaNix.SocketBufferOptions.setReceiveBufferSize(s, receiveBufferSize); } catch (SocketException e) { }

            if (isLingerEnabled())
            {
                if (lingerTime == 0)
                    try { s.setSoLinger(false, 0); } catch (SocketException e) { }
                else
                    try { s.setSoLinger(true, lingerTime); } catch (SocketException e) { }
            }
            else
                try { s.setSoLinger(true, 0); } catch (SocketException e) { }

            // TCP_NODELAY is only ever switched on here; when the setting is false, the socket's
            // own default is left alone.
            if (isTcpNoDelay())
                try { s.setTcpNoDelay(tcpNoDelay); } catch (SocketException e) { }

            if (isKeepAlive())
                try { s.setKeepAlive(true); } catch (SocketException e) { }

            // The 100 ms read timeout makes input.read throw InterruptedIOException periodically.
            // readSocket treats that as no data, so readLoop regularly re-checks state, pausing
            // and settings.
            try { s.setSoTimeout(100); } catch (SocketException e) { }
        }
    }

    // Wire up to the socket.
    private void attachWriter(Socket socket)
    {
        this.socket = socket;
        // A writer is reused only when dormant (4); in any other state, it is ended and a new
        // thread is started.
        if (writer != null && !writer.isReusable())
        {
            writer.terminate();
            writer = null;
        }
        if (writer == null)
        {
            writer = new WriteThread((proxy != null && proxy.daemonThreads));
            writer.start();
        }
        writer.open(socket);
    }

    // Connecting -> Connected
    private void markConnected()
    {
        // State 2 is set before onConnect runs, so the handler and the getters see a connected
        // socket. notifyReadyToSend then raises the first onReadyToSend.
        connectState = 2;
        HashUtil.wakeAll(lock);
        proxy.setByteCount(0);
        onConnect((EngineException)null);
        notifyReadyToSend();
    }
    
    // Called at the end of an orderly/interrupted call to Disconnect.
    private void markDisconnected(EngineException reason)
    {
        // A blocked send is moved back to 3, so sendBlocking retries, gets the not-connected error
        // from writeData and ends instead of waiting.
        if (sendState == 2) sendState = 3;

        if (blocking == 0) proxy.setLastError((Exception)reason);

        // Only a transition out of disconnecting (3) raises onDisconnect; a failed connect is
        // reported by connectFailed instead.
        boolean wasConnected = (connectState == 3);
        connectState = 0;

        // When the caller waited, the status passed is proxy.lastError, which was just set from
        // the reason above.
        if (wasConnected)
            onDisconnect(blocking == 0 ? proxy.lastError : reason);

        HashUtil.wakeAll(lock);
    }

    // Raise an event indicating that data can be sent from the SendQueue.
    private void notifyReadyToSend()
    {
        // A sendBlocking waiting in state 2 is resumed by setting 3; otherwise the application is
        // told it may send.
        if (sendState == 2)
            sendState = 3;
        else
            onReadyToSend();

        HashUtil.wakeAll(lock);
    }

    public void onDataSent(int bytesSent, byte[] data)
    {
        // Do nothing. User overrides as desired.
    }

    public void onConnect(MailException error)
    {
        // Do nothing. User overrides as desired.
    }

    public void onDisconnect(MailException status)
    {
        // Do nothing. User overrides as desired.
    }

    /**
     * isLine is true for lines and terminator matches. It is false for plain chunks and for
     * records cut at the read limit without a terminator.
     */
    public void onDataReceived(byte[] data, boolean isLine)
    {
        // Do nothing. User overrides as desired.
    }

    @Override
    public void fireNotice(int reserved, String url)
    {
        // Do nothing. User overrides as desired.
    }

    public void onReadyToSend()
    {
        // Do nothing. User overrides as desired.
    }

    // Raised for an error of the reader or writer thread while connected.
    public void onStatus(MailException error)
    {
        // Do nothing. User overrides as desired.
    }

    void setUseIpv6(boolean value)
    {
        useIpv6 = value;
    }

    boolean isUseIpv6()
    {
        return useIpv6;
    }

    // With UseIPv6 an IPv6 address of the host is preferred when it has one.
    private InetAddress resolve(String host) throws IOException
    {
        // With useIpv6, the first IPv6 address is returned if there is one. Otherwise, or without
        // the setting, the first resolved address of any family is used.
        InetAddress[] all = InetAddress.getAllByName(host);
        if (useIpv6)
            for (InetAddress a : all)
                if (a instanceof java.net.Inet6Address) return a;
        return all[0];
    }

    // While 'on' the socket s is being handshaken by the SSL layer, so its reads wait up to the
    // component's Timeout (without limit when it is 0) instead of the reader's short poll timeout;
    // afterwards the poll timeout is set back.
    void setHandshaking(Socket s, boolean on)
    {
        if (s == null) return;
        // The reader is paused first: a read it starts under the longer timeout would hold the
        // socket until that timeout ran out, while the peer waits for the handshake.
        if (on) try { setReadPaused(true); } catch (EngineException e) { }
        // proxy.timeout is taken as seconds; for example, 30 gives 30,000 ms. The 100 ms value
        // restores the poll timeout that configureSocket sets.
        try { s.setSoTimeout(on ? proxy.timeout * 1000 : 100); } catch (SocketException e) { }
    }

    // Disconnects and lets the reader and writer threads end.
    void shutdown()
    {
        // Terminating sets state 5 on each thread, and the wake lets them see it, leave their
        // loops and end their run methods.
        synchronized(lock) {
            if (connectState != 0) disconnect();
            if (reader != null) { reader.terminate(); reader = null; }
            if (writer != null) { writer.terminate(); writer = null; }
            HashUtil.wakeAll(lock);
        }
    }

    // --------------- Packet Writer Thread ---------------
    // States: 1 starting, 2 active, 3 closing, 4 dormant, 5 exiting.
    class WriteThread extends Thread
    {
        /**
         * A writer starts dormant; only open moves it to 1, and its waitForStart then makes it
         * active.
         */
        private int state = 4;
        private volatile Socket socket;
        private volatile OutputStream out;            // associated output stream

        private int lastCount;                        // size of the last buffered chunk
        /**
         * Buffers 0 and 1 are filled in turn by bufferData; buffer 2 receives a copy of the full
         * one and is written outside the lock.
         */
        private byte[][] buffers;                     // triple buffering
        private byte[] currentBuffer;                 // currently filling buffer
        private int bufferPos;                        // current buffer position
        private byte bufferIndex;                     // round robin buffer index
        private boolean flushRequested;               // true when flush requested
        private boolean blocked;                      // true when send would block
        private boolean running = true;

        public WriteThread(boolean daemon)
        {
            setDaemon(daemon);
        }

        private boolean isReusable()
        {
            return state == 4;
        }

        private void disable()
        {
            running = false;
        }

        // Called by the main thread.
        private void close()
        {
            // An exiting writer is left alone. With linger disabled, the socket is closed at once;
            // otherwise sendLoop first writes out buffered data and run then closes it.
            if (state == 5) return;
            state = 3;
            if (!lingerEnabled && socket != null) closeSocket();
            HashUtil.wakeAll(lock);
        }

        private void refreshStream()
        {
            socket = TcpConnection.this.socket;

            try
            {
                if (socket != null)
                    out = socket.getOutputStream();
                else
                    out = null;
            } catch (Exception e) {
                out = null;
            }
        }

        private void closeSocket()
        {
            EngineException error = null;

            try
            {
                // A close failure becomes the reason passed to markDisconnected.
                proxy.closeSslSockets(false, socket);
            } catch (IOException e) {
                error = new EngineException(e);
            }

            socket = null;
            out = null;

            synchronized(lock) {
                // A writer disabled by connect skips markDisconnected, so replacing the connection
                // raises no disconnect event.
                if (running) markDisconnected(error);
            }
        }

        private void open(Socket newSocket)
        {
            socket = newSocket;
            state = 1;
            lastCount = 0;
            // The three buffers are sized from the current sendBufferSize. If the output stream
            // cannot be obtained, out stays null and waitForStart sends the thread to 5.
            buffers = new byte[3][sendBufferSize];
            currentBuffer = buffers[bufferIndex];
            bufferPos = 0;
            bufferIndex = 0;
            flushRequested = false;
            blocked = false;
            running = true;

            try
            {
                out = socket.getOutputStream();
            } catch (IOException e) {
                out = null;
                onStatus(new EngineException(e));
            }
        }

        private void terminate()
        {
            state = 5;
            running = false;
        }

        private void requestFlush()
        {
            flushRequested = true;
        }

        /**
         * This copies as much as fits. For example, with 65,536-byte buffers, bufferPos 65,000 and
         * 1,000 bytes, lastCount is 536, blocked is set and 135 is thrown.
         */
        private void bufferData(byte[] data, int index, int length) throws EngineException
        {
            lastCount = Math.min(currentBuffer.length - bufferPos, length);
            System.arraycopy(data, index, currentBuffer, bufferPos, lastCount);
            bufferPos += lastCount;
            if (lastCount < length) {
                blocked = true;
                throw new EngineException(135, "Operation would block.");
            }
        }

        // Returns the number of bytes written to the buffer
        private int getLastCount()
        {
            return lastCount;
        }

        /**
         * onReadyToSend, or the resume of sendBlocking, happens only once per would-block, and
         * only while the writer is running.
         */
        private void notifyUnblocked()
        {
            synchronized(lock)
            {
                if (running && blocked)
                {
                    blocked = false;
                    notifyReadyToSend();
                }
            }
        }

        /**
         * The loop returns only when nothing is buffered and the state is no longer active. A
         * closing writer therefore drains everything already buffered before run closes the
         * socket.
         */
        private void sendLoop()
        {
            byte[] sendBuffer;
            int bytesToSend;

            while (true)
            {
                synchronized(lock)
                {
                    // An active writer with an empty buffer waits here until writeData or close
                    // wakes it.
                    if (bufferPos == 0)
                        if (state != 2) return;
                        else try { lock.wait(); } catch (InterruptedException e) {}

                    // Reallocation happens only at this point in the loop, after a requestFlush
                    // from setSendBufferSize.
                    if (flushRequested && bufferPos <= sendBufferSize)
                    {
                        flushRequested = false;
                        buffers = new byte[3][sendBufferSize];
                    }
                }
                if (bufferPos > 0)
                    try
                    {
                        synchronized(lock) {
                            // The snapshot and the buffer switch happen under lock, so bufferData
                            // can fill the other buffer while the write below runs unlocked.
                            sendBuffer = buffers[2];
                            bytesToSend = bufferPos;
                            System.arraycopy(currentBuffer, 0, sendBuffer, 0, bytesToSend);
                            bufferIndex = (byte)(1 - bufferIndex);
                            currentBuffer = buffers[bufferIndex];
                            bufferPos = 0;
                            // throttle runs while the lock is held and pumps doEvents until the
                            // measured rate is no more than rateLimit.
                            throttle();
                        }
                        if (out != null)
                        {
                            out.write(sendBuffer, 0, bytesToSend);
                            synchronized(lock) 
                            {
                                lastActivity = System.currentTimeMillis();
                                bytesSent += bytesToSend;
                            }
                            // The rate counters are updated only after a successful write, before
                            // the sender is told there is room again.
                            notifyUnblocked();
                        }
                    }
                    catch (IOException | EngineException e)
                    {
                        synchronized(lock)
                        {
                            // Write errors are reported through onStatus only while running, and
                            // the loop keeps going; the connection ends through disconnect or the
                            // reader.
                            if (running) onStatus(new EngineException(e));
                        }
                    }
            }
        }

        /**
         * After open (state 1), the writer becomes active, or exits if it has no stream. Otherwise
         * it waits dormant for up to waitMillis and then exits, so a later attachWriter starts a
         * new thread.
         */
        private void waitForStart()
        {
            synchronized(lock) 
            {
                long start = System.currentTimeMillis();

                for (; ; ) 
                {
                    long waitTime = (start + waitMillis) - System.currentTimeMillis();

                    if (state == 1) 
                    {
                        state = (out == null ? 5 : 2);
                        return;
                    }
                    else if (waitTime <= 0)
                    {
                        state = 5;
                        return;
                    }

                    state = 4;
                    try { lock.wait(waitTime); } catch (InterruptedException e) { }
                }
            }
        }
        
        /**
         * A window idle for over a minute restarts, with the count at 0. The method returns -1
         * without a limit and 0 when no time has passed. For example, 300,000 bytes over 2,000 ms
         * gives 150,000 bytes/s.
         */
        private long currentRate()
        {
            synchronized(lock)
            {
                long now = System.currentTimeMillis();
                
                if (now - lastActivity > 60 * 1000L)  // 1 min
                {
                    lastActivity = rateStart = now;
                    bytesSent = 0;
                }
                
                if (rateLimit <= 0)
                    return -1;
                
                if (now - rateStart <= 0)
                    return 0;
                
                long bs = bytesSent;
                
                // A negative count resets to zero rather than yielding a negative rate.
                if (bs < 0) { bytesSent = bs = 0; }
                
                return (long)(bs / ((now - rateStart) / 1000.0));
            }
        }
        
        /**
         * A return of -1 (no limit) skips waiting; otherwise doEvents is pumped until the rate
         * falls to the limit.
         */
        private void throttle() throws EngineException
        {
            long rate = currentRate();
            if (rate < 0) return;
            while (rate > rateLimit)
            {
                proxy.doEvents();
                rate = currentRate();
            }
        }
        
        @Override
        public void run()
        {
            // Each pass waits to be opened, sends until closed, then closes its socket if still
            // set; the loop stops at state 5.
            Thread.currentThread().setName(proxy.getClass() + " writer");

            for (; ; )
            {
                if (state == 5) break;

                waitForStart();

                sendLoop();

                synchronized(lock) 
                {
                    if (socket != null)
                        closeSocket();
                }
            }
        }
    }

    // --------------- Packet Reader Thread ---------------
    // States: 1 starting, 2 active, 4 dormant, 5 exiting.
    class ReadThread extends Thread
    {
        /**
         * A reader starts dormant; open sets 1, reset sets 2 (active), close sets 4 and terminate
         * sets 5.
         */
        private int state = 4;
        private volatile Socket socket;
        private volatile InputStream input;      // associated input stream
        private boolean needsFlush = false;      // true if unread data remains and the scan must restart
        private boolean readable = true;         // cleared when the scan has to restart
        /**
         * This is false only while connectSocket is creating a socket; connect replaces a reader
         * in that phase rather than reusing it.
         */
        private boolean happened = true;
        /**
         * EOF is set when the peer closes and half-close is allowed. Reading then stops while the
         * connection stays open for proxy.handleEndOfStream.
         */
        private boolean EOF = false;
        /**
         * This is a circular buffer in which one slot is always kept free, so readStart ==
         * writePos means empty rather than full.
         */
        private byte[] buffer;
        private boolean dataAvailable;
        private int readStart;                 // index into buffer of current working data
        private int scanPos;               // index into buffer of current verify position
        private int writePos;              // index into buffer of next write position
        /**
         * This holds the CR or LF that ended the last line, so the next pass can drop an LF that
         * completes a CR LF pair.
         */
        private int pendingByte = -1;          // last line end byte found
        boolean paused = false;
        boolean acknowledged;
        boolean reading = false;

        public ReadThread(boolean daemon)
        {
            setDaemon(daemon);
        }

        private boolean isReusable()
        {
            return happened && state != 5;
        }

        private void refreshStream()
        {
            socket = TcpConnection.this.socket;

            try
            {
                if (socket != null)
                    input = socket.getInputStream();
                else
                    input = null;
            } catch (Exception e) {
                input = null;
            }

            EOF = false;
        }

        // Pauses or resumes reading; waits until a read in progress has finished.
        void setPaused(boolean acknowledge) throws EngineException
        {
            // If no read is in progress, this returns at once. Otherwise it pumps doEvents until
            // readLoop sets acknowledged after its current socket read returns.
            synchronized(lock)
            {
                paused = acknowledge;
                if (!reading) return;
                acknowledged = false;
                while (!acknowledged)
                    proxy.doEvents();
            }
        }

        /**
         * Going dormant makes readLoop return; waitForStart then exits after waitMillis unless
         * open is called again.
         */
        private void close()
        {
            if (state == 5) return;
            state = 4;
            HashUtil.wakeAll(lock);
        }

        private void open(Socket newSocket)
        {
            socket = newSocket;
            state = 1;
            HashUtil.wakeAll(lock);
        }

        /**
         * Every parse index starts at 0 and a fresh buffer is allocated per connection. For
         * example, readBufferSize 2048 gives 65,537 bytes, of which at most 65,536 hold data.
         */
        private void reset()
        {
            state = 2;
            pendingByte = -1;
            readLimit = getReadLimit();
            needsFlush = false;
            buffer = new byte[Math.max(readBufferSize, 0x10000) + 1];
            dataAvailable = false;
            readable = true;
            writePos = 0;
            scanPos = 0;
            readStart = 0;
        }

        private void terminate()
        {
            state = 5;
        }

        /**
         * The method only acts when active. State is re-checked after each blocking step, so a
         * close during the connect leaves the socket unused.
         */
        private void connectSocket()
        {
            synchronized(lock)
            {
                if (state != 2) return;
            }

            EngineException error = null;
            // A socket passed in through open is adopted and never closed by this method on
            // failure; only a socket created here is closed.
            boolean preserveSocket = socket != null;

            try
            {
                if (!preserveSocket)
                {
                    // An empty remote host fails with 102 before any resolution.
                    if (remoteHost.length() == 0)
                        throw new EngineException(102, "The RemoteHost address is invalid.");

                    synchronized(lock)
                    {
                        if (state != 2) return;
                        happened = false;
                    }

                    InetAddress remoteAddr = resolve(remoteHost);

                    // An explicit local host, local port or retryPorts requires a bound socket;
                    // otherwise the system picks the local address and port.
                    if (localHost.length() > 0 || localPort != 0 || retryPorts)
                    {
                        // When only a local port or retryPorts is set, the bind address is the
                        // wildcard address of the remote address's family.
                        String localAddr = (localHost == null || localHost.length() == 0) ? (remoteAddr instanceof java.net.Inet6Address ? "::" : "0.0.0.0") : localHost;
                        InetAddress lAddr = null;
                        InetAddress[] addrs = InetAddress.getAllByName(localAddr);

                        for (int a = 0; a < addrs.length; a++)
                        {
                            // The local address must be of the same family as the remote one. For
                            // example, an IPv4-only LocalHost with an IPv6 remote address finds no
                            // match and fails with 1118.
                            if (addrs[a].getClass() == remoteAddr.getClass())
                            {
                                lAddr = addrs[a];
                                localAddr = lAddr.getHostAddress();
                                break;
                            }
                        }

                        if (lAddr == null)
                            throw new EngineException(1118, "The LocalHost address is invalid.");

                        // When a SecurityManager is installed, each local bind address and port is
                        // checked before the socket is created.
                        SecurityManager security = System.getSecurityManager();

                        if (localPort != 0)
                        {
                            if (security != null) security.checkConnect(localAddr, localPort);
                            socket = new Socket(remoteAddr, remotePort, lAddr, localPort);
                        }
                        else if (retryPorts)
                        {
                            // ConnectException is a SocketException, so its catch comes first: a
                            // refusal ends the attempt, while other socket errors, such as a port
                            // in use, move on to the next port. For example, a time of 120 ms mod
                            // 300 tries ports 632 to 999.
                            boolean success = false;

                            // Try local ports from a time-based start below 1000.
                            for (int localThePort = 512 + (int)(System.currentTimeMillis() % 300); localThePort < 1000 && !success; localThePort++)
                                try
                                {
                                    if (security != null) security.checkConnect(localAddr, localThePort);
                                    socket = new Socket(remoteAddr, remotePort, lAddr, localThePort);
                                    success = true;
                                }
                                catch(ConnectException ce)
                                {
                                    throw new EngineException(ce, 10061, "System error: No connection could be made because the target machine actively refused it.");
                                }
                                catch (SocketException se)
                                {
                                    proxy.setByteCount(0);
                                }
                            // When every port failed, the connection is torn down and reported
                            // with 5001, skipping the code below.
                            if (!success)
                            {
                                disconnect();
                                EngineException e = new EngineException(5001, "All addresses are in use at this moment.");
                                connectFailed(e);
                                return;
                            }
                        }
                        else
                            socket = new Socket(remoteAddr, remotePort, lAddr, 0);
                    }
                    else
                        socket = new Socket(remoteAddr, remotePort);

                    // A close that arrived during the blocking socket creation ends the method
                    // here.
                    synchronized(lock)
                    {
                        if (state != 2) return;
                    }
                }
                else
                {
                    // Linger is first reset on an adopted socket; configureSocket then applies the
                    // component's own settings.
                    socket.setSoLinger(false, 0);
                }

                configureSocket(socket, false);

                synchronized(lock)
                {
                    // The input stream and writer are attached only if still active. markConnected
                    // then runs, or a newly created socket is closed if the reader was closed
                    // meanwhile.
                    if (state == 2)
                    {
                        input = socket.getInputStream();
                        attachWriter(socket);
                    }
                    if (state == 2)
                        markConnected();
                    else if (!preserveSocket)
                        try { proxy.closeSslSockets(false, socket); } catch (IOException e) {}
                    happened = true;
                }
            }
            catch (Exception e)
            {
                // The component's own errors keep their code; a refused connection gets the same
                // code as in the retryPorts loop above.
                if (e instanceof EngineException) error = (EngineException)e;
                else if (e instanceof ConnectException)
                    error = new EngineException(e, 10061, "System error: No connection could be made because the target machine actively refused it.");
                else error = new EngineException(e);

                // Only a socket created by this method is closed on failure; an adopted one is
                // left open.
                if (!preserveSocket && socket != null)
                    try { proxy.closeSslSockets(false, socket); } catch (IOException ee) {}

                synchronized(lock)
                {
                    // The failure is reported only if the reader is still active; it then goes
                    // dormant, so readLoop returns at once.
                    if (state == 2)
                    {
                        connectFailed(error);
                        state = 4;
                    }
                    happened = true;
                }
            }

            // readLoop reads through input, not this field. Clearing it makes the next
            // connectSocket create a new socket unless open passes one in.
            socket = null;
        }

        // Marks the buffer for rescanning if unread data remains.
        private boolean updateNeedsFlush()
        {
            // The unread byte count is (writePos − readStart) modulo the buffer length; any
            // non-zero count triggers one more scan.
            needsFlush = wrapIndex(writePos, -readStart) != 0;
            return needsFlush;
        }

        // Discontinue reading, restart search immediately
        private void restartScan()
        {
            // Scanning restarts from the first undelivered byte, and dataAvailable is set so the
            // bytes already buffered are parsed again.
            scanPos = readStart;
            dataAvailable = true;
            readable = true;
            needsFlush = false;
        }

        /**
         * Returns startpos moved by length only if at least offset unread bytes follow it, else
         * -1. For example, with length 10, writePos 3, startpos 8 and length 1, newPos is 9 and
         * (3−9)+10 = 4 bytes remain.
         */
        private int advance(int startpos, int length, int offset)
        {
            int newPos = wrapIndex(startpos, length);
            return (wrapIndex(writePos, -newPos) >= offset ? newPos : -1);
        }

        /**
         * Copies length bytes from readStart, in two parts when the data wraps past the end of the
         * buffer.
         */
        private void copyOut(byte[] writeData, int length)
        {
            if (writePos > readStart)
                System.arraycopy(buffer, readStart, writeData, 0, length);
            else if (readStart + length <= buffer.length)
                System.arraycopy(buffer, readStart, writeData, 0, length);
            else
            {
                System.arraycopy(buffer, readStart, writeData, 0, buffer.length - readStart);
                int remain = length - (buffer.length-readStart);
                System.arraycopy(buffer, 0, writeData, buffer.length - readStart, remain);
            }
        }

        // MOD function
        private int wrapIndex(int position, int relativeOffset)
        {
            // This wraps only once, so it is correct only for offsets smaller than the buffer
            // length, which is all this class passes.
            int newPos = position + relativeOffset;
            if (newPos < 0)
                newPos = newPos + buffer.length;
            else if (newPos >= buffer.length)
                newPos = newPos - buffer.length;
            return newPos;
        }

        /**
         * A first pass with vPos 0 tests scanPos itself; later passes step one byte. A position is
         * tested only when termLength bytes are available from it.
         */
        private byte[] findTerminator(byte[] term, boolean[] terminatorDetected)
        {
            byte[] result = null;
            int nextPos;
            int vPos = 0;
            int termLength = term.length;
            int readLengthLimit = readBufferSize;
            if (readLimit > 0) readLengthLimit = Math.min(readLimit, readLengthLimit);
            while ((nextPos = advance(scanPos, vPos, termLength)) != -1)
            {
                scanPos = nextPos;
                // A record reaching the length limit without a terminator is delivered as-is, with
                // terminatorDetected left false.
                if (readLengthLimit > 0 && wrapIndex(scanPos, -readStart) == readLengthLimit)
                {
                    result = new byte[readLengthLimit];
                    copyOut(result, result.length);
                    break;
                }
                int newPos = scanPos;
                int n = 0;
                while (n < termLength && buffer[newPos] == term[n])
                {
                    newPos = wrapIndex(newPos, 1);
                    n++;
                }
                if (n != termLength)
                    vPos = 1;
                else
                {
                    // The terminator is excluded from the record. For example, with readStart 0,
                    // "AB\r\n" and terminator "\r\n", the match is at 2, newPos is 4 and the
                    // length is 4−0−2 = 2.
                    int resultLength = wrapIndex(newPos, -readStart) - termLength;
                    result = new byte[resultLength];
                    copyOut(result, result.length);
                    scanPos = newPos;
                    terminatorDetected[0] = true;
                    break;
                }
            }
            return result;
        }

        /**
         * Either CR or LF ends a line. For example, for "HI\r\nX" the CR at 2 moves scanPos to 3,
         * the length is 3−0−1 = 2 ("HI"), and pendingByte becomes CR.
         */
        private byte[] readLine()
        {
            byte[] result = null;
            int nextPos;
            int vPos = 0;
            int termLength = 1;
            while ((nextPos = advance(scanPos, vPos, termLength)) != -1)
            {
                scanPos = nextPos;
                byte newPos = buffer[scanPos];
                if (newPos == 0x0D || newPos == 0x0A)
                {
                    scanPos = wrapIndex(scanPos, 1);
                    
                    int resultLength = wrapIndex(scanPos, -readStart) - 1;
                    result = new byte[resultLength];
                    copyOut(result, result.length);
                    pendingByte = newPos;
                    break;
                }
                else
                    vPos = 1;
            }
            return result;
        }
        
        /**
         * A full chunk of min(readLimit, readBufferSize) is returned once that many bytes are
         * unread. For example, with 3,000 unread and 2,048 allowed, 2,048 go out and 952 remain.
         */
        private byte[] readChunk()
        {
            int newCount = getReadBufferSize();
            if (readLimit != 0) newCount = Math.min(readLimit, newCount);
            if (wrapIndex(writePos, -readStart) >= newCount)
            {
                byte[] result = new byte[newCount];
                copyOut(result, result.length);
                scanPos = wrapIndex(readStart, newCount);
                return result;
            }
            else if (terminator.length == 0)
            {
                // Without a terminator, whatever is unread is delivered; with one, null is
                // returned so that findTerminator can wait for more data.
                int n = wrapIndex(writePos, -readStart);
                byte[] result = new byte[n];
                copyOut(result, result.length);
                scanPos = writePos;
                return result;
            }
            return null;
        }

        /**
         * Returns false only at end of stream; a read timeout returns true with nothing read. The
         * slot before readStart is never filled, which keeps empty and full states distinct.
         */
        private boolean readSocket() throws IOException
        {
            int n;

            if (writePos >= readStart)
            {
                // This fills from writePos to the end of the buffer. If readStart is 0, one byte
                // less is read so writePos cannot wrap onto readStart.
                n = buffer.length - writePos;
                if (readStart == 0) n--;
                try
                {
                    n = input.read(buffer, writePos, n);
                    proxy.traceData(1, buffer, writePos, n);
                }
                catch (InterruptedIOException e)
                {
                    return true;
                }
                if (n == -1) return false;
                writePos = wrapIndex(writePos, n);
                dataAvailable = true;
            }

            // This fills the gap before readStart, minus one slot, at most 2,048 bytes per read.
            if (writePos < readStart)
            {
                n = readStart - writePos - 1;
                try
                {
                    if (n > 0x800) n = 0x800;
                    n = input.read(buffer, writePos, n);
                    proxy.traceData(1, buffer, writePos, n);
                }
                catch (InterruptedIOException e)
                {
                    return true;
                }
                if (n == -1) return false;
                writePos = wrapIndex(writePos, n);
                dataAvailable = true;
            }

            return true;
        }

        private void readLoop()
        {
            boolean more = true;
            boolean flushed = false;
            EngineException error = null;
            byte[] newData;

            while (true)
            {
                synchronized(lock)
                {
                    if (state != 2) return;
                    // A settings change (readable false) or a final flush rewinds the scan to
                    // readStart before parsing.
                    if (!readable || needsFlush) restartScan();
                }

                // Parsing tries, in order, the pending CR or LF, line mode, the terminator and
                // then a plain chunk, and delivers the first complete record it finds.
                if (dataAvailable && scanPos != writePos)
                {
                    if (pendingByte != -1)
                    {
                        // The LF of a CR LF pair is skipped by moving both scanPos and readStart
                        // past it; any other byte stays for the next record.
                        if (pendingByte == 0x0D && buffer[scanPos] == 0x0A)
                        {
                            scanPos = advance(scanPos, 1, 0);
                            readStart = scanPos;
                        }
                        pendingByte = -1;
                        continue;
                    }

                    if (lineMode)
                    {
                        newData = readLine();
                        if (newData != null)
                        {
                            deliver(newData, true);
                            continue;
                        }
                    }

                    // A local copy is used because setTerminator swaps in a new array, so one scan
                    // always uses a single terminator.
                    byte[] term = terminator;

                    if (term.length != 0)
                    {
                        boolean[] vEventRaised = new boolean[1];
                        vEventRaised[0] = false;
                        newData = findTerminator(term, vEventRaised);
                        
                        if (newData != null)
                        {
                            deliver(newData, vEventRaised[0]);
                            continue;
                        }
                    }

                    newData = readChunk();
                    if (newData != null)
                    {
                        deliver(newData, false);
                        continue;
                    }
                    // No complete record is available, so parsing stops until readSocket adds
                    // bytes.
                    dataAvailable = false;
                }

                synchronized(lock)
                {
                    // While paused, the socket is not read and the loop re-checks every 100 ms;
                    // reading marks a read in progress for setPaused.
                    if (paused)
                    {
                        try { lock.wait(100); } catch (InterruptedException e) {}
                        continue;
                    }
                    else
                        reading = true;
                }

                // End of stream with half-close allowed sets EOF and keeps the connection up; an
                // IOException ends reading and records the error.
                if (more && !EOF)
                    try { more = readSocket(); if (!more && proxy.isHalfCloseAllowed()) { EOF = true; more = true; } }
                    catch (IOException e) { more = false; error = new EngineException(e); }

                synchronized(lock)
                {
                    // This tells a setPaused call waiting for the current read that the read has
                    // finished.
                    if (!acknowledged)
                    {
                        acknowledged = true;
                        HashUtil.wakeAll(lock);
                    }
                    reading = false;
                }

                // After the peer's half-close, each pass hands control to proxy.handleEndOfStream
                // while the connection stays connected.
                if (EOF && connectState == 2)
                    proxy.handleEndOfStream();
                else if (!more)
                {
                    synchronized(lock) {
                        // Before disconnecting, loops again if settings changed, and rescans once
                        // if bytes remain to be parsed or delivered.
                        if (!readable) continue;
                        if (!flushed && updateNeedsFlush()) { flushed = true; continue; }
                    }                    
                    if (error != null) reportError(error);
                    // Disconnect
                    synchronized(lock)
                    {
                        if (state == 2)
                        {
                            try {
                                // The read error becomes the last error only when connected and no
                                // earlier error exists; disconnecting does not wait for
                                // completion.
                                if (connectState == 2 && !proxy.hasLastError())
                                    proxy.setLastError((Exception)error);
                                setConnected(false, false);
                            } catch (EngineException e) { }
                        }
                    }
                }
            }
        }

        /**
         * This matches the writer's wait, except that starting calls reset so the read buffer and
         * indexes are fresh for the new connection.
         */
        private void waitForStart()
        {
            synchronized(lock)
            {
                long start = System.currentTimeMillis();

                for (; ; ) 
                {
                    long waitTime = (start + waitMillis) - System.currentTimeMillis();

                    if (state == 1) 
                    {
                        reset();
                        return;
                    }
                    else if (waitTime <= 0)
                    {
                        state = 5;
                        return;
                    }

                    state = 4;
                    try { lock.wait(waitTime); } catch (InterruptedException e) { }
                }
            }
        }

        @Override
        public void run()
        {
            setName(proxy.getClass() + " reader");
            
            for (; ; )
            {
                // Each pass connects or adopts a socket, reads until closed, then waits up to
                // waitMillis to be reopened before ending.
                if (state == 5) break;

                connectSocket();
                readLoop();
                waitForStart();
            }
        }

        /**
         * The reader waits here while notifications are off. readStart moves past the record only
         * after onDataReceived returns.
         */
        private void deliver(byte[] events, boolean vEventRaised)
        {
            synchronized(lock)
            {
                do {
                    // If the reader was closed or the settings changed, the record is dropped and
                    // scanPos rewinds, so the bytes are parsed again later.
                    if (state != 2 || !readable)
                    {
                        scanPos = readStart;
                        pendingByte = -1;
                        return;
                    }
                    if (notifyEnabled)
                    {
                        proxy.setByteCount(events.length);
                        
                        onDataReceived(events, vEventRaised);
                        readStart = scanPos;
                        HashUtil.wakeAll(lock);
                        return;
                    }
                    try { lock.wait(); } catch (InterruptedException e) {}
                } while (true);
            }
        }

        /**
         * The error is raised only while the reader is active, so errors after a close are not
         * reported.
         */
        private void reportError(EngineException status)
        {
            synchronized(lock)
            {
                if (state == 2) onStatus(status);
            }
        }
    }
}
