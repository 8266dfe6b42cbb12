package FenvaNix;

import java.sql.Types;

/**
 * One column of a table, as its script's rsb:info attr declares it. The flags are the strings
 * "true"/"false" as written in the script.
 */
class ColumnInfo {
  public String name;
  public String alias;
  public String dataType;
  public String columnSize;
  public String description;
  public String isKey;
  public String value;
  public String readOnly;
  public String required;
  public String xPath;

  public boolean isKey() {
    return "true".equalsIgnoreCase(isKey);
  }

  public boolean isReadOnly() {
    return "true".equalsIgnoreCase(readOnly);
  }

  public boolean isRequired() {
    return "true".equalsIgnoreCase(required);
  }

  /**
   * The java.sql.Types code of the declared xs:type; string and unknown types give VARCHAR.
   */
  public int getSqlType() {
    return sqlType(dataType);
  }

  static int sqlType(String xsType) {
    String t = xsType == null ? "string" : xsType.toLowerCase();
    switch (t) {
      case "boolean": case "bool": return Types.BOOLEAN;
      case "datetime": return Types.TIMESTAMP;
      case "date": return Types.DATE;
      case "time": return Types.TIME;
      case "decimal": return Types.DECIMAL;
      case "double": return Types.DOUBLE;
      case "float": return Types.REAL;
      case "int": case "integer": return Types.INTEGER;
      case "long": return Types.BIGINT;
      default: return Types.VARCHAR;
    }
  }
}
