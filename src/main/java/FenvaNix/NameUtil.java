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

  /** The registry key of a name: lower case. */
  static String normalizeKey(String name) {
    return name.toLowerCase();
  }

  /**
   * The stored form of an item name: trimmed and lower case; an empty name is an error.
   */
  static String normalizeName(String name) throws XeroException {
    String n = name == null ? "" : name.trim();
    if (n.length() == 0) {
      throw new XeroException("rsb:item", "The item name [" + name + "] is not valid.");
    }
    return n.toLowerCase();
  }

  static boolean isEmpty(String value) {
    return value == null || value.length() == 0;
  }

  /**
   * The section registered as name, looked up first within the current section
   * ("current.name") and then on its own; an unknown name is an error.
   */
  static Section resolveSection(RequestExecutor context, String current, String name) throws XeroException {
    Registration r = null;
    if (current != null) {
      r = (Registration) context.registry.get(normalizeKey(current + "." + name));
    }
    if (r == null) {
      r = (Registration) context.registry.get(normalizeKey(name));
    }
    if (r == null) {
      throw new XeroException("rsb:section", "The section [" + name + "] does not exist.");
    }
    return r.section;
  }

  /** The registered name of the operation, else its class name. */
  static String getOperationName(Operation op) {
    String name = FunctionLibrary.operationName(op.getClass());
    return name != null ? name : op.getClass().getSimpleName();
  }

  /** Adds comma-separated format options to the output options. */
  static void applyFormatOptions(String options, OutputOptions outputOptions) {
    outputOptions.formatOptions = isEmpty(outputOptions.formatOptions) ? options : outputOptions.formatOptions + "," + options;
  }
}
