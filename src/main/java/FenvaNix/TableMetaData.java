package FenvaNix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The catalog of the driver: one TableMetaData per script of ResourceCatalog. A .RSD script is a
 * table whose columns are the attr entries of its rsb:info; a .RSB script is a stored procedure
 * whose parameters are the input and output entries. BaseDatabaseMetaData reads getTables,
 * getProcedures and the columns/parameters from here; names match ignoring case.
 */
class TableMetaData {

  private final String tableName;
  private final String description;
  private final boolean procedure;
  private final ScriptNode script;
  private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
  private final List<ParamInfo> parameters = new ArrayList<ParamInfo>();

  private TableMetaData(String resourceName, String text) throws XeroException {
    int dot = resourceName.lastIndexOf('.');
    String base = resourceName.substring(0, dot);
    this.procedure = resourceName.substring(dot + 1).equalsIgnoreCase("RSB");
    this.script = ScriptNode.parse(text);
    ScriptNode info = script.getChild("rsb:info");
    String title = info == null ? null : info.getAttribute("title");
    // The title gives the name's letter case ("Get OAuth Access Token" -> GetOAuthAccessToken)
    // when it spells the file name; otherwise the file name stands.
    String fromTitle = title == null ? "" : title.replace(" ", "");
    this.tableName = fromTitle.equalsIgnoreCase(base) ? fromTitle : base;
    String desc = info == null ? null : info.getAttribute("description");
    this.description = desc == null ? "" : desc;
    if (info != null) {
      for (ScriptNode child : info.children) {
        if (child.name.equalsIgnoreCase("attr")) {
          ColumnInfo c = new ColumnInfo();
          c.name = child.getAttribute("name");
          c.dataType = child.getAttribute("xs:type") == null ? "string" : child.getAttribute("xs:type");
          c.columnSize = child.getAttribute("columnsize");
          c.description = child.getAttribute("desc") == null ? "" : child.getAttribute("desc");
          c.isKey = child.getAttribute("key") == null ? "false" : child.getAttribute("key");
          c.readOnly = child.getAttribute("readonly") == null ? "false" : child.getAttribute("readonly");
          c.required = child.getAttribute("required") == null ? "false" : child.getAttribute("required");
          c.xPath = child.getAttribute("other:xPath");
          c.alias = c.name;
          columns.add(c);
        } else if (child.name.equalsIgnoreCase("input") || child.name.equalsIgnoreCase("output")) {
          ParamInfo p = new ParamInfo();
          p.name = child.getAttribute("name");
          p.type = child.name.toLowerCase();
          p.description = child.getAttribute("desc") == null ? "" : child.getAttribute("desc");
          p.required = child.getAttribute("required") == null ? "false" : child.getAttribute("required");
          p.defaultValue = child.getAttribute("default");
          parameters.add(p);
        }
      }
    }
  }

  private static List<TableMetaData> load(String extension) throws XeroException {
    ResourceCatalog catalog = ResourceCatalog.getDefault();
    String[] names = catalog.listResourceNames();
    Arrays.sort(names);
    List<TableMetaData> result = new ArrayList<TableMetaData>();
    for (String name : names) {
      if (name.endsWith("." + extension)) {
        result.add(new TableMetaData(name, catalog.getResource(name)));
      }
    }
    return result;
  }

  /**
   * Every table (.RSD script), sorted by name.
   */
  public static List<TableMetaData> getTables() throws XeroException {
    return load("RSD");
  }

  /**
   * Every stored procedure (.RSB script), sorted by name.
   */
  public static List<TableMetaData> getProcedures() throws XeroException {
    return load("RSB");
  }

  /**
   * The table named name; an unknown table gives an error naming it.
   */
  public static TableMetaData forTable(String name) throws XeroException {
    String text = ResourceCatalog.getDefault().getResource(name + ".rsd");
    if (text == null) {
      throw new XeroException("rsb:table", "Table [" + name + "] does not exist.");
    }
    return new TableMetaData(name.toUpperCase() + ".RSD", text);
  }

  /**
   * The stored procedure named name; an unknown one gives an error naming it.
   */
  public static TableMetaData forProcedure(String name) throws XeroException {
    String text = ResourceCatalog.getDefault().getResource(name + ".rsb");
    if (text == null) {
      throw new XeroException("rsb:procedure", "Stored procedure [" + name + "] does not exist.");
    }
    return new TableMetaData(name.toUpperCase() + ".RSB", text);
  }

  public String getTableName() {
    return tableName;
  }

  public String getDescription() {
    return description;
  }

  public boolean isProcedure() {
    return procedure;
  }

  /**
   * sys_ tables are system tables.
   */
  public boolean isSystemTable() {
    return tableName.toLowerCase().startsWith("sys_");
  }

  public ScriptNode getScript() {
    return script;
  }

  public List<ColumnInfo> getColumns() {
    return columns;
  }

  public List<ParamInfo> getParameters() {
    return parameters;
  }

  /**
   * The column named name (ignoring case), or null.
   */
  public ColumnInfo findColumn(String name) {
    for (ColumnInfo c : columns) {
      if (c.name.equalsIgnoreCase(name)) {
        return c;
      }
    }
    return null;
  }

  /**
   * The column named name; an unknown column gives an error naming it and the table.
   */
  public ColumnInfo getColumn(String name) throws XeroException {
    ColumnInfo c = findColumn(name);
    if (c == null) {
      throw new XeroException("rsb:column", "Column [" + name + "] does not exist in table [" + tableName + "].");
    }
    return c;
  }

  /**
   * The key columns of table (this table's name), in declaration order; null for another table.
   */
  public List getPrimaryKeys(String table) {
    if (table == null || !table.equalsIgnoreCase(tableName)) {
      return null;
    }
    List<String> keys = new ArrayList<String>();
    for (ColumnInfo c : columns) {
      if (c.isKey()) {
        keys.add(c.name);
      }
    }
    return keys;
  }
}
