package FenvaNix;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads the driver's command line and runs its daemon.
 */
public class CommandLine {
  public static final String NODE_ID = "nodeid";
  public static final String VERSION = "version";
  public static final String LICENSE = "license";

  private static final String[] KNOWN = {NODE_ID, VERSION, LICENSE};

  /**
   * Options are written -name or --name, in any case; anything else is an error.
   */
  public static CommandLineArgs parse(String[] args) throws Exception {
    CommandLineArgs result = new CommandLineArgs();
    for (String arg : args) {
      String name = arg.startsWith("--") ? arg.substring(2) : arg.startsWith("-") ? arg.substring(1) : null;
      boolean known = false;
      for (String option : KNOWN) {
        known |= option.equalsIgnoreCase(name);
      }
      if (!known) {
        throw new Exception("Unknown option [" + arg + "]. Options: -" + NODE_ID + ", -" + VERSION + ", -" + LICENSE + ".");
      }
      result.addOption(name);
    }
    return result;
  }

  /**
   * Starts the daemon (which checks its licence first) and keeps it running until a line "stop"
   * comes on standard input or the process is asked to end (Ctrl-C, SIGTERM); then stops it.
   * End of input alone does not stop it, so it can run with no terminal.
   */
  public static void runDaemon(final BaseDaemon daemon, CommandLineArgs params, final String name) throws Exception {
    daemon.start();
    System.out.println(name + " started.");
    Thread hook = new Thread(new Runnable() {
      public void run() {
        daemon.stop();
        System.out.println(name + " stopped.");
      }
    });
    Runtime.getRuntime().addShutdownHook(hook);
    Thread console = new Thread(new Runnable() {
      public void run() {
        try {
          BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
          String line;
          while ((line = in.readLine()) != null) {
            if (line.trim().equalsIgnoreCase("stop")) {
              daemon.stop();
              return;
            }
          }
        } catch (Exception e) {
          // input gone: keep running until the process is asked to end
        }
      }
    });
    console.setDaemon(true);
    console.start();
    daemon.waitForStop();
    try {
      Runtime.getRuntime().removeShutdownHook(hook);
      System.out.println(name + " stopped.");
    } catch (IllegalStateException e) {
      // already shutting down: the hook stops the daemon and says so
    }
  }
}
