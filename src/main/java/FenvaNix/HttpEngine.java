/*
 * Sends name/value form variables to a URL through the inherited HttpConnection. addFormVar
 * appends variables in order, and setEncoding picks how submit sends them: 0 as an
 * application/x-www-form-urlencoded POST body, 1 as a multipart/form-data POST, 2 added to the
 * URL's query string. submit saves the caller's URL, content type and post data first and puts
 * them back in a finally block, so its own changes last only for that call. submitTo is setUrl
 * followed by submit.
 */
package FenvaNix;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * The web form engine behind ConnectionSettings3: an HttpConnection that also holds form
 * variables (CookieEntry) and submits them to the URL, URL-encoded in a POST (encoding 0), as a
 * multipart/form-data POST (1) or as the query string of a GET (2).
 */
public class HttpEngine extends HttpConnection {
    private int encoding = 0;
    /**
     * Holds CookieEntry objects; getFormVars returns this same vector, so a caller can clear or
     * edit the variables between submits.
     */
    private Vector formVars = new Vector();

    public HttpEngine(Object listener, Object config) {
        super(listener, config);
    }

    public int getEncoding() {
        return encoding;
    }

    public void setEncoding(int encoding) throws MailException {
        // Values outside 0 to 2 are rejected with code 202, and the old encoding stays in place.
        if (encoding < 0 || encoding > 2) {
            throw new MailException(202, "Invalid Encoding.");
        }
        this.encoding = encoding;
    }

    public Vector getFormVars() {
        return formVars;
    }

    public void addFormVar(String name, String value) throws MailException {
        formVars.add(new CookieEntry(name, value));
    }

    public void submitTo(String url) throws MailException {
        setUrl(url);
        submit();
    }

    /**
     * Sends the form variables to the URL. The URL, content type and post data set by the caller
     * are given back afterwards, so the form can be sent again.
     */
    public void submit() throws MailException {
        String url = getUrl();
        String contentType = getContentType();
        byte[] postData = getPostData();
        try {
            if (encoding == 2) {
                String query = urlEncoded();
                if (query.length() > 0) {
                    setUrl(url + (url.indexOf('?') < 0 ? "?" : "&") + query);
                }
                runAction(1);
            } else if (encoding == 1) {
                // The hex of System.nanoTime() gives a boundary that changes from call to call.
                String boundary = "----FormBoundary" + Long.toHexString(System.nanoTime());
                setContentType("multipart/form-data; boundary=" + boundary);
                setPostData(multipart(boundary));
                runAction(2);
            } else {
                setContentType("application/x-www-form-urlencoded");
                // URLEncoder output is only ASCII, so the platform default charset of getBytes()
                // gives the same bytes.
                setPostData(urlEncoded().getBytes());
                runAction(2);
            }
        } finally {
            // Runs even when runAction throws, so a failed submit also leaves the caller's
            // settings as they were.
            setUrl(url);
            setContentType(contentType);
            setPostData(postData);
        }
    }

    private String urlEncoded() throws MailException {
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < formVars.size(); i++) {
                CookieEntry v = (CookieEntry) formVars.elementAt(i);
                if (sb.length() > 0) sb.append('&');
                // Names and values are percent-encoded as UTF-8 with spaces as '+', so name "a b"
                // and value "x&y" give "a+b=x%26y".
                sb.append(URLEncoder.encode(v.getName(), "UTF-8")).append('=').append(URLEncoder.encode(v.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new MailException(e);
        }
        return sb.toString();
    }

    private byte[] multipart(String boundary) throws MailException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < formVars.size(); i++) {
            CookieEntry v = (CookieEntry) formVars.elementAt(i);
            sb.append("--").append(boundary).append("\r\n")
              .append("Content-Disposition: form-data; name=\"").append(v.getName()).append("\"\r\n\r\n")
              .append(v.getValue()).append("\r\n");
        }
        // The closing delimiter ends with "--"; with no variables the body is only this line.
        sb.append("--").append(boundary).append("--\r\n");
        try {
            return sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new MailException(e);
        }
    }
}
