package FenvaNix;

/**
 * Splits a header line "Name: value".
 */
final class HeaderParser {
    private HeaderParser() {
    }

    /** The name before the first colon; the whole line trimmed when it has none. */
    static String getName(String line) {
        int i = line.indexOf(':');
        return (i < 0 ? line : line.substring(0, i)).trim();
    }

    /** The value after the first colon, trimmed; "" when the line has none. */
    static String getValue(String line) {
        int i = line.indexOf(':');
        return i < 0 ? "" : line.substring(i + 1).trim();
    }

    /**
     * Adds one CertificateEntry to headers for each "Name: value" line of text. A line starting
     * with a space or tab continues the value before it; a line without a colon is skipped.
     */
    static void parse(java.util.Vector headers, String text) {
        String[] lines = text.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.length() == 0)
                continue;
            if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && headers.size() > 0)
                ((CertificateEntry) headers.lastElement()).appendValue(line.trim());
            else if (line.indexOf(':') > 0)
                headers.addElement(new CertificateEntry(getName(line), getValue(line)));
        }
    }

    /** The first entry of headers with the given name, in any letter case; null when there is none. */
    static CertificateEntry getHeader(java.util.Vector headers, String name) {
        for (int i = 0; i < headers.size(); i++)
            if (((CertificateEntry) headers.elementAt(i)).hasName(name))
                return (CertificateEntry) headers.elementAt(i);
        return null;
    }

    /** Whether headers holds an entry with the given name, in any letter case. */
    static boolean containsHeader(java.util.Vector headers, String name) {
        for (int i = 0; i < headers.size(); i++)
            if (((CertificateEntry) headers.elementAt(i)).hasName(name))
                return true;
        return false;
    }
}
