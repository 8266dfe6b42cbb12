package FenvaNix;

import java.util.regex.Matcher;

/**
 * Walks the matches of a pattern in a text: find() for the first, findNext() for each next one,
 * group(n) for the groups of the current match.
 */
class LineParser {
  private final Matcher matcher;

  LineParser(Matcher matcher) {
    this.matcher = matcher;
  }

  boolean find() {
    return matcher.find();
  }

  boolean findNext() {
    return matcher.find();
  }

  String group(int n) {
    return matcher.group(n);
  }
}
