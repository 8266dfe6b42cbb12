package FenvaNix;

/**
 * Receives the events of a Pop3Client: notices, the start and end of each transfer and its data
 * chunks (with the percent done), general events, LIST/UIDL entries, log lines and message headers.
 */
public interface MailEventListener {

	void onNotice(String text, int code, String detail);

	void onStartTransfer(int index);

	void onTransfer(int part, long offset, int percentDone, byte[] data, boolean endOfLine);

	void onEndTransfer(int index);

	void onEvent(int code, String data);

	void onMessageInfo(int number, String uid, int size);

	void onLog(int direction, String text);

	void onHeader(String name, String value);
}
