package FenvaNix;

/**
 * A link of the current OData entry, as ClientEngine lists it: the link's title (the navigation
 * property it leads to) and its href.
 */
public class MethodEntry {

  private String name = "";
  private String value = "";

  public MethodEntry() {
  }

  public MethodEntry(String name, String value) {
    this.name = name == null ? "" : name;
    this.value = value == null ? "" : value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
