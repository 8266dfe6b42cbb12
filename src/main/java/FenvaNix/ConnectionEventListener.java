/*
 * Callback contract for connection activity: connect, disconnect and error callbacks share the
 * local, port and host arguments, while the other methods report log entries, client-certificate
 * authentication, variable changes, and named data sent or received.
 */
package FenvaNix;

/**
 * Connection event listener.
 * 
 */
public interface ConnectionEventListener {

    public void fireConnected(String local, int port, String host);

    public void fireDisconnected(String local, int port, String host);

    public void fireError(String local, int port, String host);

    public void fireLogs(int code, String host, int port, String local, String[] msg, byte[] extra);

    /**
     * Here port is passed as a String, unlike the int port of the other callbacks.
     */
    public void fireSSLClientAuthentication(String local, byte[] Serial, String host, String port, String user, boolean[] weird);

    public void fireVariableChanged(String variable, String old, String fresh);

    public void fireReceived(String name, byte[] data);

    public void fireSent(String name, byte[] data);
}
