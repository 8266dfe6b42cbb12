package FenvaNix;

/**
 * Base of the socket components: the operation timer and the event pump that blocking calls run
 * while they wait for the reader/writer threads.
 */
class SocketBase extends SocketBase2 {
    /** Operation timeout in seconds; 0 lets calls return at once and events arrive later. */
    int timeout = 0;
    /** Start of the running blocking operation (ms), 0 while none runs. */
    long timerStart = 0L;
    /** Thread that events are fired on when FireFromMasterThread is set, else null. */
    Thread ownerThread = null;
    /** Set while events wait to be fired after the running operation. */
    boolean eventsPending = false;
    boolean daemonThreads = true;
    boolean sslUnavailable = false;
    int logLevel = 1;
    int byteCount = 0;
    TextCodec codec = new TextCodec();

    SocketBase(Object lock) {
        super(lock);
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int seconds) {
        timeout = seconds;
    }

    void startTimer() {
        timerStart = System.currentTimeMillis();
    }

    /** Starts a request: no error of an earlier one is kept, and its timer runs. */
    void prepareRequest() {
        lastError = null;
        startTimer();
    }

    /**
     * Waits for the component's threads once. Throws the error they recorded, or code 301 when the
     * running operation is past its timeout.
     */
    void doEvents() throws EngineException {
        synchronized (lock) {
            if (lastError != null) throw lastError;
            int wait = 100;
            if (timerStart != 0L && timeout > 0) {
                long left = timerStart + timeout * 1000L - System.currentTimeMillis();
                if (left <= 0) {
                    timerStart = 0L;
                    throw new EngineException(301, "Timeout.");
                }
                if (left < wait) wait = (int) left;
            }
            try {
                waitEvents(wait);
            } catch (MailException e) {
                throw toEngineException(e);
            }
            if (lastError != null) throw lastError;
        }
    }

    void waitEvents(int milliseconds) throws MailException {
        if (milliseconds <= 0) return;
        try {
            lock.wait(milliseconds);
        } catch (InterruptedException e) {
            throw new MailException(e, 301, "Interrupted.");
        }
    }

    void processPendingEvents() {
        eventsPending = false;
    }

    /** Fires the events held back while an operation ran, once none runs any more. */
    void dispatchPending() {
        if (eventsPending && timerStart == 0L) processPendingEvents();
    }

    void resumeEvents() {
        eventsPending = false;
    }

    public boolean isFireFromMasterThread() {
        return ownerThread != null;
    }

    /** When set, events of the threads are fired on the thread that sets it. */
    public void setFireFromMasterThread(boolean value) {
        ownerThread = value ? Thread.currentThread() : null;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /** Bytes moved by the last read or write of the connection. */
    void setByteCount(int n) {
        byteCount = n;
    }

    /** Hook for the bytes read (direction 1) or written (0); nothing is logged by default. */
    void traceData(int direction, byte[] data, int offset, int length) {
    }

    /** Whether the connection stays open for sending after the peer ends its output. */
    boolean isHalfCloseAllowed() {
        return false;
    }

    /** Called while the peer has ended its output and half close is allowed. */
    void handleEndOfStream() {
    }

    void connectionOpened() {
    }

    void connectionClosed() {
    }

    /** An error of the connection threads while connected. */
    void handleSocketError(MailException e) {
        setLastError(e);
    }

    /** Reports an error that does not stop the operation. */
    void reportError(MailException e) {
        fireNotice(e.getCode(), e.getMessage());
    }

    void fireException(Exception e) {
        fireNotice(MailException.getErrorCode(e), MailException.describe(e));
    }

    /** Progress of a transfer, in percent; nothing is reported by default. */
    void reportProgress(int percent) {
    }

    /** Stops the running operation's timer; pending events may then fire. */
    void release() {
        timerStart = 0L;
        dispatchPending();
    }

    public void close() throws MailException {
        release();
    }
}
