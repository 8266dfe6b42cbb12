package FenvaNix;

import java.util.Vector;

/**
 * One item of a header value such as 'text/plain; charset="utf-8"': parse returns the media type
 * first (with an empty name), then each name=value parameter with its quotes removed.
 */
class ContentTypeValue {
    private final String name;
    private final String value;

    ContentTypeValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    static Vector parse(String header) {
        Vector result = new Vector();
        StringBuffer cur = new StringBuffer();
        boolean quoted = false;
        String s = header == null ? "" : header;
        for (int i = 0; i <= s.length(); i++) {
            char c = i < s.length() ? s.charAt(i) : ';';
            if (c == '"')
                quoted = !quoted;
            if (c == ';' && !quoted) {
                String item = cur.toString().trim();
                cur.setLength(0);
                int eq = item.indexOf('=');
                if (eq < 0) {
                    if (item.length() > 0)
                        result.add(new ContentTypeValue("", item));
                } else {
                    String v = item.substring(eq + 1).trim();
                    if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\""))
                        v = v.substring(1, v.length() - 1);
                    result.add(new ContentTypeValue(item.substring(0, eq).trim(), v));
                }
            } else
                cur.append(c);
        }
        return result;
    }

    boolean nameIs(String n) {
        return name.equalsIgnoreCase(n);
    }

    String getValue() {
        return value;
    }
}
