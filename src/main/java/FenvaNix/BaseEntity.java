package FenvaNix;

/**
 * An element of a service's schema document ($metadata), read at the parser's current node: its
 * Name attribute, and the name of what it belongs to (the schema or entity).
 */
class BaseEntity implements Cloneable {

  private String name = "";
  private String owner = "";

  public BaseEntity() {
  }

  public BaseEntity(String owner, XmlParser parser) throws MailException {
    this.owner = owner;
    String n = parser.findAttributeValue("Name");
    this.name = n == null ? "" : n;
  }

  public String getName() {
    return name;
  }

  public String getOwner() {
    return owner;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
