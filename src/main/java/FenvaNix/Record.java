package FenvaNix;

/**
 * An Item read as a record of named values.
 */
public class Record extends Item {

  public String get(String name) {
    return getValue(name);
  }
}
