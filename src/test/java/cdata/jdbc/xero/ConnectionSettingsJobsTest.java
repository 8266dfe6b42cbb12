package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Issue 16 through DriverManager against the Xero API stand-in (stubs/XeroApiStub.java on
 * 127.0.0.1:9100, started by .ci/services/A_driver.sh).
 */
class ConnectionSettingsJobsTest {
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

  private static Connection connect(String settings) throws SQLException {
    Properties p = new Properties();
    p.setProperty("OAuthClientId", "XEROTESTKEY");
    p.setProperty("OAuthClientSecret", "XEROTESTSECRET");
    p.setProperty("OAuthAccessToken", "XEROTESTTOKEN");
    p.setProperty("OAuthAccessTokenSecret", "XEROTESTTOKENSECRET");
    return DriverManager.getConnection("jdbc:xero:" + settings, p);
  }

  /** Whether a contact of that name is there. */
  private static boolean select(Connection conn, String name) throws SQLException {
    return conn.createStatement().executeQuery("SELECT Name FROM Contacts WHERE Name = '" + name + "'").next();
  }

  @Test
  void job1_readOnlyRefusesInsertAndSelectWorks() throws Exception {
    String name = "RO" + UUID.randomUUID().toString().substring(0, 6);
    try (Connection conn = connect("Other=BaseURL=http://127.0.0.1:9100;ReadOnly=true")) {
      SQLException e = assertThrows(SQLException.class,
          () -> conn.createStatement().executeUpdate("INSERT INTO Contacts (Name) VALUES ('" + name + "')"));
      assertTrue(e.getMessage().contains("ReadOnly"), e.getMessage());
      assertFalse(select(conn, name));
    }
  }

  @Test
  void job4_tablesLimitsTheCatalogAndTheSql() throws Exception {
    try (Connection conn = connect("Other=BaseURL=http://127.0.0.1:9100;Tables=Accounts, Contacts")) {
      ResultSet rs = conn.getMetaData().getTables(null, null, "%", null);
      assertTrue(rs.next());
      assertEquals("Accounts", rs.getString("TABLE_NAME"));
      assertTrue(rs.next());
      assertEquals("Contacts", rs.getString("TABLE_NAME"));
      assertFalse(rs.next());
      SQLException e = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM Invoices"));
      assertTrue(e.getMessage().contains("Tables=Accounts, Contacts"), e.getMessage());
    }
  }
}
