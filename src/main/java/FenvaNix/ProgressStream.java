package FenvaNix;

import java.io.IOException;
import java.io.InputStream;

/**
 * Passes a stream through and reports to the MimeMessage how far it has been read, as a percent
 * running from fromPercent to toPercent over totalLength bytes. Reports are made under lock and
 * only when the percent changes.
 */
class ProgressStream extends InputStream {
    private final InputStream source;
    private final long totalLength;
    private final int fromPercent;
    private final int toPercent;
    private final MimeMessage owner;
    private final Object lock;
    private long count = 0;
    private int lastPercent = -1;

    ProgressStream(InputStream source, long totalLength, int fromPercent, int toPercent, MimeMessage owner, Object lock) {
        this.source = source;
        this.totalLength = totalLength;
        this.fromPercent = fromPercent;
        this.toPercent = toPercent;
        this.owner = owner;
        this.lock = lock;
    }

    private void advance(long n) {
        count += n;
        int percent = toPercent;
        if (totalLength > 0 && count < totalLength)
            percent = fromPercent + (int) ((toPercent - fromPercent) * count / totalLength);
        if (percent != lastPercent) {
            lastPercent = percent;
            synchronized (lock) {
                owner.notifyProgress(percent);
            }
        }
    }

    public int read() throws IOException {
        int c = source.read();
        if (c >= 0)
            advance(1);
        return c;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int n = source.read(b, off, len);
        if (n > 0)
            advance(n);
        return n;
    }

    public int available() throws IOException {
        return source.available();
    }

    public void close() throws IOException {
        source.close();
    }
}
