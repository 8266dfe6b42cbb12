/*
 * Declares nine callbacks with no default bodies, so an implementer must provide each one. The
 * boolean array in notifyListenerData lets the listener write back a value the caller can read.
 */
package FenvaNix;

/**
 * Receives the events a MailClient forwards from its engine.
 */
public interface MailListener2 {

  void notifyListener(String command, int code, String description);

  void notifyListenerCode(int index);

  void notifyListenerResult(int code, String description);

  void notifyListenerText(String address);

  void notifyListenerPair(int direction, String text);

  void notifyListenerData(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

  void notifyListenerMessage(String message);

  void notifyListenerCount(int index);

  void notifyListenerProgress(int direction, long bytesTransferred, int percentDone);
}
