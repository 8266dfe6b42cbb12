package FenvaNix;

/**
 * Names of the output options.
 */
final class OutputAttributes {
  /** The input option (as "@custom") whose value goes to OutputOptions.customOption. */
  static final String CUSTOM_OPTION = "custom";

  private OutputAttributes() {
  }
}
