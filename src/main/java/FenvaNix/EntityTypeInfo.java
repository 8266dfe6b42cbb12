/*
 * Reads an entity type's schema from an XmlParser positioned on its node. The constructor collects
 * the Name attribute of each Key/PropertyRef into keyNames and builds one NavigationProperty per
 * NavigationProperty child, probing 1-based XPath indexes until selectNode fails. It then returns
 * the reader to the starting path so the caller finds it where it left it. Documentation texts
 * arrive later through setDocumentation.
 */
package FenvaNix;

import java.util.Vector;

class EntityTypeInfo extends SchemaElement {

    private String[] keyNames = null;
    private Vector navigationProperties = new Vector();

    public String[] getKeyNames() {
        return keyNames;
    }

    public Vector getNavigationProperties() {
        return navigationProperties;
    }

    public EntityTypeInfo(String name, XmlParser reader) throws MailException {
        super(name, reader);
        String path = reader.getXPath();
        int i = 1;
        Vector types = new Vector();
        while (reader.selectNode(path + "/Key/PropertyRef[" + i + "]")) {
            types.add(reader.getAttribute("Name"));
            i++;
        }
        // With no PropertyRef, keyNames stays null rather than becoming an empty array, so callers
        // of getKeyNames must handle null.
        if (types.size() > 0) {
            keyNames = new String[types.size()];
            for (i = 0; i < types.size(); i++) {
                keyNames[i] = (String) types.get(i);
            }
        }
        i = 1;
        while (reader.selectNode(path + "/NavigationProperty[" + i + "]")) {
            navigationProperties.add(new NavigationProperty(getName(), reader));
            i++;
        }
        reader.setXPath(path);
    }

    /** The Documentation Summary of the entity type, or "". */
    public String getDescription() {
        return documentation(0);
    }

    /** The Documentation LongDescription of the entity type, or "". */
    public String getTitle() {
        return documentation(1);
    }

    /**
     * Null until setDocumentation runs; after that, index 0 holds the summary and index 1 the long
     * description, and documentation(i) reads them.
     */
    private String[] documentation = null;

    private String documentation(int i) {
        return documentation == null ? "" : documentation[i];
    }

    /** Called by ClientEngine with the entity type's Documentation texts. */
    void setDocumentation(String summary, String longDescription) {
        documentation = new String[] {summary, longDescription};
    }
}
