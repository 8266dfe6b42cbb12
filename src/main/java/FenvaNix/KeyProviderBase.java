package FenvaNix;

/**
 * A source of keys; KeyProvider declares nothing more.
 */
public interface KeyProviderBase {
}
