package FenvaNix;

/**
 * String operations of the string formatters.
 */
class StringOps {

  /**
   * Replaces every occurrence of pairs[0] with pairs[1], pairs[2] with pairs[3], and so on.
   */
  public String replace(String value, String[] pairs) {
    String result = value;
    for (int i = 0; i + 1 < pairs.length; i += 2) {
      if (pairs[i].length() > 0) {
        result = result.replace(pairs[i], pairs[i + 1]);
      }
    }
    return result;
  }
}
