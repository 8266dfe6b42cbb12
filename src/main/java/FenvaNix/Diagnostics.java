package FenvaNix;

/**
 * The diagnostics installed for the process, or none.
 */
final class Diagnostics {
  private static Diagnostics instance = null;

  private Diagnostics() {
  }

  static Diagnostics getInstance() {
    return instance;
  }
}
