package FenvaNix;

import java.util.Vector;

/**
 * An Item read as a record of named values. A name ending in '#' (xmlRequestPath#) adds one more
 * value under the name without it, as the hash notation of the scripts does.
 */
public class Record extends Item {

  public String get(String name) {
    return getValue(name);
  }

  public void set(String name, String value) {
    if (name.endsWith("#")) {
      addValue(name.substring(0, name.length() - 1), value);
    } else {
      setValue(name, value);
    }
  }

  /**
   * The attribute names, as first set.
   */
  public String[] getKeys() {
    Vector names = findNames("*");
    return (String[]) names.toArray(new String[names.size()]);
  }

  public int getCount(String name) {
    Vector values = getValues(name, false);
    return values == null ? 0 : values.size();
  }

  /**
   * Value index (0-based) of the name; null past the last.
   */
  public String getAt(String name, int index) {
    Vector values = getValues(name, false);
    return values == null || index >= values.size() ? null : (String) values.elementAt(index);
  }

  public void putAll(Item other) {
    copyFrom(other);
  }
}
