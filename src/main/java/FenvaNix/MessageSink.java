package FenvaNix;

/**
 * Interface for logging messages
 */
interface MessageSink {  
  /**
   * Logs a message at a given level, such as "Error reading document"
   */  
  void logMessage(int level, String message);
  
  /**
   * Logs a message given only by its level
   */
  void logCode(int level);
}
