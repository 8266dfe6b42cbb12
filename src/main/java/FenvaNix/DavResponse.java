package FenvaNix;

/**
 * One response of a WebDAV multistatus answer: the resource href, the name of the error
 * condition the server gave (if any), the status code and text, the response description and
 * the location the resource moved to.
 */
public class DavResponse {
    private String href;
    private String error;
    private String statusCode;
    private String statusText;
    private String description;
    private String location;

    public DavResponse(String href, String error, String statusCode, String statusText, String description, String location) {
        this.href = href;
        this.error = error;
        this.statusCode = statusCode;
        this.statusText = statusText;
        this.description = description;
        this.location = location;
    }

    public String getHref() {
        return href;
    }

    public String getError() {
        return error;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }
}
