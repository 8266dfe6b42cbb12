package FenvaNix;

/**
 * Receives the events of an XmlParser. Every event has an empty default, so a handler
 * implements only the events it needs.
 */
public interface AgentHandler {

    default void onStartElement(String namespace, String name, String qName, boolean emptyElement) {
    }

    default void onEndElement(String namespace, String name, String qName, boolean emptyElement) {
    }

    /** Element text (not whitespace only), and the text of a CDATA section. */
    default void onText(String text) {
    }

    /** Whitespace between markup. */
    default void onCharacters(String text) {
    }

    /** A namespace declaration: prefix and URI. */
    default void onAttribute(String prefix, String uri) {
    }

    /** A namespace declared on an element that is closed now: its URI. */
    default void onNamespaceUse(String uri) {
    }

    /** An entity reference; value[0] holds its value and may be replaced. */
    default void onEntityText(String name, String[] value) {
    }

    /** A processing instruction: the text between "<?" and "?>". */
    default void onDoctypeStart(String text) {
    }

    /** A comment: its text. */
    default void onDoctypeEnd(String text) {
    }

    /** A marked section other than CDATA: its keyword and its text. */
    default void onProcessingInstruction(String name, String text) {
    }

    /** A declaration such as DOCTYPE: the text after "<!". */
    default void onComment(String comment) {
    }

    default void onError(int code, String description) {
    }
}
