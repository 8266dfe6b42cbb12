/*
 * Drives the JDBC driver through DriverManager: catalog metadata, errors from parsing and
 * validation, parameter binding, built-in functions in SELECT without FROM, log output, and
 * statements run over rows from a recording Operation. connect appends a settings string to the
 * driver's URL prefix, and column drains one column of a result set into a list. The recording
 * test swaps operations in the static FunctionLibrary registry and restores the previous classes
 * in finally, because that registry outlives the test. A last test renders CREATE TABLE for Derby
 * and runs it in an in-memory database.
 */
package FenvaNix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The driver's engine through DriverManager and a jdbc:xero: connection. Rows come from the Xero
 * operations, so these tests use the paths that need none: the catalog, parsing up to the table
 * script's rsb:call, rsb:throw, and SELECT without FROM for the functions.
 */
class EngineJobsTest {

  private static Connection connect(String settings) throws SQLException {
    // settings is appended verbatim: "" gives a connection with default options, and
    // "Logfile=...;Verbosity=3" passes two semicolon-separated options.
    return DriverManager.getConnection("jdbc:xero:" + settings);
  }

  /**
   * Reads rs to the end without closing it, so the result set cannot be read again afterwards; a
   * result set with no rows gives an empty list.
   */
  private static List<String> column(ResultSet rs, String name) throws SQLException {
    List<String> values = new ArrayList<String>();
    while (rs.next()) {
      values.add(rs.getString(name));
    }
    return values;
  }

  @Test
  void catalogListsTablesColumnsAndProcedures() throws Exception {
    try (Connection conn = connect("")) {
      DatabaseMetaData md = conn.getMetaData();
      List<String> tables = column(md.getTables(null, null, "%", null), "TABLE_NAME");
      assertTrue(tables.containsAll(List.of("Accounts", "Contacts", "Invoices", "TaxRates")), tables.toString());
      ResultSet cols = md.getColumns(null, null, "Accounts", null);
      assertTrue(cols.next());
      // Relies on catalog order: AccountId is the first column and Code the second.
      assertEquals("AccountId", cols.getString("COLUMN_NAME"));
      assertEquals("YES", cols.getString("IS_GENERATEDCOLUMN")); // readonly="true"
      assertTrue(cols.next());
      assertEquals("Code", cols.getString("COLUMN_NAME"));
      assertEquals("NO", cols.getString("IS_GENERATEDCOLUMN"));
      String type = null;
      // type stays null if UpdatedDateUTC is absent, which makes the comparison with the TIMESTAMP
      // code fail.
      while (cols.next()) {
        if (cols.getString("COLUMN_NAME").equals("UpdatedDateUTC")) {
          type = cols.getString("DATA_TYPE");
        }
      }
      assertEquals(String.valueOf(Types.TIMESTAMP), type);
      assertEquals(List.of("AccountId"), column(md.getPrimaryKeys(null, null, "Accounts"), "COLUMN_NAME"));
      List<String> procs = column(md.getProcedures(null, null, "%"), "PROCEDURE_NAME");
      assertTrue(procs.containsAll(List.of("GetOAuthAccessToken", "GetOAuthAuthorizationURL", "RefreshOAuthAccessToken")), procs.toString());
    }
  }

  @Test
  void statementsReachTheTableScriptAndNameWhatIsUnknown() throws Exception {
    try (Connection conn = connect(""); Statement st = conn.createStatement()) {
      // Each rejected statement's message must name the offending table, column or problem: an
      // unknown table, an unknown column in WHERE or EXEC input, an INSERT of Status refused as
      // read-only, and a WHERE with nothing after it.
      SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM NoSuchTable"));
      assertTrue(e.getMessage().contains("NoSuchTable"), e.getMessage());
      e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT Name FROM Accounts WHERE Colour = 'red'"));
      assertTrue(e.getMessage().contains("Colour"), e.getMessage());
      e = assertThrows(SQLException.class, () -> st.executeUpdate("INSERT INTO Accounts (Status) VALUES ('X')"));
      assertTrue(e.getMessage().contains("read-only"), e.getMessage());
      e = assertThrows(SQLException.class, () -> st.execute("EXEC GetOAuthAuthorizationURL Colour = 'red'"));
      assertTrue(e.getMessage().contains("Colour"), e.getMessage());
      e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT Name FROM Accounts WHERE"));
      assertTrue(e.getMessage().contains("ended prematurely"), e.getMessage());
    }
  }

  @Test
  void parametersAreBoundAsValues() throws Exception {
    // The literal 'x'' OR ''1''=''1' is the single string x' OR '1'='1, so the condition holds
    // only if parameter 2 equals that text exactly. Parameter 1 carries a quote, parenthesis,
    // semicolon and comment marker, yet LEFT of 4 yields just "a'b)", showing it is bound as a
    // value.
    try (Connection conn = connect(""); PreparedStatement ps = conn.prepareStatement("SELECT LEFT(?, 4) AS v WHERE ? = 'x'' OR ''1''=''1'")) {
      ps.setString(1, "a'b) FROM x; --");
      ps.setString(2, "x' OR '1'='1");
      ResultSet rs = ps.executeQuery();
      assertTrue(rs.next());
      assertEquals("a'b)", rs.getString("v"));
      // "y" is not equal to the literal, so the query returns no row.
      ps.setString(2, "y");
      assertFalse(ps.executeQuery().next());
    }
  }

  @Test
  void scriptThrowReachesTheCaller() throws Exception {
    try (Connection conn = connect(""); Statement st = conn.createStatement()) {
      SQLException e = assertThrows(SQLException.class,
          () -> st.executeUpdate("UPDATE Accounts SET Name = 'n' WHERE AccountId = 'a1'"));
      // The script's thrown message reaches the caller verbatim as the SQLException message.
      assertEquals("UPDATE is not supported by the Xero API for Accounts.", e.getMessage());
      e = assertThrows(SQLException.class, () -> st.executeUpdate("DELETE FROM Accounts WHERE AccountId = 'a1'"));
      assertEquals("DELETE is not supported by the Xero API for Accounts.", e.getMessage());
    }
  }

  @Test
  void functionsComputeInSelectAndWhere() throws Exception {
    try (Connection conn = connect(""); Statement st = conn.createStatement()) {
      ResultSet rs = st.executeQuery("SELECT LEFT('abcdef', 3), REPLACE('a-b-c', '-', '+'), ISNULL(NULL, 'x'), "
          + "POWER(2, 10), FORMAT('2024-01-05', 'dd/MM/yyyy') WHERE LEFT('xyz', 1) = 'x'");
      assertTrue(rs.next());
      assertEquals("abc", rs.getString(1));
      assertEquals("a+b+c", rs.getString(2));
      assertEquals("x", rs.getString(3));
      // POWER yields a floating value, hence "1024.0" rather than "1024".
      assertEquals("1024.0", rs.getString(4));
      assertEquals("05/01/2024", rs.getString(5));
      // REPLACE gives 'ac', which is not equal to 'ab', so the WHERE filters out the only row.
      assertFalse(st.executeQuery("SELECT 1 WHERE REPLACE('ab', 'b', 'c') = 'ab'").next());
      SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("SELECT LEFT('abc', -1)"));
      assertTrue(e.getMessage().contains("positive"), e.getMessage());
    }
  }

  @Test
  void logfileIsWritten(@TempDir Path dir) throws Exception {
    Path log = dir.resolve("driver.log");
    try (Connection conn = connect("Logfile=" + log + ";Verbosity=3"); Statement st = conn.createStatement()) {
      st.executeQuery("SELECT LEFT('abc', 1)");
    }
    String text = Files.readString(log);
    // The log is read only after the try block has closed the statement and connection.
    assertTrue(text.contains("Executing query: [SELECT LEFT('abc', 1)]"), text);
  }

  /** Gives three accounts for Get and records what each call receives. */
  public static class RecordingAccounts implements Operation {
    /**
     * Static because the registry is given the class rather than an instance; the test that uses
     * it clears it first.
     */
    static final List<String> calls = new ArrayList<String>();

    public void execute(OperationInput input) {
      // Only procedure calls carry Operation; they record the operation name and CallbackURL, then
      // push one row whose URL embeds the callback.
      if (input.get("Operation") != null) {
        calls.add(input.get("Operation") + " " + input.get("CallbackURL"));
        input.set("URL", "http://localhost/authorize?cb=" + input.get("CallbackURL"));
        input.push();
        return;
      }
      // Table calls record the action, the table from the _query section, the Code input and the
      // Name from the _update section.
      calls.add(input.get("Action") + " " + input.getSection("_query").get("Table") + " Code=" + input.get("Code")
          + " Name=" + input.getSection("_update").get("Name"));
      // Only Get produces rows, and each push() emits the current values as one row; Post is
      // recorded but returns none.
      if ("Get".equals(input.get("Action"))) {
        String[][] rows = { { "a1", "100", "Bank A" }, { "a2", "200", "Cash" }, { "a3", "300", "Bravo" } };
        for (String[] r : rows) {
          input.set("AccountId", r[0]);
          input.set("Code", r[1]);
          input.set("Name", r[2]);
          input.push();
        }
      }
    }
  }

  @Test
  void statementsRunTheScriptMethodOverItsRows() throws Exception {
    RecordingAccounts.calls.clear();
    try (Connection conn = connect("");
        PreparedStatement ps = conn.prepareStatement("SELECT Code, LEFT(Name, 2) AS n FROM Accounts "
            + "WHERE Code >= ? AND (Name LIKE 'b%' OR Name = 'Cash') ORDER BY Code DESC LIMIT 2");
        PreparedStatement ins = conn.prepareStatement("INSERT INTO Accounts (Code, Name, Type) VALUES (?, ?, 'BANK')")) {
      // registered after the driver's own operations, which load with the connection
      Class<? extends Operation> before = FunctionLibrary.registerOperation("xeroadoXero", RecordingAccounts.class);
      // registerOperation returns the class it replaces, which the finally block puts back.
      Class<? extends Operation> beforeOAuth = FunctionLibrary.registerOperation("xeroadoOAuth", RecordingAccounts.class);
      try {
        // Code >= '150' keeps a2 (200, Cash) and a3 (300, Bravo). Bravo matches LIKE 'b%', so the
        // match ignores case, and Cash matches by equality. DESC order gives 300 then 200, LIMIT 2
        // keeps both, and LEFT("Bravo", 2) is "Br".
        ps.setString(1, "150");
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals("300", rs.getString(1));
        assertEquals("Br", rs.getString("n"));
        assertTrue(rs.next());
        assertEquals("200", rs.getString(1));
        assertFalse(rs.next());
        // a column = value condition reaches the script as its input
        assertTrue(conn.createStatement().executeQuery("SELECT Name FROM Accounts WHERE Code = 200").next());
        ins.setString(1, "400");
        // Quotes and a comma inside a bound value arrive intact as a single Name, as the recorded
        // Post call shows.
        ins.setString(2, "x' , 'y");
        assertEquals(1, ins.executeUpdate());
        ResultSet url = conn.createStatement().executeQuery("EXEC GetOAuthAuthorizationURL CallbackURL = 'http://localhost/cb'");
        assertTrue(url.next());
        assertEquals("http://localhost/authorize?cb=http://localhost/cb", url.getString("URL"));
        // Binds the input by name rather than by position.
        CallableStatement call = conn.prepareCall("EXEC GetOAuthAuthorizationURL");
        call.setString("CallbackURL", "http://localhost/named");
        url = call.executeQuery();
        assertTrue(url.next());
        assertEquals("http://localhost/authorize?cb=http://localhost/named", url.getString("URL"));
        // The first SELECT passes no Code, since only the equality condition on the next query
        // reaches the script as Code=200; after that come the Post and the two procedure calls.
        assertEquals(List.of("Get Accounts Code=null Name=null", "Get Accounts Code=200 Name=null",
            "Post Accounts Code=400 Name=x' , 'y", "xeroGetUserAuthorizationURL http://localhost/cb",
            "xeroGetUserAuthorizationURL http://localhost/named"), RecordingAccounts.calls);
      } finally {
        FunctionLibrary.registerOperation("xeroadoXero", before);
        FunctionLibrary.registerOperation("xeroadoOAuth", beforeOAuth);
      }
    }
  }

  @Test
  void createTableIsWrittenForDerby() throws Exception {
    SqlStatement create = SqlStatement.parse("CREATE TABLE Cache (Id varchar(10) PRIMARY KEY, Name varchar(20) NOT NULL)");
    DerbyDialect derby = new DerbyDialect();
    String ddl = create.toSql(derby);
    // Identifiers are quoted, the column-level PRIMARY KEY becomes a table constraint at the end,
    // and NOT NULL stays on its column.
    assertEquals("CREATE TABLE \"Cache\"(\"Id\" varchar(10),\"Name\" varchar(20) NOT NULL,PRIMARY KEY(\"Id\"))", ddl);
    try (Connection db = derby.connect("jdbc:derby:memory:enginejobs;create=true"); Statement st = db.createStatement()) {
      st.execute(ddl);
      st.execute("INSERT INTO \"Cache\" VALUES ('a', 'b')");
      // A second row with Id 'a' must be rejected, which proves the rendered key constraint takes
      // effect in Derby.
      assertThrows(SQLException.class, () -> st.execute("INSERT INTO \"Cache\" VALUES ('a', 'c')"));
    }
  }
}
