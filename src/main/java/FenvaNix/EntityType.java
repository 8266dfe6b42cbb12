/*
 * Builds an entity description from the XML node the parser currently points at. It collects the
 * Name attribute of each Key/PropertyRef child as the key list and wraps each NavigationProperty
 * child, then restores the parser's XPath.
 */
package FenvaNix;

import java.util.Vector;

class EntityType extends SchemaElement {

  private String[] keyProperties = null;
  private Vector navigationProperties = new Vector();

  public String[] getKeyProperties() {
    return keyProperties;
  }

  public Vector getNavigationProperties() {
    return navigationProperties;
  }

  public EntityType(String elementName, XmlParser parser) throws MailException {
    super(elementName, parser);

    String keyBasePath = parser.getXPath();
    int propCount = 1;

    Vector list = new Vector();
    // XPath positions count from 1, and the loop stops at the first position selectNode cannot
    // find; keyProperties stays null when there is no key.
    while (parser.selectNode(keyBasePath + "/Key/PropertyRef[" + (propCount++) + "]")) {
      list.add(parser.findAttributeValue("Name"));
    }
    if (list.size() > 0) {
      keyProperties = new String[list.size()];
      for (int i = 0; i < list.size(); i++)
        keyProperties[i] = (String) list.get(i);

    }


    int navCount = 1;
    while (parser.selectNode(keyBasePath + "/NavigationProperty[" + (navCount++) + "]")) {
      navigationProperties.add(new NavigationProperty(getName(), parser));
    }

    // selectNode moves the parser's position, so the base path is put back for the caller.
    parser.setXPath(keyBasePath);
  }
}
