package FenvaNix;

import java.util.Vector;

/**
 * An element of an RSS document: its qualified name, text value, attributes (XmlAttribute) and
 * child elements. Paths such as "enclosure@url" or "image/title" address a child's value or
 * attribute. Every change sets modified.
 */
class Element implements Cloneable {
  protected String name = "";
  protected String value = "";
  protected Vector attributes = new Vector();
  protected Vector children = new Vector();
  /** The qualified name of the parsed node's parent; "" for a built element. */
  protected String parentName = "";
  /** Set by every change here or below; the owner clears it after writing or parsing. */
  boolean modified = false;
  /** The element this one was added to, which a change marks modified too. */
  private Element container = null;
  /** 0 escapes values as XML text; 1 writes them as given (they already hold markup). */
  protected int valueFormat = 0;

  Element(String name, String value) {
    this.name = name;
    this.value = value == null ? "" : value;
  }

  /**
   * Reads the element from a parsed node; with deep its child elements are read too.
   */
  Element(XmlParser parser, XmlNode node, boolean deep) {
    load(parser, node, deep);
  }

  /**
   * Replaces name, value and attributes with those of node. The text is trimmed. With deep the
   * node's child elements are added as Elements; otherwise the children are left to the caller.
   */
  void load(XmlParser parser, XmlNode node, boolean deep) {
    name = node.getQualifiedName();
    parentName = node.getParent() == null ? "" : node.getParent().getQualifiedName();
    value = node.getText().trim();
    attributes = new Vector(node.attributes);
    if (deep) {
      for (XmlNode child = node.getFirstChild(); child != null; child = child.getNextSibling())
        add(new Element(parser, child, true));
    }
  }

  /** Drops value, attributes and children; the name stays. */
  void reset() {
    value = "";
    attributes.clear();
    children.clear();
    changed();
  }

  /** Marks this element and the ones containing it modified. */
  void changed() {
    for (Element e = this; e != null; e = e.container)
      e.modified = true;
  }

  String getName() {
    return name;
  }

  String getValue() {
    return value;
  }

  void setValue(String value) {
    this.value = value == null ? "" : value;
    changed();
  }

  void setValueFormat(int format) {
    valueFormat = format;
  }

  /** Appends a child element; loading uses it too, so it leaves modified alone. */
  void add(Object child) {
    children.add(child);
    if (child instanceof Element)
      ((Element) child).container = this;
  }

  int size() {
    return children.size();
  }

  Object elementAt(int index) {
    return children.elementAt(index);
  }

  /** The first child with this qualified name, or null. */
  Element findChild(String childName) {
    for (int i = 0; i < children.size(); i++) {
      Element e = (Element) children.elementAt(i);
      if (e.name.equals(childName))
        return e;
    }
    return null;
  }

  /** The attribute's value, or null when the element has no such attribute. */
  String getAttribute(String attrName) {
    XmlAttribute a = findAttribute(attrName);
    return a == null ? null : a.getValue();
  }

  /** Sets the attribute, adding it when absent; an empty value removes it. */
  void setAttribute(String attrName, String attrValue) {
    XmlAttribute a = findAttribute(attrName);
    if (attrValue == null || attrValue.length() == 0) {
      if (a != null)
        attributes.remove(a);
    } else if (a == null)
      attributes.add(new XmlAttribute(attrName, "", "", attrValue));
    else
      a.value = attrValue;
    changed();
  }

  private XmlAttribute findAttribute(String attrName) {
    for (int i = 0; i < attributes.size(); i++) {
      XmlAttribute a = (XmlAttribute) attributes.elementAt(i);
      String qName = a.getPrefix().length() > 0 ? a.getPrefix() + ":" + a.getName() : a.getName();
      if (qName.equals(attrName))
        return a;
    }
    return null;
  }

  /** The element a "a/b" path names below this one, or null when a step is missing. */
  private Element findPath(String[] steps, boolean create) {
    Element e = this;
    for (int i = 0; i < steps.length; i++) {
      Element next = e.findChild(steps[i]);
      if (next == null) {
        if (!create)
          return null;
        next = new Element(steps[i], "");
        e.add(next);
      }
      e = next;
    }
    return e;
  }

  /**
   * The element an "a/b" path names below this one, created when missing, so a property can be
   * set before it has a value; null only for an empty path.
   */
  Element findProperty(String path) {
    if (path == null || path.length() == 0)
      return null;
    return findPath(ArrayUtils.split(path, "/"), true);
  }

  /** The number of child elements with this name, as text. */
  String getPropertyCount(String childName) {
    int n = 0;
    for (int i = 0; i < children.size(); i++)
      if (((Element) children.elementAt(i)).name.equals(childName))
        n++;
    return "" + n;
  }

  /** Whether the element holds nothing: no value, attribute or child. */
  boolean isEmpty() {
    return value.length() == 0 && attributes.size() == 0 && children.size() == 0;
  }

  /** The value or, after "@", the attribute a path names; "" when it is missing. */
  String getPathValue(String path) {
    int at = path.indexOf('@');
    String elem = at < 0 ? path : path.substring(0, at);
    Element e = findPath(ArrayUtils.split(elem, "/"), false);
    if (e == null)
      return "";
    if (at < 0)
      return e.value;
    String v = e.getAttribute(path.substring(at + 1));
    return v == null ? "" : v;
  }

  /**
   * Sets the value or attribute a path names, creating missing elements. An empty value removes
   * the attribute, or the element when nothing else is left on it.
   */
  void setPathValue(String path, String val) {
    int at = path.indexOf('@');
    String[] steps = ArrayUtils.split(at < 0 ? path : path.substring(0, at), "/");
    boolean empty = val == null || val.length() == 0;
    Element e = findPath(steps, !empty);
    changed();
    if (e == null)
      return;
    if (at >= 0)
      e.setAttribute(path.substring(at + 1), val);
    else
      e.setValue(val);
    if (empty && e != this && e.isEmpty()) {
      Element parent = findPath(java.util.Arrays.copyOf(steps, steps.length - 1), false);
      parent.children.remove(e);
    }
  }

  /**
   * Writes the element as XML text: start tag with attributes, value, children, end tag. Children
   * that hold nothing are left out.
   */
  void writeXml(StringBuffer buffer) {
    buffer.append("<" + name);
    for (int i = 0; i < attributes.size(); i++) {
      XmlAttribute a = (XmlAttribute) attributes.elementAt(i);
      String qName = a.getPrefix().length() > 0 ? a.getPrefix() + ":" + a.getName() : a.getName();
      buffer.append(" " + qName + "=\"" + XmlWriter.escape(a.getValue(), true) + "\"");
    }
    if (value.length() == 0 && children.size() == 0) {
      buffer.append("/>");
      return;
    }
    buffer.append(">");
    buffer.append(valueFormat == 1 ? value : XmlWriter.escape(value, false));
    if (children.size() > 0) {
      buffer.append("\r\n");
      for (int i = 0; i < children.size(); i++) {
        Element child = (Element) children.elementAt(i);
        if (child.isEmpty())
          continue;
        child.setValueFormat(valueFormat);
        child.appendTo(buffer);
      }
    }
    buffer.append("</" + name + ">");
  }

  /** Writes the element followed by CRLF. */
  void appendTo(StringBuffer buffer) {
    writeXml(buffer);
    buffer.append("\r\n");
  }

  /** A deep copy. */
  @Override
  public Object clone() {
    Element e = new Element(name, value);
    for (int i = 0; i < attributes.size(); i++) {
      XmlAttribute a = (XmlAttribute) attributes.elementAt(i);
      e.attributes.add(new XmlAttribute(a.getName(), a.getNamespace(), a.getPrefix(), a.getValue()));
    }
    for (int i = 0; i < children.size(); i++)
      e.add(((Element) children.elementAt(i)).clone());
    e.valueFormat = valueFormat;
    return e;
  }
}
