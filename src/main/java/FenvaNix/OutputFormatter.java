package FenvaNix;

/**
 * Formats the values a request outputs; an environment names the one its requests use.
 */
public interface OutputFormatter {
}
