package FenvaNix;

/**
 * Navigation in the document FeedReader parsed last: select a node by XPath, or test whether a
 * path selects one.
 */
interface FeedAccessor {

    void setSource(String xpath) throws MailException;

    boolean hasValue(String xpath) throws MailException;
}
