/*
 * Holds an Atom feed as a tree of TreeNode elements under a root node, and reads, edits and
 * serializes it through path strings. A path is a slash-separated list of child names, and a
 * segment may carry "@attr" to address an attribute of the element the path ends at; setValue also
 * accepts "name[n]" to pick or create the nth child of that name. Writing an empty value removes
 * the element or attribute and prunes any ancestors left empty. Title, subtitle and rights keep a
 * text/html/xhtml type both as an attribute on their element and in a cached field, which is used
 * when the attribute is absent. writeTo emits the root's children as indented XML, with all
 * non-entry elements before all entry elements.
 */
package FenvaNix;

import java.util.StringTokenizer;
import java.util.Vector;

/**
* ATOM feed generation class.
*/
public class AtomFeed extends AbstractXmlNode
{
  private int       unusedInt = 0;
  /**
   * Fallback type codes returned by the type getters when the element has no type attribute; they
   * start at 0, which is TYPE_TEXT.
   */
  private int       rightsType = 0;
  private int       subtitleType = 0;
  private int       titleType = 0;
  /**
   * Root of the element tree; every path is resolved from here, and writeTo writes only its
   * children, not the root element itself.
   */
  private TreeNode  feed = null;

  public boolean    strictMode = false;

  public AtomFeed()
  {
    feed = new TreeNode();
    feed.setUri("feed");
  }

  /**
  * Sets the contained TreeNode object.
  */
  public void setFeed(TreeNode feedObj)
  {
    // Stored as given, so later getters, setters and writeTo act directly on the caller's tree.
    feed = feedObj;
  }

  /**
  * Retrieves the contained TreeNode object.
  *
  * @return feed TreeNode's object
  */
  public TreeNode getFeed()
  {
    return feed;
  }

  /**
   * Linear scan that returns the first XmlAttribute whose name matches exactly (case-sensitive),
   * or null; an element of another type makes the cast throw ClassCastException.
   */
  protected XmlAttribute findAttribute(Vector a, String name)
  {
    for ( int i = 0; i < a.size(); i++ ) {
      if ( ((XmlAttribute) a.elementAt(i)).getName().equals(name) )
        return (XmlAttribute) a.elementAt(i);
    }
    return null;
  }

  /**
   * Takes "element@attr", looks only at a direct child of the root, and returns parseType of that
   * attribute, or -1 when the element or the attribute is missing; for example, "title@type" on a
   * title with type "HTML" gives TYPE_HTML (1). The name must contain "@", because otherwise
   * substring(0, -1) throws.
   */
  private int readTypeAttribute(String name)
  {
    TreeNode node = feed;
    String prefix = "", attr = name.substring(name.indexOf("@") + 1);

    node = node.findChild(name.substring(0, name.indexOf("@")));
    if ( node != null ) {
      if ( findAttribute(node.params, attr) != null )
        return parseType((findAttribute(node.params, attr)).getValue());
    }
    return -1;
  }

  //read value of any sub-node of 'feed'
  protected String getValue(String name)
  {
    // Each segment moves one level down, and the result is "" as soon as a level is missing.
    // Otherwise it is the final element's content or, when a segment carried "@attr", that
    // attribute of the final element. For "author/email" this is the content of email under
    // author; for "link@href" it is the href of the link child that findChild returns.
    String[] names = ArrayUtils.split(name, "/");
    TreeNode node = feed;
    String attr = "";

    for ( int i = 0; i < names.length; i++ ) {
      name = names[i];
      int p = name.indexOf("@");
      // An "@" at position 0 is not treated as an attribute marker, so such a segment is looked up
      // whole as an element name.
      if ( p > 0 ) {
        // A segment with "[" just before its first "@" takes the bracketed form: only when a
        // second "@" follows is the attribute read from after it and the text before it resolved
        // with selectPath; otherwise the node stays where it is.
        if ( "[".equals(ArrayUtils.substring(name, p - 1, p)) ) {
          if ( name.indexOf("@", p + 1) > p ) {
            int q = name.indexOf("@", p + 1);
            attr = ArrayUtils.substringFrom(name, q + 1);
            String element = ArrayUtils.substring(name, 0, q);
            StringTokenizer st = new StringTokenizer(element, "/");
            if ( st.hasMoreTokens() && (node != null) )
              node = node.selectPath(st, false);
          }
        }
        else {
          attr = ArrayUtils.substringFrom(name, p + 1);
          node = node.findChild(ArrayUtils.substring(name, 0, p));
        }
      }
      else
        node = node.findChild(name);

      if ( node == null )
        return "";
    }

    // attr is kept from the last segment that had one, so it applies to the final element even
    // when it appeared in an earlier segment.
    if ( attr.length() > 0 ) {
      if ( findAttribute(node.params, attr) != null )
        return (findAttribute(node.params, attr)).getValue();
      else
        return "";
    }
    return node.getContent();
  }

  // ATOM-specific methods
  public String getAuthorEmail()
  {
    return getValue("author/email");
  }

  public String getAuthorName()
  {
    return getValue("author/name");
  }

  public String getAuthorUri()
  {
    return getValue("author/uri");
  }

  public String getCategoryLabel()
  {
    return getValue("category@label");
  }

  public String getCategoryScheme()
  {
    return getValue("category@scheme");
  }

  public String getCategoryTerm()
  {
    return getValue("category@term");
  }

  public String getContributorEmail()
  {
    return getValue("contributor/email");
  }

  public String getContributorName()
  {
    return getValue("contributor/name");
  }

  public String getContributorUri()
  {
    return getValue("contributor/uri");
  }

  public String getGenerator()
  {
    return getValue("generator");
  }

  public String getIcon()
  {
    return getValue("icon");
  }

  public String getId()
  {
    return getValue("id");
  }

  public String getLinkHref()
  {
    return getValue("link@href");
  }

  public String getLinkHreflang()
  {
    return getValue("link@hreflang");
  }

  public String getLinkLength()
  {
    return getValue("link@length");
  }

  public String getLinkRel()
  {
    return getValue("link@rel");
  }

  public String getLinkTitle()
  {
    return getValue("link@title");
  }

  public String getLinkType()
  {
    return getValue("link@type");
  }

  public String getLogo()
  {
    return getValue("logo");
  }

  public String getRights()
  {
    return getValue("rights");
  }

  public int getRightsType()
  {
    // The attribute on the rights element wins; the cached rightsType is used only when the
    // element or its type attribute is missing.
    int iType = readTypeAttribute("rights@type");
    return iType != -1 ? iType : rightsType;
  }

  public String getSubtitle()
  {
    return getValue("subtitle");
  }

  public int getSubtitleType()
  {
    int iType = readTypeAttribute("subtitle@type");
    return iType != -1 ? iType : subtitleType;
  }

  public String getTitle()
  {
    return getValue("title");
  }

  public int getTitleType()
  {
    int iType = readTypeAttribute("title@type");
    return iType != -1 ? iType : titleType;
  }

  public String getUpdated()
  {
    return getValue("updated");
  }

  //write values functions

  public void setAuthorEmail(String value)
  {
    setValue("author/email", value);
  }

  public void setAuthorName(String value)
  {
    setValue("author/name", value);
  }

  public void setAuthorUri(String value)
  {
    setValue("author/uri", value);
  }

  public void setCategoryLabel(String value)
  {
    setValue("category@label", value);
  }
  public void setCategoryScheme(String value)
  {
    setValue("category@scheme", value);
  }
  public void setCategoryTerm(String value)
  {
    setValue("category@term", value);
  }
  public void setContributorEmail(String value)
  {
    setValue("contributor/email", value);
  }
  public void setContributorName(String value)
  {
    setValue("contributor/name", value);
  }
  public void setContributorUri(String value)
  {
    setValue("contributor/uri", value);
  }
  public void setGenerator(String value)
  {
    setValue("generator", value);
  }
  public void setIcon(String value)
  {
    setValue("icon", value);
  }
  public void setId(String value)
  {
    setValue("id", value);
  }
  public void setLinkHref(String value)
  {
    setValue("link@href", value);
  }
  public void setLinkHreflang(String value)
  {
    setValue("link@hreflang", value);
  }
  public void setLinkLength(String value)
  {
    setValue("link@length", value);
  }
  public void setLinkRel(String value)
  {
    setValue("link@rel", value);
  }
  public void setLinkTitle(String value)
  {
    setValue("link@title", value);
  }
  public void setLinkType(String value)
  {
    setValue("link@type", value);
  }
  public void setLogo(String value)
  {
    setValue("logo", value);
  }
  public void setRights(String value)
  {
    setValue("rights", value);
    // Re-applies the current type as an attribute so that it follows the new content. For an empty
    // value, clear=true removes the rights element outright, which removeValue alone leaves in
    // place while the element still carries a type attribute.
    setTypeAttribute("rights@type", getRightsType(), value.length() == 0);
  }
  public void setRightsType(int value)
  {
    rightsType = value;
    // The attribute is written only if a rights element already exists; otherwise the value waits
    // in rightsType, and setRights applies it later through getRightsType.
    setTypeAttribute("rights@type", value, false);
  }
  public void setSubtitle(String value)
  {
    setValue("subtitle", value);
    setTypeAttribute("subtitle@type", getSubtitleType(), value.length() == 0);
  }
  public void setSubtitleType(int value)
  {
    subtitleType = value;
    setTypeAttribute("subtitle@type", value, false);
  }
  public void setTitle(String value)
  {
    setValue("title", value);
    setTypeAttribute("title@type", getTitleType(), value.length() == 0);
  }
  public void setTitleType(int value)
  {
    titleType = value;
    setTypeAttribute("title@type", value, false);
  }
  public void setUpdated(String value)
  {
    setValue("updated", value);
  }

  /**
   * Acts only on a direct child of the root named before "@". With clear it removes that child;
   * otherwise it adds or overwrites the attribute with typeName(value), so a code outside 0..2
   * writes an empty string.
   */
  private void setTypeAttribute(String name, int value, boolean clear)
  {
    TreeNode node = feed;
    String prefix = "", attr = name.substring(name.indexOf("@") + 1);
    String nm = name.substring(0, name.indexOf("@"));

    if ( clear && (this.feed.findChild(nm) != null) )
      this.feed.removePath(nm);
    if ( node.findChild(nm) != null ) {
      node = node.findChild(nm);
      TreeNode t;
      XmlAttribute a = null;
      if ( (a = findAttribute(node.params, attr)) == null ) {
        a = new XmlAttribute(attr, "", "", typeName(value));
        node.params.add(a);
      }
      else
        a.value = typeName(value);
    }
  }

  //set any sub-node of 'feed' to desired value
  public void setValue(String name, String value)
  {
    // An empty value deletes instead of storing; a null value throws NullPointerException here.
    if (value.length() == 0)    //no need to set anything
    {
      removeValue(name);
      return;
    }

    String[] names = ArrayUtils.split(name, "/");
    TreeNode node = feed;
    String attr = "";

    for ( int i = 0; i < names.length; i++ ) {
      name = names[i];
      // "@attr" is stripped before resolving, so the element is found or created under its bare
      // name and the attribute is applied to the final element afterwards.
      if ( name.indexOf("@") > 0 ) {
        attr = name.substring(name.indexOf("@") + 1);
        name = name.substring(0, name.indexOf("@"));
      }

      // resolveElement handles "name[n]". A plain name that is missing is created with the Atom
      // namespace and appended, and findChild then reaches it because no child of that name
      // existed before.
      if ( resolveElement(name, node) != null )
        node = resolveElement(name, node);
      else {
        TreeNode n = new TreeNode();
        n.setData("", name, "http://www.w3.org/2005/Atom/");
        node.appendChild(n);
        node = node.findChild(name);
      }
    }

    // An attribute path adds or replaces only the attribute and leaves the element's text content
    // as it was.
    if ( attr.length() > 0 ) {
      TreeNode t;
      XmlAttribute a = null;
      if ( (a = findAttribute(node.params, attr)) == null ) {
        a = new XmlAttribute(attr, "", "", value);
        node.params.add(a);
      }
      else
        a.value = value;
    }
    else
      node.setContent(value);
  }

  /**
   * Uses the same path syntax but without "[n]" handling; it returns silently if any element or
   * the named attribute is missing, and otherwise removes that attribute.
   */
  private void removeValue(String name)
  {
    String[] names = ArrayUtils.split(name, "/");
    TreeNode node = feed;
    String attr = "";

    for ( int i = 0; i < names.length; i++ ) {
      name = names[i];
      if ( name.indexOf("@") > 0 ) {
        attr = name.substring(name.indexOf("@") + 1);
        name = name.substring(0, name.indexOf("@"));
      }

      if ( node.findChild(name) == null )
        return;
      else
        node = node.findChild(name);
    }

    if ( attr.length() > 0 ) {
      XmlAttribute a = null;
      if ( (a = findAttribute(node.params, attr)) == null )
        return;
      else
        node.params.remove(a);
    }

    // Walks up at most one level per path segment, so the root itself is never removed. A node is
    // removed only while it has no children and no attributes; text content does not keep it.
    // Removing "author/email" also drops author when email was its only child.
    for ( int i = names.length - 1; (i >= 0) && (node.getChildCount() == 0) && (node.params.size() == 0); i-- ) {
      TreeNode t = node;
      node = node.getParent();
      node.removeChild(t);
    }
  }

  //resolves a child element; 'name[index]' paths select or create the indexed element
  private TreeNode resolveElement(String name, TreeNode parent)
  {
    // "name[n]" is 1-based among the children whose name matches. When fewer than n exist, blank
    // elements with an empty namespace are appended until the nth exists, and that last one is
    // returned: with one existing entry, "entry[3]" appends two and returns the second new one.
    // The index must parse as an integer (parseInt throws otherwise), and an n of 0 or less
    // returns null.
    if ( name.indexOf("[") > -1 ) {
      String ln = name.substring(0, name.indexOf("["));
      int instance = 1;
      int iIndex = Integer.parseInt(name.substring(name.indexOf("[") + 1, name.length() - 1));
      boolean found = false;
      TreeNode node = null;

      for ( int i = 0; i < parent.getChildCount(); i++ ) {
        node = parent.childAt(i);
        if ( node.matchesName(ln) )
          if ( instance == iIndex ) {
            found = true;
            parent = node;
            break;
          }
          else
            instance++;
      }
      if ( !found ) {
        node = null;
        for ( ; instance <= iIndex; instance++ ) {
          node = new TreeNode();
          node.setData("", ln, "");
          parent.appendChild(node);
        }
        parent = node;
      }
    }
    else
      parent = parent.findChild(name);

    return parent;
  }

  //output XML document: feed elements first, then entries
  public void writeTo(ByteAccumulator output)
  {
    // Two passes over the same children, so every non-entry element of the root is written before
    // any entry, whatever order they were added in.
    writeChildren(feed, output, "\t", false);
    writeChildren(feed, output, "\t", true);
  }

  private void writeChildren(TreeNode parent, ByteAccumulator output, String pad, boolean bWriteEntries)
  {
    for ( int i = 0; i < parent.getChildCount(); i++ ) {
      TreeNode t = parent.childAt(i);

      // At the root level, the first test drops entries in the first pass and the second test
      // keeps only entries in the second pass. Below the root both tests pass, so an entry's whole
      // subtree is written; "entry" is matched case-insensitively.
      if ( (parent != feed) || bWriteEntries || !"entry".equalsIgnoreCase(t.getName()) ) {
        if ( (parent != feed) || !bWriteEntries || "entry".equalsIgnoreCase(t.getName()) ) {
          output.append("\r\n" + pad + "<" + t.getName());
          for ( int j = 0; j < t.params.size(); j++ ) {
            XmlAttribute a = (XmlAttribute) t.params.elementAt(j);
            // An attribute with a prefix is written as prefix:name, and its value is escaped with
            // quotes turned into &quot;.
            String attrName = a.getPrefix().length() > 0 ?
                              a.getPrefix() + ":" + a.getName() :
                              a.getName();
            output.append(" " + attrName + "=" +
                          "\"" + escapeXml(a.getValue(), true) + "\"");
          }

          // An element with neither children nor text becomes self-closing; when it has children,
          // its text content is not written.
          if ( (t.getChildCount() == 0) && (t.getContent().length() == 0) )
            output.append("/>");
          else {
            output.append(">");

            if ( t.getChildCount() > 0 ) {
              writeChildren(t, output, pad + "\t", bWriteEntries);
              output.append("\r\n" + pad + "</" + t.getName() + ">");
            }
            else if ( t.getContent().length() > 0 ) {
              // Text content stays on the same line as its tags, while child elements go on new
              // lines indented one more tab.
              writeContent(t, output);
              output.append("</" + t.getName() + ">");
            }
          }
        }
      }
    }
  }

  private void writeContent(TreeNode t, ByteAccumulator output)
  {
    // Content with no type attribute is escaped as plain text.
    if ( findAttribute(t.params, "type") == null )
      output.append(escapeXml(t.getContent(), false));
    else {
      // text and html content are escaped the same way, so html markup is stored as entity-encoded
      // text; xhtml content is written raw.
      switch ( parseType((findAttribute(t.params, "type")).getValue()) )
      {
        case TYPE_HTML:
        case TYPE_TEXT:
          output.append(escapeXml(t.getContent(), false));
          break;
        case TYPE_XHTML:
          String content = t.getContent();
          // xhtml content is wrapped in an xhtml div unless "div" occurs before its first ">":
          // "<div>hi</div>" is left as it is, while "<p>div</p>" (">" at 2, "div" at 3) is
          // wrapped.
          if ( (content.indexOf("div") < 0) || (content.indexOf(">") < content.indexOf("div")) )
            content = "<div xmlns=\"http://www.w3.org/1999/xhtml\">" + content + "</div>";
          output.append(content);
          break;
        default:
          output.append(t.getContent());
      }
    }
  }

  /**
   * Replaces <, > and & everywhere, and " only in attribute values; other characters, apostrophes
   * included, pass through, so a"b<c becomes a&quot;b&lt;c in an attribute and a"b&lt;c in
   * content.
   */
  private static String escapeXml(String str, boolean attribute)
  {
    StringBuffer buf = new StringBuffer();
    for ( int i = 0; i < str.length(); i++ ) {
      char ch = str.charAt(i);
      switch ( ch ) {
        case '<':
          buf.append("&lt;");
          break;
        case '>':
          buf.append("&gt;");
          break;
        case '&':
          buf.append("&amp;");
          break;
        case '"':
          if ( attribute )
            buf.append("&quot;");
          else
            buf.append(ch);
          break;
        default:
          buf.append(ch);
      }
    }
    return buf.toString();
  }

  //ATOM attribute type values

  private static final int  TYPE_TEXT = 0, TYPE_HTML = 1, TYPE_XHTML = 2;

  /**
   * Inverse of parseType for the three codes; any other code gives "".
   */
  private String typeName(int type)
  {
    switch ( type )
    {
      case TYPE_TEXT:
        return "text";
      case TYPE_HTML:
        return "html";
      case TYPE_XHTML:
        return "xhtml";
    }
    return "";
  }

  private int parseType(String sType)
  {
    // Case-insensitive; any other value, including "text" or an empty string, maps to TYPE_TEXT,
    // so "XHTML" gives 2 and "foo" gives 0.
    if ( sType.equalsIgnoreCase("html") )
      return TYPE_HTML;
    else if ( sType.equalsIgnoreCase("xhtml") )
      return TYPE_XHTML;
    return TYPE_TEXT;
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Public override of clone; the copy is whatever the superclass clone produces.
    return super.clone();
  }
}
