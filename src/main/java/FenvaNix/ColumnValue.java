package FenvaNix;

/**
 * A value read from or for a database column, with its java.sql.Types code.
 */
class ColumnValue {
  public Object value;
  public int sqlType;

  ColumnValue(Object value, int sqlType) {
    this.value = value;
    this.sqlType = sqlType;
  }
}
