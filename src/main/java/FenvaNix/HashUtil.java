package FenvaNix;

final class HashUtil {

    private HashUtil() {
    }

    /** Wakes the threads that wait on the lock. */
    static void acquire(Object lock) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /** Waits on the lock for up to the given milliseconds; an interrupt ends the wait. */
    static void waitLock(Object lock, long milliseconds) {
        synchronized (lock) {
            try {
                lock.wait(milliseconds);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The calling thread; owner-thread checks compare against it. */
    static Thread currentThreadId() {
        return Thread.currentThread();
    }
    /** Wakes the threads that wait on the lock. */
    static void wake(Object lock) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }
    /** Wakes the threads that wait on the lock. */
    static void wakeAll(Object lock) {
        synchronized (lock) {
            lock.notifyAll();
        }
    }
    /** Waits on the lock for up to the given milliseconds; an interrupt ends the wait. */
    static void waitOn(Object lock, int milliseconds) {
        synchronized (lock) {
            try {
                lock.wait(milliseconds);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
    static String getRemoteAddress(java.net.Socket s) {
        return s.getInetAddress() == null ? "" : s.getInetAddress().getHostAddress();
    }
    static int getRemotePort(java.net.Socket s) {
        return s.getPort();
    }
    /** The address of the host as text; with preferIpv6 an IPv6 address is taken when it has one. */
    static String resolve(String host, boolean preferIpv6) throws java.net.UnknownHostException {
        java.net.InetAddress[] all = java.net.InetAddress.getAllByName(host);
        for (java.net.InetAddress a : all)
            if ((a instanceof java.net.Inet6Address) == preferIpv6) return a.getHostAddress();
        return all[0].getHostAddress();
    }
}
