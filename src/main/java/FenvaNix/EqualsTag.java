/*
 * Builds the configuration of an equals comparison tag from its attributes. attr, value and item
 * become TagExpressions bound to the tag's context, while action and case are kept as text. The
 * operation is "equals", or "equalsignorecase" when case is ignore or insensitive in any letter
 * case.
 */
package FenvaNix;

import java.util.Enumeration;

class EqualsTag extends BaseTag
{

  private String caseMode = null;

  public EqualsTag(TagContext context) throws TagException
  {
    this.context = context;

    int idx = 0;
    Enumeration attrs = this.context.attributes.elements();

    result = null;

    // Attribute names match case-insensitively, and any other name throws, so a misspelt attribute
    // fails at construction. After the loop, attr and value are both required; item, action and
    // case are optional.
    while (attrs.hasMoreElements())
    {
      TagAttribute attr = (TagAttribute) attrs.nextElement();

      String name = attr.getName();
      String value = attr.getValue();

      if (name.equalsIgnoreCase("attr"))
      {
        attrExpression = new TagExpression(value, this.context);
      }
      else if (name.equalsIgnoreCase("action"))
      {
        action = value;
      }
      else if (name.equalsIgnoreCase("item"))
      {
        itemExpression = new TagExpression(value, this.context);
      }
      else if (name.equalsIgnoreCase("value"))
      {
        valueExpression = new TagExpression(value, this.context);
      }
      else if (name.equalsIgnoreCase("case"))
      {
        caseMode = value;
      }
      else
      {
        throw new TagException("rsb:equals", "Unknown attribute " + name + ".", this.context);
      }

      idx++;
    }

    operation = "equals";

    if (caseMode != null)
    {
      if (caseMode.toLowerCase().equals("ignore") || caseMode.toLowerCase().equals("insensitive"))
      {
        operation += "ignorecase";
      }
    }

    if (attrExpression == null || valueExpression == null)
    {
      throw new TagException("rsb:equals", "Attribute 'attr' and 'value' must be specified for rsb:equal.", this.context);
    }
  }

}
