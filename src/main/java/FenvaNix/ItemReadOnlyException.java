/*
 * Error with a fixed message, raised when an item cannot be modified.
 */
package FenvaNix;

class ItemReadOnlyException extends FunctionException {

  public ItemReadOnlyException(){
    super("rsb:item", "This item cannot be modified.");
  }
}
