package FenvaNix;

/**
 * A connection a Connector opens.
 */
public interface DbConnection {
}
