/*
 * Represents one XML tree node as a parent link plus a doubly linked child list tracked by first,
 * last and count fields, each node holding a name and a text value. select resolves a path one
 * token at a time by name, 1-based index or last(), and records the chosen position in ordinal so
 * getPath can name unnamed nodes.
 */
package FenvaNix;

import java.util.StringTokenizer;
import java.util.Vector;

public class XmlNode2 extends AbstractXmlNode
{
    public XmlNode2()
    {
    }

    public XmlNode2(XmlNode2 parent, int index)
    {
        this(parent, "", index);
    }

    public XmlNode2(XmlNode2 parent, String name, int index)
    {
        this.name = name;
        this.parent = parent;
        this.index = index;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String s)
    {
        name = s;
    }

    /**
     * Unnamed nodes are identified by position, e.g. an unnamed node picked with [2] contributes
     * [2] to the path; ordinal stays 0 until select sets it.
     */
    private String getPathSegment()
    {
        if(name.length() > 0)
            return name;
        else
            return "[" + ordinal + "]";
    }

    /**
     * Built by recursing up to the root, so node b under a under an unnamed root with ordinal 0
     * yields /[0]/a/b.
     */
    public String getPath()
    {
        String s = "";
        if(parent != null)
            s = parent.getPath();
        return s + "/" + getPathSegment();
    }

    public XmlNode2 getParent()
    {
        return parent;
    }

    /**
     * Returns detached copies carrying only name, index and value, with no parent or children, so
     * editing them does not change this tree.
     */
    public Vector getChildren()
    {
        Vector vector = new Vector(childCount);
        for(XmlNode2 xmlnode2 = firstChild; xmlnode2 != null; xmlnode2 = xmlnode2.nextSibling)
        {
            XmlNode2 xmlnode21 = new XmlNode2(null, xmlnode2.name, xmlnode2.index);
            xmlnode21.setValue(xmlnode2.getValue());
            vector.add(xmlnode21);
        }

        return vector;
    }

    /**
     * Consumes one token per call and recurses into the chosen node with flag false; . stays here,
     * .. climbs to the parent and an unbracketed name picks the first matching child. A [ without
     * a closing ], or an index that is neither digits nor last(), yields null.
     */
    public XmlNode2 select(StringTokenizer stringtokenizer, boolean flag)
    {
        XmlNode2 xmlnode2 = null;
        String s = stringtokenizer.nextToken();
        if(s.equals("."))
        {
            xmlnode2 = this;
        } else
        if(s.equals(".."))
        {
            xmlnode2 = parent;
        } else
        {
            int i = 0;
            String s1 = "";
            int j;
            if((j = s.indexOf("[")) > -1)
            {
                if(s.indexOf("]", j) < 0)
                    return null;
                s1 = s.substring(j + 1, s.indexOf("]", j)).trim();
                s = s.substring(0, j).trim();
            }
            // A numeric index counts only matching children, e.g. with children x, y, x the token
            // x[2] returns the third child and sets its ordinal to 2; an index below 1 or above
            // the child count returns null.
            if(s1.length() > 0 && firstChild != null)
            {
                if(isNumeric(s1))
                {
                    i = parseInt(s1);
                    if(i < 1 || i > childCount)
                        return null;
                    // With flag set the token describes this node itself, so only index 1 is
                    // accepted and the name check below decides.
                    if(!flag)
                    {
                        xmlnode2 = firstChild;
                        while(xmlnode2 != null)
                        {
                            if(xmlnode2.matches(s))
                                i--;
                            if(i == 0)
                                break;
                            xmlnode2 = xmlnode2.nextSibling;
                        }
                        if(xmlnode2 != null)
                            xmlnode2.ordinal = parseInt(s1);
                    } else
                    if(i != 1)
                        return null;
                } else
                if(s1.startsWith("last()"))
                {
                    // last()-k walks backward from the last child, skipping k matching nodes, e.g.
                    // x[last()-1] over x, y, x returns the first child; its ordinal becomes the
                    // parent's child count minus k, here 2.
                    int k = 0;
                    int l;
                    if((l = s1.indexOf("-")) > -1)
                    {
                        String s2 = s1.substring(l + 1).trim();
                        if(!isNumeric(s2))
                            return null;
                        k = parseInt(s2);
                    }
                    xmlnode2 = lastChild;
                    int i1 = xmlnode2.parent.childCount - k;
                    while(xmlnode2 != null)
                    {
                        if(xmlnode2.matches(s))
                            if(k == 0)
                                break;
                            else
                                k--;
                        xmlnode2 = xmlnode2.previousSibling;
                    }
                    if(xmlnode2 != null)
                        xmlnode2.ordinal = i1;
                } else
                {
                    return null;
                }
            } else
            if(!flag)
            {
                for(xmlnode2 = firstChild; xmlnode2 != null && !xmlnode2.matches(s); xmlnode2 = xmlnode2.nextSibling);
            }
        }
        // With flag set, a name matching this node overrides any child chosen above.
        if(flag && matches(s))
            xmlnode2 = this;
        if(stringtokenizer.hasMoreTokens() && xmlnode2 != null)
            return xmlnode2.select(stringtokenizer, false);
        else
            return xmlnode2;
    }

    /**
     * An empty name or * matches any node; other names compare ignoring case.
     */
    public boolean matches(String s)
    {
        if(s.length() == 0 || s.equals("*"))
            return true;
        else
            return name.equalsIgnoreCase(s);
    }

    private static boolean isNumeric(String s)
    {
        for(int i = 0; i < s.length(); i++)
            if(!Character.isDigit(s.charAt(i)))
                return false;

        return true;
    }

    private static int parseInt(String s)
    {
        int i = 0;
        for(int j = 0; j < s.length(); j++)
            i = i * 10 + (s.charAt(j) - 48);

        return i;
    }

    public void appendChild(XmlNode2 xmlnode2)
    {
        xmlnode2.parent = this;
        insertAfter(lastChild, xmlnode2);
    }

    /**
     * An empty list or a null anchor puts the new node at the front via addChild; otherwise it is
     * linked after the anchor and becomes lastChild when the anchor was last. childCount is raised
     * first in every case.
     */
    private void insertAfter(XmlNode2 xmlnode2, XmlNode2 xmlnode21)
    {
        childCount++;
        if(firstChild == null || lastChild == null || xmlnode2 == null)
        {
            addChild(xmlnode21);
            return;
        }
        XmlNode2 xmlnode22 = xmlnode2.nextSibling;
        xmlnode2.nextSibling = xmlnode21;
        xmlnode21.previousSibling = xmlnode2;
        xmlnode21.nextSibling = xmlnode22;
        if(xmlnode22 == null)
            lastChild = xmlnode21;
    }

    private void addChild(XmlNode2 xmlnode2)
    {
        if(firstChild == null)
        {
            lastChild = xmlnode2;
            firstChild = xmlnode2;
            xmlnode2.nextSibling = null;
            xmlnode2.previousSibling = null;
        } else
        {
            xmlnode2.nextSibling = firstChild;
            firstChild.previousSibling = xmlnode2;
            firstChild = xmlnode2;
        }
    }

    public String getValue()
    {
        return valueBuffer.toString();
    }

    public void setValue(String s)
    {
        valueBuffer.setLength(0);
        valueBuffer.append(s);
    }

    /**
     * Deep copy: the value buffer is duplicated so edits are not shared, and children are cloned
     * recursively and re-appended, which sets each cloned child's parent to the copy.
     */
    @Override
    public Object clone()
            throws CloneNotSupportedException
    {
        XmlNode2 copy = (XmlNode2)super.clone();
        copy.valueBuffer = new StringBuffer(valueBuffer.toString());
        copy.firstChild = null;
        copy.lastChild = null;
        copy.childCount = 0;
        for(XmlNode2 child = firstChild; child != null; child = child.nextSibling)
            copy.appendChild((XmlNode2)child.clone());
        return copy;
    }

    StringBuffer valueBuffer = new StringBuffer();
    int index;
    int depth;
    private XmlNode2 parent;
    private XmlNode2 previousSibling;
    private XmlNode2 nextSibling;
    private XmlNode2 firstChild;
    private XmlNode2 lastChild;
    private int childCount = 0;
    private String name = "";
    private int ordinal = 0;
}
