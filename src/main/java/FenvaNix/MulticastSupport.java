package FenvaNix;

import java.io.File;

/**
 * Platform support of a full JDK, which also makes temporary files.
 */
interface MulticastSupport extends SocketSupport {
    File createTempFileIn(String dir) throws MailException;
}
