package FenvaNix;

/**
 * The item of the request source.
 */
class SourceItem extends Item {

  public static final String ITEM_NAME = "_source";

  final RequestExecutor context;

  SourceItem(RequestExecutor context) {
    this.context = context;
  }
}
