package FenvaNix;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * One HTTP request of a Xero operation: URL, headers, Authorization and an optional body; send
 * gives the response text and throws XeroException for an HTTP error status, after which
 * getResponseText still gives the error body. It is sent with the library's HttpConnection; the
 * connection's Timeout (seconds), proxy, firewall and SSLCert settings apply.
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

  /** The connection setting of that name, without regard to case; "" when it is not set. */
  private String setting(String name) {
    for (String key : context.stringPropertyNames()) {
      if (key.equalsIgnoreCase(name)) {
        return context.getProperty(key).trim();
      }
    }
    return "";
  }

  /** The position of the value in the comma-separated names (case ignored); 0 when not there. */
  private static int code(String value, String names) {
    return Math.max(0, Arrays.asList(names.split(",")).indexOf(value.toUpperCase()));
  }

  /**
   * Hands the connection's HTTP proxy (ProxyServer; with ProxyAutoDetect and neither ProxyServer
   * nor FirewallType the JVM's http(s).proxyHost), firewall (TUNNEL, SOCKS4, SOCKS5) and SSLCert
   * (the server certificate to accept: "*" any, else the certificate, its file or its thumbprint)
   * to the HttpConnection.
   */
  private void connectVia(HttpConnection http) throws XeroException {
    int firewall = code(setting("FirewallType"), "NONE,TUNNEL,SOCKS4,SOCKS5");
    String server = setting("ProxyServer");
    String port = setting("ProxyPort");
    if (server.isEmpty() && firewall == 0 && !setting("ProxyAutoDetect").equalsIgnoreCase("false")) {
      String scheme = url.regionMatches(true, 0, "https:", 0, 6) ? "https" : "http";
      server = System.getProperty(scheme + ".proxyHost", "");
      port = System.getProperty(scheme + ".proxyPort", scheme.equals("https") ? "443" : "80");
    }
    if (!server.isEmpty()) {
      AuthCredentials proxy = new AuthCredentials(server, FormatterUtil.parseInt(port, 80), setting("ProxyUser"), setting("ProxyPassword"));
      proxy.setAuthScheme(code(setting("ProxyAuthScheme"), "BASIC,DIGEST,PROPRIETARY,NONE,NTLM,NEGOTIATE"));
      proxy.setSslMode(code(setting("ProxySSLType"), "AUTO,ALWAYS,NEVER,TUNNEL"));
      http.setProxy(proxy);
    }
    if (firewall > 0) {
      http.getFirewall().setHost(setting("FirewallServer"));
      http.getFirewall().setPort(FormatterUtil.parseInt(setting("FirewallPort"), 0));
      http.getFirewall().setType(firewall);
      http.getFirewall().setUser(setting("FirewallUser"));
      http.getFirewall().setPassword(setting("FirewallPassword"));
    }
    String cert = setting("SSLCert");
    if (cert.equals("*")) {
      http.setAcceptAnyServerCert(true);
    } else if (!cert.isEmpty()) {
      try {
        // The socket's "client certificate" is the server certificate it accepts (SSLAcceptServerCert).
        http.setClientCertificate(new File(cert).isFile() ? new CertificateEntry2(Files.readAllBytes(new File(cert).toPath())) : new CertificateEntry2(cert));
      } catch (java.io.IOException e) {
        throw new XeroException("HttpRequest", "The SSLCert file cannot be read: " + e.getMessage());
      }
    }
  }

  public String send() throws XeroException {
    HttpConnection http = new HttpConnection(null, null);
    http.setTimeout(timeoutMillis() / 1000);
    connectVia(http);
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
