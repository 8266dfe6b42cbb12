package FenvaNix;

/**
 * The item "_": the request itself.
 */
class SelfItem extends Item {

  final RequestExecutor context;

  SelfItem(RequestExecutor context) {
    this.context = context;
  }
}
