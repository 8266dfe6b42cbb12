/*
 * Builds a schema element from the parser's current node, reading Property[1], Property[2] and
 * onward until a selection fails, then restoring the parser's XPath for the caller.
 */
package FenvaNix;

import java.util.Vector;

class SchemaElement extends BaseEntity
{
	private Vector properties = new Vector();
	
	public Vector getProperties() { return properties; }
	
	public SchemaElement(String n, XmlParser parser) throws MailException
	{
		super(n, parser);
		
		String origXPath = parser.getXPath();

		for (int i = 1; parser.selectNode(origXPath + "/Property[" + i + "]"); i++)
			properties.add(new SchemaProperty(getName(), parser));
		
		parser.setXPath(origXPath);
	}
}
