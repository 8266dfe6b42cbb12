package FenvaNix;

/**
 * A parsed SQL statement. parse reads SELECT (ExpressionBase), INSERT, UPDATE, DELETE and
 * EXEC/EXECUTE/CALL (ModifyStatement) and CREATE TABLE (CreateTableStatement).
 */
abstract class SqlStatement {

  /** The table (or, for EXEC, the procedure) the statement names; null for SELECT without FROM. */
  public String tableName;
  /** The token that named the table. */
  public SqlToken tableToken;

  /**
   * The statement as SQL text for dialect; only CREATE TABLE is written out.
   */
  public String toSql(SqlDialect dialect) {
    throw new UnsupportedOperationException("This statement cannot be written as SQL.");
  }

  static SqlStatement parse(String sql) throws XeroException {
    ItemContainer copy = new ItemContainer(sql);
    SqlToken t = copy.peek();
    if (t.equals("SELECT")) {
      return new ExpressionBase(copy);
    }
    if (t.equals("INSERT") || t.equals("UPDATE") || t.equals("DELETE") || t.equals("EXEC") || t.equals("EXECUTE")
        || t.equals("CALL") || t.equals("{")) {
      return new ModifyStatement(copy);
    }
    if (t.equals("CREATE")) {
      copy.next();
      try {
        return new CreateTableStatement(copy);
      } catch (XeroException e) {
        throw e;
      } catch (Exception e) {
        throw copy.error(e.getMessage());
      }
    }
    throw copy.error(t.isEnd() ? "The statement is empty." : "Unsupported statement [" + t.text + "].");
  }
}
