/*
 * Callback interface through which a CertStore server reports connection, data, SSL and error
 * events; every method except onConnectionRequest names the connection by its id.
 */
package FenvaNix;

/**
 * Receives the events that a CertStore server passes on.
 */
public interface StoreListener {
  void onConnected(String connectionId, int code, String text);

  /**
   * accept is an array so that the listener can hand its decision back through a void call.
   */
  void onConnectionRequest(String address, int port, boolean[] accept);

  void onDataIn(String connectionId, byte[] data, boolean eol);

  void onDisconnected(String connectionId, int code, String text);

  void onError(String connectionId, int code, String text);

  void onReadyToSend(String connectionId);

  void onSslClientAuthentication(String connectionId, byte[] certEncoded, String subject, String issuer, String status, boolean[] accept);

  void onSslStatus(String connectionId, String message);
}
