package FenvaNix;

/**
 * Adds no behavior of its own; the sending is in SmtpSender.
 */
public class NamedPair extends SmtpSender {
	public NamedPair(Object key, Object value) {
		super(key, value);
	}	
}
