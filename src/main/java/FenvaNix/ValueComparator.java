package FenvaNix;

/**
 * Matches a value against a pattern in which '*' stands for any run of characters and '?' for
 * one character; the match ignores case.
 */
final class ValueComparator {

  private ValueComparator() {
  }

  static boolean matches(String value, String pattern) {
    if (value == null || pattern == null) {
      return value == pattern;
    }
    StringBuilder regex = new StringBuilder();
    for (char c : pattern.toCharArray()) {
      if (c == '*') {
        regex.append(".*");
      } else if (c == '?') {
        regex.append('.');
      } else {
        regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
      }
    }
    return java.util.regex.Pattern.compile(regex.toString(), java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL)
        .matcher(value).matches();
  }
}
