/*
 * Callbacks keyed by participant index for message start and end, status lines and data chunks.
 */
package FenvaNix;

/** POP3 listener interface */
public interface Pop3Listener {

  void onMessageEnd(int participantIndex);

  void onMessageStart(int participantIndex);

  void onStatusLine(int participantIndex, String statusLine);

  void onData(int participantIndex, long streamSize, int processedSize, byte[] data);
}
