package FenvaNix;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * One HTTP request of a Xero operation: URL, headers, Authorization and an optional body; send
 * gives the response text and throws XeroException for an HTTP error status, after which
 * getResponseText still gives the error body. The connection's Timeout (seconds) applies.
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
    HttpURLConnection http = null;
    try {
      http = (HttpURLConnection) new URL(url).openConnection();
      http.setConnectTimeout(timeoutMillis());
      http.setReadTimeout(timeoutMillis());
      http.setRequestMethod(method);
      http.setRequestProperty("Accept", "application/xml");
      for (String[] h : headers) {
        http.setRequestProperty(h[0], h[1]);
      }
      if (body != null) {
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = http.getOutputStream()) {
          out.write(body.getBytes(StandardCharsets.UTF_8));
        }
      }
      status = http.getResponseCode();
      InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream();
      responseText = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (java.io.IOException e) {
      throw new XeroException("HttpRequest", "The request to " + url + " failed: " + e.getMessage());
    } finally {
      if (http != null) {
        http.disconnect();
      }
    }
    if (status >= 400) {
      throw new XeroException("HttpRequest", "HTTP " + status);
    }
    return responseText;
  }
}
