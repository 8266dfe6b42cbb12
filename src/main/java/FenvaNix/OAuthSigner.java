/*
 * Builds the OAuth 1.0a Authorization header for a request. buildHeader copies the credentials
 * into a fresh OAuthRequest, adds the oauth_ protocol parameters, signs the request's signature
 * base string with hmacSha1, and renders the header from that same request. Each call makes a new
 * OAuthRequest, so each header gets its own nonce and timestamp.
 */
package FenvaNix;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests with OAuth 1.0a HMAC-SHA1 (RFC 5849 section 3.4.2).
 */
class OAuthSigner {

  /**
   * The Authorization header for one request made with the credentials' client and token.
   */
  static String buildHeader(OAuthCredentials credentials, String url, String method) throws FunctionException {
    return buildHeader(credentials, url, method, null, null);
  }

  /**
   * As above; extraName/extraValue add one oauth_ parameter (oauth_callback, oauth_verifier,
   * oauth_session_handle) when not null.
   */
  static String buildHeader(OAuthCredentials credentials, String url, String method, String extraName, String extraValue) throws FunctionException {
    OAuthRequest req = new OAuthRequest(null);
    req.setConsumerKey(credentials.getClientId());
    req.setConsumerSecret(credentials.getClientSecret());
    req.setToken(credentials.getAccessToken());
    req.setTokenSecret(credentials.getAccessTokenSecret());
    req.setSignatureMethod("HMAC-SHA1");
    req.setVersion(credentials.getVersion());
    req.addParameter("oauth_consumer_key", req.getConsumerKey());
    req.addParameter("oauth_nonce", req.getNonce());
    req.addParameter("oauth_signature_method", req.getSignatureMethod());
    req.addParameter("oauth_timestamp", "" + req.getTimestamp());
    // With an empty access token, oauth_token is left out of both the signature base and the
    // header.
    if (req.getToken().length() > 0) {
      req.addParameter("oauth_token", req.getToken());
    }
    req.addParameter("oauth_version", req.getVersion());
    if (extraName != null) {
      req.addParameter(extraName, extraValue);
    }
    // The signature is set only after every parameter is added, because getSignatureBase and
    // getAuthorizationHeader read the same parameter list; any parameter added afterwards would
    // appear in the header unsigned.
    req.setSignature(hmacSha1(req.getConsumerSecret(), req.getTokenSecret(), req.getSignatureBase(url, method)));
    return req.getAuthorizationHeader(url, method);
  }

  static String hmacSha1(String consumerSecret, String tokenSecret, String base) throws FunctionException {
    try {
      Mac mac = Mac.getInstance("HmacSHA1");
      // The key is encode(consumer secret) + "&" + encode(token secret), so an empty token secret
      // gives a key such as "cs&".
      String key = OAuthRequest.encode(consumerSecret) + "&" + OAuthRequest.encode(tokenSecret);
      mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
      // The 20-byte digest becomes 28 Base64 characters, which getAuthorizationHeader
      // percent-encodes again.
      return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
    } catch (java.security.GeneralSecurityException e) {
      throw new FunctionException("OAuthSigner", "The request could not be signed: " + e.getMessage());
    }
  }
}
