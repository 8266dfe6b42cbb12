package FenvaNix;

import com.sun.net.httpserver.HttpServer;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Encoding of URL query values, and the OAuth 1.0a token flow of the OAuth operations.
 */
class UrlEncoder {

  /**
   * Percent-encodes every character but the unreserved ones (RFC 3986), so the value reads back
   * the same in a query and in an OAuth signature.
   */
  static String encode(String value) {
    return OAuthRequest.encode(value == null ? "" : value);
  }

  /**
   * Runs the OAuth 1.0a flow at the credentials' endpoints (moved by the Other setting's BaseURL
   * like every Xero address), with HMAC-SHA1 signatures:
   * - a refresh token given: the access token is renewed with it (oauth_session_handle);
   * - an AuthToken and Verifier given: the request token is exchanged for an access token;
   * - else a request token is fetched and the outputs URL (where the user authorizes), AuthToken
   *   and AuthKey are set; in app mode (mode 1) with a callback URL the flow goes on: the URL is shown (awaitVerifier),
   *   the verifier is taken from the redirect to the callback, and the request token is exchanged
   *   with it for an access token.
   * The token response's parameters go to the credentials. exchange is kept for the callers,
   * which always pass true.
   */
  static void runOAuthFlow(OAuthCredentials c, OperationInput input, boolean exchange, int mode) throws XeroException {
    if (FormatterUtil.isEmpty(c.getClientId()) || FormatterUtil.isEmpty(c.getClientSecret())) {
      throw new FunctionException("OAuth", "OAuthClientId and OAuthClientSecret must be set.");
    }
    String accessUrl = XeroOps.baseUrl(input, c.getAccessTokenUrl());
    if (!FormatterUtil.isEmpty(c.getRefreshToken())) {
      OAuthCredentials signer = signer(c, input.get("OAuthAccessToken"), input.get("OAuthAccessTokenSecret"));
      take(c, post(input, accessUrl, OAuthSigner.buildHeader(signer, accessUrl, "POST", "oauth_session_handle", c.getRefreshToken())));
      return;
    }
    if (!FormatterUtil.isEmpty(c.getAuthToken()) && !FormatterUtil.isEmpty(c.getVerifier())) {
      OAuthCredentials signer = signer(c, c.getAuthToken(), c.getAuthKey());
      take(c, post(input, accessUrl, OAuthSigner.buildHeader(signer, accessUrl, "POST", "oauth_verifier", c.getVerifier())));
      return;
    }
    String requestUrl = XeroOps.baseUrl(input, c.getRequestTokenUrl());
    String callback = FormatterUtil.defaultIfEmpty(c.getCallbackUrl(), "oob");
    Hashtable r = post(input, requestUrl, OAuthSigner.buildHeader(signer(c, "", ""), requestUrl, "POST", "oauth_callback", callback));
    String token = (String) r.get("oauth_token");
    String secret = (String) r.get("oauth_token_secret");
    if (FormatterUtil.isEmpty(token)) {
      throw new FunctionException("OAuth", c.getFailureMessage() + " The request token response held no oauth_token.");
    }
    String authorize = FormatterUtil.isEmpty(c.getAuthorizationUrl())
        ? requestUrl.substring(0, requestUrl.lastIndexOf('/') + 1) + "Authorize"
        : XeroOps.baseUrl(input, c.getAuthorizationUrl());
    String url = authorize + (authorize.contains("?") ? "&" : "?") + "oauth_token=" + encode(token);
    input.setOutput("URL", url);
    input.setOutput("AuthToken", token);
    input.setOutput("AuthKey", secret);
    if (mode == 1 && !FormatterUtil.isEmpty(c.getCallbackUrl())) {
      c.setVerifier(awaitVerifier(input, c, url));
      OAuthCredentials signer = signer(c, token, secret);
      take(c, post(input, accessUrl, OAuthSigner.buildHeader(signer, accessUrl, "POST", "oauth_verifier", c.getVerifier())));
    }
  }

  /**
   * App mode: listens on loopback at the callback's port (80 for http://localhost/), shows the
   * authorization URL (in the desktop's browser where there is one, else in the Logfile, or on
   * standard error without one) and waits for the redirect that carries oauth_verifier.
   */
  private static String awaitVerifier(OperationInput input, OAuthCredentials c, String url) throws XeroException {
    URI callback = URI.create(c.getCallbackUrl());
    int port = callback.getPort() < 0 ? 80 : callback.getPort();
    BlockingQueue<String> verifier = new ArrayBlockingQueue<String>(1);
    HttpServer server;
    try {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    } catch (java.io.IOException e) {
      throw new FunctionException("OAuth", "Cannot listen for the authorization's redirect on port " + port + ": " + e.getMessage());
    }
    server.createContext("/", ex -> {
      String v = (String) form(FormatterUtil.valueOrDefault(ex.getRequestURI().getRawQuery(), "")).get("oauth_verifier");
      byte[] page = ("<html><body><h3>" + (v == null ? c.getFailureMessage() : c.getSuccessMessage()) + "</h3></body></html>")
          .getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
      ex.sendResponseHeaders(v == null ? 400 : 200, page.length);
      ex.getResponseBody().write(page);
      ex.close();
      if (v != null) {
        verifier.offer(v);
      }
    });
    server.start();
    try {
      boolean browsed = false;
      if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        try {
          Desktop.getDesktop().browse(URI.create(url));
          browsed = true;
        } catch (java.io.IOException e) {
          // shown below instead
        }
      }
      String message = "Authorize the application at " + url;
      if (!browsed && FormatterUtil.isEmpty(input.get("Logfile"))) {
        System.err.println(message);
      } else if (!browsed) {
        new FileLogWriter(input.get("Logfile"), FormatterUtil.parseInt(input.get("Verbosity"), 1)).log(message, 1);
      }
      return verifier.take();
    } catch (InterruptedException e) {
      throw new FunctionException("OAuth", c.getFailureMessage() + " Interrupted while waiting for the authorization at " + url);
    } finally {
      server.stop(0);
    }
  }

  private static OAuthCredentials signer(OAuthCredentials c, String token, String tokenSecret) {
    OAuthCredentials s = new OAuthCredentials();
    s.setClientId(c.getClientId());
    s.setClientSecret(c.getClientSecret());
    s.setAccessToken(token);
    s.setAccessTokenSecret(tokenSecret);
    s.setOAuthVersion(c.getVersion());
    return s;
  }

  private static Hashtable post(OperationInput input, String url, String authorization) throws XeroException {
    HttpRequest http = new HttpRequest(input.getContext());
    http.setUrl(url);
    http.setMethod("POST");
    http.setBody("", "application/x-www-form-urlencoded");
    http.setAuthorization(authorization);
    String text;
    try {
      text = http.send();
    } catch (XeroException e) {
      throw new FunctionException("OAuth", e.getMessage() + ": " + FormatterUtil.toMessageText(http.getResponseText()));
    } finally {
      http.close();
    }
    return form(text);
  }

  /** The name=value pairs of a form-encoded text, decoded. */
  private static Hashtable form(String text) {
    Hashtable result = new Hashtable();
    for (String pair : text.trim().split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        result.put(java.net.URLDecoder.decode(pair.substring(0, eq), java.nio.charset.StandardCharsets.UTF_8),
            java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8));
      }
    }
    return result;
  }

  private static void take(OAuthCredentials c, Hashtable r) throws XeroException {
    if (FormatterUtil.isEmpty((String) r.get("oauth_token"))) {
      throw new FunctionException("OAuth", c.getFailureMessage() + " The access token response held no oauth_token.");
    }
    c.setAccessToken((String) r.get("oauth_token"));
    c.setAccessTokenSecret((String) r.get("oauth_token_secret"));
    c.setResponseParameters(r);
  }
}
