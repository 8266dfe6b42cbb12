package FenvaNix;

/**
 * The item "_about": about the request.
 */
class AboutItem extends Item {

  final RequestExecutor context;

  AboutItem(RequestExecutor context) {
    this.context = context;
  }
}
