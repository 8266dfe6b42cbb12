package FenvaNix;

import java.util.Hashtable;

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
   *   and AuthKey are set; in app mode (mode 1) the flow then stops with a message naming that
   *   URL, as no browser can be opened here.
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
    if (mode == 1) {
      throw new FunctionException("OAuth", "Authorize the application at " + url
          + " and then call GetOAuthAccessToken with AuthMode=WEB, AuthToken=" + token + ", AuthKey=" + secret + " and the Verifier given there.");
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
