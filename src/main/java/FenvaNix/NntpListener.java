package FenvaNix;

/**
 * Receives the events of an NntpClient: connection status, transfer start/end and data chunks
 * (with the percent done), log messages, article headers, group list entries, overview lines,
 * XPAT matches and the protocol lines sent and received.
 */
public interface NntpListener {

  void onStatus(String localIp, int localPort, String method);

  void onStart(int part);

  void onEnd(int part);

  void onChunk(int part, long offset, int percentDone, byte[] chunk, boolean includesEoln);

  void onMessage(int severity, String text);

  void onHeader(String name, String value);

  void onGroup(String name, int firstArticle, int lastArticle, boolean postingAllowed);

  void onOverview(int number, String subject, String from, String date, String messageId,
      String references, int articleSize, int lineCount, String xrefs);

  void onXpat(int articleNumber, String headerValue);

  void onNotice(int direction, String line);
}
