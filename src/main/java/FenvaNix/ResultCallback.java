/*
 * Receives one value per call and may pass any exception back to its caller.
 */
package FenvaNix;

public interface ResultCallback {
  void handle(Object value) throws Exception;
}
