package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Issue 5 through DriverManager against the Xero API stand-in (stubs/XeroApiStub.java on
 * 127.0.0.1:9100, started by .ci/services/A_driver.sh), reached with Other=BaseURL=...
 */
class XeroApiJobsTest {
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

  private static Connection connect(String secret) throws SQLException {
    Properties p = new Properties();
    p.setProperty("OAuthClientId", "XEROTESTKEY");
    p.setProperty("OAuthClientSecret", secret);
    p.setProperty("OAuthAccessToken", "XEROTESTTOKEN");
    p.setProperty("OAuthAccessTokenSecret", "XEROTESTTOKENSECRET");
    return DriverManager.getConnection("jdbc:xero:Other=BaseURL=http://127.0.0.1:9100", p);
  }

  @Test
  void job2_insertedAccountIsSelectedAndAMissingRequiredColumnIsNamed() throws Exception {
    String code = "T" + UUID.randomUUID().toString().substring(0, 6);
    try (Connection conn = connect("XEROTESTSECRET")) {
      try (PreparedStatement ins = conn.prepareStatement("INSERT INTO Accounts (Code, Name, Type) VALUES (?, ?, ?)")) {
        ins.setString(1, code);
        ins.setString(2, "Petty cash " + code);
        ins.setString(3, "BANK");
        assertEquals(1, ins.executeUpdate());
      }
      try (PreparedStatement sel = conn.prepareStatement("SELECT AccountId, Name, Type FROM Accounts WHERE Code = ?")) {
        sel.setString(1, code);
        ResultSet rs = sel.executeQuery();
        assertTrue(rs.next());
        assertEquals("Petty cash " + code, rs.getString("Name"));
        assertEquals("BANK", rs.getString("Type"));
        assertEquals(36, rs.getString("AccountId").length());
        assertFalse(rs.next());
      }
      SQLException e = assertThrows(SQLException.class,
          () -> conn.createStatement().executeUpdate("INSERT INTO Accounts (Code, Type) VALUES ('X1', 'BANK')"));
      assertTrue(e.getMessage().contains("Missing required column: Name"), e.getMessage());
    }
  }

  @Test
  void job5_theTrialGivesAtMost20Rows() throws Exception {
    try (Connection conn = connect("XEROTESTSECRET"); Statement st = conn.createStatement()) {
      for (int i = 0; i < 21; i++) {
        st.executeUpdate("INSERT INTO Accounts (Code, Name, Type) VALUES ('L" + i + "', 'Limit " + i + "', 'SALES')");
      }
      ResultSet rs = st.executeQuery("SELECT * FROM Accounts");
      int n = 0;
      while (rs.next()) {
        n++;
      }
      assertEquals(20, n);
    }
  }

  @Test
  void job6_wrongSecretGivesTheStandInsRefusal() throws Exception {
    try (Connection conn = connect("WRONG")) {
      SQLException e = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM Accounts"));
      assertTrue(e.getMessage().contains("oauth_problem=signature_invalid"), e.getMessage());
    }
  }

  @Test
  void job1_selectWithWhereOrderAndColumnList() throws Exception {
    String type = "EQ" + UUID.randomUUID().toString().substring(0, 6);
    try (Connection conn = connect("XEROTESTSECRET"); Statement st = conn.createStatement()) {
      st.executeUpdate("INSERT INTO Accounts (Code, Name, Type) VALUES ('E1', 'Capital', '" + type + "')");
      st.executeUpdate("INSERT INTO Accounts (Code, Name, Type) VALUES ('E2', 'Reserves', '" + type + "')");
      ResultSet rs = st.executeQuery("SELECT Code, Name FROM Accounts WHERE Type = '" + type + "' ORDER BY Name DESC");
      assertEquals(2, rs.getMetaData().getColumnCount());
      assertTrue(rs.next());
      assertEquals("E2", rs.getString("Code"));
      assertTrue(rs.next());
      assertEquals("Capital", rs.getString("Name"));
      assertFalse(rs.next());
    }
  }

  @Test
  void job3_updateOnAccountsGivesTheScriptsError() throws Exception {
    try (Connection conn = connect("XEROTESTSECRET")) {
      conn.createStatement().executeUpdate("INSERT INTO Accounts (Code, Name, Type) VALUES ('U1', 'To rename', 'SALES')");
      SQLException e = assertThrows(SQLException.class,
          () -> conn.createStatement().executeUpdate("UPDATE Accounts SET Name = 'x' WHERE Name = 'To rename'"));
      assertEquals("UPDATE is not supported by the Xero API for Accounts.", e.getMessage());
    }
  }

  @Test
  void job4_execGetOAuthAuthorizationUrlReturnsItsOutputRow() throws Exception {
    try (Connection conn = connect("XEROTESTSECRET");
         java.sql.CallableStatement cs = conn.prepareCall("EXEC GetOAuthAuthorizationURL CallbackURL = 'http://localhost/cb'")) {
      assertTrue(cs.execute());
      ResultSet rs = cs.getResultSet();
      assertTrue(rs.next());
      assertEquals("http://127.0.0.1:9100/oauth/Authorize?oauth_token=" + rs.getString("AuthToken"), rs.getString("URL"));
      assertEquals(30, rs.getString("AuthKey").length());
    }
  }
}
