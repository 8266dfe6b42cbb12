package FenvaNix;

/**
 * Base of the formatters that work on one value with optional arguments.
 */
public abstract class FormatterBase implements Formatter {
}
