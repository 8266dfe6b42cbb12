package FenvaNix;

import java.util.Hashtable;
import java.util.List;

/**
 * Helpers over settings lists and name lists.
 */
public class ListUtils {

  /**
   * Parses a "key=value;..." string with ConnectionStringParser. Keys come back lower-cased; a key
   * without a value maps to the empty string. A syntax error throws with the parser's message.
   */
  public static Hashtable parse(String settings) throws Exception {
    Hashtable result = new Hashtable();
    ConnectionStringParser parser = new ConnectionStringParser(settings);
    ConnectionSetting setting;
    while ((setting = parser.nextSetting()) != null) {
      if (setting.key == null) {
        continue;
      }
      result.put(setting.key, setting.value == null ? "" : setting.value);
    }
    return result;
  }

  /**
   * True when the list holds the name, compared without regard to case.
   */
  public static boolean contains(String name, List names) {
    for (Object item : names) {
      if (item != null && item.toString().equalsIgnoreCase(name)) {
        return true;
      }
    }
    return false;
  }
}
