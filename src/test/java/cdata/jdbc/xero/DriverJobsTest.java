package cdata.jdbc.xero;

import static org.junit.jupiter.api.Assertions.*;

import FenvaNix.BaseConnection;
import FenvaNix.BaseStatement;
import FenvaNix.DatabaseException;
import FenvaNix.InternalConnection;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command line (-version, -nodeid, -license, the daemon) run as a user
 * runs it, and DriverManager connections through XeroDriver. The licence's trial state lives under
 * user.home, which each test points at a fresh folder.
 */
class DriverJobsTest extends FreshHomeTest {
  /** Runs XeroDriverMain in a new JVM with the given home folder, stdin text and arguments. */
  private static String[] run(Path userHome, String stdin, String... args) throws Exception {
    // The folder or jar holding XeroDriverMain is put before the test class path, so the child JVM
    // loads these same classes.
    String classes = new File(XeroDriverMain.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    java.util.List<String> cmd = new java.util.ArrayList<>(java.util.List.of(
        System.getProperty("java.home") + "/bin/java", "-cp", classes + File.pathSeparator + System.getProperty("java.class.path"),
        "-Duser.home=" + userHome, "-Dlicense.server=http://127.0.0.1:9101/activate", "cdata.jdbc.xero.XeroDriverMain"));
    cmd.addAll(java.util.List.of(args));
    // Standard error is merged into standard output, so error messages are returned in out[0] as
    // well.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Closing the stream after writing gives the child end-of-input once the given text has been
    // read.
    try (OutputStream in = p.getOutputStream()) {
      in.write(stdin.getBytes(StandardCharsets.UTF_8));
    }
    assertTrue(p.waitFor(60, TimeUnit.SECONDS), "process did not end");
    // Output is read only after the process has ended, and the exit code is returned as text, such
    // as "0" or "255".
    return new String[] {new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8), "" + p.exitValue()};
  }

  @Test
  void versionAndStableNodeId() throws Exception {
    String[] version = run(home, "", "-version");
    assertTrue(version[0].contains("Acme JDBC Driver for Xero 2015 (Build: 15.0.5652.0)"), version[0]);
    assertEquals("0", version[1]);
    String first = run(home, "", "-nodeid")[0].trim();
    // Four groups of four uppercase hex digits, such as "0A1B-2C3D-4E5F-6789"; a second run must
    // print the same id.
    assertTrue(first.matches("[0-9A-F]{4}(-[0-9A-F]{4}){3}"), first);
    assertEquals(first, run(home, "", "-nodeid")[0].trim());
    String[] bad = run(home, "", "-bogus");
    assertTrue(bad[0].startsWith("Error: Unknown option [-bogus]"), bad[0]);
    assertEquals("255", bad[1]);
  }

  @Test
  void licenseIsRefusedAndNothingInstalled(@TempDir Path user) throws Exception {
    // stdin supplies name, email address and key, one per line and in that order; the server's 403
    // refusal means no licence file is written.
    String[] out = run(user, "Jane Doe\njane@example.com\nABCD-1234\n", "-license");
    assertTrue(out[0].contains("The licence server refused the activation (HTTP 403)"), out[0]);
    assertTrue(out[0].contains("Jane Doe <jane@example.com>"), out[0]);
    assertTrue(out[0].contains("No licence was installed."), out[0]);
    assertFalse(Files.exists(user.resolve(".acme-jdbc-xero/license-13")));
  }

  @Test
  void daemonStartsAfterLicenceCheckAndStops(@TempDir Path user) throws Exception {
    // With no arguments the daemon runs until it reads "stop" from stdin.
    String[] out = run(user, "stop\n");
    assertTrue(out[0].contains("Acme JDBC Driver For Xero 2015 started."), out[0]);
    assertTrue(out[0].contains("Acme JDBC Driver For Xero 2015 stopped."), out[0]);
    assertEquals("0", out[1]);
    assertTrue(Files.exists(user.resolve(".acme-jdbc-xero/trial-13")), "the first run starts the trial");
  }

  @Test
  void daemonRefusesOnceTheTrialHasExpired(@TempDir Path user) throws Exception {
    Files.createDirectories(user.resolve(".acme-jdbc-xero"));
    // The trial file holds a yyyy-MM-dd date 30 days before today in UTC, which the daemon must
    // treat as expired and exit with 255.
    Files.writeString(user.resolve(".acme-jdbc-xero/trial-13"), LocalDate.now(ZoneOffset.UTC).minusDays(30).toString());
    String[] out = run(user, "stop\n");
    assertTrue(out[0].startsWith("Error: The trial of Acme JDBC Driver For Xero 2015 on this machine has expired."), out[0]);
    assertFalse(out[0].contains("started"), out[0]);
    assertEquals("255", out[1]);
  }

  @Test
  void connectThroughDriverManager() throws Exception {
    Properties props = new Properties();
    props.setProperty("Timeout", "30");
    props.setProperty("Verbosity", "3");
    // Timeout is given both in the URL (5) and in the properties (30), and the URL value wins.
    // Verbosity is given only in the properties, and FirewallType only by default.
    try (Connection conn = DriverManager.getConnection("jdbc:xero:Offline=true;Timeout=5", props)) {
      assertTrue(conn instanceof XeroConnection);
      InternalConnection ic = ((BaseConnection) conn).getInternalConnection();
      assertEquals("5", ic.getProperty("Timeout"));        // URL over properties
      assertEquals("true", ic.getProperty("Offline"));
      assertEquals("3", ic.getProperty("Verbosity"));      // properties over default
      assertEquals("NONE", ic.getProperty("FirewallType")); // default
      assertEquals("Acme JDBC Driver for Xero 2015", conn.getMetaData().getDatabaseProductName());
    }
    Driver driver = DriverManager.getDriver("jdbc:xero:");
    DriverPropertyInfo[] info = driver.getPropertyInfo("jdbc:xero:Timeout=7", new Properties());
    // 41 entries with strictly ascending, lowercase names, so no name appears twice.
    assertEquals(41, info.length);
    for (int i = 1; i < info.length; i++) {
      assertTrue(info[i - 1].name.compareTo(info[i].name) < 0, info[i].name);
    }
    assertEquals("7", java.util.Arrays.stream(info).filter(d -> d.name.equals("timeout")).findFirst().get().value);
    // The properties use the key "Timeout" while the entry is named "timeout", so the lookup must
    // ignore case.
    info = driver.getPropertyInfo("jdbc:xero:", props);                // a mixed-case key, as connect reads it
    assertEquals("30", java.util.Arrays.stream(info).filter(d -> d.name.equals("timeout")).findFirst().get().value);
    // connect returns null for a URL it does not handle, which lets DriverManager try other
    // drivers.
    assertNull(driver.connect("jdbc:mysql://localhost/x", props));
    // "Offline='true" has 13 characters with the quote never closed, so index 13 is the end of the
    // settings text, where the closing quote was expected.
    SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:xero:Offline='true", props));
    assertTrue(e instanceof DatabaseException);
    assertEquals("Invalid connection string syntax at index: 13", e.getMessage());
  }

  @Test
  void propertyInfoReadsAnUpperCasePrefixAndABlankValue() throws Exception {
    Driver driver = DriverManager.getDriver("jdbc:xero:");
    DriverPropertyInfo[] info = driver.getPropertyInfo("JDBC:XERO:Timeout=7", new Properties());
    assertEquals("7", java.util.Arrays.stream(info).filter(d -> d.name.equals("timeout")).findFirst().get().value);
    // A value of a single space is reported as an empty string.
    info = driver.getPropertyInfo("jdbc:xero:Location= ;Timeout=7", new Properties());
    assertEquals("", java.util.Arrays.stream(info).filter(d -> d.name.equals("location")).findFirst().get().value);
  }

  @Test
  void statementsCarryTheTrialLimitAndNoRuntimeKeyIsAccepted() throws Exception {
    try (Connection conn = DriverManager.getConnection("jdbc:xero:Offline=true", new Properties())) {
      BaseStatement st = (BaseStatement) conn.createStatement();
      // Without a licence, statements carry the trial limit of 20 rows, and setMaxRows(5) lowers
      // it to 5.
      assertEquals(20, st.getRowLimit());
      st.setMaxRows(5);
      assertEquals(5, st.getRowLimit());
    }
    try (Connection conn = DriverManager.getConnection("jdbc:xero:RTK=ABCDEF", new Properties())) {
      // The connection itself opens; the runtime key is refused only when a statement is created.
      SQLException e = assertThrows(SQLException.class, conn::createStatement);
      assertTrue(e.getMessage().contains("runtime key"), e.getMessage());
    }
  }
}
