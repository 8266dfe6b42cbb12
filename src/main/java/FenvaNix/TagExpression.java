/*
 * Expands an attribute's text by replacing each [name] with that name's value in the request's
 * current item; text outside brackets is copied unchanged.
 */
package FenvaNix;

/**
 * A tag attribute's value: literal text, in which [name] stands for the attribute name of the
 * current item.
 */
class TagExpression {
  private final String text;
  private final TagContext context;

  TagExpression(String text, TagContext context) {
    this.text = text;
    this.context = context;
  }

  public String evaluate(RequestExecutor request) throws TagException {
    StringBuilder sb = new StringBuilder();
    int i = 0;
    while (i < text.length()) {
      int open = text.indexOf('[', i);
      if (open < 0) {
        sb.append(text.substring(i));
        break;
      }
      // The ']' is searched for from the '[', so a nested '[' becomes part of the name: "a[[b]c"
      // looks up "[b".
      int close = text.indexOf(']', open);
      if (close < 0) {
        throw new TagException("rsb:expression", "Unclosed [ in [" + text + "].", context);
      }
      sb.append(text, i, open);
      // The name is trimmed and a missing value becomes "". With user=Bob, "Hi [ user ]!" gives
      // "Hi Bob!".
      String value = request.currentItem().getValue(text.substring(open + 1, close).trim());
      sb.append(value == null ? "" : value);
      i = close + 1;
    }
    return sb.toString();
  }
}
