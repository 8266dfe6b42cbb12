package FenvaNix;

/**
 * A daemon that runs only once it is licensed: a subclass's start decides licensed, or calls
 * checkLicense, and then calls super.start.
 */
public abstract class BaseDaemon {
  protected boolean licensed = false;
  private boolean running = false;

  public void start() throws Exception {
    if (!licensed) {
      throw new Exception("The daemon is not licensed on this machine.");
    }
    synchronized (this) {
      running = true;
    }
  }

  public synchronized void stop() {
    running = false;
    notifyAll();
  }

  public synchronized boolean isRunning() {
    return running;
  }

  /**
   * Waits until stop is called.
   */
  public synchronized void waitForStop() throws InterruptedException {
    while (running) {
      wait();
    }
  }

  /**
   * Called when the runtime check gave no days: refuses with the reason that fits the licence
   * type, as no installed key is accepted.
   */
  protected void checkLicense(String typeOfLicense, String productName) throws Exception {
    licensed = false;
    if (LicenseInfo.TRIAL.equals(typeOfLicense)) {
      throw new Exception("The trial of " + productName + " on this machine has expired. Run with -license to install a licence.");
    }
    throw new Exception("The licence installed for " + productName + " is not valid (" + typeOfLicense + ").");
  }
}
