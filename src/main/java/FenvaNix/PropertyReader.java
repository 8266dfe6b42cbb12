package FenvaNix;

/**
 * Reads property values from the XML form of iCalendar data held by an XmlParser: each property
 * is an element whose text is the value.
 */
class PropertyReader {

    /** The text of the element at path + relative, "" when there is none. Moves the parser there. */
    String readProperty(XmlParser parser, String path, String relative) {
        String p = path + relative;
        try {
            if (!parser.hasXPathNode(p)) return "";
            parser.setXPath(p);
            return parser.getNodeContentText();
        } catch (MailException e) {
            return "";
        }
    }

    /** The number in s, 0 when s is empty or no number. */
    int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
