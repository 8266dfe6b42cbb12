package FenvaNix;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * One OAuth 1.0a request: the oauth_ parameters added with addParameter, the signature base string
 * of a method and URL (RFC 5849 section 3.4.1) and the Authorization header that carries them and
 * the signature.
 */
public class OAuthRequest {
  private final OperationInput settings;
  private String consumerKey = "";
  private String consumerSecret = "";
  private String signatureMethod = "HMAC-SHA1";
  private String version = "1.0";
  private String token = "";
  private String tokenSecret = "";
  private String signature = "";
  private final String nonce;
  private final long timestamp;
  private final List<String[]> parameters = new ArrayList<String[]>();

  public OAuthRequest(OperationInput settings) {
    this.settings = settings;
    byte[] b = new byte[16];
    new SecureRandom().nextBytes(b);
    StringBuilder sb = new StringBuilder();
    for (byte x : b) {
      sb.append(String.format("%02x", x & 0xff));
    }
    this.nonce = sb.toString();
    this.timestamp = System.currentTimeMillis() / 1000;
  }

  public String getConsumerKey() { return consumerKey; }
  public void setConsumerKey(String value) { consumerKey = value == null ? "" : value; }
  public String getConsumerSecret() { return consumerSecret; }
  public void setConsumerSecret(String value) { consumerSecret = value == null ? "" : value; }
  public String getSignatureMethod() { return signatureMethod; }
  public void setSignatureMethod(String value) { signatureMethod = value; }
  public String getVersion() { return version; }
  public void setVersion(String value) { version = value; }
  public String getToken() { return token; }
  public void setToken(String value) { token = value == null ? "" : value; }
  public String getTokenSecret() { return tokenSecret; }
  public void setTokenSecret(String value) { tokenSecret = value == null ? "" : value; }
  public String getNonce() { return nonce; }
  public long getTimestamp() { return timestamp; }
  public void setSignature(String value) { signature = value; }

  public void addParameter(String name, String value) {
    parameters.add(new String[] {name, value == null ? "" : value});
  }

  /**
   * RFC 3986 percent-encoding of every character but the unreserved ones.
   */
  public static String encode(String s) {
    try {
      return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    } catch (java.io.UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * METHOD&base-URL&parameters: the base URL without query or fragment, scheme and host in lower
   * case and default ports dropped; the parameters are the added ones and the URL's query, encoded
   * and sorted by name, then value.
   */
  public String getSignatureBase(String url, String method) {
    URI u = URI.create(url);
    String scheme = u.getScheme().toLowerCase();
    int port = u.getPort();
    String host = u.getHost().toLowerCase() + ((port == -1 || (scheme.equals("http") && port == 80) || (scheme.equals("https") && port == 443)) ? "" : ":" + port);
    String path = u.getRawPath() == null || u.getRawPath().isEmpty() ? "/" : u.getRawPath();
    List<String[]> all = new ArrayList<String[]>();
    for (String[] p : parameters) {
      all.add(new String[] {encode(p[0]), encode(p[1])});
    }
    if (u.getRawQuery() != null) {
      for (String pair : u.getRawQuery().split("&")) {
        if (pair.isEmpty()) {
          continue;
        }
        int eq = pair.indexOf('=');
        String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
        String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        all.add(new String[] {encode(k), encode(v)});
      }
    }
    all.sort((a, b) -> a[0].equals(b[0]) ? a[1].compareTo(b[1]) : a[0].compareTo(b[0]));
    StringBuilder norm = new StringBuilder();
    for (String[] p : all) {
      norm.append(norm.length() == 0 ? "" : "&").append(p[0]).append('=').append(p[1]);
    }
    return method.toUpperCase() + "&" + encode(scheme + "://" + host + path) + "&" + encode(norm.toString());
  }

  /**
   * The Authorization header value: "OAuth " and the added oauth_ parameters and the signature,
   * each name="value" percent-encoded.
   */
  public String getAuthorizationHeader(String url, String method) {
    StringBuilder sb = new StringBuilder("OAuth ");
    boolean first = true;
    for (String[] p : parameters) {
      if (!p[0].startsWith("oauth_")) {
        continue;
      }
      sb.append(first ? "" : ", ").append(encode(p[0])).append("=\"").append(encode(p[1])).append('"');
      first = false;
    }
    sb.append(first ? "" : ", ").append("oauth_signature=\"").append(encode(signature)).append('"');
    return sb.toString();
  }
}
