package FenvaNix;

import java.io.BufferedReader;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 * Static helpers for tables, threads and their monitors, and socket addresses.
 * The monitor helpers take the monitor themselves, so callers may hold it or not.
 */
final class HashUtil {

    private HashUtil() {
    }

    // ---- tables

    static Object get(Hashtable table, Object key) {
        return ObjectUtil.mapGet(table, key);
    }

    static void put(Hashtable table, Object key, Object value) {
        ObjectUtil.mapPut(table, key, value);
    }

    static int size(Hashtable table) {
        return ObjectUtil.mapSize(table);
    }

    /** Iterates the keys of a copy of the table, so the table may change meanwhile. */
    static HashIterator keys(Hashtable table) {
        return ObjectUtil.keysOf(table);
    }

    static HashIterator iterator(Hashtable table) {
        return ObjectUtil.keysOf(table);
    }

    static void copyBytes(byte[] src, int srcOffset, byte[] dest, int destOffset, int length) {
        ObjectUtil.copyBytes(src, srcOffset, dest, destOffset, length);
    }

    // ---- threads and monitors

    static Thread currentThread() {
        return Thread.currentThread();
    }

    static Thread currentThreadId() {
        return Thread.currentThread();
    }

    /** Wakes every thread waiting on the monitor. */
    static void signal(Object monitor) {
        synchronized (monitor) {
            monitor.notifyAll();
        }
    }

    static void acquire(Object monitor) {
        signal(monitor);
    }

    static void wake(Object monitor) {
        signal(monitor);
    }

    static void wakeAll(Object monitor) {
        signal(monitor);
    }

    static void wakeUp(Object monitor) {
        signal(monitor);
    }

    /** Waits on the monitor for at most the given milliseconds; an interrupt ends the wait. */
    static void waitFor(Object monitor, long millis) {
        synchronized (monitor) {
            try {
                monitor.wait(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static void waitOn(Object monitor, long millis) {
        waitFor(monitor, millis);
    }

    static void waitLock(Object monitor, long millis) {
        waitFor(monitor, millis);
    }

    // ---- readers

    /** A buffered reader in the given encoding; an unknown name falls back to the platform default. */
    static BufferedReader openReader(InputStream in, String charset) {
        return ObjectUtil.openReader(in, charset);
    }

    // ---- hosts and sockets

    static String localHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "localhost";
        }
    }

    /** The address a server binds to when none is set: all local addresses. */
    static String getDefaultHost() {
        return "0.0.0.0";
    }

    static String getHost(ServerSocket s) {
        return s.getInetAddress().getHostAddress();
    }

    static int getPort(ServerSocket s) {
        return s.getLocalPort();
    }

    static String getRemoteAddress(Socket s) {
        return s.getInetAddress().getHostAddress();
    }

    static int getRemotePort(Socket s) {
        return s.getPort();
    }

    static String remoteHost(Socket s) {
        return getRemoteAddress(s);
    }

    static int remotePort(Socket s) {
        return getRemotePort(s);
    }

    /** The address of a host name, an IPv6 one first when preferIpv6 is set and the host has one. */
    static String resolve(String host, boolean preferIpv6) throws UnknownHostException {
        InetAddress[] all = InetAddress.getAllByName(host);
        if (preferIpv6) {
            for (InetAddress a : all) {
                if (a instanceof java.net.Inet6Address) return a.getHostAddress();
            }
        }
        return all[0].getHostAddress();
    }
}
