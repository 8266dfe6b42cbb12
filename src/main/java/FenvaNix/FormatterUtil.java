package FenvaNix;

/**
 * Small helpers shared by the formatters and operations.
 */
final class FormatterUtil {

  private FormatterUtil() {
  }

  static boolean isEmpty(String value) {
    return value == null || value.length() == 0;
  }

  static String defaultIfEmpty(String value, String defaultValue) {
    return isEmpty(value) ? defaultValue : value;
  }

  /**
   * true/yes/1 and false/no/0, in any case; anything else gives defaultValue.
   */
  static boolean parseBoolean(String value, boolean defaultValue) {
    if (value == null) {
      return defaultValue;
    }
    String v = value.trim();
    if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1")) {
      return true;
    }
    if (v.equalsIgnoreCase("false") || v.equalsIgnoreCase("no") || v.equals("0")) {
      return false;
    }
    return defaultValue;
  }

  static String booleanToString(boolean value) {
    return value ? "True" : "False";
  }

  static String intToString(int value) {
    return Integer.toString(value);
  }

  /**
   * A response body made fit for a one-line message: markup removed, white space collapsed.
   */
  static String toMessageText(String text) {
    if (text == null) {
      return "";
    }
    return text.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
  }

  static String valueOrDefault(String value, String defaultValue) {
    return isEmpty(value) ? defaultValue : value;
  }

  /**
   * Tracing of operation inputs, on when the JVM runs with -DFenvaNix.trace=true.
   */
  static boolean isTraceEnabled() {
    return Boolean.getBoolean("FenvaNix.trace");
  }

  /**
   * Writes the named inputs (with null, the OAuth inputs) to standard error; values of names
   * holding "secret", "token", "key" or "verifier" are masked.
   */
  static void trace(OperationInput input, String[] names) {
    if (names == null) {
      names = new String[] {"OAuthClientId", "AuthMode", "CallbackURL", "AuthToken", "AuthKey", "Verifier", "OAuthRefreshToken"};
    }
    for (String n : names) {
      String v = input.get(n);
      String lower = n.toLowerCase();
      if (v != null && (lower.contains("secret") || lower.contains("token") || lower.contains("key") || lower.contains("verifier"))) {
        v = "****";
      }
      System.err.println("[trace] " + n + " = " + v);
    }
  }

  static boolean isNullOrEmpty(String value) {
    return isEmpty(value);
  }

  /**
   * The value, or defaultValue when it is null.
   */
  static String orDefault(String value, String defaultValue) {
    return value == null ? defaultValue : value;
  }

  static int parseInt(String value, int defaultValue) {
    try {
      return Integer.parseInt(value.trim());
    } catch (Exception e) {
      return defaultValue;
    }
  }

  static double parseDouble(String value, double defaultValue) {
    try {
      return Double.parseDouble(value.trim());
    } catch (Exception e) {
      return defaultValue;
    }
  }

  /**
   * The function name of a formatter class: LeftFunction gives "left".
   */
  static String getFunctionName(Object formatter) {
    String registered = FunctionLibrary.nameOf(formatter.getClass());
    if (registered != null) {
      return registered;
    }
    String name = formatter.getClass().getSimpleName();
    for (String suffix : new String[] { "Function", "Formatter" }) {
      if (name.endsWith(suffix) && name.length() > suffix.length()) {
        name = name.substring(0, name.length() - suffix.length());
      }
    }
    return name.toLowerCase();
  }

  static String nameOf(Object formatter) {
    return getFunctionName(formatter);
  }

  static String className(Object formatter) {
    return getFunctionName(formatter);
  }

  static String messageOf(Exception ex) {
    return ex.getMessage() != null ? ex.getMessage() : ex.toString();
  }

  /**
   * Parses a date/time; inputFormat null or empty detects the usual ISO and SQL forms.
   */
  static Environment parseDateTime(String value, Environment defaults, String inputFormat) throws XeroException {
    return Environment.parse(value, inputFormat);
  }
}
