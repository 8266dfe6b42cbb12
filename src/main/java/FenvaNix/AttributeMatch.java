package FenvaNix;

import java.util.regex.Matcher;

/**
 * The matches of an AttributePattern in one text, found one after another.
 */
class AttributeMatch {
    private final Matcher matcher;

    AttributeMatch(Matcher matcher) {
        this.matcher = matcher;
    }

    /** Finds the first match from the start of the text. */
    boolean find() {
        matcher.reset();
        return matcher.find();
    }

    /** Finds the next match after the current one. */
    boolean findNext() {
        return matcher.find();
    }

    /** The text of group n of the current match, "" when the group took no part. */
    String group(int n) {
        String g = matcher.group(n);
        return g == null ? "" : g;
    }
}
