package FenvaNix;

/**
 * Receives the events of an SnppClient: status changes, log lines and each status line the
 * server sends.
 */
public interface SnppEventListener {

	void fireStatus(String cmd, int code, String message);

	void fireLog(int logType, String message);

	void fireStatusLine(int code, String description);
}
