package FenvaNix;

/**
 * Normalizes the names of columns and items.
 */
final class NameUtil {

  private NameUtil() {
  }

  /**
   * The name without surrounding blanks and without the [ ] or " " quotes it may be written in.
   */
  static String normalize(String name) {
    if (name == null) {
      return null;
    }
    String n = name.trim();
    if (n.length() >= 2 && ((n.startsWith("[") && n.endsWith("]")) || (n.startsWith("\"") && n.endsWith("\"")))) {
      n = n.substring(1, n.length() - 1);
    }
    return n;
  }
}
