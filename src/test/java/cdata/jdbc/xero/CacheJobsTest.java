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
 * Issue 17 through DriverManager: AutoCache writes the rows a SELECT gets from the Xero API
 * stand-in (127.0.0.1:9100) into Derby in CacheLocation; Offline answers from there alone.
 */
class CacheJobsTest extends FreshHomeTest {
  /** Adds the contacts "tag Ann" and "tag Bob" and SELECTs them with AutoCache into cache. */
  private static void cacheTwoContacts(String tag, Path cache) throws SQLException {
    try (Connection conn = connect("AutoCache=true;CacheLocation=" + cache + ";Other=BaseURL=http://127.0.0.1:9100");
        Statement st = conn.createStatement()) {
      st.executeUpdate("INSERT INTO Contacts (Name) VALUES ('" + tag + " Ann')");
      st.executeUpdate("INSERT INTO Contacts (Name) VALUES ('" + tag + " Bob')");
      ResultSet rs = st.executeQuery("SELECT ContactId, Name FROM Contacts WHERE Name = '" + tag + " Ann' OR Name = '" + tag + " Bob'");
      assertTrue(rs.next() && rs.next());
    }
  }

  @Test
  void job1_autoCacheWritesTheSelectedContactsIntoDerby(@TempDir Path cache) throws Exception {
    String tag = "A" + UUID.randomUUID().toString().substring(0, 6);
    cacheTwoContacts(tag, cache);
    try (Connection db = DriverManager.getConnection("jdbc:derby:" + cache.resolve("xero"));
        Statement st = db.createStatement()) {
      ResultSet rs = st.executeQuery("SELECT Name FROM Contacts WHERE Name LIKE '" + tag + "%' ORDER BY Name");
      assertTrue(rs.next());
      assertEquals(tag + " Ann", rs.getString(1));
      assertTrue(rs.next());
      assertEquals(tag + " Bob", rs.getString(1));
      assertFalse(rs.next());
    }
  }

  @Test
  void job2_offlineAnswersFromTheCacheAndRefusesAnInsert(@TempDir Path cache) throws Exception {
    String tag = "O" + UUID.randomUUID().toString().substring(0, 6);
    cacheTwoContacts(tag, cache);
    try (Connection conn = connect("Offline=true;CacheLocation=" + cache + ";Other=BaseURL=http://127.0.0.1:1");
        Statement st = conn.createStatement()) {
      ResultSet rs = st.executeQuery("SELECT ContactId, Name FROM Contacts WHERE Name = '" + tag + " Bob' ORDER BY Name");
      assertTrue(rs.next());
      assertEquals(tag + " Bob", rs.getString("Name"));
      assertEquals(36, rs.getString("ContactId").length());
      assertFalse(rs.next());
      SQLException e = assertThrows(SQLException.class, () -> st.executeUpdate("INSERT INTO Contacts (Name) VALUES ('x')"));
      assertEquals("INSERT is refused while Offline is true.", e.getMessage());
    }
  }

  @Test
  void job3_aWrongCacheDriverIsNamed() throws Exception {
    try (Connection conn = connect("AutoCache=true;CacheDriver=org.example.NoSuchDriver;CacheConnection=jdbc:nosuch:cache;Other=BaseURL=http://127.0.0.1:9100")) {
      SQLException e = assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT Name FROM Contacts"));
      assertTrue(e.getMessage().contains("org.example.NoSuchDriver"), e.getMessage());
    }
  }
}
