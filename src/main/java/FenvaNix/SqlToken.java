/*
 * Splits SQL text into a flat list of tokens for the statement parser. tokenize scans the string
 * once from left to right, chooses the token kind from the current character, and always ends the
 * list with an END token placed at the text's length. Each token keeps its start offset, which the
 * error messages quote. equals lets the parser test keywords and symbols regardless of case, while
 * string literals and quoted identifiers never match a keyword.
 */
package FenvaNix;

import java.util.ArrayList;
import java.util.List;

/**
 * One token of a SQL statement. Identifiers may be quoted with "", [] or ``; strings with ''
 * (a doubled quote stands for one); both kinds are quoted. '?' is a parameter marker. equals(s) compares the text of an
 * identifier, keyword, number or symbol ignoring case; a string literal equals no keyword.
 */
class SqlToken {
  public static final int END = 0;
  public static final int IDENTIFIER = 1;
  public static final int STRING = 2;
  public static final int NUMBER = 3;
  public static final int PARAMETER = 4;
  public static final int SYMBOL = 5;

  public final int type;
  public final String text;
  public final boolean quoted;
  public final int position;

  SqlToken(int type, String text, boolean quoted, int position) {
    this.type = type;
    this.text = text;
    this.quoted = quoted;
    this.position = position;
  }

  public boolean isEnd() {
    return type == END;
  }

  /**
   * Because quoted tokens never match, [SELECT] or `from` can serve as a table or column name; an
   * END token matches nothing, not even the empty string.
   */
  public boolean equals(String s) {
    return type != STRING && type != END && !quoted && text.equalsIgnoreCase(s);
  }

  public boolean isIdentifier() {
    return type == IDENTIFIER;
  }

  public String toString() {
    return text;
  }

  private static boolean isIdentifierChar(char c) {
    // Digits are allowed so a name like col1 stays whole; '@', ':', '#' and '$' make @p or :id a
    // single identifier rather than a symbol followed by a name.
    return Character.isLetterOrDigit(c) || c == '_' || c == '#' || c == '$' || c == '@' || c == ':';
  }

  static List<SqlToken> tokenize(String sql) throws XeroException {
    List<SqlToken> tokens = new ArrayList<SqlToken>();
    int i = 0;
    int n = sql.length();
    while (i < n) {
      char c = sql.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
        // A -- comment runs to the next newline; with no newline it takes the rest of the text.
        int end = sql.indexOf('\n', i);
        i = end < 0 ? n : end + 1;
      } else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
        int end = sql.indexOf("*/", i + 2);
        if (end < 0) {
          throw new XeroException("sql", "Unclosed comment at position " + i + ".");
        }
        i = end + 2;
      } else if (c == '\'' || c == '"') {
        // The driver's own SQL quotes values with either mark (XeroProcedure: ContactId="...").
        StringBuilder sb = new StringBuilder();
        int p = i + 1;
        while (true) {
          if (p >= n) {
            throw new XeroException("sql", "Unclosed string literal at position " + i + ".");
          }
          char d = sql.charAt(p);
          if (d == c) {
            // A doubled quote mark stays in the literal as one mark: 'it''s' gives the text it's.
            if (p + 1 < n && sql.charAt(p + 1) == c) {
              sb.append(c);
              p += 2;
              continue;
            }
            break;
          }
          sb.append(d);
          p++;
        }
        tokens.add(new SqlToken(STRING, sb.toString(), true, i));
        // p is on the closing quote, so scanning resumes just after it.
        i = p + 1;
      } else if (c == '[' || c == '`') {
        char close = c == '[' ? ']' : c;
        // Bracket and backtick names have no escape: the first closing mark ends the name.
        int end = sql.indexOf(close, i + 1);
        if (end < 0) {
          throw new XeroException("sql", "Unclosed quoted identifier at position " + i + ".");
        }
        tokens.add(new SqlToken(IDENTIFIER, sql.substring(i + 1, end), true, i));
        i = end + 1;
      } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1)))) {
        int p = i;
        while (p < n && (Character.isDigit(sql.charAt(p)) || sql.charAt(p) == '.')) {
          p++;
        }
        // An exponent is taken only when a digit follows the e and its optional sign: 2.5E-3 is
        // one NUMBER, while 12e gives NUMBER 12 and then the identifier e.
        if (p < n && (sql.charAt(p) == 'e' || sql.charAt(p) == 'E')) {
          int q = p + 1;
          if (q < n && (sql.charAt(q) == '+' || sql.charAt(q) == '-')) {
            q++;
          }
          if (q < n && Character.isDigit(sql.charAt(q))) {
            p = q;
            while (p < n && Character.isDigit(sql.charAt(p))) {
              p++;
            }
          }
        }
        tokens.add(new SqlToken(NUMBER, sql.substring(i, p), false, i));
        i = p;
      } else if (c == '?') {
        tokens.add(new SqlToken(PARAMETER, "?", false, i));
        i++;
      } else if (isIdentifierChar(c)) {
        int p = i;
        while (p < n && isIdentifierChar(sql.charAt(p))) {
          p++;
        }
        tokens.add(new SqlToken(IDENTIFIER, sql.substring(i, p), false, i));
        i = p;
      } else {
        // Two-character operators are tried first so that <= does not become < followed by =.
        String two = i + 1 < n ? sql.substring(i, i + 2) : "";
        if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") || two.equals("||")) {
          tokens.add(new SqlToken(SYMBOL, two, false, i));
          i += 2;
        } else if ("=<>(),*.;+-/%{}".indexOf(c) >= 0) {
          tokens.add(new SqlToken(SYMBOL, String.valueOf(c), false, i));
          i++;
        } else {
          throw new XeroException("sql", "Unexpected character [" + c + "] at position " + i + ".");
        }
      }
    }
    // The END token lets the parser look past the last real token without a bounds check;
    // SqlStatement.parse reports an empty statement when END comes first.
    tokens.add(new SqlToken(END, "", false, n));
    return tokens;
  }
}
