package FenvaNix;

import java.util.Properties;

/**
 * Writes identifiers and expressions as SQL text for the dialects.
 */
final class SqlFormatting {

  private SqlFormatting() {
  }

  /**
   * name between quote characters (a double quote when quote is null or empty); a quote inside
   * the name is doubled.
   */
  static String quoteIdentifier(String name, String quote, Properties settings) {
    String q = quote == null || quote.length() == 0 ? "\"" : quote;
    return q + name.replace(q, q + q) + q;
  }

  static String formatExpression(Expression expression, final Properties settings) {
    StringBuilder sb = new StringBuilder();
    expression.appendTo(sb, new SqlDialect() {
      public String quoteIdentifier(String name) {
        return SqlFormatting.quoteIdentifier(name, null, settings);
      }
    });
    return sb.toString();
  }
}
