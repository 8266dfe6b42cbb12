/*
 * Models an RSS item element whose child values are read and written through path strings such as
 * "guid" or "enclosure@url". It keeps a cached XML string beside the element tree. The cache is
 * filled from source text when an item is built from a parsed node or parsed from a string, and
 * getXml rebuilds it from the tree only while the modified flag is set. The guid's isPermaLink
 * attribute is kept in step with a local flag, and an optional trailer is emitted after the item
 * content.
 */
package FenvaNix;

import java.util.Vector;

/**
 * Represents the item tag in RSS
 * 
 */
public class RssItem extends Element {
  /**
   * Cached XML text, which getXml returns unchanged whenever modified is false.
   */
  private String xml = "";
  
  /**
   * trailing content
   */
  private String trailer = "";
    
  /**
   * Fallback for isPermaLink when the guid has no isPermaLink attribute. It is also the value that
   * setGuid and setPermaLink write to that attribute.
   */
  private boolean permaLink = true;
  
  /**
   * Creates a new RssItem instance with an empty title and description
   */
  public RssItem() {
    this("", "", "");
  }

  /**
   * Creates a new RssItem instance with the given title and description
   */  
  public RssItem(String title, String desc) {
    this(title, desc, "");
  }

  /**
   * Creates a new RssItem instance with the given title, description and link
   */
  public RssItem(String title, String desc, String link) {
    super("item", "");
    
    // Set so that the first getXml call serializes the new element tree instead of returning the
    // empty cache.
    modified = true;
    
    setPathValue("title", title);
    setPathValue("description", desc);
    setPathValue("link", link);
  }
  
  /**
   * Creates a new RssItem instance from a parsed XML node, keeping its namespaces
   */
  RssItem(XmlParser parser, XmlNode node, boolean color) {
    super(parser, node, color);
    
    // Rebuilds the item's opening tag from its namespace declarations. For example, prefix dc with
    // URI u gives xmlns:dc="u", and an empty prefix gives a default xmlns="u".
    StringBuffer buffer = new StringBuffer("<item");
    
    Vector nss = node.namespaces;
    
    for (int i = 0; i < nss.size(); i++) {
      XmlNamespace ns = (XmlNamespace) nss.elementAt(i);
      
      if (ns.getPrefix().length() > 0) {
        buffer.append(" xmlns:" + ns.getPrefix() + "=\"" + ns.getUri() + "\"");
      }
      else {
        buffer.append(" xmlns=\"" + ns.getUri() + "\"");
      }
    }
    
    // The raw source text between the node's content bounds is kept verbatim rather than
    // re-serialized.
    String xml = parser.getSourceText(node.contentStart, node.contentEnd);
    
    buffer.append(">" + xml + "</item>");
    
    this.xml = buffer.toString();
  }
  
  /**
   * Returns the current XML of the item
   * 
   * @returns XML for item
   */
  public String getXml() throws EngineException {
    if (modified) {
      StringBuffer buffer = new StringBuffer();
      
      writeXml(buffer);
      
      xml = buffer.toString();
    }
    
    return xml;
  }  
  
  /**
   * Parses the XML passed in and updates the item
   */
  public void parseXml(String xml) throws MailException {
    reset();
    
    XmlParser parser = new XmlParser(this, new Object());
    
    parser.parseDocument(xml, true);    
    XmlNode root = parser.documentRoot;

    load(parser, root, false);
    
    // Each child node of the parsed root becomes an Element added to this item, in document order.
    XmlNode child = root.getFirstChild();
    
    while (child != null) {
      Element elem = new Element(parser, child, true);
      
      if (elem != null) {
        add(elem);
      }
      
      child = child.getNextSibling();
    }
    
    // The cache is set to the exact input text and modified is cleared, so getXml returns this
    // text until something sets modified again.
    this.xml = xml;
    modified = false;
  }
    
  public String getAuthor() throws EngineException {
    return getPathValue("author");
  }

  public String getCategory() throws EngineException {
    return getPathValue("category");
  }

  public String getCategoryDomain() throws EngineException {
    return getPathValue("category@domain");
  }
  
  public String getComments() throws EngineException {
    return getPathValue("comments");
  }
  
  public String getDescription() throws EngineException {
    return getPathValue("description");
  }
   
  public String getEnclosureLength() throws EngineException {
    return getPathValue("enclosure@length");
  }
  
  public String getEnclosureType() throws EngineException {
    return getPathValue("enclosure@type");
  }
  
  public String getEnclosureUrl() throws EngineException {
    return getPathValue("enclosure@url");
  }
  
  public String getGuid() throws EngineException {
    return getPathValue("guid");
  }
  
  public boolean isPermaLink() throws EngineException {
    // Only a non-empty attribute updates the flag, and the match is case-sensitive: "true" gives
    // true, while "TRUE" or "yes" gives false. With no attribute, the last stored flag is
    // returned, which starts as true.
    if (getPathValue("guid@isPermaLink").length() > 0) {
      permaLink = getPathValue("guid@isPermaLink").equals("true");
    }
    
    return permaLink;
  }
  
  public String getLink() throws EngineException {
    return getPathValue("link");
  }
  
  public String getPubDate() throws EngineException {
    return getPathValue("pubDate");
  }
  
  public String getSource() throws EngineException {
    return getPathValue("source");
  }
  
  public String getSourceUrl() throws EngineException {
    return getPathValue("source@url");
  }
  
  public String getTitle() throws EngineException {
    return getPathValue("title");
  }
  
  public void setAuthor(String val) throws EngineException {
    setPathValue("author", val);
  }

  public void setCategory(String val) throws EngineException {
    setPathValue("category", val);
  }
  
  public void setCategoryDomain(String val) throws EngineException {
    setPathValue("category@domain", val);
  }
  
  public void setComments(String val) throws EngineException {
    setPathValue("comments", val);
  }
  
  public void setDescription(String val) throws EngineException {
    setPathValue("description", val);
  }
  
  public void setEnclosureLength(String val) throws EngineException {
    setPathValue("enclosure@length", val);
  }
  
  public void setEnclosureType(String val) throws EngineException {
    setPathValue("enclosure@type", val);
  }
  
  public void setEnclosureUrl(String val) throws EngineException {    
    setPathValue("enclosure@url", val);
  }

  public void setGuid(String val) throws EngineException {    
    setPathValue("guid", val);
    
    // An empty guid also clears isPermaLink. Otherwise the attribute is written from the current
    // flag, so setPermaLink may be called before or after setGuid.
    if (val.length() == 0) {
      setPathValue("guid@isPermaLink", "");
    }
    else {
      setPathValue("guid@isPermaLink", this.permaLink ? "true" : "false");
    }
  }

  public void setPermaLink(boolean val) throws EngineException {
    this.permaLink = val;
        
    // Without a guid, only the flag is stored, and setGuid writes it out later.
    if (getGuid().length() > 0) {
      setPathValue("guid@isPermaLink", this.permaLink ? "true" : "false");
    }
  }
  
  public void setLink(String val) throws EngineException {    
    setPathValue("link", val);
  }
  
  public void setPubDate(String val) throws EngineException {    
    setPathValue("pubDate", val);
  }
  
  public void setSource(String val) throws EngineException {    
    setPathValue("source", val);
  }
  
  public void setSourceUrl(String val) throws EngineException {    
    setPathValue("source@url", val);
  }
  
  public void setTitle(String val) throws EngineException {    
    setPathValue("title", val);
  }
  
  /**
   * Sets the trailer for the item
   * 
   * @param val Trailer string
   */
  public void setTrailer(String val) {
    trailer = val;
    
    // Marks the item modified so the next getXml rebuilds the cache instead of returning stale
    // text.
    modified = true;
  }  
  
  /**
   * Clones this instance and returns it 
   */
  @Override
  public Object clone() {
    // Children that implement Cloneable are cloned, and others are shared with the copy. The
    // cached XML and the permaLink flag are not carried over. The trailer is copied through
    // setTrailer, which marks the copy modified.
    RssItem item = new RssItem();
    
    for (int i = 0; i < size(); i++) {
      if (elementAt(i) instanceof Cloneable) {
        item.add(((Element) elementAt(i)).clone());
      }
      else {
        item.add(elementAt(i));
      }
    }
    
    item.setTrailer(trailer);
    
    return item;
  }
  
  /**
   * Appends the content of this item, followed by the trailer, to the StringBuffer passed in
   */
  @Override
  public void appendTo(StringBuffer buffer) {
    super.appendTo(buffer);
    
    // The trailer and a CRLF follow the item content only when the trailer is non-empty.
    if (trailer.length() > 0) {
      buffer.append(trailer + "\r\n");
    }
  }
}
