package FenvaNix;

/**
 * Checks on the place of a tag in a script.
 */
final class TagUtils {

  private TagUtils() {
  }

  /**
   * A tag that must sit inside another needs a parent.
   */
  static void checkContext(TagContext parent) throws TagException {
    if (parent == null || parent.executable == null) {
      throw new TagException("rsb:script", "This keyword must be inside another keyword.", parent);
    }
  }
}
