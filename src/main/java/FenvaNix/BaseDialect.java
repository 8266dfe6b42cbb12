package FenvaNix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * A database the driver writes SQL for (the cache): its type names, what it supports, how it
 * quotes identifiers and writes expressions, and how it connects through its JDBC driver.
 */
abstract class BaseDialect implements SqlDialect {

  private Properties settings = new Properties();

  public Properties getSettings() {
    return settings;
  }

  public void setSettings(Properties settings) {
    this.settings = settings == null ? new Properties() : settings;
  }

  public abstract String getTimestampType();

  public abstract String getDoubleType();

  public abstract String getTimeType();

  /** The most digits a decimal column may hold. */
  protected abstract int getMaxPrecision();

  public abstract String getIntegerType();

  public abstract String getBigintType();

  public abstract String getSmallintType();

  public abstract String getTinyintType();

  public abstract String getVarcharType(int size);

  public abstract String getDriverClassName();

  public abstract boolean supportsBatch();

  public abstract boolean supportsUnicode();

  public abstract boolean supportsSequences();

  public abstract boolean supportsTransactions();

  /** A new dialect of the same kind. */
  protected abstract BaseDialect createDialect();

  /** The identifier quoted with quote ("\"" when null or empty). */
  public abstract String quoteIdentifier(String name, String quote) throws Exception;

  /** The expression as SQL text of this database. */
  public abstract String formatExpression(Expression expression) throws Exception;

  public String quoteIdentifier(String name) {
    try {
      return quoteIdentifier(name, null);
    } catch (Exception e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  /**
   * Opens url with the dialect's JDBC driver.
   */
  public Connection connect(String url) throws SQLException {
    try {
      Class.forName(getDriverClassName());
    } catch (ClassNotFoundException e) {
      // A driver jar may register itself through java.sql.Driver services instead (derby.jar does).
    }
    return DriverManager.getConnection(url, settings);
  }
}
