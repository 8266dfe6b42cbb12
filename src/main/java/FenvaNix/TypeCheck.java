package FenvaNix;

/**
 * Checks on store data given as text.
 */
class TypeCheck {
  private TypeCheck() {
  }

  /** Whether the text is a single line naming an existing file (store data given by path). */
  static boolean isEncoded(String text) {
    if (text == null || text.length() == 0 || text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0)
      return false;
    try {
      return new java.io.File(text).isFile();
    }
    catch (RuntimeException e) {
      return false;
    }
  }
}
