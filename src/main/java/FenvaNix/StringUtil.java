/*
 * Stateless static helpers. Most string-to-value conversions here return a caller default instead
 * of throwing, and charset conversion treats a missing charset name as ISO-8859-1. Splitting and
 * 8-bit text conversion go to ByteUtils. Several methods only forward to another method in this
 * class, so changing the target changes every method that forwards to it.
 */
package FenvaNix;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Static string helpers: emptiness, number and boolean parsing with defaults, charsets, base64,
 * HTML entities and the names that functions report in their errors.
 * Strings without a named charset are 8-bit strings (ISO-8859-1), as in ByteUtils.
 */
final class StringUtil {

    private StringUtil() {
    }

    static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    static String ifEmpty(String s, String def) {
        return isEmpty(s) ? def : s;
    }

    /**
     * The text is trimmed first, so "  12 " gives 12. A null string fails on trim, and that
     * failure is caught like a bad number, so the caller gets def.
     */
    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /**
     * Same null and trim handling as toInt; Double.parseDouble also accepts forms such as "1e3"
     * and "NaN".
     */
    static double toDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** "true", "yes", "on" and "1" are true, "false", "no", "off" and "0" false, anything else def. */
    static boolean toBoolean(String s, boolean def) {
        if (s == null) return def;
        // Trimming and lower-casing make " Yes " count as true, while null has already returned
        // def.
        String v = s.trim().toLowerCase();
        if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1")) return true;
        if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0")) return false;
        return def;
    }

    static String fromInt(int i) {
        return Integer.toString(i);
    }

    static String intToString(int i) {
        return Integer.toString(i);
    }

    /**
     * Unlike toInt there is no default: "ff" gives 255, and bad digits or null make it throw.
     */
    static long parseHex(String s) {
        return Long.parseLong(s.trim(), 16);
    }

    /** Splits at each literal separator. */
    static String[] split(String s, String separator) {
        return ByteUtils.split(s, separator);
    }

    /** The text without CR and LF characters at its end. */
    static String trimLineEnds(String s) {
        int end = s.length();
        while (end > 0 && (s.charAt(end - 1) == '\r' || s.charAt(end - 1) == '\n')) end--;
        return s.substring(0, end);
    }

    static String toText(byte[] b) {
        return ByteUtils.toText(b);
    }

    static byte[] toBytes(String s) {
        return ByteUtils.toBytes(s);
    }

    static byte[] getBytes(String s, String charset) {
        return s.getBytes(charsetOf(charset));
    }

    static String decodeBytes(byte[] b, String charset) {
        return new String(b, charsetOf(charset));
    }

    private static Charset charsetOf(String name) {
        // A null or empty name selects ISO-8859-1; an unknown name makes Charset.forName throw.
        if (isEmpty(name)) return StandardCharsets.ISO_8859_1;
        return Charset.forName(name);
    }

    static byte[] base64ToBytes(String s) {
        // The MIME decoder skips line breaks and other characters outside the base64 alphabet, so
        // wrapped input decodes.
        return Base64.getMimeDecoder().decode(s.trim());
    }

    static byte[] decodeBase64(String s) {
        return base64ToBytes(s);
    }

    static byte[] decodeBase64From(String s, int start) {
        return base64ToBytes(s.substring(start));
    }

    /** Replaces HTML character entities (named basics and numeric) by their characters. */
    static String htmlDecode(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            // An entity name is taken only when a ';' follows with 1 to 9 characters between it
            // and the '&'. For "&amp;", i=0 and semi=4, which gives the name "amp".
            if (semi > i + 1 && semi - i <= 10) {
                String name = s.substring(i + 1, semi);
                int code = -1;
                if (name.equals("amp")) code = '&';
                else if (name.equals("lt")) code = '<';
                else if (name.equals("gt")) code = '>';
                else if (name.equals("quot")) code = '"';
                else if (name.equals("apos")) code = '\'';
                else if (name.equals("nbsp")) code = 160;
                else if (name.startsWith("#x") || name.startsWith("#X")) code = parseCode(name.substring(2), 16);
                else if (name.startsWith("#")) code = parseCode(name.substring(1), 10);
                // Names that are not recognised, and malformed or negative numbers, leave code at
                // -1. The '&' is then copied literally and scanning goes on at the next character.
                // "&#x41;" gives 65, which is 'A'.
                if (code >= 0 && code <= Character.MAX_CODE_POINT) {
                    sb.appendCodePoint(code);
                    i = semi + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    private static int parseCode(String digits, int radix) {
        try {
            return Integer.parseInt(digits, radix);
        } catch (NumberFormatException e) {
            // Bad digits map to -1, which the range check in htmlDecode rejects.
            return -1;
        }
    }

    /** The name a function reports in its errors: its class name less "Function"/"Formatter", in lower case. */
    static String className(Object o) {
        String n = o.getClass().getSimpleName();
        // The length checks keep a class named just "Function" or "Formatter" whole.
        // "DateFunction" becomes "date".
        if (n.endsWith("Function") && n.length() > 8) n = n.substring(0, n.length() - 8);
        else if (n.endsWith("Formatter") && n.length() > 9) n = n.substring(0, n.length() - 9);
        return n.toLowerCase();
    }

    static String nameOf(Object o) {
        return className(o);
    }

    static String getSimpleName(Object o) {
        return className(o);
    }

    static String getTypeName(Object o) {
        return className(o);
    }
}
