package FenvaNix;

/**
 * Data a user keeps with a feed: an XML document given as text, read back by XPath.
 */
class UserData extends XmlParser {
    private String data = "";

    UserData(Object handler, Object owner) {
        super(handler, owner);
    }

    /** Keeps and parses the document; an empty text clears it. */
    void setData(String data) throws MailException {
        this.data = data == null ? "" : data;
        clearParser();
        if (this.data.length() > 0)
            parseDocument(this.data, true);
    }

    /** The text content of the element the XPath names; throws when there is none. */
    String getData(String xpath) throws MailException {
        if (data.length() == 0)
            throw new MailException(201, "No user data.");
        setXPath(xpath);
        return getNodeContent();
    }

    void clear() {
        data = "";
        clearParser();
    }
}
