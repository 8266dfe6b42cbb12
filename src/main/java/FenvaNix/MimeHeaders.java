/*
 * Parses a block of "Name: value" header lines into two parallel Vectors, where the name at index
 * i belongs to the value at the same index. Folded continuation lines are joined onto the value
 * before them. parseInto copies a parsed block into a caller's Vector as CertificateEntry objects,
 * replacing whatever it held. decodeValue works separately on a single value and expands its RFC
 * 2047 encoded words.
 */
package FenvaNix;

import java.nio.charset.Charset;
import java.util.Base64;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A block of "Name: value" header lines. Folded lines (starting with a space or tab) continue the
 * header before them. decodeValue turns RFC 2047 encoded words (=?charset?B|Q?text?=) into text.
 */
class MimeHeaders {
    private final Vector names = new Vector();
    private final Vector values = new Vector();

    MimeHeaders(String text) {
        String[] lines = (text == null ? "" : text).split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.length() == 0)
                continue;
            // A folded line that comes before any header has nothing to join, so it falls through
            // and is treated as an ordinary "Name: value" line.
            if ((line.charAt(0) == ' ' || line.charAt(0) == '\t') && values.size() > 0) {
                values.setElementAt(values.lastElement() + " " + line.trim(), values.size() - 1);
                continue;
            }
            int colon = line.indexOf(':');
            // A line with no colon, or whose colon is its first character (which would give an
            // empty name), is skipped.
            if (colon <= 0)
                continue;
            names.add(line.substring(0, colon).trim());
            values.add(line.substring(colon + 1).trim());
        }
    }

    int count() {
        return names.size();
    }

    String getName(int i) {
        return (String) names.elementAt(i);
    }

    String getValue(int i) {
        return (String) values.elementAt(i);
    }

    /* Replaces the entries of headers with those in text. */
    static void parseInto(Vector headers, String text) {
        MimeHeaders parsed = new MimeHeaders(text);
        headers.clear();
        for (int i = 0; i < parsed.count(); i++)
            headers.addElement(new CertificateEntry(parsed.getName(i), parsed.getValue(i)));
    }

    /**
     * The optional last group takes the whitespace between two adjacent encoded words, so it is
     * replaced along with the first word, and "=?a?B?x?= =?a?B?y?=" decodes with no space between
     * the two texts.
     */
    private static final Pattern ENCODED_WORD = Pattern.compile("=\\?([^?]+)\\?([BbQq])\\?([^?]*)\\?=(\\s+(?==\\?))?");

    static String decodeValue(String value) {
        if (value == null || value.indexOf("=?") < 0)
            return value;
        Matcher m = ENCODED_WORD.matcher(value);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String decoded;
            try {
                // Any "*language" suffix after the charset name (RFC 2231) is cut off before the
                // lookup.
                Charset cs = Charset.forName(m.group(1).replaceAll("\\*.*$", ""));
                byte[] data;
                if (m.group(2).equalsIgnoreCase("B")) {
                    data = Base64.getDecoder().decode(m.group(3));
                } else {
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    String q = m.group(3);
                    for (int i = 0; i < q.length(); i++) {
                        char c = q.charAt(i);
                        if (c == '_')
                            out.write(' ');
                        else if (c == '=' && i + 2 < q.length()) {
                            out.write(Integer.parseInt(q.substring(i + 1, i + 3), 16));
                            i += 2;
                        } else
                            out.write(c);
                    }
                    data = out.toByteArray();
                }
                decoded = new String(data, cs);
            } catch (RuntimeException ex) {
                decoded = m.group(0);
            }
            // quoteReplacement stops any '$' or '\' in the decoded text from being read as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(decoded));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
