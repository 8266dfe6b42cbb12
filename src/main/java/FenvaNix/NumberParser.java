package FenvaNix;

/**
 * Parses numeric function arguments.
 */
final class NumberParser {

  private NumberParser() {
  }

  /**
   * Stores the parsed value in result[0]; false when value is not a number.
   */
  static boolean tryParse(String value, double[] result) {
    if (value == null) {
      return false;
    }
    try {
      result[0] = Double.parseDouble(value.trim());
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  static void reportInvalid(String function, String value) throws XeroException {
    throw new XeroException(function, "The value [" + value + "] is not a valid number.");
  }
}
