package FenvaNix;

/**
 * Base of the items that belong to a statement being parsed (their owner), or to none.
 */
class ItemBase {

  protected ItemContainer owner;

  ItemBase() {
  }

  ItemBase(ItemContainer owner) throws Exception {
    this.owner = owner;
  }
}
