package FenvaNix;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A script item: named attributes, each with one or more values, in the order they were set.
 * Attribute names match ignoring case. A name may carry a prefix ("data:httpmethod").
 */
public class Item {

  public String name = "";
  private Item parent = null;
  private final LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
  private final LinkedHashMap<String, Vector<String>> values = new LinkedHashMap<String, Vector<String>>();
  private final LinkedHashMap<String, String> namespaces = new LinkedHashMap<String, String>();

  public Item getParent() {
    return parent;
  }

  public void setParent(Item parent) {
    this.parent = parent;
  }

  private static String key(String attr) {
    return attr.toLowerCase();
  }

  /**
   * The first value of attr, or null when it has none.
   */
  public String getValue(String attr) {
    Vector<String> v = values.get(key(attr));
    return v == null || v.isEmpty() ? null : v.elementAt(0);
  }

  /**
   * The first value of attr; with inherit, an attribute missing here is looked up in the parent.
   */
  public String findValue(String attr, boolean inherit) {
    String value = getValue(attr);
    if (value == null && inherit && parent != null) {
      return parent.findValue(attr, true);
    }
    return value;
  }

  /**
   * All values of attr, or null when it has none; with inherit, the parent's when missing here.
   */
  public Vector getValues(String attr, boolean inherit) {
    Vector<String> v = values.get(key(attr));
    if ((v == null || v.isEmpty()) && inherit && parent != null) {
      return parent.getValues(attr, true);
    }
    return v == null || v.isEmpty() ? null : new Vector<String>(v);
  }

  /**
   * Replaces the values of attr with the one value given.
   */
  public void setValue(String attr, String value) {
    Vector<String> v = new Vector<String>();
    v.add(value == null ? "" : value);
    setValues(attr, v);
  }

  /**
   * Adds one more value to attr.
   */
  public void addValue(String attr, String value) {
    Vector<String> v = values.get(key(attr));
    if (v == null) {
      setValue(attr, value);
    } else {
      v.add(value == null ? "" : value);
    }
  }

  /**
   * Replaces the values of attr; null removes the attribute.
   */
  public void setValues(String attr, Vector newValues) {
    String k = key(attr);
    if (newValues == null) {
      values.remove(k);
      names.remove(k);
      return;
    }
    Vector<String> v = new Vector<String>();
    for (Object o : newValues) {
      v.add(o == null ? "" : o.toString());
    }
    values.put(k, v);
    if (!names.containsKey(k)) {
      names.put(k, attr);
    }
  }

  public boolean hasValue(String attr) {
    return values.containsKey(key(attr));
  }

  /**
   * The attribute names (as first set) matching pattern, where '*' matches any run of characters;
   * "xero:*" gives the names with the prefix xero.
   */
  public Vector findNames(String pattern) {
    Vector<String> result = new Vector<String>();
    for (Map.Entry<String, String> e : names.entrySet()) {
      if (ValueComparator.matches(e.getValue(), pattern)) {
        result.add(e.getValue());
      }
    }
    return result;
  }

  /**
   * Every attribute name, one entry per value beyond the first as name#2, name#3...; with prefix
   * each path starts with it.
   */
  public Vector listPaths(String prefix, boolean withParent) {
    Vector<String> result = new Vector<String>();
    for (Map.Entry<String, String> e : names.entrySet()) {
      String base = (prefix == null ? "" : prefix) + e.getValue();
      result.add(base);
      Vector<String> v = values.get(e.getKey());
      for (int i = 2; v != null && i <= v.size(); i++) {
        result.add(base + "#" + i);
      }
    }
    if (withParent && parent != null) {
      for (Object p : parent.listPaths(prefix, true)) {
        if (!result.contains(p)) {
          result.add((String) p);
        }
      }
    }
    return result;
  }

  /**
   * Copies every attribute of other into this item, replacing same-named ones.
   */
  public void copyFrom(Item other) {
    for (Map.Entry<String, String> e : other.names.entrySet()) {
      setValues(e.getValue(), other.values.get(e.getKey()));
    }
  }

  public void addNamespace(String prefix, String uri) {
    namespaces.put(prefix, uri);
  }

  public String getNamespace(String prefix) {
    return namespaces.get(prefix);
  }
}
