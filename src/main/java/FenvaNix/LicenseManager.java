package FenvaNix;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * Licence state of this machine. No key is made here and none is accepted: without an installed
 * licence the product runs as a 30-day trial counted from the first run on this machine, whose
 * date is kept in a file under the user's home folder.
 */
public class LicenseManager {
  public static final int TRIAL_DAYS = 30;

  /**
   * Folder holding the first-run dates and the installed licence, if any.
   */
  public static File licenseDirectory() {
    return new File(System.getProperty("user.home"), ".acme-jdbc-xero");
  }

  /**
   * The file an installed licence for the product would be in.
   */
  public static File licenseFile(int productId) {
    return new File(licenseDirectory(), "license-" + productId);
  }

  /**
   * Checks the runtime key given to a connection (or null, for the machine's own check) and puts
   * the trial days left, 1..30, into retVal[0]; 0 when the trial is over. No runtime key is
   * accepted, so a non-empty one throws. With a key given (even empty) an expired trial throws;
   * with null the caller decides from retVal.
   */
  public static void checkRuntimeKey(int productId, Class cls, String runtimeKey, int[] retVal) throws java.sql.SQLException {
    if (runtimeKey != null && runtimeKey.trim().length() > 0) {
      throw new DatabaseException("The runtime key (RTK) is not valid for " + cls.getName() + ".");
    }
    int daysLeft;
    try {
      daysLeft = trialDaysLeft(productId);
    } catch (java.io.IOException e) {
      throw new DatabaseException("The trial state on this machine cannot be kept: " + e.getMessage());
    }
    retVal[0] = daysLeft;
    if (daysLeft <= 0 && runtimeKey != null) {
      throw new DatabaseException("The " + TRIAL_DAYS + "-day trial on this machine has expired. Run the driver jar with -license to install a licence.");
    }
  }

  /**
   * Returns the licence key installed on this machine for the product, or null when there is none;
   * retVal[0] is set to 1 when a key is found, else 0.
   */
  public static String checkMachineKey(int productId, Class cls, int[] retVal) throws Exception {
    String key = readLicense(productId);
    retVal[0] = key.length() > 0 ? 1 : 0;
    return key.length() > 0 ? key : null;
  }

  /**
   * The licence key installed for the driver (product 13), "" when none is.
   */
  public static String GetMachineKey() {
    try {
      return readLicense(13);
    } catch (Exception e) {
      return "";
    }
  }

  private static String readLicense(int productId) throws Exception {
    File f = licenseFile(productId);
    if (!f.isFile()) {
      return "";
    }
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
  }

  /**
   * Days left of the trial, 30 on the first run. The first-run date is written on the first call;
   * an unreadable date, or a clock set before it, counts as an expired trial.
   */
  static synchronized int trialDaysLeft(int productId) throws java.io.IOException {
    File dir = licenseDirectory();
    File f = new File(dir, "trial-" + productId);
    LocalDate today = LocalDate.now(ZoneOffset.UTC);
    if (!f.exists()) {
      dir.mkdirs();
      Files.write(f.toPath(), today.toString().getBytes(StandardCharsets.UTF_8));
      return TRIAL_DAYS;
    }
    LocalDate first;
    try {
      first = LocalDate.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim());
    } catch (Exception e) {
      return 0;
    }
    long used = ChronoUnit.DAYS.between(first, today);
    if (used < 0) {
      return 0;
    }
    return (int) Math.max(0, TRIAL_DAYS - used);
  }

  /**
   * A node id for this machine that stays the same between runs: a digest of /etc/machine-id where
   * there is one, else of the host name and the hardware addresses of its network interfaces.
   */
  public static String LIC_GETNODEID() throws Exception {
    StringBuilder source = new StringBuilder();
    File machineId = new File("/etc/machine-id");
    if (machineId.isFile()) {
      source.append(new String(Files.readAllBytes(machineId.toPath()), StandardCharsets.UTF_8).trim());
    }
    if (source.length() == 0) {
      source.append(InetAddress.getLocalHost().getHostName());
      List<String> macs = new ArrayList<String>();
      Enumeration<NetworkInterface> ifs = NetworkInterface.getNetworkInterfaces();
      while (ifs != null && ifs.hasMoreElements()) {
        NetworkInterface ni = ifs.nextElement();
        byte[] mac = ni.isLoopback() ? null : ni.getHardwareAddress();
        if (mac != null) {
          macs.add(hex(mac));
        }
      }
      Collections.sort(macs);
      for (String mac : macs) {
        source.append('|').append(mac);
      }
    }
    byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.toString().getBytes(StandardCharsets.UTF_8));
    String h = hex(digest).substring(0, 16).toUpperCase();
    return h.substring(0, 4) + "-" + h.substring(4, 8) + "-" + h.substring(8, 12) + "-" + h.substring(12, 16);
  }

  private static String hex(byte[] b) {
    StringBuilder sb = new StringBuilder();
    for (byte x : b) {
      sb.append(String.format("%02x", x & 0xff));
    }
    return sb.toString();
  }
}
