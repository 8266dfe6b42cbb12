package FenvaNix;

import java.util.List;

/**
 * The token stream a statement is parsed from. next() consumes and returns the next token (which
 * then is current()), peek() looks at it without consuming; past the end both give the END token.
 */
class ItemContainer {

  private final String sql;
  private final List<SqlToken> tokens;
  private int position = 0;
  private SqlToken current = null;
  private int parameterCount = 0;

  ItemContainer(String sql) throws XeroException {
    this.sql = sql;
    this.tokens = SqlToken.tokenize(sql);
  }

  public SqlToken peek() {
    return tokens.get(Math.min(position, tokens.size() - 1));
  }

  public SqlToken next() {
    current = peek();
    if (position < tokens.size() - 1) {
      position++;
    }
    return current;
  }

  public SqlToken current() {
    return current;
  }

  public boolean atEnd() {
    return peek().isEnd() || (peek().equals(";") && tokens.get(position + 1).isEnd());
  }

  /**
   * Consumes the next token, which must be text; otherwise a syntax error.
   */
  public SqlToken expect(String text) throws XeroException {
    SqlToken t = next();
    if (!t.equals(text)) {
      throw error("Expected [" + text + "] but found " + (t.isEnd() ? "the end of the statement." : "[" + t.text + "]."));
    }
    return t;
  }

  public SqlToken expectKeyword(String keyword) throws XeroException {
    return expect(keyword);
  }

  /**
   * Consumes the next token when it is text.
   */
  public boolean accept(String text) {
    if (peek().equals(text)) {
      next();
      return true;
    }
    return false;
  }

  /**
   * The 1-based index of the next '?' parameter marker.
   */
  public int nextParameterIndex() {
    return ++parameterCount;
  }

  /**
   * Throws a syntax error of this statement; callers may use it as a statement or write
   * "throw copy.error(...)".
   */
  public XeroException error(String message) throws XeroException {
    throw new XeroException("sql", message + " Statement: [" + sql + "]");
  }
}
