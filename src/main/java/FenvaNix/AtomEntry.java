/*
 * Holds one Atom entry as a tree of TreeNode elements under a root node (feed) and reads and
 * writes it through slash-delimited paths, where an "@attr" suffix on a piece names an attribute.
 * The named getters and setters all pass through getValue and setValue, and setting an empty value
 * removes the element and prunes ancestors left empty. The type attributes of content, rights,
 * summary and title are kept as codes 0 to 3, mapped to "text", "html", "xhtml" and
 * "application/xml" by typeName and typeCode. toXml serializes through writeXml and caches the
 * text until a mutation sets dirty. fromXml parses with SchemaReader and replaces the root.
 */
package FenvaNix;

import java.util.Vector;

public class AtomEntry extends AbstractXmlNode
{
	/**
	 * Fallback type codes that the get...Type methods return when the element has no type
	 * attribute; only the matching set...Type methods change them, and 0 is text.
	 */
	private int contentTypeCode = 0;
	private int rightsTypeCode = 0;
	private int summaryTypeCode = 0;
	private int titleTypeCode = 0; // 0 = text
	/**
	 * Index at which fromXml inserts the parsed root into parent; -1 means no insertion.
	 */
	public int position = -1;
	/**
	 * Root node whose children are the entry's elements; every path lookup, creation and removal
	 * starts here.
	 */
	protected TreeNode feed = null;
	private TreeNode parent = null;
	/**
	 * True when the tree may differ from xmlCache; starts true, so the first toXml serializes
	 * unless the constructor received XML text.
	 */
	public boolean dirty = true;
	/**
	 * Last serialized or parsed text, returned by toXml while dirty is false.
	 */
	private String xmlCache = "";
	
	/**
	 * XmlNamespace objects that writeXml emits as xmlns attributes on the entry element.
	 */
	private Vector namespaces = new Vector();
  
	public AtomEntry (String title)
	{
		this (title, "", "");
	}
	
	public AtomEntry (String title, String content)
	{
		this(title, content, "");
	}
	
	/**
	 * Empty strings go through setValue's removal path, so no element is made for them. For a
	 * title "Hello", setTitle creates the title element and then adds type="text", because
	 * getTitleType falls back to titleTypeCode 0.
	 */
	public AtomEntry (String title, String content, String url)
	{
		this (null, null, -1, "");
		setTitle(title);
		setContent(content);
		setLinkHref(url);
  }

	public AtomEntry()
	{
		this(null, null,-1,"");
	}
	
	/**
	 * Without a feed node a fresh "entry" root is made. A non-empty xml clears dirty, so toXml
	 * returns that text unchanged until the entry is modified.
	 */
	public AtomEntry (TreeNode feed, TreeNode parent, int position, String xml)
	{
		super();
		if (feed == null)
		{
			Vector children = new Vector();
			Vector params = new Vector();
			feed = new TreeNode(parent, "", "entry", "", "entry", children, params, -1, -1);
		}
		this.feed = feed;
		this.parent = parent;
		this.position = position;
		if (xml.length() > 0)
			dirty = false;
		xmlCache = xml;
	}
  
  public TreeNode getFeed()
  {
	  return feed;
  }
  
  public void setNamespaces (Vector namespaces)
  {
	  this.namespaces = namespaces;
  }
  
  /**
   * Linear scan by name; returns the first match or null.
   */
  protected XmlAttribute findAttribute(Vector params, String key)
	{
    for (int i = 0; i < params.size(); i++)
    {
      if (((XmlAttribute)params.elementAt(i)).getName().equals(key))
        return (XmlAttribute)params.elementAt(i);
    }
    return null;
	}
  
  /**
   * Expects a single "element@attr" piece with an '@' and no slashes, looked up directly under the
   * root. Returns -1 when the element or attribute is missing, otherwise the attribute's typeCode;
   * for example, type="xhtml" on content yields 2.
   */
  public int getTypeCode(String name)
  {
		TreeNode curNode = feed;
		String attr = "";
		attr = name.substring(name.indexOf("@") + 1);
		name = name.substring(0, name.indexOf("@"));
		curNode = curNode.findChild(name);
		if ((curNode == null) || (findAttribute(curNode.params, attr) == null))
			return -1;
		return typeCode(findAttribute(curNode.params, attr).getValue());
  }
  
  /**
   * Follows one child per path piece with findChild, so with repeated elements the one findChild
   * picks is used. A piece containing '@' after its first character records the attribute and
   * follows the element part. Any missing element or attribute gives "". For example,
   * "author/name" returns the content of name under author, and "link@href" returns the href of
   * the link element.
   */
  public String getValue (String name)
	{
		String[] names = ArrayUtils.split(name, "/");
		TreeNode curNode = feed;
		String attr = "";
		for (int idx = 0; idx < names.length; idx++)
		{
			name = names[idx];
			if (name.indexOf("@") > 0)
			{
				attr = name.substring(name.indexOf("@") + 1);
				name = name.substring(0, name.indexOf("@"));
			}
			curNode = curNode.findChild(name);
			if (curNode == null)
				return "";
		} // for path pieces
		if (attr.length() > 0)
		{
			if (findAttribute(curNode.params, attr) == null)
				return "";
			return findAttribute(curNode.params, attr).getValue();
		}
		else
			return curNode.getContent();
	} // getValue
  
  public String getAuthorEmail() { return getValue("author/email"); }
  public String getAuthorName() { return getValue("author/name"); }
  public String getAuthorUri() { return getValue("author/uri"); }
  public String getCategoryLabel() { return getValue("category@label"); }
  public String getCategoryScheme() { return getValue("category@scheme"); }
  public String getCategoryTerm() { return getValue("category@term"); }
  public String getContent() { return getValue("content"); }
  
  /**
   * A stored attribute wins, and contentTypeCode applies only when there is none.
   */
  public int getContentType()
  {
	  int ret = getTypeCode("content@type");
	  return ret == -1 ? contentTypeCode : ret;
  }
  
  public String getContributorEmail() { return getValue("contributor/email"); }
  public String getContributorName() { return getValue("contributor/name"); }
  public String getContributorUri() { return getValue("contributor/uri"); }
  public String getCopyright() { return getValue("copyright"); }
  public String getCreated() { return getValue("created"); }
  public String getId() { return getValue("id"); }
  public String getIssued() { return getValue("issued"); }
  public String getLinkHref() { return getValue("link@href"); }
  public String getLinkHreflang() { return getValue("link@hreflang"); }
  public String getLinkLength() { return getValue("link@length"); }
  public String getLinkRel() { return getValue("link@rel"); }
  public String getLinkTitle() { return getValue("link@title"); }
  public String getLinkType() { return getValue("link@type"); }
  public String getModified() { return getValue("modified"); }
  public String getPublished() { return getValue("published"); }
  public String getRights() { return getValue("rights"); }
  
  public int getRightsType()
  {
	  int ret = getTypeCode("rights@type");
	  return ret == -1 ? rightsTypeCode : ret;
  }
  
  public String getSource() { return getValue("source"); }
  public String getSummary() { return getValue("summary"); }
  
  public int getSummaryType()
  {
	  int ret = getTypeCode("summary@type");
	  return ret == -1 ? summaryTypeCode : ret;
  }
  
  public String getTitle() { return getValue("title"); }
  
  public int getTitleType()
  {
	  int ret = getTypeCode("title@type");
	  return ret == -1 ? titleTypeCode : ret;
  }
  
  public String getUpdated() { return getValue("updated"); }
  
	public void setAuthorEmail (String value) { setValue("author/email", value); }
	public void setAuthorName (String value) { setValue("author/name", value); }
	public void setAuthorUri (String value) { setValue("author/uri", value); }
	public void setCategoryLabel (String value) { setValue("category@label", value); }
	public void setCategoryScheme (String value) { setValue("category@scheme", value); }
	public void setCategoryTerm (String value) { setValue("category@term", value); }
	/**
	 * A non-empty value adds or updates content@type with the current code, text by default. With
	 * an empty value the element was already removed by setValue, removeFirst is true, and no
	 * attribute is added unless a content element is still found.
	 */
	public void setContent (String value)
	{
	  setValue("content", value);
	  setTypeAttribute("content@type", getContentType(), value.length() == 0);
	}
	
	/**
	 * Writes the code onto an existing content element; if there is none yet, only the fallback
	 * changes, and a later setContent applies it through getContentType.
	 */
	public void setContentType (int code)
	{
	  contentTypeCode = code;
	  setTypeAttribute("content@type", code, false);
	}
	
	public void setContributorEmail (String value) { setValue("contributor/email", value); }
	public void setContributorName (String value) { setValue("contributor/name", value); }
	public void setContributorUri (String value) { setValue("contributor/uri", value); }
	public void setCopyright (String value) { setValue("copyright", value); }
	public void setCreated (String value) { setValue("created", value); }
	public void setId (String value) { setValue("id", value); }
	public void setIssued (String value) { setValue("issued", value); }
	public void setLinkHref (String value) { setValue("link@href", value); }
	public void setLinkHreflang (String value) { setValue("link@hreflang", value); }
	public void setLinkLength (String value) { setValue("link@length", value); }
	public void setLinkRel (String value) { setValue("link@rel", value); }
	public void setLinkTitle (String value) { setValue("link@title", value); }
	public void setLinkType (String value) { setValue("link@type", value); }
	public void setModified (String value) { setValue("modified", value); }
	public void setPublished (String value) { setValue("published", value); }
	public void setRights (String value)
	{
	  setValue("rights", value);
	  setTypeAttribute("rights@type", getRightsType(), value.length() == 0);
	}
	
	public void setRightsType (int code)
	{
	  rightsTypeCode = code;
	  setTypeAttribute("rights@type", code, false);
	}
	
	public void setSource (String value) { setValue("source", value); }
	public void setSummary (String value)
	{
	  setValue("summary", value);
	  setTypeAttribute("summary@type", getSummaryType(), value.length() == 0);
	}
	
	public void setSummaryType (int code)
	{
	  summaryTypeCode = code;
	  setTypeAttribute("summary@type", code, false);
	}
	
	public void setTitle (String value)
	{
	  setValue("title", value);
	  setTypeAttribute("title@type", getTitleType(), value.length() == 0);
	}
	
	public void setTitleType (int code)
	{
	  titleTypeCode = code;
	  setTypeAttribute("title@type", code, false);
	}
	
	public void setUpdated (String value) { setValue("updated", value); }
	
	/**
	 * Splits "element@attr" and works only on an element directly under the root, which it never
	 * creates, so it returns without setting dirty when that element is absent. The attribute
	 * value comes from typeName, so a code outside 0 to 3 writes "".
	 */
	private void setTypeAttribute (String path, int code, boolean removeFirst)
	{
		TreeNode curNode = feed;
		String attr="";
		attr = path.substring(path.indexOf("@")+1);
		String name = path.substring(0, path.indexOf("@"));
		
		if (removeFirst)
			feed.removePath(name);
		
		if (curNode.findChild(name)==null)
		{
			return;
		} // if

		curNode = curNode.findChild(name);
		
		XmlAttribute attribute = findAttribute(curNode.params, attr);
		if (attribute == null)
		{
			attribute = new XmlAttribute(attr, "", "", typeName(code));
			curNode.params.add(attribute);
		}
		else
		{
			attribute.value = typeName(code);
		}
		  
		
		dirty = true;
	} // setTypeAttribute
	
	/**
	 * entry "paths" are slash-delimited; the at-sign character
	 * indicates the name of an attribute of the element that
	 * precedes it in the path. Only the last component of the path
	 * can have an attribute. So an entry title, with no attributes, 
	 * has a path of "title".
	 */
	public void setValue (String path, String value)
	{
		// An empty value means delete; removeValue also prunes ancestors left empty.
		if (value.length() == 0)
		{
			removeValue(path);
			return;
		} // if
		
		String[] names = ArrayUtils.split(path, "/");
		TreeNode curNode = feed;
		String attr = "";
		// Missing elements are created in the Atom namespace and appended, so "author/name" on an
		// empty entry creates author and then name. attr keeps the value from the last piece that
		// has an '@'.
		for (int idx = 0; idx < names.length; idx++)
		{
			String name = names[idx];
			if (name.indexOf("@") > 0)
			{
				attr = name.substring(name.indexOf("@") + 1);
				name = name.substring(0, name.indexOf("@"));
			} // if

			// either find or create the node for this current path level
			if (curNode.findChild(name) != null)
				curNode = curNode.findChild(name);
			else
			{
				TreeNode child = new TreeNode();
				child.setData("", name, "http://www.w3.org/2005/Atom/");
				curNode.appendChild(child);
				curNode = curNode.findChild(name);
			} // if
		} // for path pieces
		// With an attribute only that attribute is added or updated and the element's content is
		// left alone; without one the content is replaced.
		if (attr.length() > 0)
		{
			XmlAttribute attribute = findAttribute(curNode.params, attr);
			if (attribute == null)
			{
				attribute = new XmlAttribute(attr, "", "", value);
				curNode.params.add(attribute);
			}
			else
				attribute.value = value;
			dirty = true;
		}
		else
		{
			curNode.setContent(value);
			dirty = true;
		}
	} // setValue
	
	/**
	 * Returns without setting dirty when any element on the path is missing. For an attribute path
	 * only that attribute is removed before the pruning loop runs.
	 */
	private void removeValue(String path)
	{
	String[] names = ArrayUtils.split(path, "/");
	TreeNode curNode = feed;
	String attr = "";
	for (int idx = 0; idx < names.length; idx++)
	{
		String name = names[idx];
		if (name.indexOf("@") > 0)
		{
			attr = name.substring(name.indexOf("@") + 1);
			name = name.substring(0, name.indexOf("@"));
		}
		if (curNode.findChild(name) == null)
			return;
	
		curNode = curNode.findChild(name);
	} // for path pieces
	if (attr.length() > 0)
	{
		XmlAttribute attribute = findAttribute(curNode.params, attr);
		if (attribute == null)
			return;
		curNode.params.remove(attribute);
	} // if

	// While the node is now empty (no attributes other than "type"),
	// remove it from the tree and continue with its parent.
	for (int idx = names.length-1; idx >= 0; idx--)
	{
		// Climbs at most names.length levels, so the root is never removed. An element with only
		// type attributes counts as empty, so removing "content" also drops its type="text". After
		// "link@href" is removed, a link that still has rel stays, and one with no attributes left
		// is removed.
		if ((curNode.getChildCount() == 0) 
			&& ((curNode.params.size() == 0) || (onlyTypeAttributes(curNode.params))))
		{
			TreeNode prev = curNode;
			curNode = curNode.getParent();
			curNode.removeChild(prev);
		}
		else
			break;
	} // for
	// Set whenever the path was found, even when nothing was pruned.
	dirty = true;
	} // removeValue
	
	
	/**
	 * Also true for an empty list.
	 */
	private boolean onlyTypeAttributes(Vector params)
	{
		boolean result = true;
		for (int i = 0; i < params.size(); ++i)
		{
			if (! ((XmlAttribute) params.get(i)).getName().equals("type"))
				result = false;
		} // for
		return result;
	} // onlyTypeAttributes
	
	public String toXml()
	{
		// An entry with no elements gives "", even if xmlCache holds text.
		if ((feed == null) || (feed.getChildCount() == 0))
			return "";
		if (dirty || (xmlCache == null) || (xmlCache.length() <= 0))
		{
			ByteAccumulator acc = new ByteAccumulator();
			writeXml(acc);
			xmlCache = acc.getText();
		}
		dirty = false;
		return xmlCache;
	} // toXml
	
	/**
	 * The parsed root replaces feed. When position > -1 it is also inserted into parent at that
	 * index, which needs a non-null parent. The cache is set to the input, so toXml returns the
	 * input text until a change.
	 */
	public void fromXml (String value)
	{
		SchemaReader reader = new SchemaReader(this, new Object());
		reader.setNamespace("http://www.w3.org/2005/Atom/");
		reader.parse(value, true, false);
		
		if (position > -1)
			parent.insertAt(reader.root, position);
		feed = reader.root;
		
		xmlCache = value;
		dirty = false;
	} // fromXml
	/**
	 * A standalone entry (parent null) starts with the XML declaration and is not indented, while
	 * a nested one is indented by one tab. Lines are separated by CRLF.
	 */
	public void writeXml(ByteAccumulator acc)
	{
		String tabs = "";
		if (parent == null)
		{
			acc.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		}
		else
		{
			tabs = "\t";
		}
		acc.append("\r\n"+tabs+"<entry");
		for (int c = 0; c < namespaces.size(); c++)
		{
		XmlNamespace n = (XmlNamespace)namespaces.get(c);
		acc.append(" xmlns");
		// The prefix "xmlns" produces a default declaration xmlns="uri"; any other prefix produces
		// xmlns:prefix="uri".
		if (!n.getPrefix().equals("xmlns"))
		{
			acc.append(":");
			acc.append(n.getPrefix());
		}
		acc.append("=\"");
		acc.append(n.getUri());
		acc.append("\"");
		}

		acc.append(">");

		writeElements(feed, acc, tabs+"\t");
		
		acc.append("\r\n"+tabs+"</entry>");
      
	} // writeXml

	/**
	 * Recurses with one more tab per level. An element with neither children nor content is
	 * self-closing. When an element has children, its own content is not written. Attribute values
	 * are escaped with quotes included.
	 */
	private void writeElements(TreeNode curNode, ByteAccumulator accumulator, String indent)
	{
		for (int c = 0; c < curNode.getChildCount(); c++)
		{
			TreeNode child = curNode.childAt(c);
			accumulator.append("\r\n"+indent+"<"+child.getName());
			for (int p = 0; p < child.params.size(); p++)
			{
				XmlAttribute param = (XmlAttribute)child.params.elementAt(p);
				String prefix = param.getPrefix().length()>0 ? param.getPrefix()+":"+param.getName() : param.getName();
				accumulator.append(" "+prefix+"="+"\""+escapeXml(param.getValue(),true)+"\"");
			} // for parameters of this node
			if ((child.getChildCount() == 0) && (child.getContent().length() == 0))
			{
				accumulator.append("/>");
			}
			else
			{
				accumulator.append(">");
				if (child.getChildCount() > 0)
				{
					writeElements(child,accumulator, indent+"\t");
					accumulator.append("\r\n"+indent+"</"+child.getName()+">");
				} // if
				else if (child.getContent().length() > 0)
				{
					writeContent(child,accumulator);
					// The closing tag follows the text directly, so no whitespace is added inside
					// text content.
					accumulator.append("</"+child.getName()+">");
				}
			} // if
		} // for each child

	} // writeElements

	/**
	 * Text and html are escaped, so html markup is written as entities. For xhtml, the content is
	 * wrapped in an XHTML div unless it contains "div" and its first '>' comes after that "div":
	 * "<p>hi</p>" is wrapped, while "<div>x</div>" (a '>' at 4, "div" at 1) is not. Content
	 * without any '>' is wrapped as well. typeCode maps unknown names to 0, so the default branch
	 * is reached only for application/xml, which is written raw.
	 */
	private void writeContent(TreeNode node, ByteAccumulator accumulator)
	{
		// Without a type attribute, content is escaped as text.
		if (findAttribute(node.params, "type") == null)
			accumulator.append(escapeXml(node.getContent(),false));
		else
		{
			switch (typeCode(findAttribute(node.params, "type").getValue()))
			{
			case 0: // text
			case 1: // html
				accumulator.append(escapeXml(node.getContent(),false));
				break;
			case 2:
				String content = node.getContent();
				if (
				(content.indexOf("div") < 0)
					|| (content.indexOf(">") < content.indexOf("div"))
				)
				{
					content = "<div xmlns=\"http://www.w3.org/1999/xhtml\">" 
							+ content +"</div>";
				}
				accumulator.append(content);
				break;
			default:
				accumulator.append(node.getContent());
			}
		}
	} // writeContent
	
	/**
	 * Quotes are escaped only for attributes; "a<b&c" becomes "a&lt;b&amp;c".
	 */
	private static String escapeXml(String str, boolean forAttributes)
	{
	  // Apostrophes are never escaped.
	  StringBuffer escaped = new StringBuffer();
	  for (int i = 0; i < str.length(); ++i)
	  {
		switch (str.charAt(i))
		{
		  default: escaped.append(str.charAt(i));
		  	break;
		  case '>': escaped.append("&gt;");
		    break;
		  case '<': escaped.append("&lt;");
		    break;
		  case '\"':
		    if (forAttributes) escaped.append("&quot;");
			else escaped.append(str.charAt(i));
		    break;
		  case '&': escaped.append("&amp;");
			break;
		} // switch
	  } // for
	  return escaped.toString();
	} // escapeXml
	
	/**
	 * Codes outside 0 to 3 give "".
	 */
	private String typeName (int code)
	{
		switch (code)
		{
		case 0: return "text";
		case 1: return "html";
		case 2: return "xhtml";
		case 3: return "application/xml";
		}
		return "";
	} // typeName
	
	/**
	 * Case-insensitive; any unrecognized name, including "text" or "", gives 0.
	 */
	private int typeCode (String name)
	{
		if (name.equalsIgnoreCase("html"))
			return 1;
		else if (name.equalsIgnoreCase("xhtml"))
			return 2;
		else if (name.equalsIgnoreCase("application/xml"))
			return 3;
		else
			return 0;
	} // typeCode
	
	/**
	 * No field is copied or reset here; the result is whatever the superclass clone produces.
	 */
	@Override
	public Object clone()
	throws CloneNotSupportedException
	{
		return super.clone();
	}
  
	
} // class AtomEntry
