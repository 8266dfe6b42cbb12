package FenvaNix;

/**
 * Collects the content lines of iCalendar text (RFC 5545); see IcalWriter.
 */
class IcalBuilder {
    private final StringBuilder text = new StringBuilder();

    /** Appends one content line, folded after 75 characters, ended by CRLF. */
    void addLine(String line) {
        int start = 0;
        while (line.length() - start > (start == 0 ? 75 : 74)) {
            // continuation lines start with a space, which counts toward their 75
            int end = start + (start == 0 ? 75 : 74);
            text.append(line, start, end).append("\r\n ");
            start = end;
        }
        text.append(line, start, line.length()).append("\r\n");
    }

    String getText() {
        return text.toString();
    }
}
