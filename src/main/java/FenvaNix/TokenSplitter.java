package FenvaNix;

/**
 * Splits a reply line on a delimiter. nextToken returns "" once the line is used up; remainder
 * returns the rest of the line not yet taken. Runs of spaces count as one delimiter, while every
 * other delimiter separates fields, so empty fields between two tabs are kept.
 */
class TokenSplitter {
    private final String text;
    private final String delimiter;
    private int pos = 0;

    TokenSplitter(String text, String delimiter) {
        this.text = text == null ? "" : text;
        this.delimiter = delimiter;
    }

    String nextToken() {
        if (delimiter.equals(" "))
            while (text.startsWith(" ", pos))
                pos++;
        if (pos >= text.length())
            return "";
        int end = text.indexOf(delimiter, pos);
        String token;
        if (end < 0) {
            token = text.substring(pos);
            pos = text.length();
        } else {
            token = text.substring(pos, end);
            pos = end + delimiter.length();
        }
        return token;
    }

    String remainder() {
        return pos >= text.length() ? "" : text.substring(pos);
    }
}
