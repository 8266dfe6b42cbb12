package FenvaNix;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads an XML response record by record: each element at the repeat element's path (for example
 * /Response/Accounts/Account), or each of its sub-repeat elements (line items) together with their
 * parent's values, becomes one record. A record's values are set on the operation's input and the
 * listener's onResult is called. Values are named by the rename table (absolute xPath ->
 * name; steps may carry a 0-based index, Address[1]); every other leaf element is named by its
 * path below the record joined with '_' (Elements_DataContractBase_..._Message). Array paths
 * collect every matching value under one name.
 */
class XmlResponseParser {
  private final OperationInput settings;
  private OperationListener listener;
  private Hashtable renames = new Hashtable();
  private Hashtable arrayPaths = new Hashtable();
  private String repeatElement = "";
  private String subRepeatElement = "";
  private String input = "";

  XmlResponseParser(OperationInput settings) {
    this.settings = settings;
  }

  public void setListener(OperationListener listener) { this.listener = listener; }
  public void setArrayPaths(Hashtable paths) { this.arrayPaths = paths == null ? new Hashtable() : paths; }
  public void setSubRepeatElement(String path) { this.subRepeatElement = path == null ? "" : path; }
  public void setInput(String xml) { this.input = xml == null ? "" : xml; }

  /**
   * Sets the rename table (null for none) and the repeat element; the flag is kept for callers
   * and means a record's values start empty.
   */
  public void configure(Hashtable renames, String repeatElement, boolean fresh) {
    this.renames = renames == null ? new Hashtable() : renames;
    this.repeatElement = repeatElement == null ? "" : repeatElement;
  }

  public void parse(String xml, Hashtable renames, String repeatElement, boolean fresh) throws XeroException {
    configure(renames, repeatElement, fresh);
    setInput(xml);
    process();
  }

  private static String trimPath(String p) {
    while (p.endsWith("/")) {
      p = p.substring(0, p.length() - 1);
    }
    return p;
  }

  public void process() throws XeroException {
    // Text that is not markup at all (an empty body, an OAuth problem report) holds no records.
    if (!input.trim().startsWith("<")) {
      return;
    }
    Document doc;
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setExpandEntityReferences(false);
      f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      throw new XeroException("XmlResponseParser", "The response is not XML: " + e.getMessage());
    }
    String repeat = trimPath(repeatElement);
    String sub = trimPath(subRepeatElement);
    for (Element record : select(doc, repeat)) {
      List<Element> subs = sub.startsWith(repeat + "/") ? select(record, sub.substring(repeat.length() + 1)) : new ArrayList<Element>();
      if (subs.isEmpty()) {
        emit(doc, record, repeat, null, sub);
      } else {
        for (Element s : subs) {
          emit(doc, record, repeat, s, sub);
        }
      }
    }
  }

  private void emit(Document doc, Element record, String repeat, Element subRecord, String sub) throws XeroException {
    Item out = settings.currentOutput();
    leaves(record, "", out, subRecord == null ? null : sub.substring(repeat.length() + 1).split("/")[0]);
    for (Enumeration e = renames.keys(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      String path = trimPath(key);
      String name = (String) renames.get(key);
      List<Element> found = resolve(doc, record, repeat, subRecord, sub, path);
      if (!found.isEmpty()) {
        out.setValue(name, text(found.get(0)));
      }
    }
    for (Enumeration e = arrayPaths.keys(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      String path = trimPath(key);
      String name = (String) arrayPaths.get(key);
      for (Element x : resolve(doc, record, repeat, subRecord, sub, path)) {
        out.addValue(name, text(x));
      }
    }
    listener.onResult(settings);
  }

  private List<Element> resolve(Document doc, Element record, String repeat, Element subRecord, String sub, String path) {
    if (subRecord != null && path.startsWith(sub + "/")) {
      return select(subRecord, path.substring(sub.length() + 1));
    }
    if (path.startsWith(repeat + "/")) {
      return select(record, path.substring(repeat.length() + 1));
    }
    if (path.startsWith("/")) {
      return select(doc, path);
    }
    return select(record, path);
  }

  /** Leaf elements below the record, named by their path joined with '_'; skip names the sub-repeat branch. */
  private static void leaves(Element e, String prefix, Item out, String skip) {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element)) {
        continue;
      }
      Element c = (Element) n;
      if (prefix.isEmpty() && c.getTagName().equals(skip)) {
        continue;
      }
      String name = prefix.isEmpty() ? c.getTagName() : prefix + "_" + c.getTagName();
      if (hasChildElements(c)) {
        leaves(c, name, out, null);
      } else if (out.getValue(name) == null) {
        out.setValue(name, text(c));
      }
    }
  }

  private static boolean hasChildElements(Element e) {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        return true;
      }
    }
    return false;
  }

  private static String text(Element e) {
    return e.getTextContent().trim();
  }

  /**
   * Elements at a path of child steps (an absolute path starts at the document element); a step
   * may end in [k], the k-th (0-based) element of that name.
   */
  private static List<Element> select(Node from, String path) {
    List<Element> current = new ArrayList<Element>();
    String[] steps = path.startsWith("/") ? path.substring(1).split("/") : path.split("/");
    int first = 0;
    if (from instanceof Document) {
      Element root = ((Document) from).getDocumentElement();
      if (steps.length == 0 || !root.getTagName().equals(steps[0])) {
        return current;
      }
      current.add(root);
      first = 1;
    } else {
      current.add((Element) from);
    }
    for (int i = first; i < steps.length; i++) {
      String step = steps[i];
      int index = -1;
      int b = step.indexOf('[');
      if (b > 0 && step.endsWith("]")) {
        try {
          index = Integer.parseInt(step.substring(b + 1, step.length() - 1));
        } catch (NumberFormatException e) {
          return new ArrayList<Element>();
        }
        step = step.substring(0, b);
      }
      List<Element> next = new ArrayList<Element>();
      for (Element e : current) {
        int k = 0;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
          if (n instanceof Element && ((Element) n).getTagName().equals(step)) {
            if (index < 0 || k == index) {
              next.add((Element) n);
            }
            k++;
          }
        }
      }
      current = next;
    }
    return current;
  }
}
