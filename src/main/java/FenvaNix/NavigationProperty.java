package FenvaNix;

import java.util.Vector;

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

  // What ClientEngine shows of the relationship, joined from the Association of the schema.
  private String sourceName = "";
  private String sourceKey = "";
  private int sourceCardinality = 0;
  private String targetName = "";
  private String targetKey = "";
  private int targetCardinality = 0;
  private String principalKey = "";
  private String dependentKey = "";
  private int cascadeMode = 0;

  /**
   * Joins the association's ends (rows of {association, role, type, multiplicity, onDelete};
   * a row with an empty role holds {association, "", principal key, dependent key, ""}) with
   * the entity types, source being the entity that declares this navigation property.
   */
  void join(Vector ends, EntityTypeInfo source, Vector types) {
    String association = relationship.substring(relationship.lastIndexOf('.') + 1);
    sourceName = source.getName();
    sourceKey = keys(source);
    for (int i = 0; i < ends.size(); i++) {
      String[] e = (String[]) ends.get(i);
      if (!e[0].equals(association)) continue;
      if (e[1].length() == 0) {
        principalKey = e[2];
        dependentKey = e[3];
      } else if (e[1].equals(fromRole)) {
        sourceCardinality = cardinality(e[3]);
        if ("Cascade".equalsIgnoreCase(e[4])) cascadeMode = 1;
      } else if (e[1].equals(toRole)) {
        targetName = e[2];
        targetCardinality = cardinality(e[3]);
        for (int j = 0; j < types.size(); j++) {
          EntityTypeInfo t = (EntityTypeInfo) types.get(j);
          if (t.getName().equals(targetName)) targetKey = keys(t);
        }
      }
    }
  }

  private static String keys(EntityTypeInfo t) {
    String[] k = t.getKeyNames();
    return k == null ? "" : String.join(",", k);
  }

  /** 0 for "0..1", 1 for "1", 2 for "*". */
  private static int cardinality(String multiplicity) {
    return "*".equals(multiplicity) ? 2 : "1".equals(multiplicity) ? 1 : 0;
  }

  public String getSourceName() {
    return sourceName;
  }

  public String getSourceKey() {
    return sourceKey;
  }

  public String getSourceLabel() {
    return fromRole;
  }

  public int getSourceCardinality() {
    return sourceCardinality;
  }

  /** The dependent end's property of the association's referential constraint. */
  public String getForeignKey() {
    return dependentKey;
  }

  /** The association's full name. */
  public String getDescription() {
    return relationship;
  }

  public int getCascadeMode() {
    return cascadeMode;
  }

  public String getTargetName() {
    return targetName;
  }

  /** The association's name without its namespace. */
  public String getTitle() {
    return relationship.substring(relationship.lastIndexOf('.') + 1);
  }

  public String getTargetKey() {
    return targetKey;
  }

  public String getTargetLabel() {
    return toRole;
  }

  /** The principal end's property of the association's referential constraint. */
  public String getTargetField() {
    return principalKey;
  }

  public int getTargetCardinality() {
    return targetCardinality;
  }

  /** The entity type that declares this navigation property (source) and its target, "A -> B". */
  public String getComment() {
    return sourceName + " -> " + targetName;
  }
}
