package FenvaNix;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * One HTTP request of a Xero operation: URL, headers, Authorization and an optional body; send
 * gives the response text and throws XeroException for an HTTP error status, after which
 * getResponseText still gives the error body. It is sent with the library's HttpConnection; the
 * connection's Timeout (seconds) applies.
 */
class HttpRequest {
  private final Properties context;
  private String url;
  private String method = "GET";
  private String body = null;
  private String contentType = "application/xml";
  private final List<String[]> headers = new ArrayList<String[]>();
  private String responseText = "";
  private int status = 0;
  private boolean closed = false;

  HttpRequest(Properties context) {
    this.context = context == null ? new Properties() : context;
  }

  public void setUrl(String url) { this.url = url; }
  public void setMethod(String method) { this.method = method; }
  public void setBody(String body, String contentType) { this.body = body; this.contentType = contentType; }
  public void addHeader(String name, String value) { headers.add(new String[] {name, value}); }
  public void setAuthorization(String value) { addHeader("Authorization", value); }
  public String getResponseText() { return responseText; }
  public int getStatus() { return status; }
  public boolean isClosed() { return closed; }
  public void close() { closed = true; }

  private int timeoutMillis() {
    for (String key : context.stringPropertyNames()) {
      if (key.equalsIgnoreCase("Timeout")) {
        try {
          return Integer.parseInt(context.getProperty(key).trim()) * 1000;
        } catch (NumberFormatException e) {
          break;
        }
      }
    }
    return 60000;
  }

  public String send() throws XeroException {
    HttpConnection http = new HttpConnection(null, null);
    http.setTimeout(timeoutMillis() / 1000);
    http.setAccept("application/xml");
    StringBuilder other = new StringBuilder();
    for (String[] h : headers) {
      if (h[0].equalsIgnoreCase("Authorization")) {
        http.setAuthorizationHeader(h[1]);
      } else {
        other.append(h[0]).append(": ").append(h[1]).append("\r\n");
      }
    }
    http.setOtherHeaders(other.toString());
    if (body != null) {
      http.setContentType(contentType);
      http.setPostData(body.getBytes(StandardCharsets.UTF_8));
    }
    MailException failure = null;
    try {
      if (method.equals("POST")) {
        http.post(url);
      } else if (method.equals("PUT")) {
        http.put(url);
      } else {
        http.get2(url);
      }
    } catch (MailException e) {
      failure = e;
    }
    String line = http.getStatusLine();
    String[] parts = line == null ? new String[0] : line.trim().split("\\s+");
    status = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
    byte[] data = http.getTransferredData();
    responseText = data == null ? "" : new String(data, StandardCharsets.UTF_8);
    if (status == 0) {
      throw new XeroException("HttpRequest", "The request to " + url + " failed: " + (failure == null ? "no answer" : failure.getMessage()));
    }
    if (status >= 400) {
      throw new XeroException("HttpRequest", "HTTP " + status);
    }
    return responseText;
  }
}
