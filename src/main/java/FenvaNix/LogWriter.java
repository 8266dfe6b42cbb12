package FenvaNix;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes log messages whose level is within the configured Verbosity (1 = errors and connection
 * events, 2 = queries, 3 = details, 5 = everything). Each line carries a timestamp and the level.
 */
abstract class LogWriter {

  protected int level;

  protected LogWriter(int level) {
    this.level = level;
  }

  public int getLevel() {
    return level;
  }

  /**
   * Writes message when level is at most the writer's level.
   */
  public synchronized void log(String message, int level) {
    if (level <= this.level) {
      String time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date());
      writeLine(time + " [" + level + "] " + message);
    }
  }

  protected abstract void writeLine(String message);

  protected abstract void writeRaw(String message);
}
