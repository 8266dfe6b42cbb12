package FenvaNix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a MIME source in blocks. readPart returns the text up to the next blank line (two line
 * endings in a row) and consumes that blank line. In scanning mode skipTo moves past the next
 * occurrence of a delimiter; otherwise it skips only the spaces and tabs before the line ending.
 * position counts the bytes consumed so far.
 */
class DelimitedReader {
    private final InputStream in;
    private final byte[] lineEnding;
    private byte[] ahead = new byte[256];
    private int aheadStart = 0;
    private int aheadEnd = 0;
    private long position = 0;
    private long bytesRead = 0;
    private boolean scanning = false;
    private boolean found = false;

    DelimitedReader(InputStream in, byte[] lineEnding) {
        this.in = in;
        this.lineEnding = lineEnding;
    }

    /* Makes at least n bytes available ahead unless the source ends; returns how many are. */
    private int fill(int n) throws MailException {
        if (aheadEnd - aheadStart >= n)
            return aheadEnd - aheadStart;
        if (aheadStart > 0) {
            System.arraycopy(ahead, aheadStart, ahead, 0, aheadEnd - aheadStart);
            aheadEnd -= aheadStart;
            aheadStart = 0;
        }
        if (ahead.length < n) {
            byte[] bigger = new byte[Math.max(n, ahead.length * 2)];
            System.arraycopy(ahead, 0, bigger, 0, aheadEnd);
            ahead = bigger;
        }
        try {
            while (aheadEnd < n) {
                int r = in.read(ahead, aheadEnd, ahead.length - aheadEnd);
                if (r < 0)
                    break;
                aheadEnd += r;
                bytesRead += r;
            }
        } catch (IOException ex) {
            throw new MailException(ex);
        }
        return aheadEnd - aheadStart;
    }

    private boolean startsWith(byte[] delim) throws MailException {
        if (delim.length == 0 || fill(delim.length) < delim.length)
            return false;
        for (int i = 0; i < delim.length; i++)
            if (ahead[aheadStart + i] != delim[i])
                return false;
        return true;
    }

    private void consume(int n) {
        aheadStart += n;
        position += n;
    }

    /* Reads up to the next blank line, which is consumed but not returned. */
    byte[] readPart() throws MailException {
        byte[] blankLine = new byte[lineEnding.length * 2];
        System.arraycopy(lineEnding, 0, blankLine, 0, lineEnding.length);
        System.arraycopy(lineEnding, 0, blankLine, lineEnding.length, lineEnding.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (fill(1) > 0) {
            if (startsWith(blankLine)) {
                consume(blankLine.length);
                break;
            }
            out.write(ahead[aheadStart]);
            consume(1);
        }
        return out.toByteArray();
    }

    void skipTo(byte[] delimiter) throws MailException {
        found = false;
        if (!scanning) {
            while (fill(1) > 0 && !startsWith(delimiter)
                    && (ahead[aheadStart] == ' ' || ahead[aheadStart] == '\t'))
                consume(1);
            found = startsWith(delimiter);
            return;
        }
        while (fill(1) > 0) {
            if (startsWith(delimiter)) {
                consume(delimiter.length);
                found = true;
                return;
            }
            consume(1);
        }
    }

    void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    boolean foundDelimiter() {
        return found;
    }

    long position() {
        return position;
    }

    long bytesRead() {
        return bytesRead;
    }
}
