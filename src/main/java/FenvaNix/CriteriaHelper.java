package FenvaNix;

/**
 * Copies query criteria from a statement section into an operation's inputs.
 */
class CriteriaHelper {

  /**
   * Copies each named value the section has, replacing the input of that name.
   */
  static void copyInputs(Record section, Record inputs, String[] names) {
    for (String name : names) {
      String value = section.get(name);
      if (value != null) {
        inputs.set(name, value);
      }
    }
  }
}
