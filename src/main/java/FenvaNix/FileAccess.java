package FenvaNix;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Local files of transfers, through the platform support.
 */
final class FileAccess {
    private FileAccess() {
    }

    /** Opens the file for writing at offset pos, keeping the bytes before it; 0 empties it. */
    static RandomAccessFile openRandomAccessFile(String name, long pos) throws IOException {
        return SocketBufferOptions.support.openRandomAccessFile(name, pos);
    }

    /** A new temporary file in dir, or in the default temporary directory. */
    static File createTempFile(String dir) throws MailException {
        return SocketBufferOptions.support.createTempFileIn(dir);
    }
}
