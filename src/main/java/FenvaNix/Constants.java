package FenvaNix;

/**
 * Shared constant values.
 */
class Constants {
  private Constants() {
  }

  static final byte[] EMPTY_BYTES = new byte[0];
}
