package FenvaNix;

/**
 * Named values read from an item: getValue gives null for a missing name; getField with required
 * gives an error for it.
 */
class PropertyBag {

  private final Item item;

  PropertyBag() {
    this(new Item());
  }

  PropertyBag(Item item) {
    this.item = item;
  }

  /**
   * The names matching pattern ('*' any run of characters), as Item.findNames.
   */
  public java.util.Vector getNames(String pattern) {
    return item.findNames(pattern);
  }

  public Item getItem() {
    return item;
  }

  public String getValue(String name) {
    return item.getValue(name);
  }

  public String getField(String name, boolean required) throws FunctionException {
    String value = item.getValue(name);
    if (value == null && required) {
      throw new FunctionException("rsb:field", "The field [" + name + "] is required.");
    }
    return value;
  }

  public void setValue(String name, String value) {
    item.setValue(name, value);
  }
}
