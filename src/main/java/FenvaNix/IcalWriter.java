package FenvaNix;

/**
 * Writes iCalendar properties (RFC 5545) to an IcalBuilder. Properties without a value are left
 * out.
 */
final class IcalWriter {

    private IcalWriter() {
    }

    /** Properties whose value is text (RFC 5545, 3.3.11), in which \, ; and , are escaped too. */
    private static final java.util.Set<String> TEXT = java.util.Set.of("SUMMARY", "DESCRIPTION", "TZNAME", "TZID");

    /** Writes NAME:value; line breaks in the value are written as \n. */
    static void writeProperty(IcalBuilder b, String name, String value) {
        writeParamProperty(b, name, value, "");
    }

    /** Writes NAME:value, left out when the value is 0. */
    static void writeIntProperty(IcalBuilder b, String name, int value) {
        if (value != 0) writeProperty(b, name, Integer.toString(value));
    }

    /** Writes NAME;params:value, or NAME:value when params is empty. */
    static void writeParamProperty(IcalBuilder b, String name, String value, String params) {
        if (value == null || value.length() == 0) return;
        String v = TEXT.contains(name) ? value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,") : value;
        v = v.replace("\r\n", "\\n").replace("\n", "\\n").replace("\r", "\\n");
        b.addLine(name + (params == null || params.length() == 0 ? "" : ";" + params) + ":" + v);
    }
}
