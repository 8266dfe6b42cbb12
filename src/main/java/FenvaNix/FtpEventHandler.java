package FenvaNix;

/**
 * What an FTP client hands its events to: the FtpListener events.
 */
public interface FtpEventHandler extends FtpListener {
}
