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
}
