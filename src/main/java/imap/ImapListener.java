/*
 * Declares the callbacks through which an ImapClient reports its events: connection status,
 * transfer start, progress and end, errors, message headers, mailbox lists and ACLs, message info
 * and parts, the protocol trail and TLS status.
 */
package imap;

/**
 * Receives the events of an ImapClient.
 */
public interface ImapListener {

	void onConnectionStatus(String connectionEvent, int statusCode, String description);

	void onEndTransfer(int direction);

	void onError(int errorCode, String description);

	void onHeader(String field, String value);

	void onMailboxAcl(String mailbox, String user, String rights);

	void onMailboxList(String mailbox, String separator, String flags);

	void onMessageInfo(String messageId, String subject, String messageDate, String from, String flags, long size);

	void onMessagePart(String partId, long size, String contentType, String filename, String contentEncoding,
			String parameters, String multipartMode, String contentId, String contentDisposition);

	void onPiTrail(int direction, String message);

	/**
	 * accept is an array rather than a boolean so that an implementation can write a value into it
	 * for the caller to read back.
	 */
	void onSslServerAuthentication(byte[] certEncoded, String certSubject, String certIssuer, String status, boolean[] accept);

	void onSslStatus(String message);

	void onStartTransfer(int direction);

	void onTransfer(int direction, long bytesTransferred, int percentDone, String text);
}
