package FenvaNix;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Picks the messages waiting in an SmtpSender queue directory: the files ending in ".queued".
 */
class QueueFileFilter implements FilenameFilter {

  public boolean accept(File dir, String name) {
    return name.endsWith(".queued");
  }
}
