package FenvaNix;

/**
 * Splits IMAP response text into items: atoms (an atom may hold a bracketed section such as
 * BODY[HEADER.FIELDS (SUBJECT)]), quoted strings, literals ({n} CRLF then n characters) and
 * parenthesized lists, which come back whole with their parentheses. Quoted strings and literals
 * come back as their content unless quotes are kept. With inner set, the outer parentheses around
 * the whole text are dropped first, so the items of a list can be read. An exhausted tokenizer
 * returns "".
 */
class ImapTokenizer {
    private final String text;
    private int pos = 0;

    ImapTokenizer(String text) {
        this(text, false);
    }

    ImapTokenizer(String text, boolean inner) {
        String s = text == null ? "" : text.trim();
        if (inner && s.startsWith("(") && s.endsWith(")"))
            s = s.substring(1, s.length() - 1);
        this.text = s;
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
    }

    boolean hasMore() {
        skipSpace();
        return pos < text.length();
    }

    /** The last item of the text, as nextToken gives it. */
    String last() {
        String item = "";
        while (hasMore())
            item = nextToken();
        return item;
    }

    String nextToken() {
        return nextItem(false);
    }

    String nextItem(boolean keepQuotes) {
        skipSpace();
        if (pos >= text.length())
            return "";
        int start = pos;
        char c = text.charAt(pos);
        if (c == '"') {
            pos++;
            while (pos < text.length() && text.charAt(pos) != '"') {
                if (text.charAt(pos) == '\\')
                    pos++;
                pos++;
            }
            pos = Math.min(pos + 1, text.length());
            String quoted = text.substring(start, pos);
            if (keepQuotes)
                return quoted;
            StringBuffer sb = new StringBuffer();
            appendUnquoted(quoted, 0, sb);
            return sb.toString();
        }
        if (c == '{') {
            int close = text.indexOf('}', pos);
            if (close > pos) {
                try {
                    int n = Integer.parseInt(text.substring(pos + 1, close).trim());
                    int dataStart = close + 1;
                    if (text.startsWith("\r\n", dataStart))
                        dataStart += 2;
                    else if (text.startsWith("\n", dataStart))
                        dataStart += 1;
                    int end = Math.min(dataStart + n, text.length());
                    pos = end;
                    return text.substring(dataStart, end);
                } catch (NumberFormatException ex) {
                    // not a literal, read as an atom below
                }
            }
        }
        if (c == '(') {
            int depth = 0;
            while (pos < text.length()) {
                char ch = text.charAt(pos);
                if (ch == '"') {
                    pos++;
                    while (pos < text.length() && text.charAt(pos) != '"') {
                        if (text.charAt(pos) == '\\')
                            pos++;
                        pos++;
                    }
                } else if (ch == '(') {
                    depth++;
                } else if (ch == ')') {
                    depth--;
                    if (depth == 0) {
                        pos++;
                        break;
                    }
                }
                pos++;
            }
            return text.substring(start, Math.min(pos, text.length()));
        }
        int bracket = 0;
        while (pos < text.length()) {
            char ch = text.charAt(pos);
            if (ch == '[')
                bracket++;
            else if (ch == ']' && bracket > 0)
                bracket--;
            else if (bracket == 0 && (Character.isWhitespace(ch) || ch == '(' || ch == ')'))
                break;
            pos++;
        }
        if (pos == start)
            pos++;
        return text.substring(start, pos);
    }

    /* Appends s from index from, without its surrounding quotes and with escapes resolved. */
    static void appendUnquoted(String s, int from, StringBuffer sb) {
        int end = s.length();
        if (from < end && s.charAt(from) == '"') {
            from++;
            if (end > from && s.charAt(end - 1) == '"')
                end--;
            for (int i = from; i < end; i++) {
                char ch = s.charAt(i);
                if (ch == '\\' && i + 1 < end)
                    ch = s.charAt(++i);
                sb.append(ch);
            }
        } else
            sb.append(s, from, end);
    }

    /* Quotes s as an IMAP string; with onlyIfNeeded a plain atom is left as it is. */
    static String quote(String s, boolean onlyIfNeeded) {
        if (s == null)
            s = "";
        boolean atom = s.length() > 0;
        for (int i = 0; i < s.length() && atom; i++) {
            char ch = s.charAt(i);
            if (ch <= ' ' || ch >= 0x7f || "(){%*\"\\]".indexOf(ch) >= 0)
                atom = false;
        }
        if (onlyIfNeeded && atom)
            return s;
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '"' || ch == '\\')
                sb.append('\\');
            sb.append(ch);
        }
        return sb.append('"').toString();
    }
}
