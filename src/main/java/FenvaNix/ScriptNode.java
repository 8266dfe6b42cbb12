package FenvaNix;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of an rsb:script document, read leniently: attribute values may be double-quoted,
 * single-quoted or bare (required=true), undeclared prefixes (xs:type, other:xPath) are kept as
 * part of the name, and comments, processing instructions and text are skipped. The documents in
 * ResourceCatalog need this leniency, which the strict JDK parsers refuse.
 */
class ScriptNode {

  public final String name;
  public final Map<String, String> attributes = new LinkedHashMap<String, String>();
  public final List<ScriptNode> children = new ArrayList<ScriptNode>();

  ScriptNode(String name) {
    this.name = name;
  }

  /**
   * The value of attribute attr, matched ignoring case, or null.
   */
  public String getAttribute(String attr) {
    for (Map.Entry<String, String> e : attributes.entrySet()) {
      if (e.getKey().equalsIgnoreCase(attr)) {
        return e.getValue();
      }
    }
    return null;
  }

  /**
   * The first child named name (ignoring case), or null.
   */
  public ScriptNode getChild(String childName) {
    for (ScriptNode child : children) {
      if (child.name.equalsIgnoreCase(childName)) {
        return child;
      }
    }
    return null;
  }

  /**
   * Parses a document and returns its root element.
   */
  public static ScriptNode parse(String xml) throws XeroException {
    ScriptNode root = new ScriptNode("");
    List<ScriptNode> stack = new ArrayList<ScriptNode>();
    stack.add(root);
    int i = 0;
    int n = xml.length();
    while (i < n) {
      int lt = xml.indexOf('<', i);
      if (lt < 0) {
        break;
      }
      if (xml.startsWith("<!--", lt)) {
        int end = xml.indexOf("-->", lt + 4);
        if (end < 0) {
          throw new XeroException("rsb:script", "Unclosed comment in the script.");
        }
        i = end + 3;
        continue;
      }
      if (xml.startsWith("<?", lt) || xml.startsWith("<!", lt)) {
        int end = xml.indexOf('>', lt);
        i = end < 0 ? n : end + 1;
        continue;
      }
      if (xml.startsWith("</", lt)) {
        int end = xml.indexOf('>', lt);
        if (end < 0) {
          throw new XeroException("rsb:script", "Unclosed end tag in the script.");
        }
        String closing = xml.substring(lt + 2, end).trim();
        ScriptNode top = stack.get(stack.size() - 1);
        if (stack.size() == 1 || !top.name.equalsIgnoreCase(closing)) {
          throw new XeroException("rsb:script", "Unexpected end tag </" + closing + "> in the script.");
        }
        stack.remove(stack.size() - 1);
        i = end + 1;
        continue;
      }
      // start tag: name, then attributes up to '>' or '/>'
      int p = lt + 1;
      int start = p;
      while (p < n && !Character.isWhitespace(xml.charAt(p)) && xml.charAt(p) != '>' && xml.charAt(p) != '/') {
        p++;
      }
      ScriptNode node = new ScriptNode(xml.substring(start, p));
      boolean selfClosing = false;
      while (true) {
        while (p < n && Character.isWhitespace(xml.charAt(p))) {
          p++;
        }
        if (p >= n) {
          throw new XeroException("rsb:script", "Unclosed tag <" + node.name + "> in the script.");
        }
        char c = xml.charAt(p);
        if (c == '>') {
          p++;
          break;
        }
        if (c == '/' && p + 1 < n && xml.charAt(p + 1) == '>') {
          selfClosing = true;
          p += 2;
          break;
        }
        int nameStart = p;
        while (p < n && xml.charAt(p) != '=' && xml.charAt(p) != '>' && !Character.isWhitespace(xml.charAt(p))
            && !(xml.charAt(p) == '/' && p + 1 < n && xml.charAt(p + 1) == '>')) {
          p++;
        }
        String attrName = xml.substring(nameStart, p);
        while (p < n && Character.isWhitespace(xml.charAt(p))) {
          p++;
        }
        String value = "";
        if (p < n && xml.charAt(p) == '=') {
          p++;
          while (p < n && Character.isWhitespace(xml.charAt(p))) {
            p++;
          }
          if (p < n && (xml.charAt(p) == '"' || xml.charAt(p) == '\'')) {
            char quote = xml.charAt(p);
            int end = xml.indexOf(quote, p + 1);
            if (end < 0) {
              throw new XeroException("rsb:script", "Unclosed attribute value in <" + node.name + ">.");
            }
            value = xml.substring(p + 1, end);
            p = end + 1;
          } else {
            int vs = p;
            while (p < n && !Character.isWhitespace(xml.charAt(p)) && xml.charAt(p) != '>'
                && !(xml.charAt(p) == '/' && p + 1 < n && xml.charAt(p + 1) == '>')) {
              p++;
            }
            value = xml.substring(vs, p);
          }
        }
        if (attrName.length() == 0) {
          p++;
        } else {
          node.attributes.put(attrName, StringUtil.htmlDecode(value));
        }
      }
      stack.get(stack.size() - 1).children.add(node);
      if (!selfClosing) {
        stack.add(node);
      }
      i = p;
    }
    if (stack.size() > 1) {
      throw new XeroException("rsb:script", "Unclosed element <" + stack.get(stack.size() - 1).name + "> in the script.");
    }
    if (root.children.size() != 1) {
      throw new XeroException("rsb:script", "The script must have exactly one root element.");
    }
    return root.children.get(0);
  }
}
