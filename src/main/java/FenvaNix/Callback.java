/*
 * Receives progress updates with a converted length and status, plus typed messages.
 */
package FenvaNix;

public interface Callback {
  void onProgress(long convertedLength, int status);
  void onMessage(int type, String message);
}
