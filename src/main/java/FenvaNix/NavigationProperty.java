package FenvaNix;

/**
 * A NavigationProperty of an entity in a schema document: its Name, Relationship, FromRole and
 * ToRole attributes.
 */
class NavigationProperty extends BaseEntity {

  private final String relationship;
  private final String fromRole;
  private final String toRole;

  public NavigationProperty(String entityName, XmlParser parser) throws MailException {
    super(entityName, parser);
    this.relationship = parser.findAttributeValue("Relationship");
    this.fromRole = parser.findAttributeValue("FromRole");
    this.toRole = parser.findAttributeValue("ToRole");
  }

  public String getRelationship() {
    return relationship;
  }

  public String getFromRole() {
    return fromRole;
  }

  public String getToRole() {
    return toRole;
  }
}
