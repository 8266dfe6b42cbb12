package FenvaNix;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

/**
 * Message dates (RFC 5322 form, e.g. "Thu, 17 Dec 2026 04:19:21 +0000").
 */
final class Stopwatch {
    private static final DateTimeFormatter RFC = DateTimeFormatter.RFC_1123_DATE_TIME.withLocale(Locale.US);

    private Stopwatch() {
    }

    /** The current date and time in this machine's time zone. */
    static String currentDate() {
        return RFC.format(ZonedDateTime.now());
    }

    /**
     * The given message date moved to this machine's time zone. A trailing comment such as
     * "(UTC)" is ignored; text that is not a message date comes back unchanged.
     */
    static String format(String date) {
        String s = date.replaceAll("\\([^)]*\\)", "").trim();
        try {
            return RFC.format(ZonedDateTime.parse(s, RFC).withZoneSameInstant(ZoneId.systemDefault()));
        } catch (DateTimeParseException ex) {
            return date;
        }
    }
}
