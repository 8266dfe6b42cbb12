package FenvaNix;

final class StringUtil {

    private StringUtil() {
    }

    static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    static double toDouble(String value, double defaultValue) {
        return FormatterUtil.parseDouble(value, defaultValue);
    }

    /**
     * The function name of a formatter: ReplaceFunction gives "replace".
     */
    static String nameOf(Object formatter) {
        return FormatterUtil.getFunctionName(formatter);
    }

    static String getTypeName(Object formatter) {
        return nameOf(formatter);
    }

    static String getSimpleName(Object formatter) {
        return nameOf(formatter);
    }

    static String className(Object formatter) {
        return nameOf(formatter);
    }

    /**
     * Decodes the HTML entities: named (&amp;amp; &amp;lt; &amp;gt; &amp;quot; &amp;apos; &amp;nbsp;) and numeric
     * (&amp;#65; &amp;#x41;). An unknown entity stays as written.
     */
    static String htmlDecode(String value) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < value.length()) {
            char c = value.charAt(i);
            int end = c == '&' ? value.indexOf(';', i) : -1;
            if (end > i + 1) {
                String entity = value.substring(i + 1, end);
                String decoded = null;
                if (entity.startsWith("#x") || entity.startsWith("#X")) {
                    try { decoded = new String(Character.toChars(Integer.parseInt(entity.substring(2), 16))); } catch (Exception e) { }
                } else if (entity.startsWith("#")) {
                    try { decoded = new String(Character.toChars(Integer.parseInt(entity.substring(1)))); } catch (Exception e) { }
                } else if (entity.equals("amp")) {
                    decoded = "&";
                } else if (entity.equals("lt")) {
                    decoded = "<";
                } else if (entity.equals("gt")) {
                    decoded = ">";
                } else if (entity.equals("quot")) {
                    decoded = "\"";
                } else if (entity.equals("apos")) {
                    decoded = "'";
                } else if (entity.equals("nbsp")) {
                    decoded = "\u00a0";
                }
                if (decoded != null) {
                    sb.append(decoded);
                    i = end + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
