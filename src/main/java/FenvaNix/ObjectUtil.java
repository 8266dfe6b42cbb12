/*
 * Static helpers that wrap array copying, monitor wait and notify, map access, iteration through
 * HashIterator, and creation of a buffered reader with a chosen encoding.
 */
package FenvaNix;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

class ObjectUtil {

    public static void copyBytes(byte[] input, int offset, byte[] output, int index, int length) {
        System.arraycopy(input, offset, output, index, length);
    }

    public static void notifyObject(Object obj) {
        // The caller must hold obj's monitor, or Java throws IllegalMonitorStateException.
        obj.notifyAll();
    }

    public static void waitObject(Object obj, int timeout) {
        try {
            // This also needs obj's monitor. An interrupt ends the wait early and is absorbed, so
            // callers see a normal return and must recheck their condition.
            obj.wait(timeout);
        } catch (InterruptedException e) {
        }
    }

    public static Object mapGet(Map map, Object key) {
        return map.get(key);
    }

    public static void mapPut(Map map, Object key, Object value) {
        map.put(key, value);
    }

    public static HashIterator keysOf(Map map) {
        // A Hashtable is cloned so the iterator runs over a snapshot of its keys, and later
        // changes to the table do not affect it; other Map types are iterated live.
        if (map instanceof Hashtable) {
            map = (Map) ((Hashtable) map).clone();
        }
        return iteratorOf(map.keySet());
    }

    public static HashIterator iteratorOf(Collection col) {
        return new IteratorAdapter(col.iterator());
    }

    public static int mapSize(Map map) {
        return map.size();
    }

    public static BufferedReader openReader(InputStream stream, String enc) {
        InputStreamReader reader = null;
        try {
            // An encoding name Java does not know falls back to the platform default charset
            // instead of failing.
            reader = new InputStreamReader(stream, enc);
        } catch (UnsupportedEncodingException e) {
            reader = new InputStreamReader(stream);
        }
        return new BufferedReader(reader);
    }

}
