package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * OAuth through DriverManager against the Xero API stand-in (127.0.0.1:9100): the APP mode of
 * GetOAuthAccessToken and InitiateOAuth with OAuthSettingsLocation. The flow's listener takes the
 * redirect on the callback http://localhost/ (port 80); the browser's part is played by fetching
 * the authorization URL that the flow writes to the Logfile.
 */
class InitiateOAuthJobsTest extends FreshHomeTest {
  @BeforeAll
  static void headless() {
    System.setProperty("java.awt.headless", "true"); // no desktop browser: the URL goes to the log
  }

  private static Properties settings(Path log) {
    Properties p = new Properties();
    p.setProperty("OAuthClientId", "XEROTESTKEY");
    p.setProperty("OAuthClientSecret", "XEROTESTSECRET");
    p.setProperty("Logfile", log.toString());
    p.setProperty("Other", "BaseURL=http://127.0.0.1:9100");
    return p;
  }

  /** The browser: once the log names the authorization URL, fetches it and follows the redirect. */
  private static void browse(Path log) {
    Pattern url = Pattern.compile("http://127\\.0\\.0\\.1:9100/oauth/Authorize\\?oauth_token=\\w+");
    Thread t = new Thread(() -> {
      try {
        Matcher m = url.matcher("");
        while (!m.reset(Files.exists(log) ? Files.readString(log) : "").find()) {
          Thread.sleep(50);
        }
        HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build()
            .send(HttpRequest.newBuilder(URI.create(m.group())).build(), HttpResponse.BodyHandlers.ofString());
      } catch (Exception e) {
        // the flow then waits on; the test's timeout ends it
      }
    });
    t.setDaemon(true);
    t.start();
  }

  @Test
  void getOAuthAccessTokenInAppModeReturnsTheAccessTokenAndSecret(@TempDir Path dir) throws Exception {
    Path log = dir.resolve("app.log");
    Properties p = settings(log);
    p.setProperty("OAuthAccessToken", "XEROTESTTOKEN");
    p.setProperty("OAuthAccessTokenSecret", "XEROTESTTOKENSECRET");
    try (Connection conn = DriverManager.getConnection("jdbc:xero:", p)) {
      browse(log);
      ResultSet rs = conn.createStatement().executeQuery("EXEC GetOAuthAccessToken AuthMode = 'APP'");
      assertTrue(rs.next());
      assertNotEquals("XEROTESTTOKEN", rs.getString("OAuthAccessToken"));
      assertEquals(30, rs.getString("OAuthAccessToken").length());
      assertEquals(30, rs.getString("OAuthAccessTokenSecret").length());
    }
  }

  @Test
  void initiateOAuthStoresTheTokensAndASecondConnectionReadsThem(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("oauth.txt");
    Path log = dir.resolve("first.log");
    String url = "jdbc:xero:InitiateOAuth=True;OAuthSettingsLocation=" + file;
    browse(log);
    try (Connection conn = DriverManager.getConnection(url, settings(log))) {
      conn.createStatement().executeQuery("SELECT * FROM Users");
    }
    String stored = Files.readString(file);
    assertTrue(stored.matches("(?s).*OAuthAccessToken=\\w{30}.*"), stored);

    Path second = dir.resolve("second.log");
    try (Connection conn = DriverManager.getConnection(url, settings(second))) {
      conn.createStatement().executeQuery("SELECT * FROM Users");
    }
    assertEquals(stored, Files.readString(file));
    assertFalse(Files.readString(second).contains("oauth/Authorize"));
  }
}
