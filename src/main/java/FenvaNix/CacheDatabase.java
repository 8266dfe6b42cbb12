package FenvaNix;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * The cache database of the settings AutoCache, CacheLocation, CacheDriver, CacheConnection and
 * Offline: CacheConnection (a JDBC URL, its driver class CacheDriver) when given, else embedded
 * Derby in the folder CacheLocation (by default "cache" beside the licence files). Each table is
 * created from the script's columns with CreateTableStatement, its names as the cache database
 * stores unquoted identifiers, so the statement's own SQL runs there.
 */
class CacheDatabase {

  /** One dialect, so Derby's shutdown hook is added once. */
  private static final DerbyDialect DIALECT = new DerbyDialect();

  private CacheDatabase() {
  }

  static Connection open(InternalConnection connection) throws SQLException {
    String driver = connection.getProperty("CacheDriver");
    if (driver != null && driver.length() > 0) {
      try {
        Class.forName(driver);
      } catch (ClassNotFoundException e) {
        throw new DatabaseException("The CacheDriver class [" + driver + "] was not found.");
      }
    }
    String url = connection.getProperty("CacheConnection");
    if (url != null && url.length() > 0) {
      return DIALECT.connect(url);
    }
    String location = connection.getProperty("CacheLocation");
    File folder = location == null || location.length() == 0 ? new File(LicenseManager.licenseDirectory(), "cache") : new File(location);
    if (!folder.isDirectory() && !folder.mkdirs() || !folder.canWrite()) {
      throw new DatabaseException("The CacheLocation [" + folder + "] is not a writable folder.");
    }
    return DIALECT.connect("jdbc:derby:" + new File(folder, "xero").getAbsolutePath() + ";create=true");
  }

  /** name as the cache database stores an unquoted identifier. */
  private static String fold(DatabaseMetaData md, String name) throws SQLException {
    return md.storesUpperCaseIdentifiers() ? name.toUpperCase() : md.storesLowerCaseIdentifiers() ? name.toLowerCase() : name;
  }

  private static String typeName(ColumnInfo c) {
    switch (c.getSqlType()) {
      case Types.BOOLEAN: return "boolean";
      case Types.TIMESTAMP: return DIALECT.getTimestampType();
      case Types.DATE: return "date";
      case Types.TIME: return DIALECT.getTimeType();
      // Xero gives amounts and quantities with up to four decimal places.
      case Types.DECIMAL: return "decimal(" + DIALECT.getMaxPrecision() + ",4)";
      case Types.DOUBLE: case Types.REAL: return DIALECT.getDoubleType();
      case Types.INTEGER: return DIALECT.getIntegerType();
      case Types.BIGINT: return DIALECT.getBigintType();
      default: return DIALECT.getVarcharType(FormatterUtil.parseInt(c.columnSize, 2000));
    }
  }

  /**
   * Writes the rows a SELECT of table returned into its cache table, which is created when missing;
   * a row with the key of a cached row replaces it.
   */
  static void write(InternalConnection connection, TableMetaData table, List<Item> rows) throws SQLException {
    try (Connection db = open(connection)) {
      DatabaseMetaData md = db.getMetaData();
      CreateTableStatement create = new CreateTableStatement();
      create.tableName = fold(md, table.getTableName());
      StringBuilder names = new StringBuilder();
      StringBuilder marks = new StringBuilder();
      StringBuilder key = new StringBuilder();
      for (ColumnInfo c : table.getColumns()) {
        ColumnDefinition d = new ColumnDefinition();
        d.name = fold(md, c.name);
        d.dataType = typeName(c);
        d.primaryKey = c.isKey();
        create.columns.add(d);
        names.append(names.length() == 0 ? "" : ",").append(DIALECT.quoteIdentifier(d.name));
        marks.append(marks.length() == 0 ? "?" : ",?");
        if (d.primaryKey) {
          key.append(key.length() == 0 ? " WHERE " : " AND ").append(DIALECT.quoteIdentifier(d.name)).append(" = ?");
        }
      }
      String quoted = DIALECT.quoteIdentifier(create.tableName);
      try (ResultSet tables = md.getTables(null, null, create.tableName, null)) {
        if (!tables.next()) {
          try (Statement st = db.createStatement()) {
            st.execute(create.toSql(DIALECT));
          }
        }
      }
      try (PreparedStatement delete = db.prepareStatement("DELETE FROM " + quoted + key);
          PreparedStatement insert = db.prepareStatement("INSERT INTO " + quoted + " (" + names + ") VALUES (" + marks + ")")) {
        for (Item row : rows) {
          int k = 0;
          for (int i = 0; i < table.getColumns().size(); i++) {
            ColumnInfo c = table.getColumns().get(i);
            Object value = ResultSetUtils.toSqlValue(row.getValue(c.name), c.getSqlType());
            set(insert, i + 1, value, c.getSqlType());
            if (c.isKey()) {
              set(delete, ++k, value, c.getSqlType());
            }
          }
          if (key.length() > 0) {
            delete.executeUpdate();
          }
          insert.executeUpdate();
        }
      }
    }
  }

  private static void set(PreparedStatement st, int index, Object value, int sqlType) throws SQLException {
    if (value == null) {
      st.setNull(index, sqlType);
    } else {
      st.setObject(index, value);
    }
  }

  /**
   * Runs the SELECT sql with its parameters on the cache database alone; at most rowLimit rows
   * (0 for no limit).
   */
  static ResultSet select(InternalConnection connection, String sql, Object[] parameters, int rowLimit) throws SQLException {
    try (Connection db = open(connection); PreparedStatement st = db.prepareStatement(sql)) {
      for (int i = 0; parameters != null && i < parameters.length; i++) {
        st.setObject(i + 1, parameters[i]);
      }
      st.setMaxRows(rowLimit);
      CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
      rs.populate(st.executeQuery());
      return rs;
    }
  }
}
