package FenvaNix;

/**
 * The item "_rsb": the engine of the request.
 */
class RsbItem extends Item {

  final RequestExecutor context;

  RsbItem(RequestExecutor context) {
    this.context = context;
  }
}
