package FenvaNix;

/**
 * One column of a CREATE TABLE statement.
 */
class ColumnDefinition {
  public String name;
  public String dataType;
  public String size = "";
  public boolean nullable = true;
  public boolean primaryKey = false;
  public String autoIncrement;
  public String defaultValue = "";
  public boolean unique = false;
}
