package FenvaNix;

/**
 * The type a MailClient facade is known by; it hands itself to its SmtpSender engine.
 */
public interface MailClientBase {
}
