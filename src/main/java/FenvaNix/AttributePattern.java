package FenvaNix;

/**
 * Regular-expression helpers over java.util.regex.
 */
final class AttributePattern {

    private AttributePattern() {
    }

    /** s with every match of regex replaced by replacement. */
    static String replace(String s, String regex, String replacement) {
        return s.replaceAll(regex, replacement);
    }
}
