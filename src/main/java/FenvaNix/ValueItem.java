package FenvaNix;

class ValueItem extends ItemBase implements NamedValue {
  public String name = null;
  /**
   * Initializes a new instance of the ValueItem class.
   */
  public ValueItem(ItemContainer owner) throws Exception {
    super(owner);
  }
 
  /**
   * Gets/Sets the name of this value.
   */
  public String getName() {
    return name;
  }
  public void setName(String value) {
    this.name = value;
  }

  public boolean isEnabled() {
    return true;
  }
}
