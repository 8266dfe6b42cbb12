package cdata.jdbc.xero;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Base of the driver's test classes: while a class runs, user.home is a fresh folder, so the
 * licence's trial state starts anew; connect opens a DriverManager connection with the Xero API
 * stand-in's test consumer and token (.ci/services/A_driver.sh).
 */
abstract class FreshHomeTest {
  @TempDir
  static Path home;
  private static String realHome;

  @BeforeAll
  static void freshTrial() {
    realHome = System.getProperty("user.home");
    System.setProperty("user.home", home.toString());
  }

  @AfterAll
  static void restoreHome() {
    System.setProperty("user.home", realHome);
  }

  static Connection connect(String settings, String secret) throws SQLException {
    Properties p = new Properties();
    p.setProperty("OAuthClientId", "XEROTESTKEY");
    p.setProperty("OAuthClientSecret", secret);
    p.setProperty("OAuthAccessToken", "XEROTESTTOKEN");
    p.setProperty("OAuthAccessTokenSecret", "XEROTESTTOKENSECRET");
    return DriverManager.getConnection("jdbc:xero:" + settings, p);
  }

  static Connection connect(String settings) throws SQLException {
    return connect(settings, "XEROTESTSECRET");
  }
}
