package FenvaNix;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Local files of transfers.
 */
final class FileAccess {
    private FileAccess() {
    }

    /**
     * Opens the file for writing at the given offset: 0 starts it afresh, a larger offset keeps that
     * many bytes (resuming a transfer) and drops the rest.
     */
    static RandomAccessFile openRandomAccessFile(String name, long offset) throws IOException {
        RandomAccessFile f = new RandomAccessFile(name, "rw");
        try {
            f.setLength(Math.max(0, offset));
            f.seek(Math.max(0, offset));
        } catch (IOException e) {
            f.close();
            throw e;
        }
        return f;
    }

    /** A new empty temporary file in dir, or in the system's temporary folder when dir is empty. */
    static java.io.File createTempFile(String dir) throws IOException {
        return java.io.File.createTempFile("mime", null, dir == null || dir.length() == 0 ? null : new java.io.File(dir));
    }
}
