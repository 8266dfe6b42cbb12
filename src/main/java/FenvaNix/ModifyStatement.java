/*
 * Parses one INSERT, UPDATE, DELETE or procedure-call statement from a token stream into public
 * fields: kind, tableName, the parallel columns and values lists, and an optional WHERE condition.
 * The first token picks the branch. Each branch then reads its tokens in a fixed order with expect
 * and accept, and throws an error on the first token that does not fit. ExpressionBase parses the
 * values and conditions. The final expectEnd rejects any tokens left over.
 */
package FenvaNix;

import java.util.ArrayList;
import java.util.List;

/**
 * INSERT INTO table (column, ...) VALUES (value, ...);
 * UPDATE table SET column = value, ... [WHERE condition];
 * DELETE FROM table [WHERE condition];
 * EXEC[UTE] procedure [[@]name = value, ... | value, ...], CALL procedure(value, ...) and
 * {call procedure(value, ...)}. For EXEC, columns holds the parameter names (null where the
 * value is given by position) and tableName the procedure.
 */
class ModifyStatement extends SqlStatement {

  public final String kind;
  public final List<String> columns = new ArrayList<String>();
  public final List<Expression> values = new ArrayList<Expression>();
  public Expression where = null;

  ModifyStatement(ItemContainer copy) throws XeroException {
    ExpressionBase parser = new ExpressionBase();
    // A one-element array that parseValue fills, used as an out parameter; its element is copied
    // into values after each call.
    Expression[] v = new Expression[1];
    SqlToken first = copy.next();
    // An opening brace marks the JDBC escape form, which must be followed by CALL and is checked
    // for its closing brace at the end.
    boolean escape = first.equals("{");
    if (escape) {
      first = copy.expect("CALL");
    }
    String k = first.text.toUpperCase();
    // EXECUTE and CALL are both stored as EXEC. Any first word other than INSERT, UPDATE or DELETE
    // is parsed as a procedure call, and that word is kept as kind.
    kind = k.equals("EXECUTE") || k.equals("CALL") ? "EXEC" : k;
    if (kind.equals("INSERT")) {
      copy.expect("INTO");
      tableName = ExpressionBase.parseName(copy, "table name");
      copy.expect("(");
      do {
        columns.add(ExpressionBase.parseName(copy, "column name"));
      } while (copy.accept(","));
      copy.expect(")");
      copy.expect("VALUES");
      copy.expect("(");
      do {
        parser.parseValue(copy, false, null, v);
        values.add(v[0]);
      } while (copy.accept(","));
      copy.expect(")");
      // For example, INSERT INTO t (a, b, c) VALUES (1, 2) fails here with 3 columns against 2
      // values.
      if (columns.size() != values.size()) {
        throw copy.error("The INSERT names " + columns.size() + " columns but gives " + values.size() + " values.");
      }
    } else if (kind.equals("UPDATE")) {
      tableName = ExpressionBase.parseName(copy, "table name");
      copy.expect("SET");
      do {
        columns.add(ExpressionBase.parseName(copy, "column name"));
        copy.expect("=");
        parser.parseValue(copy, false, null, v);
        values.add(v[0]);
      } while (copy.accept(","));
      if (copy.accept("WHERE")) {
        where = parser.parseCondition(copy);
      }
    } else if (kind.equals("DELETE")) {
      copy.expect("FROM");
      tableName = ExpressionBase.parseName(copy, "table name");
      if (copy.accept("WHERE")) {
        where = parser.parseCondition(copy);
      }
    } else {
      tableName = ExpressionBase.parseName(copy, "procedure name");
      boolean parenthesised = copy.accept("(");
      // An empty argument list, as in "CALL p()", "EXEC p" or "{call p}", skips parsing arguments
      // altogether.
      boolean closed = parenthesised && copy.accept(")");
      if (!closed && !copy.atEnd() && !copy.peek().equals("}")) {
        do {
          String name = null;
          SqlToken t = copy.peek();
          // NULL, TRUE and FALSE are identifier tokens but are read as values. Any other
          // identifier is taken as a parameter name, with an optional leading '@' dropped, and
          // must be followed by '='.
          if (t.isIdentifier() && !t.equals("NULL") && !t.equals("TRUE") && !t.equals("FALSE")) {
            name = t.text.startsWith("@") ? t.text.substring(1) : t.text;
            copy.next();
            copy.expect("=");
          }
          parser.parseValue(copy, false, null, v);
          // A null name marks a positional argument, which keeps columns and values the same
          // length.
          columns.add(name);
          values.add(v[0]);
        } while (copy.accept(","));
        if (parenthesised) {
          copy.expect(")");
        }
      }
      if (escape) {
        copy.expect("}");
      }
    }
    ExpressionBase.expectEnd(copy);
  }
}
