package FenvaNix;

/**
 * Receives the events of a ClientWrapper (the NNTP facade): connection status, transfer end, errors,
 * group list entries, overview lines, search matches, article headers, protocol trail, the server
 * certificate to accept, TLS status, transfer start and data chunks.
 */
public interface TransferListener {

  void onMessage(String connectionEvent, int statusCode, String description);

  void onStatus(int direction);

  void onValue(int errorCode, String description);

  void onTransfer(String group, int firstArticle, int lastArticle, boolean canPost);

  void onError(int articleNumber, String subject, String from, String articleDate, String messageId,
      String references, int articleSize, int articleLines, String otherHeaders);

  void onReply(int articleNumber, String header);

  void onInfo(String field, String value);

  void onData(int direction, String message);

  void onCertificate(byte[] certEncoded, String certSubject, String certIssuer, String status,
      boolean[] accept);

  void onText(String message);

  void onCount(int direction);

  void onBlock(int direction, long bytesTransferred, int percentDone, byte[] text, boolean eol);
}
