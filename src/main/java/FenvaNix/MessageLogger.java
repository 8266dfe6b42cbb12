/*
 * Contract for logging an exception, or a message with or without a format argument.
 */
package FenvaNix;

public interface MessageLogger {
   public void logException(Exception ex);
   public void logMessage(String message);
   public void logMessage(String format, String message);
}
