package FenvaNix;

/**
 * Regular-expression helpers over java.util.regex.
 */
final class AttributePattern {
    private final java.util.regex.Pattern pattern;

    AttributePattern(String regex) {
        pattern = java.util.regex.Pattern.compile(regex);
    }

    /** The matches of this pattern in text. */
    AttributeMatch matcher(String text) {
        return new AttributeMatch(pattern.matcher(text));
    }

    /** s with every match of regex replaced by replacement. */
    static String replace(String s, String regex, String replacement) {
        return s.replaceAll(regex, replacement);
    }
}
