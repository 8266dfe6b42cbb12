package FenvaNix;

import java.util.LinkedList;

/**
 * Events that a data-connection thread raises for an FtpClient: they wait here until the client's
 * worker thread dispatches them, so the listener always hears them on that thread and in order.
 */
class EventQueue {
    private final FtpClient owner;
    private final Object lock;
    private final LinkedList<Runnable> events = new LinkedList<Runnable>();
    private int running = 0;

    EventQueue(FtpClient owner, Object lock) {
        this.owner = owner;
        this.lock = lock;
    }

    void queueTransferStart(final int direction) {
        add(() -> owner.reportTransferStart(direction));
    }

    void queueData(final int direction, final long total, final byte[] data) {
        add(() -> owner.reportData(direction, total, data));
    }

    void queueTransferEnd(final int direction) {
        add(() -> owner.reportTransferEnd(direction));
    }

    void queueListEntry(final String line, final String name, final boolean isDir, final long size, final String date) {
        add(() -> owner.addListEntry(line, name, isDir, size, date));
    }

    /** True when nothing is queued or being dispatched. */
    boolean isDone() {
        synchronized (events) {
            return events.isEmpty() && running == 0;
        }
    }

    /** Runs the queued events on the calling thread, then wakes the threads waiting on the lock. */
    void dispatch() {
        while (true) {
            Runnable event;
            synchronized (events) {
                if (events.isEmpty()) break;
                event = events.removeFirst();
                running++;
            }
            try {
                event.run();
            } finally {
                synchronized (events) {
                    running--;
                }
            }
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private void add(Runnable event) {
        synchronized (events) {
            events.add(event);
        }
    }
}
