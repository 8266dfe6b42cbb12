package FenvaNix;

/**
 * Receives the events of a MimeMessage: each parsed header (part index -1 for the root part) and
 * the progress in percent.
 */
public interface MimeListener {

    void onLog(int index, String name, byte[] data);

    void onProgress(int percent);
}
