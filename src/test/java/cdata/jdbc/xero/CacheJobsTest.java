/*
 * Tests of the driver's caching settings over DriverManager connections. AutoCache connections
 * insert and then SELECT rows, and the tests check them by opening the embedded Derby database
 * named xero under the cache folder directly. With Offline set, queries are answered from that
 * folder, INSERT is refused, and Tables limits which tables may be read. Each test gets its own
 * temporary cache folder, and the contact tests also use a random name tag, so rows left by other
 * runs never match.
 */
package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Caching through DriverManager: AutoCache writes the rows a SELECT gets from the Xero API
 * stand-in (127.0.0.1:9100) into Derby in CacheLocation; Offline answers from there alone.
 * The cache gets only the trial's 20 rows; Offline keeps to the Tables setting.
 */
class CacheJobsTest extends FreshHomeTest {
  /** Adds the contacts "tag Ann" and "tag Bob" and SELECTs them with AutoCache into cache. */
  private static void cacheTwoContacts(String tag, Path cache) throws SQLException {
    try (Connection conn = connect("AutoCache=true;CacheLocation=" + cache + ";Other=BaseURL=http://127.0.0.1:9100");
        Statement st = conn.createStatement()) {
      // Names are spliced straight into the SQL text; the tag is only letters and hex digits, so
      // no quoting is needed.
      st.executeUpdate("INSERT INTO Contacts (Name) VALUES ('" + tag + " Ann')");
      st.executeUpdate("INSERT INTO Contacts (Name) VALUES ('" + tag + " Bob')");
      // The OR selects just this run's two rows, and rs.next() && rs.next() requires both to be
      // returned; this SELECT is what fills the cache.
      ResultSet rs = st.executeQuery("SELECT ContactId, Name FROM Contacts WHERE Name = '" + tag + " Ann' OR Name = '" + tag + " Bob'");
      assertTrue(rs.next() && rs.next());
    }
  }

  @Test
  void autoCacheWritesTheSelectedContactsIntoDerby(@TempDir Path cache) throws Exception {
    // One letter plus the first six characters of a random UUID; the letter keeps the two tests'
    // tags apart.
    String tag = "A" + UUID.randomUUID().toString().substring(0, 6);
    cacheTwoContacts(tag, cache);
    // The cache database sits in the subfolder xero of the cache folder, opened here with Derby's
    // embedded URL.
    try (Connection db = DriverManager.getConnection("jdbc:derby:" + cache.resolve("xero"));
        Statement st = db.createStatement()) {
      // LIKE on the tag finds only this test's rows, and ORDER BY fixes Ann before Bob.
      ResultSet rs = st.executeQuery("SELECT Name FROM Contacts WHERE Name LIKE '" + tag + "%' ORDER BY Name");
      assertTrue(rs.next());
      assertEquals(tag + " Ann", rs.getString(1));
      assertTrue(rs.next());
      assertEquals(tag + " Bob", rs.getString(1));
      assertFalse(rs.next());
    }
  }

  @Test
  void offlineAnswersFromTheCacheAndRefusesAnInsert(@TempDir Path cache) throws Exception {
    String tag = "O" + UUID.randomUUID().toString().substring(0, 6);
    cacheTwoContacts(tag, cache);
    // BaseURL points at port 1, so the rows checked below have to come from the cache folder.
    try (Connection conn = connect("Offline=true;CacheLocation=" + cache + ";Other=BaseURL=http://127.0.0.1:1");
        Statement st = conn.createStatement()) {
      ResultSet rs = st.executeQuery("SELECT ContactId, Name FROM Contacts WHERE Name = '" + tag + " Bob' ORDER BY Name");
      assertTrue(rs.next());
      assertEquals(tag + " Bob", rs.getString("Name"));
      // 36 is the length of a UUID in its hyphenated text form, 32 hex digits plus 4 hyphens.
      assertEquals(36, rs.getString("ContactId").length());
      assertFalse(rs.next());
      SQLException e = assertThrows(SQLException.class, () -> st.executeUpdate("INSERT INTO Contacts (Name) VALUES ('x')"));
      assertEquals("INSERT is refused while Offline is true.", e.getMessage());
    }
  }

  /** Adds 25 accounts and SELECTs all accounts with AutoCache into cache; asserts the trial's 20 rows. */
  private static void cacheAccounts(Path cache) throws SQLException {
    try (Connection conn = connect("AutoCache=true;CacheLocation=" + cache + ";Other=BaseURL=http://127.0.0.1:9100");
        Statement st = conn.createStatement()) {
      for (int i = 0; i < 25; i++) {
        // 25 accounts are added, 5 more than the 20 rows a SELECT may return, so the limit shows
        // in the count.
        st.executeUpdate("INSERT INTO Accounts (Code, Name, Type) VALUES ('K" + i + "', 'Cached " + i + "', 'SALES')");
      }
      ResultSet rs = st.executeQuery("SELECT * FROM Accounts");
      // Exactly 20 rows come back even though at least 25 exist.
      for (int i = 0; i < 20; i++) {
        assertTrue(rs.next());
      }
      assertFalse(rs.next());
    }
  }

  @Test
  void theCacheHoldsNoMoreThanTheTrialsRows(@TempDir Path cache) throws Exception {
    cacheAccounts(cache);
    // COUNT(*) in Derby shows that the rows beyond the limit were never stored.
    try (Connection db = DriverManager.getConnection("jdbc:derby:" + cache.resolve("xero"));
        ResultSet rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM Accounts")) {
      assertTrue(rs.next());
      assertEquals(20, rs.getInt(1));
    }
  }

  @Test
  void offlineKeepsToTheTables(@TempDir Path cache) throws Exception {
    cacheAccounts(cache);
    try (Connection conn = connect("Offline=true;Tables=Accounts;CacheLocation=" + cache + ";Other=BaseURL=http://127.0.0.1:1");
        Statement st = conn.createStatement()) {
      assertTrue(st.executeQuery("SELECT Name FROM Accounts").next());
      // Both another cached table and Derby's own catalog table are refused, each with a message
      // naming the Tables setting.
      for (String table : new String[] {"Contacts", "SYS.SYSTABLES"}) {
        SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM " + table));
        assertTrue(e.getMessage().contains("(Tables=Accounts)"), e.getMessage());
      }
    }
  }

  @Test
  void aWrongCacheDriverIsNamed() throws Exception {
    // The unknown driver class doesn't stop connect. The error comes at the first query and names
    // the class.
    try (Connection conn = connect("AutoCache=true;CacheDriver=org.example.NoSuchDriver;CacheConnection=jdbc:nosuch:cache;Other=BaseURL=http://127.0.0.1:9100")) {
      SQLException e = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT Name FROM Contacts"));
      assertTrue(e.getMessage().contains("org.example.NoSuchDriver"), e.getMessage());
    }
  }
}
