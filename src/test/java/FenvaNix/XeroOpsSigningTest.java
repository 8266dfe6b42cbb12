package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * Issue 5, job 6 (the signing half): XeroOps.signRequest signs with OAuth 1.0a HMAC-SHA1 from the
 * connection's OAuth settings, and the Xero API stand-in (stubs/XeroApiStub.java on
 * 127.0.0.1:9100, started by .ci/services/A_driver.sh with XEROTESTKEY/XEROTESTSECRET and the
 * token XEROTESTTOKEN/XEROTESTTOKENSECRET) accepts it only when the secrets are right.
 */
class XeroOpsSigningTest {
  private static final String URL = "http://127.0.0.1:9100/api.xro/2.0/Accounts?where=" + OAuthRequest.encode("Type==\"BANK\"") + "&order=Name";

  private static XeroOps ops(String clientId, String clientSecret) {
    Properties conn = new Properties();
    conn.setProperty("OAuthClientId", clientId);
    conn.setProperty("OAuthClientSecret", clientSecret);
    conn.setProperty("OAuthAccessToken", "XEROTESTTOKEN");
    conn.setProperty("OAuthAccessTokenSecret", "XEROTESTTOKENSECRET");
    XeroOps ops = new XeroOps();
    ops.settings = new OperationInput(new Item(), conn);
    ops.authType = "PUBLIC";
    return ops;
  }

  private static HttpResponse<String> get(String authorization) throws Exception {
    return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(URL)).header("Authorization", authorization).build(),
        HttpResponse.BodyHandlers.ofString());
  }

  @Test
  void signedRequestIsAcceptedOnlyWithTheRightSecrets() throws Exception {
    HttpResponse<String> ok = get(ops("XEROTESTKEY", "XEROTESTSECRET").signRequest("GET", URL));
    assertEquals(200, ok.statusCode(), ok.body());
    assertTrue(ok.body().startsWith("<Response"), ok.body());

    HttpResponse<String> refused = get(ops("XEROTESTKEY", "WRONGSECRET").signRequest("GET", URL));
    assertEquals(401, refused.statusCode());
    assertTrue(refused.body().startsWith("oauth_problem=signature_invalid"), refused.body());
  }

  @Test
  void missingClientIdIsRefusedBeforeAnyRequest() {
    FunctionException e = assertThrows(FunctionException.class, () -> ops("", "XEROTESTSECRET").signRequest("GET", URL));
    assertEquals("OAuthClientId must be set.", e.getMessage());
  }
}
