/*
 * An immutable name and value pair for one attribute of a script tag.
 */
package FenvaNix;

/**
 * One attribute of a script tag.
 */
class TagAttribute {
  private final String name;
  private final String value;

  TagAttribute(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
