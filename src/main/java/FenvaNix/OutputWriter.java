package FenvaNix;

/**
 * Writes a request's output in the chosen format.
 */
public interface OutputWriter {
}
