package FenvaNix;

/**
 * Shuts the embedded Derby engine down when the JVM exits.
 */
class DerbyShutdownHook extends Thread {

  private final DerbyDialect dialect;

  DerbyShutdownHook(DerbyDialect dialect) {
    this.dialect = dialect;
  }

  public void run() {
    try {
      dialect.shutdownDerby();
    } catch (Exception e) {
      // the JVM is exiting; nothing is left to report to
    }
  }
}
