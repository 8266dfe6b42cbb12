package FenvaNix;

import java.util.LinkedList;

/**
 * Events that the connection threads of a ProxySocket raise while FireFromMasterThread is set:
 * they wait here until the owner thread runs flush(), so the listener hears them on that thread.
 */
class EventQueue2 {
    private final ProxySocket owner;
    private final LinkedList<Runnable> events = new LinkedList<Runnable>();

    EventQueue2(ProxySocket owner) {
        this.owner = owner;
    }

    void postMessage(final String message) {
        add(() -> owner.notifyMessage(message));
    }

    void postCertificate(final byte[] cert, final String errorText, final String expectedHost,
            final String subject, final boolean[] accept) {
        add(() -> owner.handleCertRequestDispatch(cert, errorText, expectedHost, subject, accept));
    }

    void postStatus(final String message, final MailException e) {
        add(() -> owner.notifyStatus(message, e));
    }

    void postConnectResult(final MailException e) {
        add(() -> owner.setConnectResult(e));
    }

    void postDisconnected(final MailException e) {
        add(() -> owner.onDisconnected(e));
    }

    void postSslStatus(final MailException e) {
        add(() -> {
            try {
                owner.onSslHandshakeDone(e);
            } catch (MailException error) {
                owner.setLastError(error);
            }
        });
    }

    void postSslResult(final MailException e, final Object plain, final Object secured) {
        add(() -> owner.onSslFailedAsync(e, plain, secured));
    }

    boolean isEmpty() {
        synchronized (events) {
            return events.isEmpty();
        }
    }

    /** Runs the queued events on the calling thread, in order, then wakes the waiting threads. */
    void flush() {
        while (true) {
            Runnable event;
            synchronized (events) {
                if (events.isEmpty()) break;
                event = events.removeFirst();
            }
            event.run();
        }
        synchronized (owner.lock) {
            owner.lock.notifyAll();
        }
    }

    private void add(Runnable event) {
        synchronized (events) {
            events.add(event);
        }
        synchronized (owner.lock) {
            owner.eventsPending = true;
            owner.lock.notifyAll();
        }
    }
}
