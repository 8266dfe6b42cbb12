package imap;

/**
 * Unchecked exception of the ImapClient facade: it carries the engine failure it wraps, so the
 * facade's members need no throws clause.
 */
public class ImapException extends RuntimeException {

	public ImapException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
