package FenvaNix;

/**
 * Receives the events of an SmtpSender: status replies, the start and end of the message
 * transfer and its progress (bytes and percent done), protocol messages, the trail of lines sent
 * and received, and each address an EXPN returns.
 */
public interface MailListener {

  void onStatus(String command, int code, String description);

  void onStartTransfer(int index);

  void onTransfer(int direction, long bytesTransferred, int percentDone);

  void onEndTransfer(int index);

  void onMessage(int direction, String text);

  void onTrail(int direction, String text);

  void onExpansion(String address);
}
