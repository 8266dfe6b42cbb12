package FenvaNix;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/**
 * At the operation level: the OAuth procedures' operation (XeroOAuthAuthorizer)
 * runs the OAuth 1.0a flow at the Xero API stand-in's endpoints (127.0.0.1:9100): authorization
 * URL and request token, exchange with the verifier for an access token that the API accepts,
 * and refresh.
 */
class XeroOAuthAuthorizerTest {

  /**
   * inputs are name/value pairs, so their count must be even; each run must give exactly one
   * result item.
   */
  private static Item run(Properties conn, String... inputs) throws Exception {
    Item in = new Item();
    for (int i = 0; i < inputs.length; i += 2) {
      in.setValue(inputs[i], inputs[i + 1]);
    }
    OperationInput op = new OperationInput(in, conn);
    new XeroOAuthAuthorizer().execute(op);
    List<Item> results = op.getResults();
    assertEquals(1, results.size());
    return results.get(0);
  }

  @Test
  void webFlowGivesAnAccessTokenThatTheApiAcceptsAndRefreshes() throws Exception {
    Properties conn = new Properties();
    conn.setProperty("OAuthClientId", "XEROTESTKEY");
    conn.setProperty("OAuthClientSecret", "XEROTESTSECRET");
    conn.setProperty("Other", "BaseURL=http://127.0.0.1:9100");

    Item url = run(conn, "CallbackURL", "http://localhost/done");
    // The URL carries the request token as its oauth_token parameter.
    assertTrue(url.getValue("URL").startsWith("http://127.0.0.1:9100/oauth/Authorize?oauth_token=" + url.getValue("AuthToken")));

    // The user's approval: the stand-in approves at once and sends the verifier to the callback.
    HttpResponse<String> approve = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url.getValue("URL"))).build(),
        HttpResponse.BodyHandlers.ofString());
    // HttpClient does not follow redirects by default, so the Location header holding the verifier
    // can be read here.
    String location = approve.headers().firstValue("Location").orElseThrow();
    // Keeps the word characters after "oauth_verifier=".
    String verifier = location.replaceAll(".*oauth_verifier=(\\w+).*", "$1");

    Item token = run(conn, "AuthToken", url.getValue("AuthToken"), "AuthKey", url.getValue("AuthKey"), "Verifier", verifier);
    // The exchange must give a 30-character access token, a 1800 expiry and the organisation id.
    assertEquals(30, token.getValue("OAuthAccessToken").length());
    assertEquals("1800", token.getValue("ExpiresIn"));
    assertEquals("XEROTESTKEY-ORG", token.getValue("XeroMUID"));

    // conn is changed in place, so later operations on it sign with the new access token.
    conn.setProperty("OAuthAccessToken", token.getValue("OAuthAccessToken"));
    conn.setProperty("OAuthAccessTokenSecret", token.getValue("OAuthAccessTokenSecret"));
    Item select = new Item();
    select.setValue("Resource", "Users");
    select.setValue("RepeatElement", "/Response/Users/User");
    // No assertion: the check is that no exception is thrown.
    new XeroSelectOperation().execute(new OperationInput(select, conn));

    Item refreshed = run(conn, "OAuthRefreshToken", token.getValue("OAuthRefreshToken"));
    assertNotEquals(token.getValue("OAuthAccessToken"), refreshed.getValue("OAuthAccessToken"));
    // conn still holds the pre-refresh token, so the API refuses it with token_rejected.
    XeroException old = assertThrows(XeroException.class, () -> new XeroSelectOperation().execute(new OperationInput(select, conn)));
    assertTrue(old.getMessage().contains("token_rejected"), old.getMessage());
  }
}
