package FenvaNix;

/**
 * The item "_context": the context of the request.
 */
class ContextItem extends Item {

  final RequestExecutor context;

  ContextItem(RequestExecutor context) {
    this.context = context;
  }
}
