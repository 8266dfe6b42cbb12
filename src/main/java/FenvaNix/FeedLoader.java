package FenvaNix;

/**
 * The requests of FeedReader (the REST component): each sends the request to the URL and parses
 * the answer as XML or JSON by its content type.
 */
interface FeedLoader {

    /** GET. */
    void loadText(String url) throws MailException;

    /** POST of the post data. */
    void loadXhtml(String url) throws MailException;

    /** PUT of the post data. */
    void loadStream(String url) throws MailException;
}
