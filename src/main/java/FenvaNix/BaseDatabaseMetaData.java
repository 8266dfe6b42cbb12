/*
 * Answers JDBC metadata calls for a driver connection. The catalog-backed queries cover tables,
 * columns, procedures and parameters. For these, catalog fetches the engine's TableMetaData lists,
 * likeMatches filters them by the JDBC name patterns (tables also by the internal connection's
 * usesTable), and each match becomes an Object[] row in JDBC column order. rows then loads those
 * arrays into a read-only CachedRowSet, using the fixed column-name and SQL-type arrays defined
 * beside each query. The other result-set queries return such a set with no rows, while getTables
 * and getPrimaryKeys post-filter the catalog rows. The remaining methods return fixed answers that
 * describe a read-only, forward-only, non-transactional driver.
 */
package FenvaNix;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

/**
 * DatabaseMetaData of a driver connection. Tables, columns and procedures come from the query
 * engine's catalog of table and procedure scripts; the rest describes what the driver does:
 * read-only forward-only result sets, auto-commit only, no catalogs, schemas or keys between
 * tables. A subclass names the product and versions.
 */
public abstract class BaseDatabaseMetaData implements DatabaseMetaData {
  /**
   * The driver connection this metadata belongs to: its internal connection supplies the Tables
   * setting (usesTable), the URL and the OAuthClientId property, and getConnection and isReadOnly
   * answer from it.
   */
  protected final BaseConnection connection;

  /**
   * Only stores the connection; nothing is checked, so a null connection fails later, when a
   * catalog query or getURL first dereferences it.
   */
  public BaseDatabaseMetaData(BaseConnection conn) {
    this.connection = conn;
  }

  // ---- from the engine's catalog ----

  /**
   * Rows of getTables (TABLE_CAT .. REF_GENERATION) for the tables whose names match, of those
   * the connection's Tables setting lists.
   */
  protected List<Object[]> catalogTables(String tableNamePattern) throws SQLException {
    // Rows are added in the order the engine's catalog lists its tables; no sorting is applied.
    List<Object[]> result = new ArrayList<Object[]>();
    for (TableMetaData t : catalog(false)) {
      // A table is kept only when its name fits the pattern (null fits every name) and the
      // connection's Tables setting includes it, so a table the engine knows but the connection
      // excludes is not reported.
      if (likeMatches(tableNamePattern, t.getTableName()) && connection.getInternalConnection().usesTable(t.getTableName())) {
        // Index 3, TABLE_TYPE, is "SYSTEM TABLE" or "TABLE"; getTables compares the requested
        // types against exactly this value, and getTableTypes lists these same two strings.
        result.add(new Object[] {null, null, t.getTableName(), t.isSystemTable() ? "SYSTEM TABLE" : "TABLE", t.getDescription(), null, null, null, null, null});
      }
    }
    return result;
  }

  /** The engine's tables, or its stored procedures. */
  private static List<TableMetaData> catalog(boolean procedures) throws SQLException {
    // A single entry point for both lists, so every catalog query reports an engine failure the
    // same way.
    try {
      return procedures ? TableMetaData.getProcedures() : TableMetaData.getTables();
    } catch (XeroException e) {
      // The engine's XeroException is turned into a DatabaseException built from its message
      // alone, so JDBC callers only ever see an SQLException type.
      throw new DatabaseException(e.getMessage());
    }
  }

  /**
   * Rows of getColumns (TABLE_CAT .. IS_GENERATEDCOLUMN) for the matching tables and columns,
   * each with a 25th value: Boolean.TRUE for a key column (getPrimaryKeys reads it).
   */
  protected List<Object[]> catalogColumns(String tableNamePattern, String columnNamePattern) throws SQLException {
    // A read-only column (readonly="true" in the script) is reported with IS_GENERATEDCOLUMN YES.
    List<Object[]> result = new ArrayList<Object[]>();
    for (TableMetaData t : catalog(false)) {
      // Same table filter as catalogTables: a table outside the pattern or outside the
      // connection's Tables setting contributes no columns, even if a column name would match.
      if (!likeMatches(tableNamePattern, t.getTableName()) || !connection.getInternalConnection().usesTable(t.getTableName())) {
        continue;
      }
      // The position in this list becomes ORDINAL_POSITION (i + 1), so it counts all columns of
      // the table, including those the column pattern skips.
      List<ColumnInfo> columns = t.getColumns();
      for (int i = 0; i < columns.size(); i++) {
        ColumnInfo c = columns.get(i);
        if (likeMatches(columnNamePattern, c.name)) {
          // A column without a declared size is reported as 2000; otherwise the declared text is
          // parsed, with 2000 passed as the fallback value. For example, a script size of "50"
          // gives COLUMN_SIZE 50.
          int size = c.columnSize == null ? 2000 : FormatterUtil.parseInt(c.columnSize, 2000);
          // A key column is reported as NOT NULL twice, as NULLABLE columnNoNulls and IS_NULLABLE
          // "NO"; IS_AUTOINCREMENT is always "NO". The 25th value goes past the 24 getColumns
          // columns, and rows copies only columns.length values, so it never appears in
          // getColumns' result set.
          result.add(new Object[] {null, null, t.getTableName(), c.name, c.getSqlType(), ResultSetUtils.typeName(c.getSqlType()), size, null, null, null,
              c.isKey() ? columnNoNulls : columnNullable, c.description, null, null, null, null, i + 1, c.isKey() ? "NO" : "YES",
              null, null, null, null, "NO", c.isReadOnly() ? "YES" : "NO", Boolean.valueOf(c.isKey())});
        }
      }
    }
    return result;
  }

  /**
   * Rows of getProcedures (PROCEDURE_CAT .. SPECIFIC_NAME) for the matching procedures.
   */
  protected List<Object[]> catalogProcedures(String procedureNamePattern) throws SQLException {
    List<Object[]> result = new ArrayList<Object[]>();
    // Procedures are filtered by name pattern only; the connection's Tables setting is not
    // consulted for them.
    for (TableMetaData t : catalog(true)) {
      if (likeMatches(procedureNamePattern, t.getTableName())) {
        // PROCEDURE_TYPE is cast to short to match the SMALLINT declared in PROCEDURE_TYPES, and
        // SPECIFIC_NAME repeats the procedure name, since each procedure has exactly one
        // definition.
        result.add(new Object[] {null, null, t.getTableName(), null, null, null, t.getDescription(), (short) procedureReturnsResult, t.getTableName()});
      }
    }
    return result;
  }

  /**
   * Rows of getProcedureColumns (PROCEDURE_CAT .. SPECIFIC_NAME) for the matching parameters.
   */
  protected List<Object[]> catalogProcedureColumns(String procedureNamePattern, String columnNamePattern) throws SQLException {
    List<Object[]> result = new ArrayList<Object[]>();
    for (TableMetaData t : catalog(true)) {
      if (!likeMatches(procedureNamePattern, t.getTableName())) {
        continue;
      }
      // The list order of the parameters gives ORDINAL_POSITION, starting at 1.
      List<ParamInfo> params = t.getParameters();
      for (int i = 0; i < params.size(); i++) {
        ParamInfo p = params.get(i);
        if (likeMatches(columnNamePattern, p.name)) {
          // Exact, case-sensitive comparison: only a type of exactly "input" is reported as
          // procedureColumnIn, and every other value, such as "output", is reported as
          // procedureColumnResult.
          boolean in = p.type.equals("input");
          // Compared with "true" as the receiver, so a missing required attribute (null) counts as
          // not required and the parameter is reported as nullable.
          boolean required = "true".equalsIgnoreCase(p.required);
          // Every parameter is described as VARCHAR, with precision and length 2000, whatever it
          // is actually used for; COLUMN_DEF carries the script's default value as it stands.
          result.add(new Object[] {null, null, t.getTableName(), p.name, (short) (in ? procedureColumnIn : procedureColumnResult), Types.VARCHAR, "VARCHAR",
              2000, 2000, null, null, (short) (required ? procedureNoNulls : procedureNullable), p.description, p.defaultValue, null, null, null, i + 1,
              required ? "NO" : "YES", t.getTableName()});
        }
      }
    }
    return result;
  }

  /**
   * JDBC name pattern: '%' any run of characters, '_' any one, '\' escapes; null matches all.
   * Compared without regard to case.
   */
  public static boolean likeMatches(String pattern, String name) {
    // A null pattern means "no filter", as JDBC defines it, so the catalog queries return
    // everything when the caller passes null.
    if (pattern == null) {
      return true;
    }
    // The JDBC pattern is translated into an equivalent regular expression, one pattern character
    // at a time.
    StringBuilder re = new StringBuilder();
    for (int i = 0; i < pattern.length(); i++) {
      char c = pattern.charAt(i);
      // A backslash escapes the character after it, which then matches literally even if it is '%'
      // or '_'. A backslash in last place has nothing to escape, so it fails this test and is
      // matched literally by the final branch.
      if (c == '\\' && i + 1 < pattern.length()) {
        // The pre-increment consumes the escaped character, so the loop does not also translate it
        // as a wildcard.
        re.append(java.util.regex.Pattern.quote(String.valueOf(pattern.charAt(++i))));
      } else if (c == '%') {
        re.append(".*");
      } else if (c == '_') {
        re.append('.');
      } else {
        // Each ordinary character is quoted on its own, so regex metacharacters in names, such as
        // '.', '(' or '$', only match themselves.
        re.append(java.util.regex.Pattern.quote(String.valueOf(c)));
      }
    }
    // matches() requires the whole name to fit. For example, "Acc%" fits "accounts" (case is
    // ignored) and "A_c" fits "Abc" but not "Abbc". DOTALL lets '%' and '_' also cover line
    // breaks.
    return java.util.regex.Pattern.compile(re.toString(), java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL).matcher(name).matches();
  }

  // ---- result sets ----

  /**
   * A read-only result set over the given rows, with the named columns of the given SQL types.
   */
  protected static ResultSet rows(String[] columns, int[] types, List<Object[]> data) throws SQLException {
    // The set is disconnected and in-memory, so it needs no statement or connection and stays
    // usable after this metadata object is gone.
    CachedRowSet crs = RowSetProvider.newFactory().createCachedRowSet();
    RowSetMetaDataImpl md = new RowSetMetaDataImpl();
    // The metadata must be set before any insert, because moveToInsertRow and updateObject address
    // columns by the count and indexes given here.
    md.setColumnCount(columns.length);
    for (int i = 0; i < columns.length; i++) {
      md.setColumnName(i + 1, columns[i]);
      md.setColumnLabel(i + 1, columns[i]);
      md.setColumnType(i + 1, types[i]);
      // Only INTEGER, SMALLINT and BOOLEAN get their own type names; every other code, including
      // the BIGINT columns of getIndexInfo, is labelled "VARCHAR", even though the numeric type
      // code set above is kept.
      md.setColumnTypeName(i + 1, types[i] == Types.INTEGER ? "INTEGER" : types[i] == Types.SMALLINT ? "SMALLINT" : types[i] == Types.BOOLEAN ? "BOOLEAN" : "VARCHAR");
      // Every column is declared nullable, because most values in these rows are null (catalog and
      // schema, for example).
      md.setNullable(i + 1, ResultSetMetaDataNullable);
    }
    crs.setMetaData(md);
    for (Object[] row : data) {
      crs.moveToInsertRow();
      for (int i = 0; i < columns.length; i++) {
        // Rows are fitted to the column count: a short row is padded with nulls, and values past
        // the last column are dropped, as with the 25th value of catalogColumns.
        crs.updateObject(i + 1, i < row.length ? row[i] : null);
      }
      // insertRow adds the prepared row, and moveToCurrentRow leaves the insert row so the cursor
      // is back on an ordinary row before the next one is prepared.
      crs.insertRow();
      crs.moveToCurrentRow();
      // back to the last row, so the next row is inserted after it rather than before the first
      crs.last();
    }
    // Read-only is set only after all inserts, since inserting into a read-only set would be
    // refused.
    crs.setReadOnly(true);
    // The cursor is left before the first row, so the caller's first next() lands on the first
    // inserted row.
    crs.beforeFirst();
    return crs;
  }

  /**
   * The nullability code that rows stamps on every column.
   */
  private static final int ResultSetMetaDataNullable = java.sql.ResultSetMetaData.columnNullable;

  /**
   * Short aliases for the four SQL type codes, so the type arrays below line up column by column
   * with their name arrays.
   */
  private static final int S = Types.VARCHAR, I = Types.INTEGER, H = Types.SMALLINT, B = Types.BOOLEAN;

  /**
   * A set with the full column layout and no rows; JDBC tools can still read its column names for
   * a query the driver has nothing to report.
   */
  private static ResultSet empty(String[] columns, int[] types) throws SQLException {
    return rows(columns, types, Collections.<Object[]>emptyList());
  }

  /**
   * Each name array is paired with the type array that follows it: the two must have the same
   * length, and index i of one describes the same column as index i of the other.
   */
  private static final String[] TABLE_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS", "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SELF_REFERENCING_COL_NAME", "REF_GENERATION"};
  private static final int[] TABLE_TYPES = {S, S, S, S, S, S, S, S, S, S};

  private static final String[] COLUMN_COLUMNS = {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE", "SOURCE_DATA_TYPE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN"};
  /**
   * 24 types for the 24 COLUMN_COLUMNS; DATA_TYPE, COLUMN_SIZE and ORDINAL_POSITION are INTEGER,
   * which matches the int values catalogColumns puts there.
   */
  private static final int[] COLUMN_TYPES = {S, S, S, S, I, S, I, I, I, I, I, S, S, I, I, I, I, S, S, S, S, H, S, S};

  private static final String[] PROCEDURE_COLUMNS = {"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "RESERVED1", "RESERVED2", "RESERVED3", "REMARKS", "PROCEDURE_TYPE", "SPECIFIC_NAME"};
  private static final int[] PROCEDURE_TYPES = {S, S, S, S, S, S, S, H, S};

  private static final String[] PROCEDURE_COLUMN_COLUMNS = {"PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "TYPE_NAME", "PRECISION", "LENGTH", "SCALE", "RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SPECIFIC_NAME"};
  /**
   * COLUMN_TYPE and NULLABLE are SMALLINT, which is why catalogProcedureColumns casts those values
   * to short.
   */
  private static final int[] PROCEDURE_COLUMN_TYPES = {S, S, S, S, H, I, S, I, I, H, H, H, S, S, I, I, I, I, S, S};

  /**
   * The catalog and schema arguments are ignored, since the driver has neither; only the name
   * pattern and types narrow the result.
   */
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    List<Object[]> result = new ArrayList<Object[]>();
    for (Object[] row : catalogTables(tableNamePattern)) {
      // A null types array accepts every row; an empty array accepts none, because the loop below
      // never runs.
      boolean typeWanted = types == null;
      for (int i = 0; types != null && i < types.length; i++) {
        // TABLE_TYPE is compared case-insensitively, and null entries are skipped. For example,
        // {"table"} keeps ordinary tables and drops system tables.
        typeWanted |= types[i] != null && types[i].equalsIgnoreCase((String) row[3]);
      }
      if (typeWanted) {
        result.add(row);
      }
    }
    return rows(TABLE_COLUMNS, TABLE_TYPES, result);
  }

  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    return rows(COLUMN_COLUMNS, COLUMN_TYPES, catalogColumns(tableNamePattern, columnNamePattern));
  }

  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
    return rows(PROCEDURE_COLUMNS, PROCEDURE_TYPES, catalogProcedures(procedureNamePattern));
  }

  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
    return rows(PROCEDURE_COLUMN_COLUMNS, PROCEDURE_COLUMN_TYPES, catalogProcedureColumns(procedureNamePattern, columnNamePattern));
  }

  /**
   * The two values that catalogTables can put in TABLE_TYPE, listed in alphabetical order.
   */
  public ResultSet getTableTypes() throws SQLException {
    List<Object[]> result = new ArrayList<Object[]>();
    result.add(new Object[] {"SYSTEM TABLE"});
    result.add(new Object[] {"TABLE"});
    return rows(new String[] {"TABLE_TYPE"}, new int[] {S}, result);
  }

  public ResultSet getSchemas() throws SQLException {
    return getSchemas(null, null);
  }

  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    // Always empty, which agrees with the supportsSchemasIn answers below all being false.
    return empty(new String[] {"TABLE_SCHEM", "TABLE_CATALOG"}, new int[] {S, S});
  }

  public ResultSet getCatalogs() throws SQLException {
    // Always empty; the driver has no catalogs.
    return empty(new String[] {"TABLE_CAT"}, new int[] {S});
  }

  /**
   * Privileges are not reported, so this and getTablePrivileges always return an empty set with
   * the JDBC layout.
   */
  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
    return empty(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"}, new int[] {S, S, S, S, S, S, S, S});
  }

  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    return empty(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"}, new int[] {S, S, S, S, S, S, S});
  }

  /**
   * No row identifier or version columns are reported, even for tables whose script marks key
   * columns.
   */
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
    return empty(new String[] {"SCOPE", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "PSEUDO_COLUMN"}, new int[] {H, S, I, S, I, I, H, H});
  }

  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
    return empty(new String[] {"SCOPE", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "PSEUDO_COLUMN"}, new int[] {H, S, I, S, I, I, H, H});
  }

  /**
   * The key columns of the table: the catalogColumns rows whose 25th value, past the 24 of
   * getColumns, is Boolean.TRUE.
   */
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    // The rows are built from catalogColumns rather than read again from the engine, so key
    // detection has the same table filtering as getColumns.
    List<Object[]> result = new ArrayList<Object[]>();
    // A single counter runs across every table the pattern matches, so if two tables match, the
    // second table's key columns continue the first table's KEY_SEQ numbering.
    short seq = 1;
    // The table name is used as a pattern, so '%' or '_' in it act as wildcards and can match
    // several tables; a null column pattern takes every column.
    for (Object[] col : catalogColumns(table, null)) {
      // The 25th value of each catalogColumns row marks a key column; the length check guards
      // against a row that lacks it.
      if (col.length > 24 && Boolean.TRUE.equals(col[24])) {
        // The row takes the table name (index 2) and column name (index 3) from the getColumns
        // row; KEY_SEQ is a short to match its SMALLINT type, and PK_NAME stays null.
        result.add(new Object[] {null, null, col[2], col[3], seq++, null});
      }
    }
    return rows(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ", "PK_NAME"}, new int[] {S, S, S, S, H, S}, result);
  }

  /**
   * A single layout is shared by imported keys, exported keys and cross references, which always
   * return empty sets: no foreign keys between tables are reported.
   */
  private static final String[] KEY_COLUMNS = {"PKTABLE_CAT", "PKTABLE_SCHEM", "PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_CAT", "FKTABLE_SCHEM", "FKTABLE_NAME", "FKCOLUMN_NAME", "KEY_SEQ", "UPDATE_RULE", "DELETE_RULE", "FK_NAME", "PK_NAME", "DEFERRABILITY"};
  private static final int[] KEY_TYPES = {S, S, S, S, S, S, S, S, H, H, H, S, S, H};

  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    return empty(KEY_COLUMNS, KEY_TYPES);
  }

  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
    return empty(KEY_COLUMNS, KEY_TYPES);
  }

  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
    return empty(KEY_COLUMNS, KEY_TYPES);
  }

  /**
   * The types the table scripts declare (xs:type string, int, long, double, decimal, boolean,
   * datetime, date, time).
   */
  public ResultSet getTypeInfo() throws SQLException {
    String[] columns = {"TYPE_NAME", "DATA_TYPE", "PRECISION", "LITERAL_PREFIX", "LITERAL_SUFFIX", "CREATE_PARAMS", "NULLABLE", "CASE_SENSITIVE", "SEARCHABLE", "UNSIGNED_ATTRIBUTE", "FIXED_PREC_SCALE", "AUTO_INCREMENT", "LOCAL_TYPE_NAME", "MINIMUM_SCALE", "MAXIMUM_SCALE", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "NUM_PREC_RADIX"};
    int[] types = {S, I, I, S, S, S, H, B, H, B, B, B, S, H, H, I, I, I};
    // Each entry holds the name, SQL type, precision, literal prefix, literal suffix, case
    // sensitivity and radix; string and the date and time types take quoted literals.
    Object[][] t = {
        {"string", Types.VARCHAR, 2000, "'", "'", true, null},
        {"int", Types.INTEGER, 10, null, null, false, 10},
        {"long", Types.BIGINT, 19, null, null, false, 10},
        {"double", Types.DOUBLE, 15, null, null, false, 10},
        {"decimal", Types.DECIMAL, 38, null, null, false, 10},
        {"boolean", Types.BOOLEAN, 1, null, null, false, null},
        {"datetime", Types.TIMESTAMP, 23, "'", "'", false, null},
        {"date", Types.DATE, 10, "'", "'", false, null},
        {"time", Types.TIME, 8, "'", "'", false, null}};
    List<Object[]> result = new ArrayList<Object[]>();
    for (Object[] x : t) {
      // Index 5 becomes CASE_SENSITIVE, index 6 becomes NUM_PREC_RADIX, and LOCAL_TYPE_NAME
      // repeats the name. For example, "int" gives precision 10, no quotes, case-insensitive and
      // radix 10. Every type is nullable and searchable, with scale 0.
      result.add(new Object[] {x[0], x[1], x[2], x[3], x[4], null, (short) typeNullable, x[5], (short) typeSearchable, false, false, false, x[0], (short) 0, (short) 0, null, null, x[6]});
    }
    return rows(columns, types, result);
  }

  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
    // No indexes are reported; INDEX_QUALIFIER through FILTER_CONDITION follow the JDBC layout.
    return empty(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "NON_UNIQUE", "INDEX_QUALIFIER", "INDEX_NAME", "TYPE", "ORDINAL_POSITION", "COLUMN_NAME", "ASC_OR_DESC", "CARDINALITY", "PAGES", "FILTER_CONDITION"}, new int[] {S, S, S, B, S, S, H, H, S, S, Types.BIGINT, Types.BIGINT, S});
  }

  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
    return empty(new String[] {"TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "CLASS_NAME", "DATA_TYPE", "REMARKS", "BASE_TYPE"}, new int[] {S, S, S, S, I, S, H});
  }

  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
    return empty(new String[] {"TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "SUPERTYPE_CAT", "SUPERTYPE_SCHEM", "SUPERTYPE_NAME"}, new int[] {S, S, S, S, S, S});
  }

  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    return empty(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "SUPERTABLE_NAME"}, new int[] {S, S, S, S});
  }

  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
    return empty(new String[] {"TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME", "ATTR_NAME", "DATA_TYPE", "ATTR_TYPE_NAME", "ATTR_SIZE", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "ATTR_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE", "SOURCE_DATA_TYPE"}, new int[] {S, S, S, S, I, S, I, I, I, I, S, S, I, I, I, I, S, S, S, S, H});
  }

  public ResultSet getClientInfoProperties() throws SQLException {
    return empty(new String[] {"NAME", "MAX_LEN", "DEFAULT_VALUE", "DESCRIPTION"}, new int[] {S, I, S, S});
  }

  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
    return empty(new String[] {"FUNCTION_CAT", "FUNCTION_SCHEM", "FUNCTION_NAME", "REMARKS", "FUNCTION_TYPE", "SPECIFIC_NAME"}, new int[] {S, S, S, S, H, S});
  }

  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
    return empty(new String[] {"FUNCTION_CAT", "FUNCTION_SCHEM", "FUNCTION_NAME", "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "TYPE_NAME", "PRECISION", "LENGTH", "SCALE", "RADIX", "NULLABLE", "REMARKS", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE", "SPECIFIC_NAME"}, new int[] {S, S, S, S, H, I, S, I, I, H, H, H, S, I, I, S, S});
  }

  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    return empty(new String[] {"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "COLUMN_SIZE", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "COLUMN_USAGE", "REMARKS", "CHAR_OCTET_LENGTH", "IS_NULLABLE"}, new int[] {S, S, S, S, I, I, I, I, S, S, I, S});
  }

  // ---- plain values ----

  public Connection getConnection() throws SQLException {
    return connection;
  }

  public String getURL() throws SQLException {
    // The URL held by the internal connection.
    return connection.getInternalConnection().url;
  }

  public String getUserName() throws SQLException {
    // The user name reported is the OAuthClientId connection property, since the connection has no
    // separate login name.
    return connection.getInternalConnection().getProperty("OAuthClientId");
  }

  public String getDriverName() throws SQLException {
    // The driver name is the same as the product name, and the database versions below mirror the
    // driver versions, so a subclass that supplies the product name and driver versions answers
    // all four.
    return getDatabaseProductName();
  }

  public int getDatabaseMajorVersion() throws SQLException {
    return getDriverMajorVersion();
  }

  public int getDatabaseMinorVersion() throws SQLException {
    return getDriverMinorVersion();
  }

  public int getJDBCMajorVersion() throws SQLException {
    // Together with getJDBCMinorVersion, this reports JDBC 4.2.
    return 4;
  }

  public int getJDBCMinorVersion() throws SQLException {
    return 2;
  }

  public String getIdentifierQuoteString() throws SQLException {
    // Identifiers are quoted with double quotes.
    return "\"";
  }

  public String getSQLKeywords() throws SQLException {
    // The non-standard words the driver's SQL accepts, beyond SQL:2003 keywords.
    return "LIMIT,EXEC";
  }

  public String getNumericFunctions() throws SQLException {
    return "POWER";
  }

  public String getStringFunctions() throws SQLException {
    return "LEFT,REPLACE,FORMAT";
  }

  public String getSystemFunctions() throws SQLException {
    return "ISNULL";
  }

  public String getTimeDateFunctions() throws SQLException {
    return "SMALLDATETIMEFROMPARTS";
  }

  public String getSearchStringEscape() throws SQLException {
    // A backslash, the same escape character that likeMatches honours in name patterns.
    return "\\";
  }

  public String getExtraNameCharacters() throws SQLException {
    return "";
  }

  public String getSchemaTerm() throws SQLException {
    return "schema";
  }

  public String getProcedureTerm() throws SQLException {
    return "procedure";
  }

  public String getCatalogTerm() throws SQLException {
    return "catalog";
  }

  public String getCatalogSeparator() throws SQLException {
    return ".";
  }

  /**
   * In JDBC, 0 means the limit is not known or there is none; this holds for every method in this
   * block except getMaxTablesInSelect.
   */
  public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
  public int getMaxCharLiteralLength() throws SQLException { return 0; }
  public int getMaxColumnNameLength() throws SQLException { return 0; }
  public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
  public int getMaxColumnsInIndex() throws SQLException { return 0; }
  public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
  public int getMaxColumnsInSelect() throws SQLException { return 0; }
  public int getMaxColumnsInTable() throws SQLException { return 0; }
  public int getMaxConnections() throws SQLException { return 0; }
  public int getMaxCursorNameLength() throws SQLException { return 0; }
  public int getMaxIndexLength() throws SQLException { return 0; }
  public int getMaxSchemaNameLength() throws SQLException { return 0; }
  public int getMaxProcedureNameLength() throws SQLException { return 0; }
  public int getMaxCatalogNameLength() throws SQLException { return 0; }
  public int getMaxRowSize() throws SQLException { return 0; }
  public int getMaxStatementLength() throws SQLException { return 0; }
  public int getMaxStatements() throws SQLException { return 0; }
  public int getMaxTableNameLength() throws SQLException { return 0; }
  /**
   * A query reads from exactly one table, which agrees with the joins, unions and subqueries all
   * reported as unsupported below.
   */
  public int getMaxTablesInSelect() throws SQLException { return 1; }
  public int getMaxUserNameLength() throws SQLException { return 0; }

  public int getDefaultTransactionIsolation() throws SQLException {
    // No transactions, which agrees with supportsTransactions returning false and with
    // supportsTransactionIsolationLevel accepting only TRANSACTION_NONE.
    return Connection.TRANSACTION_NONE;
  }

  public int getResultSetHoldability() throws SQLException {
    // The same holdability that supportsResultSetHoldability accepts.
    return ResultSet.HOLD_CURSORS_OVER_COMMIT;
  }

  public int getSQLStateType() throws SQLException {
    return sqlStateSQL;
  }

  public RowIdLifetime getRowIdLifetime() throws SQLException {
    return RowIdLifetime.ROWID_UNSUPPORTED;
  }

  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Only this object itself can be unwrapped; any other interface throws SQLException, and
    // isWrapperFor gives the matching answer.
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw new SQLException("Not a wrapper for " + iface.getName());
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }

  // ---- what the driver supports ----

  public boolean allProceduresAreCallable() throws SQLException {
    return true;
  }

  public boolean allTablesAreSelectable() throws SQLException {
    return true;
  }

  public boolean isReadOnly() throws SQLException {
    // Read-only status comes from the connection, not from a fixed value.
    return connection.isReadOnly();
  }

  public boolean nullsAreSortedHigh() throws SQLException {
    return false;
  }

  public boolean nullsAreSortedLow() throws SQLException {
    // Nulls are sorted low; of the four nullsAreSorted answers, only this one is true.
    return true;
  }

  public boolean nullsAreSortedAtStart() throws SQLException {
    return false;
  }

  public boolean nullsAreSortedAtEnd() throws SQLException {
    return false;
  }

  public boolean usesLocalFiles() throws SQLException {
    return false;
  }

  public boolean usesLocalFilePerTable() throws SQLException {
    return false;
  }

  public boolean supportsMixedCaseIdentifiers() throws SQLException {
    // Identifiers keep their case as written, quoted or not, and name matching (likeMatches)
    // ignores case.
    return true;
  }

  public boolean storesUpperCaseIdentifiers() throws SQLException {
    return false;
  }

  public boolean storesLowerCaseIdentifiers() throws SQLException {
    return false;
  }

  public boolean storesMixedCaseIdentifiers() throws SQLException {
    return true;
  }

  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
    return true;
  }

  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
    return false;
  }

  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
    return false;
  }

  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
    return true;
  }

  public boolean supportsAlterTableWithAddColumn() throws SQLException {
    return false;
  }

  public boolean supportsAlterTableWithDropColumn() throws SQLException {
    return false;
  }

  public boolean supportsColumnAliasing() throws SQLException {
    return true;
  }

  public boolean nullPlusNonNullIsNull() throws SQLException {
    return true;
  }

  public boolean supportsConvert() throws SQLException {
    return false;
  }

  public boolean supportsConvert(int p0, int p1) throws SQLException {
    return false;
  }

  public boolean supportsTableCorrelationNames() throws SQLException {
    return true;
  }

  public boolean supportsDifferentTableCorrelationNames() throws SQLException {
    return false;
  }

  public boolean supportsExpressionsInOrderBy() throws SQLException {
    return true;
  }

  public boolean supportsOrderByUnrelated() throws SQLException {
    return true;
  }

  public boolean supportsGroupBy() throws SQLException {
    // No GROUP BY in any form, which fits the single-table queries the driver accepts.
    return false;
  }

  public boolean supportsGroupByUnrelated() throws SQLException {
    return false;
  }

  public boolean supportsGroupByBeyondSelect() throws SQLException {
    return false;
  }

  public boolean supportsLikeEscapeClause() throws SQLException {
    return true;
  }

  public boolean supportsMultipleResultSets() throws SQLException {
    return false;
  }

  public boolean supportsMultipleTransactions() throws SQLException {
    return false;
  }

  public boolean supportsNonNullableColumns() throws SQLException {
    return true;
  }

  public boolean supportsMinimumSQLGrammar() throws SQLException {
    return true;
  }

  public boolean supportsCoreSQLGrammar() throws SQLException {
    return false;
  }

  public boolean supportsExtendedSQLGrammar() throws SQLException {
    return false;
  }

  public boolean supportsANSI92EntryLevelSQL() throws SQLException {
    return false;
  }

  public boolean supportsANSI92IntermediateSQL() throws SQLException {
    return false;
  }

  public boolean supportsANSI92FullSQL() throws SQLException {
    return false;
  }

  public boolean supportsIntegrityEnhancementFacility() throws SQLException {
    return false;
  }

  public boolean supportsOuterJoins() throws SQLException {
    return false;
  }

  public boolean supportsFullOuterJoins() throws SQLException {
    return false;
  }

  public boolean supportsLimitedOuterJoins() throws SQLException {
    return false;
  }

  public boolean isCatalogAtStart() throws SQLException {
    // Reported as true, even though getCatalogs returns no rows and the driver uses no catalogs.
    return true;
  }

  public boolean supportsSchemasInDataManipulation() throws SQLException {
    return false;
  }

  public boolean supportsSchemasInProcedureCalls() throws SQLException {
    return false;
  }

  public boolean supportsSchemasInTableDefinitions() throws SQLException {
    return false;
  }

  public boolean supportsSchemasInIndexDefinitions() throws SQLException {
    return false;
  }

  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
    return false;
  }

  public boolean supportsCatalogsInDataManipulation() throws SQLException {
    return false;
  }

  public boolean supportsCatalogsInProcedureCalls() throws SQLException {
    return false;
  }

  public boolean supportsCatalogsInTableDefinitions() throws SQLException {
    return false;
  }

  public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
    return false;
  }

  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
    return false;
  }

  public boolean supportsPositionedDelete() throws SQLException {
    return false;
  }

  public boolean supportsPositionedUpdate() throws SQLException {
    return false;
  }

  public boolean supportsSelectForUpdate() throws SQLException {
    return false;
  }

  public boolean supportsStoredProcedures() throws SQLException {
    // Stored procedures are supported; they are the engine's procedure scripts listed by
    // getProcedures.
    return true;
  }

  public boolean supportsSubqueriesInComparisons() throws SQLException {
    return false;
  }

  public boolean supportsSubqueriesInExists() throws SQLException {
    return false;
  }

  public boolean supportsSubqueriesInIns() throws SQLException {
    return false;
  }

  public boolean supportsSubqueriesInQuantifieds() throws SQLException {
    return false;
  }

  public boolean supportsCorrelatedSubqueries() throws SQLException {
    return false;
  }

  public boolean supportsUnion() throws SQLException {
    return false;
  }

  public boolean supportsUnionAll() throws SQLException {
    return false;
  }

  public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
    return false;
  }

  public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
    return false;
  }

  public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
    return false;
  }

  public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
    return false;
  }

  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
    return false;
  }

  public boolean supportsTransactions() throws SQLException {
    return false;
  }

  public boolean supportsTransactionIsolationLevel(int p0) throws SQLException {
    // TRANSACTION_NONE is the only level accepted.
    return p0 == Connection.TRANSACTION_NONE;
  }

  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
    return false;
  }

  public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
    return false;
  }

  public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
    return false;
  }

  public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
    return false;
  }

  public boolean supportsResultSetType(int p0) throws SQLException {
    // Only forward-only result sets are supported, and supportsResultSetConcurrency requires
    // read-only as well.
    return p0 == ResultSet.TYPE_FORWARD_ONLY;
  }

  public boolean supportsResultSetConcurrency(int p0, int p1) throws SQLException {
    return p0 == ResultSet.TYPE_FORWARD_ONLY && p1 == ResultSet.CONCUR_READ_ONLY;
  }

  public boolean ownUpdatesAreVisible(int p0) throws SQLException {
    return false;
  }

  public boolean ownDeletesAreVisible(int p0) throws SQLException {
    return false;
  }

  public boolean ownInsertsAreVisible(int p0) throws SQLException {
    return false;
  }

  public boolean othersUpdatesAreVisible(int p0) throws SQLException {
    return false;
  }

  public boolean othersDeletesAreVisible(int p0) throws SQLException {
    return false;
  }

  public boolean othersInsertsAreVisible(int p0) throws SQLException {
    return false;
  }

  public boolean updatesAreDetected(int p0) throws SQLException {
    return false;
  }

  public boolean deletesAreDetected(int p0) throws SQLException {
    return false;
  }

  public boolean insertsAreDetected(int p0) throws SQLException {
    return false;
  }

  public boolean supportsBatchUpdates() throws SQLException {
    // Batch updates and named parameters are reported as supported, while generated keys,
    // savepoints and multiple open results are not.
    return true;
  }

  public boolean supportsSavepoints() throws SQLException {
    return false;
  }

  public boolean supportsNamedParameters() throws SQLException {
    return true;
  }

  public boolean supportsMultipleOpenResults() throws SQLException {
    return false;
  }

  public boolean supportsGetGeneratedKeys() throws SQLException {
    return false;
  }

  public boolean supportsResultSetHoldability(int p0) throws SQLException {
    // HOLD_CURSORS_OVER_COMMIT is the only holdability accepted, the same value
    // getResultSetHoldability returns.
    return p0 == ResultSet.HOLD_CURSORS_OVER_COMMIT;
  }

  public boolean locatorsUpdateCopy() throws SQLException {
    return false;
  }

  public boolean supportsStatementPooling() throws SQLException {
    return false;
  }

  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
    return false;
  }

  public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
    return false;
  }

  public boolean generatedKeyAlwaysReturned() throws SQLException {
    return false;
  }

  public boolean supportsRefCursors() throws SQLException {
    return false;
  }

  public boolean supportsSharding() throws SQLException {
    return false;
  }

}
