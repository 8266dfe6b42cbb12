/*
 * Adds an entity type string to the base entity. The reader constructor fills it from the
 * EntityType attribute after the base constructor runs, and the no-argument constructor leaves it
 * empty.
 */
package FenvaNix;

public class TypedEntity extends BaseEntity {

    private String entityType = "";

    public TypedEntity() {
    }

    public TypedEntity( String projectIdentifier, XmlParser reader ) throws MailException {
        super(projectIdentifier, reader);
        this.entityType = reader.findAttributeValue("EntityType");
    }

    public String getEntityType() {
        return entityType;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
