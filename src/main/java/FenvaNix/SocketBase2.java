package FenvaNix;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Root of the components: holds the lock that the component and its threads synchronize on, the
 * last background error, and the configuration entry point (config("Name=Value") / config("Name")).
 */
class SocketBase2 {
    static final byte[] EMPTY_BYTES = new byte[0];
    static final byte[] LINE_END = {13, 10};
    /** Line end of HTTP proxy responses; a trailing CR stays on the line. */
    static final byte[] HEADER_TERMINATOR = {10};

    protected Object lock;
    boolean disposed = false;
    volatile EngineException lastError = null;
    private static final AtomicReferenceFieldUpdater<SocketBase2, EngineException> LAST_ERROR =
            AtomicReferenceFieldUpdater.newUpdater(SocketBase2.class, EngineException.class, "lastError");

    SocketBase2(Object lock) {
        this.lock = lock != null ? lock : this;
    }

    public Object getLock() {
        return lock;
    }

    public void setLock(Object lock) {
        this.lock = lock != null ? lock : this;
    }

    /**
     * "Name=Value" sets a setting and returns ""; "Name" alone returns its value.
     */
    public String config(String setting) throws MailException {
        if (setting == null) return "";
        int eq = setting.indexOf('=');
        PropertyRequest r = eq < 0 ? new PropertyRequest(setting.trim(), null)
                : new PropertyRequest(setting.substring(0, eq).trim(), setting.substring(eq + 1));
        synchronized (lock) {
            return handleConfig(r);
        }
    }

    /** Settings that no subclass knows are ignored: a query gives "", a set does nothing. */
    protected String handleConfig(PropertyRequest r) throws MailException {
        return "";
    }

    /** Error event for errors met outside a call; subclasses report it to their listener. */
    public void fireNotice(int code, String message) {
    }

    /** Keeps the first error that a background thread meets; null clears it. */
    void setLastError(Exception e) {
        // One atomic update and no lock: the connection threads call this while holding their
        // own lock, and a caller holding this lock may be waiting for theirs.
        EngineException ee = toEngineException(e);
        if (ee == null) lastError = null;
        else LAST_ERROR.compareAndSet(this, null, ee);
    }

    /** e as the component's error: its code stays, other exceptions get code 0. */
    static EngineException toEngineException(Exception e) {
        if (e == null || e instanceof EngineException) return (EngineException) e;
        if (e instanceof MailException) return new EngineException(e, ((MailException) e).getCode(), e.getMessage());
        return new EngineException(e, 0, MailException.describe(e));
    }

    EngineException getLastError() {
        return lastError;
    }

    boolean hasLastError() {
        return lastError != null;
    }

    public void dispose(boolean stop) {
        disposed = true;
    }
}
