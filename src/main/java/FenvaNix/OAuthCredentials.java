/*
 * Holds the OAuth 1.0a client and token credentials, the endpoint URLs and messages of the
 * authorization flow, and the parameters of the last token response as get/set pairs. fromInput
 * fills the four signing credentials from an operation's inputs, and OAuthSigner.buildHeader reads
 * the client id and secret, the access token and secret, and the version to sign a request. String
 * fields start as "" and the setters that go through v keep them non-null, so callers can test
 * length() without a null check.
 */
package FenvaNix;

import java.util.Hashtable;

/**
 * The client (consumer) and token credentials of OAuth 1.0a and the endpoints of its flow, with
 * the parameters of the last token response.
 */
public class OAuthCredentials {
  private String clientId = "";
  private String clientSecret = "";
  private String accessToken = "";
  private String accessTokenSecret = "";
  /**
   * These defaults are HMAC-SHA1 and 1.0; buildHeader copies only the version from here and sets
   * the signature method itself.
   */
  private String signatureMethod = "HMAC-SHA1";
  private String version = "1.0";
  private String successMessage = "";
  private String failureMessage = "";
  private String accessTokenUrl = "";
  private String requestTokenUrl = "";
  private String authorizationUrl = "";
  private String callbackUrl = "";
  private String authToken = "";
  private String authKey = "";
  private String refreshToken = "";
  private String verifier = "";
  /**
   * A raw Hashtable that starts empty; setResponseParameters stores the reference it is given,
   * null included.
   */
  private Hashtable responseParameters = new Hashtable();

  /**
   * Credentials from an operation's inputs (OAuthClientId, OAuthClientSecret, OAuthAccessToken,
   * OAuthAccessTokenSecret).
   */
  public static OAuthCredentials fromInput(OperationInput input) {
    // Each input.get falls back to a connection property of the same name, matched ignoring case,
    // and gives null when neither has it. The setters turn that null into "", so a missing access
    // token leaves accessToken empty and buildHeader then leaves out oauth_token.
    OAuthCredentials c = new OAuthCredentials();
    c.setClientId(input.get("OAuthClientId"));
    c.setClientSecret(input.get("OAuthClientSecret"));
    c.setAccessToken(input.get("OAuthAccessToken"));
    c.setAccessTokenSecret(input.get("OAuthAccessTokenSecret"));
    return c;
  }

  /**
   * Turns null into the empty string for every String setter except setSignatureMethod and
   * setOAuthVersion.
   */
  private static String v(String s) {
    return s == null ? "" : s;
  }

  public String getClientId() { return clientId; }
  public void setClientId(String value) { clientId = v(value); }
  public String getClientSecret() { return clientSecret; }
  public void setClientSecret(String value) { clientSecret = v(value); }
  public String getAccessToken() { return accessToken; }
  public void setAccessToken(String value) { accessToken = v(value); }
  public String getAccessTokenSecret() { return accessTokenSecret; }
  public void setAccessTokenSecret(String value) { accessTokenSecret = v(value); }
  public String getSignatureMethod() { return signatureMethod; }
  /**
   * This setter and setOAuthVersion store their value as given, so getVersion can return null
   * after setOAuthVersion(null).
   */
  public void setSignatureMethod(String value) { signatureMethod = value; }
  public String getVersion() { return version; }
  public void setOAuthVersion(String value) { version = value; }
  public String getSuccessMessage() { return successMessage; }
  public void setSuccessMessage(String value) { successMessage = v(value); }
  public String getFailureMessage() { return failureMessage; }
  public void setFailureMessage(String value) { failureMessage = v(value); }
  public String getAccessTokenUrl() { return accessTokenUrl; }
  public void setAccessTokenUrl(String value) { accessTokenUrl = v(value); }
  public String getRequestTokenUrl() { return requestTokenUrl; }
  public void setRequestTokenUrl(String value) { requestTokenUrl = v(value); }
  public String getAuthorizationUrl() { return authorizationUrl; }
  public void setAuthorizationUrl(String value) { authorizationUrl = v(value); }
  public String getCallbackUrl() { return callbackUrl; }
  public void setCallbackUrl(String value) { callbackUrl = v(value); }
  public String getAuthToken() { return authToken; }
  public void setAuthToken(String value) { authToken = v(value); }
  public String getAuthKey() { return authKey; }
  public void setAuthKey(String value) { authKey = v(value); }
  public String getRefreshToken() { return refreshToken; }
  public void setRefreshToken(String value) { refreshToken = v(value); }
  public String getVerifier() { return verifier; }
  public void setVerifier(String value) { verifier = v(value); }
  /**
   * Returns the stored table itself, so changes the caller makes show here.
   */
  public Hashtable getResponseParameters() { return responseParameters; }
  public void setResponseParameters(Hashtable value) { responseParameters = value; }
}
