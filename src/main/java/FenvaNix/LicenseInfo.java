package FenvaNix;

/**
 * Describes the licence a machine key stands for.
 */
public class LicenseInfo {
  public static final String TRIAL = "TRIAL";
  public static final String INVALID = "INVALID";

  /**
   * TRIAL when no key is installed. No key is accepted, so any key installed is INVALID.
   */
  public static String LIC_TYPE_OF_LICENSE(String machineKey) {
    if (machineKey == null || machineKey.trim().length() == 0) {
      return TRIAL;
    }
    return INVALID;
  }
}
