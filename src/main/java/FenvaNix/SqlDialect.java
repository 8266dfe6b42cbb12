package FenvaNix;

/**
 * How SQL text is written for a database: identifier quoting.
 */
interface SqlDialect {
  String quoteIdentifier(String name);
}
