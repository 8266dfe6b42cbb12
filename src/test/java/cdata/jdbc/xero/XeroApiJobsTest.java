package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.*;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/**
 * SQL through DriverManager against the Xero API stand-in (stubs/XeroApiStub.java on
 * 127.0.0.1:9100, started by .ci/services/A_driver.sh), reached with Other=BaseURL=...
 */
class XeroApiJobsTest extends FreshHomeTest {
  /**
   * This is the whole connection string after jdbc:xero:, so Other carries BaseURL and the driver
   * sends its requests to the local server on port 9100.
   */
  private static final String API = "Other=BaseURL=http://127.0.0.1:9100";

  @Test
  void insertedAccountIsSelectedAndAMissingRequiredColumnIsNamed() throws Exception {
    // T plus the first six hex characters of a random UUID, such as Ta1b2c3, so the WHERE Code = ?
    // lookup below finds only this run's account even when earlier runs left rows behind.
    String code = "T" + UUID.randomUUID().toString().substring(0, 6);
    try (Connection conn = connect(API)) {
      try (PreparedStatement ins = conn.prepareStatement("INSERT INTO Accounts (Code, Name, Type) VALUES (?, ?, ?)")) {
        ins.setString(1, code);
        ins.setString(2, "Petty cash " + code);
        ins.setString(3, "BANK");
        // The single-row insert must report exactly one affected row.
        assertEquals(1, ins.executeUpdate());
      }
      try (PreparedStatement sel = conn.prepareStatement("SELECT AccountId, Name, Type FROM Accounts WHERE Code = ?")) {
        sel.setString(1, code);
        ResultSet rs = sel.executeQuery();
        assertTrue(rs.next());
        assertEquals("Petty cash " + code, rs.getString("Name"));
        assertEquals("BANK", rs.getString("Type"));
        // The INSERT gives no AccountId, so it is assigned on insert; 36 characters is the length
        // of a UUID in its hyphenated 8-4-4-4-12 form.
        assertEquals(36, rs.getString("AccountId").length());
        assertFalse(rs.next());
      }
      // The insert leaves out Name, so it must be refused with a message naming that column.
      SQLException e = assertThrows(SQLException.class,
          () -> conn.createStatement().executeUpdate("INSERT INTO Accounts (Code, Type) VALUES ('X1', 'BANK')"));
      assertTrue(e.getMessage().contains("Missing required column: Name"), e.getMessage());
    }
  }

  @Test
  void theTrialGivesAtMost20Rows() throws Exception {
    try (Connection conn = connect(API); Statement st = conn.createStatement()) {
      // Twenty-one inserts leave the table with more than 20 rows even on an empty server, so the
      // count below is 20 only if the trial caps the result.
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
  void wrongSecretGivesTheStandInsRefusal() throws Exception {
    // The second argument replaces only the client secret, so the key and tokens stay valid while
    // requests are signed with the wrong secret.
    try (Connection conn = connect(API, "WRONG")) {
      SQLException e = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM Accounts"));
      assertTrue(e.getMessage().contains("oauth_problem=signature_invalid"), e.getMessage());
      // sys_connect fails the same way, which shows it does reach the server and can serve as the
      // connection check below.
      e = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT * FROM sys_connect"));
      assertTrue(e.getMessage().contains("oauth_problem=signature_invalid"), e.getMessage());
    }
    // a good connection tested through sys_connect, which declares no columns
    try (Connection conn = connect(API); Statement st = conn.createStatement()) {
      ResultSet rs = st.executeQuery("SELECT * FROM sys_connect");
      assertEquals(0, rs.getMetaData().getColumnCount());
      assertFalse(rs.next());
      // Although sys_connect yields no columns and no rows, COUNT(*) over it still gives one row
      // holding 0.
      rs = st.executeQuery("SELECT COUNT(*) FROM sys_connect");
      assertTrue(rs.next());
      assertEquals(0, rs.getLong(1));
    }
  }

  @Test
  void selectWithWhereOrderAndColumnList() throws Exception {
    // A unique Type value, so the WHERE filter returns only the two rows inserted here.
    String type = "EQ" + UUID.randomUUID().toString().substring(0, 6);
    try (Connection conn = connect(API); Statement st = conn.createStatement()) {
      st.executeUpdate("INSERT INTO Accounts (Code, Name, Type) VALUES ('E1', 'Capital', '" + type + "')");
      st.executeUpdate("INSERT INTO Accounts (Code, Name, Type) VALUES ('E2', 'Reserves', '" + type + "')");
      // With Name descending, Reserves (E2) comes before Capital (E1); the asserts check the first
      // row by Code and the second by Name.
      ResultSet rs = st.executeQuery("SELECT Code, Name FROM Accounts WHERE Type = '" + type + "' ORDER BY Name DESC");
      assertEquals(2, rs.getMetaData().getColumnCount());
      assertTrue(rs.next());
      assertEquals("E2", rs.getString("Code"));
      assertTrue(rs.next());
      assertEquals("Capital", rs.getString("Name"));
      assertFalse(rs.next());
    }
  }

  /**
   * Collects the first column of every row in result order. The result set is closed by the
   * statement's next query, as JDBC requires.
   */
  private static List<String> ids(Statement st, String sql) throws SQLException {
    List<String> ids = new ArrayList<String>();
    for (ResultSet rs = st.executeQuery(sql); rs.next(); ) {
      ids.add(rs.getString(1));
    }
    return ids;
  }

  @Test
  void limitWithOffsetGivesThePlainSelectsSliceWithOrWithoutWhereAndOrderBy() throws Exception {
    try (Connection conn = connect(API); Statement st = conn.createStatement()) {
      // Eight inserts make sure at least eight rows exist, so OFFSET 3 LIMIT 2 still falls within
      // the table.
      for (int i = 0; i < 8; i++) {
        st.executeUpdate("INSERT INTO Accounts (Code, Name, Type) VALUES ('P" + i + "', 'Page " + i + "', 'SALES')");
      }
      List<String> all = ids(st, "SELECT AccountId FROM Accounts");
      // subList(1, 3) holds elements 1 and 2, the same slice as LIMIT 2 OFFSET 1, so the unordered
      // select must keep its row order from one query to the next.
      assertEquals(all.subList(1, 3), ids(st, "SELECT AccountId FROM Accounts LIMIT 2 OFFSET 1"));
      assertEquals(all.subList(3, 5), ids(st, "SELECT AccountId FROM Accounts LIMIT 2 OFFSET 3"));
      // A WHERE that matches every row must not change which slice the offset picks.
      assertEquals(all.subList(3, 5), ids(st, "SELECT AccountId FROM Accounts WHERE Code <> 'none' LIMIT 2 OFFSET 3"));
      List<String> paged = new ArrayList<String>();
      // Fetches pages of five starting at the number of ids gathered so far (0, 5, 10 and on) and
      // stops at the first empty page.
      for (List<String> page; !(page = ids(st, "SELECT AccountId FROM Accounts LIMIT 5 OFFSET " + paged.size())).isEmpty(); ) {
        paged.addAll(page);
      }
      ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM Accounts");
      rs.next();
      // If no id repeats and none is missing across the pages, both the set size and the list size
      // equal COUNT(*).
      assertEquals(rs.getInt(1), new HashSet<String>(paged).size());
      assertEquals(rs.getInt(1), paged.size());
      // Only the first all.size() ids are compared, so the test also holds when paging gathers
      // more ids than the single select returned.
      assertEquals(all, paged.subList(0, all.size()));
      // sort(null) uses String's natural order, which the ORDER BY AccountId slice below is
      // expected to follow.
      paged.sort(null);
      assertEquals(paged.subList(3, 5), ids(st, "SELECT AccountId FROM Accounts ORDER BY AccountId LIMIT 2 OFFSET 3"));
      // LIMIT applies to the one row COUNT(*) yields, not to the rows counted, so the total still
      // equals paged.size().
      rs = st.executeQuery("SELECT COUNT(*) FROM Accounts LIMIT 2");
      rs.next();
      assertEquals(paged.size(), rs.getInt(1));
    }
  }

  @Test
  void caseInTheSelectListGivesOutOrOtherPerRowAndAMissingWhenIsTheParsersError() throws Exception {
    String name = "Case " + UUID.randomUUID().toString().substring(0, 6);
    try (Connection conn = connect(API); Statement st = conn.createStatement()) {
      st.executeUpdate("INSERT INTO Accounts (Code, Name, Type) VALUES ('C1', '" + name + "', 'EXPENSE')");
      st.executeUpdate("INSERT INTO Accounts (Code, Name, Type) VALUES ('C2', '" + name + "', 'BANK')");
      // C1 has Type EXPENSE and takes the THEN branch, while C2 has BANK and falls to ELSE, giving
      // "C1 out" then "C2 other" in Code order.
      ResultSet rs = st.executeQuery("SELECT Code, CASE WHEN Type = 'EXPENSE' THEN 'out' ELSE 'other' END AS Dir FROM Accounts"
          + " WHERE Name = '" + name + "' ORDER BY Code");
      assertTrue(rs.next());
      assertEquals("C1 out", rs.getString("Code") + " " + rs.getString("Dir"));
      assertTrue(rs.next());
      assertEquals("C2 other", rs.getString(1) + " " + rs.getString(2));
      SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT CASE Code FROM Accounts"));
      // CASE followed by a column and no WHEN fails while parsing, so the message comes from the
      // parser and is checked by prefix.
      assertTrue(e.getMessage().startsWith("Expected 'WHEN' clause."), e.getMessage());
    }
  }

  @Test
  void updateOnAccountsGivesTheScriptsError() throws Exception {
    try (Connection conn = connect(API)) {
      conn.createStatement().executeUpdate("INSERT INTO Accounts (Code, Name, Type) VALUES ('U1', 'To rename', 'SALES')");
      SQLException e = assertThrows(SQLException.class,
          () -> conn.createStatement().executeUpdate("UPDATE Accounts SET Name = 'x' WHERE Name = 'To rename'"));
      // The message is compared in full, so any change in its wording fails the test.
      assertEquals("UPDATE is not supported by the Xero API for Accounts.", e.getMessage());
    }
  }

  @Test
  void updateChangesTheStandInsDataLineItemsIncludedAndDeleteGivesTheScriptsError() throws Exception {
    String contact = "C" + UUID.randomUUID().toString().substring(0, 6);
    try (Connection conn = connect(API); Statement st = conn.createStatement()) {
      // Columns ending in # address the invoice's line item, so this creates one invoice with one
      // line item: Widget, quantity 2.
      st.executeUpdate("INSERT INTO Invoices (Type, ContactName, LineItem_Description#, LineItem_Quantity#) VALUES ('ACCREC', '" + contact + "', 'Widget', 2)");
      ResultSet rs = st.executeQuery("SELECT Id FROM Invoices WHERE ContactName = '" + contact + "'");
      assertTrue(rs.next());
      String id = rs.getString("Id");
      try (PreparedStatement up = conn.prepareStatement("UPDATE Invoices SET Reference = ?, LineItem_Quantity# = ? WHERE Id = ?")) {
        up.setString(1, "Ref " + contact);
        up.setInt(2, 3);
        up.setString(3, id);
        assertEquals(1, up.executeUpdate());
      }
      rs = st.executeQuery("SELECT Reference, LineItem_Description#, LineItem_Quantity# FROM Invoices WHERE ContactName = '" + contact + "'");
      assertTrue(rs.next());
      assertEquals("Ref " + contact, rs.getString(1));
      // The description was not in the SET list, so it must survive the quantity change on the
      // same line item.
      assertEquals("Widget", rs.getString(2));
      // The quantity, set with setInt(3), reads back through getDouble as 3.0.
      assertEquals(3.0, rs.getDouble(3));
      assertFalse(rs.next());
      SQLException e = assertThrows(SQLException.class, () -> st.executeUpdate("DELETE FROM Invoices WHERE Id = '" + id + "'"));
      assertTrue(e.getMessage().startsWith("DELETE is not supported.  To DELETE, send an update"), e.getMessage());
    }
  }

  @Test
  void theOAuthProceduresRunInTurnAndReturnTheirOutputRows() throws Exception {
    try (Connection conn = connect(API); Statement st = conn.createStatement()) {
      // First of three chained calls. Its AuthToken and AuthKey feed GetOAuthAccessToken, whose
      // OAuthRefreshToken in turn feeds RefreshOAuthAccessToken.
      ResultSet rs = st.executeQuery("EXEC GetOAuthAuthorizationURL CallbackURL = 'http://localhost/cb'");
      assertTrue(rs.next());
      String token = rs.getString("AuthToken");
      String key = rs.getString("AuthKey");
      assertEquals("http://127.0.0.1:9100/oauth/Authorize?oauth_token=" + token, rs.getString("URL"));
      // The user's approval at that URL: the stand-in sends the verifier on to the callback.
      HttpURLConnection approve = (HttpURLConnection) new URL(rs.getString("URL")).openConnection();
      // Redirects are not followed, so the Location header carrying oauth_verifier can be read;
      // getHeaderField sends the request itself.
      approve.setInstanceFollowRedirects(false);
      String verifier = approve.getHeaderField("Location").replaceAll(".*oauth_verifier=", "");
      rs = st.executeQuery("EXEC GetOAuthAccessToken AuthToken = '" + token + "', AuthKey = '" + key + "', Verifier = '" + verifier + "'");
      assertTrue(rs.next());
      String access = rs.getString("OAuthAccessToken");
      assertNotEquals("XEROTESTTOKEN", access);
      assertEquals("1800", rs.getString("ExpiresIn"));
      rs = st.executeQuery("EXEC RefreshOAuthAccessToken OAuthRefreshToken = '" + rs.getString("OAuthRefreshToken") + "'");
      assertTrue(rs.next());
      assertEquals(30, rs.getString("OAuthAccessToken").length());
      // The refreshed token must differ from the access token it replaces.
      assertNotEquals(access, rs.getString("OAuthAccessToken"));
    }
  }
}
