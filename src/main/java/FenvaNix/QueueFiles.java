package FenvaNix;

import java.io.File;
import java.io.IOException;

/**
 * Files of an SmtpSender queue directory.
 */
final class QueueFiles {

  private QueueFiles() {
  }

  /** A new empty file in dir, named with a unique base and the ".tmp" extension. */
  static File create(String dir) throws MailException {
    File folder = new File(dir);
    if (!folder.isDirectory())
      throw new MailException(202, "Could not find QueueDir \"" + folder.getAbsolutePath() + "\".");
    try {
      return File.createTempFile("msg", ".tmp", folder);
    } catch (IOException ex) {
      throw new MailException(306, "Could not create file in \"" + folder.getAbsolutePath() + "\".");
    }
  }
}
