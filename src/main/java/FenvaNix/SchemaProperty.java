package FenvaNix;

/**
 * A Property of an entity in a schema document: its Name, Type and Nullable attributes.
 */
class SchemaProperty extends BaseEntity {

  private final String type;
  private final boolean nullable;

  public SchemaProperty(String entityName, XmlParser parser) throws MailException {
    super(entityName, parser);
    this.type = parser.findAttributeValue("Type");
    this.nullable = !"false".equalsIgnoreCase(parser.findAttributeValue("Nullable"));
  }

  public String getType() {
    return type;
  }

  public boolean isNullable() {
    return nullable;
  }

  private boolean primaryKey = false;
  private String defaultValue = "";
  private String description = "";
  private String title = "";

  /**
   * Reads, at path, what ClientEngine shows of a field: its DefaultValue, its Documentation
   * (Summary as description, LongDescription as title) and whether keyNames holds it.
   */
  void readDetails(XmlParser parser, String path, String[] keyNames) throws MailException {
    for (int i = 0; keyNames != null && i < keyNames.length; i++) {
      primaryKey |= keyNames[i].equals(getName());
    }
    if (parser.selectNode(path)) {
      String d = parser.findAttributeValue("DefaultValue");
      defaultValue = d == null ? "" : d;
    }
    XmlNode n = parser.findNode(path + "/Documentation/Summary");
    description = n == null ? "" : n.getText();
    n = parser.findNode(path + "/Documentation/LongDescription");
    title = n == null ? "" : n.getText();
  }

  public String getDataType() {
    return type;
  }

  public boolean isPrimaryKey() {
    return primaryKey;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public String getDescription() {
    return description;
  }

  public String getTitle() {
    return title;
  }
}
