package FenvaNix;

import java.util.Hashtable;
import java.util.Properties;

/**
 * The settings and state behind one driver connection. Setting names are matched without regard
 * to case; each keeps the spelling it was first set with.
 */
public class InternalConnection {
  public String url;
  /**
   * True until a statement has been handed out after a runtime-key check.
   */
  public boolean needsLicenseCheck = true;
  /**
   * Rows a result set may give; 0 means no limit. The trial sets 20.
   */
  public int trialLimit = 0;

  private final Hashtable<String, String> values = new Hashtable<String, String>();
  private final Hashtable<String, String> names = new Hashtable<String, String>();
  private int verbosity = 1;
  private int timeout = 60;
  private FileLogWriter logWriter = null;

  public InternalConnection() throws Exception {
  }

  public void setProperty(String name, String value) {
    String key = name.toLowerCase();
    if (!names.containsKey(key)) {
      names.put(key, name);
    }
    values.put(key, value == null ? "" : value);
  }

  /**
   * The value set for the name, or null when it was never set.
   */
  public String getProperty(String name) {
    return values.get(name.toLowerCase());
  }

  /**
   * All settings, under the names they were first set with.
   */
  public Properties getProperties() {
    Properties p = new Properties();
    for (String key : values.keySet()) {
      p.setProperty(names.get(key), values.get(key));
    }
    return p;
  }

  /**
   * Checks the numeric settings and opens the log file once every setting is in place; with
   * InitiateOAuth the OAuth tokens are then got (XeroOAuthAuthorizer.initiate).
   */
  public void initialize() throws Exception {
    timeout = intSetting("Timeout", 60);
    verbosity = intSetting("Verbosity", 1);
    if (timeout < 0) {
      throw new Exception("Invalid value for Timeout: [" + getProperty("Timeout") + "]. It must not be negative.");
    }
    String logfile = getProperty("Logfile");
    if (logfile != null && logfile.length() > 0) {
      logWriter = new FileLogWriter(logfile, verbosity);
    }
    log("Connection opened: " + url, 1);
    XeroOAuthAuthorizer.initiate(this);
  }

  private int intSetting(String name, int defaultValue) throws Exception {
    String value = getProperty(name);
    if (value == null || value.trim().length() == 0) {
      return defaultValue;
    }
    try {
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      throw new Exception("Invalid value for " + name + ": [" + value + "]. It must be a whole number.");
    }
  }

  public int getTimeout() {
    return timeout;
  }

  /** Sets the Timeout (seconds) that the requests of later statements use. */
  public void setTimeout(int seconds) {
    timeout = seconds;
    setProperty("Timeout", seconds + "");
  }

  public boolean isReadOnly() {
    return "true".equalsIgnoreCase(getProperty("Readonly"));
  }

  /** Whether the Tables setting (names separated by commas; empty for all) lists the table. */
  public boolean usesTable(String name) {
    String tables = getProperty("Tables");
    if (tables == null || tables.trim().length() == 0) {
      return true;
    }
    for (String table : tables.split(",")) {
      if (table.trim().equalsIgnoreCase(name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Writes the message to the Logfile when its level is within the Verbosity.
   */
  public void log(String message, int level) {
    if (logWriter != null) {
      logWriter.log(message, level);
    }
  }
}
