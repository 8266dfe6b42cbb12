/*
 * Parses a SELECT statement from an ItemContainer's tokens into the public fields. The constructor
 * reads the clauses in a fixed order (TOP, select list, FROM, WHERE, ORDER BY, LIMIT/OFFSET) and
 * then requires the end of input, so a clause out of that order ends in a syntax error. Conditions
 * are read by recursive descent through parseCondition, parseAnd, parseNot and parseComparison.
 * Every operand goes through parseValue, which builds the Column, Literal, Parameter, Function or
 * aggregate nodes. The WHERE tree is also written back to text with the ANSI dialect, and the
 * nodes evaluate against an EvalContext.
 */
package FenvaNix;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT statement and the parsing of its expressions:
 * SELECT [TOP n] * | value [[AS] alias], ... [FROM table] [WHERE condition]
 * [ORDER BY column [ASC|DESC], ...] [LIMIT n [OFFSET m]]. A value is a literal, a '?' parameter,
 * a column, a function (LEFT, REPLACE, ...) or an aggregate (COUNT, SUM, ...).
 */
class ExpressionBase extends SqlStatement {

  /**
   * Parallel to aliases: entry i of each list belongs to the same select item, so both lists must
   * always grow together.
   */
  public List<Expression> selectItems = new ArrayList<Expression>();
  public List<String> aliases = new ArrayList<String>();
  /**
   * Set only by a bare *, in which case selectItems and aliases stay empty.
   */
  public boolean selectAll = false;
  public Expression where = null;
  /**
   * The WHERE tree written back as text with ANSI quoting, kept alongside where.
   */
  public String whereClause = null;
  public List<OrderByItem> orderBy = new ArrayList<OrderByItem>();
  /**
   * -1 means no row limit; set by TOP n or by LIMIT n.
   */
  public int limit = -1;
  public int offset = 0;

  ExpressionBase() {
  }

  ExpressionBase(ItemContainer copy) throws XeroException {
    copy.expect("SELECT");
    if (copy.accept("TOP")) {
      limit = parseCount(copy);
    }
    parseSelectList(copy, false);
    if (copy.accept("FROM")) {
      // Only the last part of a qualified name is kept, as parseName does.
      tableName = parseName(copy, "table name");
    }
    if (copy.accept("WHERE")) {
      StringBuilder text = new StringBuilder();
      where = parseCondition(copy);
      where.appendTo(text, ANSI);
      whereClause = text.toString();
    }
    if (copy.accept("ORDER")) {
      copy.expect("BY");
      do {
        String column = parseName(copy, "column name");
        boolean ascending = true;
        if (copy.accept("DESC")) {
          ascending = false;
        } else {
          // ASC is optional and ascending is the default.
          copy.accept("ASC");
        }
        orderBy.add(new OrderByItem(column, ascending));
      } while (copy.accept(","));
    }
    // A later LIMIT overwrites a TOP count, so SELECT TOP 5 ... LIMIT 10 keeps 10.
    if (copy.accept("LIMIT")) {
      limit = parseCount(copy);
      if (copy.accept("OFFSET")) {
        offset = parseCount(copy);
      }
    }
    // Anything left after the last recognised clause, apart from one semicolon, is a syntax error.
    expectEnd(copy);
  }

  /** Writes identifiers in double quotes. */
  static final SqlDialect ANSI = new SqlDialect() {
    // Embedded double quotes are doubled, so a"b becomes "a""b".
    public String quoteIdentifier(String name) {
      return "\"" + name.replace("\"", "\"\"") + "\"";
    }
  };

  private static int parseCount(ItemContainer copy) throws XeroException {
    SqlToken t = copy.next();
    if (t.type != SqlToken.NUMBER) {
      throw copy.error("Expected a number but found [" + t.text + "].");
    }
    try {
      // A NUMBER token that has a fraction or is too large for an int fails here and is reported
      // as not whole.
      return Integer.parseInt(t.text);
    } catch (NumberFormatException e) {
      throw copy.error("Expected a whole number but found [" + t.text + "].");
    }
  }

  /**
   * An identifier; table.column gives column.
   */
  static String parseName(ItemContainer copy, String what) throws XeroException {
    SqlToken t = copy.next();
    if (!t.isIdentifier()) {
      throw copy.error("Expected " + what + " but found " + (t.isEnd() ? "the end of the statement." : "[" + t.text + "]."));
    }
    String name = t.text;
    // Each dot drops what came before: a.b.c yields c, so a qualifier is checked for form but not
    // kept.
    while (copy.peek().equals(".")) {
      copy.next();
      t = copy.next();
      if (!t.isIdentifier()) {
        throw copy.error("Expected " + what + " after [" + name + ".].");
      }
      name = t.text;
    }
    return name;
  }

  static void expectEnd(ItemContainer copy) throws XeroException {
    // One trailing semicolon is allowed; after it the token stream must be at its end.
    copy.accept(";");
    if (!copy.peek().isEnd()) {
      throw copy.error("Syntax error near [" + copy.peek().text + "].");
    }
  }

  /**
   * These tokens end a select item; the check keeps a following FROM, WHERE and so on from being
   * taken as an implicit alias.
   */
  private static boolean endsSelectItem(SqlToken t) {
    return t.isEnd() || t.equals(",") || t.equals("FROM") || t.equals("WHERE") || t.equals("ORDER")
        || t.equals("LIMIT") || t.equals(";");
  }

  /**
   * The select list: * or values with optional aliases, up to FROM or the end; a CASE ... END
   * item and its alias are read by CaseExpression.
   */
  protected void parseSelectList(ItemContainer copy, boolean distinct) throws XeroException {
    // A bare * returns at once, so it cannot be combined with other items: a following comma is
    // left for expectEnd to reject.
    if (copy.accept("*")) {
      selectAll = true;
      return;
    }
    do {
      Expression[] v = new Expression[1];
      // continue still runs the while test, so a comma after the CASE item goes on to the next
      // item.
      if (copy.accept("CASE")) {
        CaseNode c = CaseExpression.parseCase(copy);
        selectItems.add(c);
        aliases.add(c.alias);
        continue;
      }
      parseValue(copy, false, null, v);
      String alias = null;
      if (copy.accept("AS")) {
        alias = parseName(copy, "alias");
      } else if (copy.peek().isIdentifier() && !endsSelectItem(copy.peek())) {
        // An alias may follow without AS, as in SELECT price p, provided the identifier is not one
        // of the clause keywords.
        alias = parseName(copy, "alias");
      }
      if (alias == null) {
        // Without an alias a column uses its own name and any other value its SQL text with double
        // quotes removed, so a function call on column name is named with name unquoted.
        alias = v[0] instanceof Column ? ((Column) v[0]).name : defaultAlias(v[0]);
      }
      selectItems.add(v[0]);
      aliases.add(alias);
    } while (copy.accept(","));
  }

  private static String defaultAlias(Expression e) {
    StringBuilder sb = new StringBuilder();
    e.appendTo(sb, ANSI);
    // replace removes every double quote, including any inside the text of string literals.
    return sb.toString().replace("\"", "");
  }

  /**
   * A condition: OR of ANDs of [NOT] comparisons or parenthesised conditions.
   */
  protected Predicate parseCondition(ItemContainer copy) throws XeroException {
    // The loops build left-nested trees: a OR b OR c becomes OR(OR(a, b), c); AND binds tighter
    // than OR, and NOT tighter than AND.
    Predicate p = parseAnd(copy);
    while (copy.accept("OR")) {
      p = new Predicate("OR", p, parseAnd(copy));
    }
    return p;
  }

  private Predicate parseAnd(ItemContainer copy) throws XeroException {
    Predicate p = parseNot(copy);
    while (copy.accept("AND")) {
      p = new Predicate("AND", p, parseNot(copy));
    }
    return p;
  }

  private Predicate parseNot(ItemContainer copy) throws XeroException {
    if (copy.accept("NOT")) {
      // The negated condition is the left side, with a null right side.
      return new Predicate("NOT", parseNot(copy), null);
    }
    // An opening parenthesis here always starts a nested condition, never a value.
    if (copy.accept("(")) {
      Predicate p = parseCondition(copy);
      copy.expect(")");
      return p;
    }
    return parseComparison(copy);
  }

  private Predicate parseComparison(ItemContainer copy) throws XeroException {
    Expression[] v = new Expression[1];
    parseValue(copy, false, null, v);
    Expression left = v[0];
    SqlToken t = copy.peek();
    // IS must be followed by NULL, optionally after NOT, and IS NOT NULL becomes one operator.
    if (t.equals("IS")) {
      copy.next();
      boolean not = copy.accept("NOT");
      copy.expect("NULL");
      return new Predicate(not ? "IS NOT NULL" : "IS NULL", left, null);
    }
    boolean not = false;
    // NOT after a value only negates LIKE or IN, giving operators such as NOT LIKE.
    if (t.equals("NOT")) {
      copy.next();
      not = true;
      t = copy.peek();
      if (!t.equals("LIKE") && !t.equals("IN")) {
        throw copy.error("Expected LIKE or IN after NOT.");
      }
    }
    // The list needs at least one value; its values are kept in a list, with a null right side.
    if (t.equals("IN")) {
      copy.next();
      copy.expect("(");
      List<Expression> list = new ArrayList<Expression>();
      do {
        parseValue(copy, false, null, v);
        list.add(v[0]);
      } while (copy.accept(","));
      copy.expect(")");
      return new Predicate(not ? "NOT IN" : "IN", left, null, list);
    }
    if (t.equals("=") || t.equals("!=") || t.equals("<>") || t.equals("<") || t.equals("<=") || t.equals(">")
        || t.equals(">=") || t.equals("LIKE")) {
      copy.next();
      parseValue(copy, false, null, v);
      // Upper-casing makes like and LIKE the same operator.
      String op = t.text.toUpperCase();
      return new Predicate(not ? "NOT " + op : op, left, v[0]);
    }
    // A value with no operator is compared to true, so WHERE active means active = TRUE.
    return new Predicate("=", left, new Literal(Boolean.TRUE));
  }

  /**
   * Parses one value into result[0]. With useCurrent the value starts at the token last returned
   * by next(); otherwise at the next one.
   */
  protected void parseValue(ItemContainer copy, boolean useCurrent, String context, Expression[] result)
      throws XeroException {
    // result is an out-parameter: nested calls write result[0] too, so each caller takes the value
    // out before its next call.
    SqlToken t = useCurrent ? copy.current() : copy.next();
    if (t.isEnd()) {
      throw copy.error("Expected a value but the statement ended prematurely.");
    }
    if (t.type == SqlToken.STRING) {
      result[0] = new Literal(t.text);
    } else if (t.type == SqlToken.NUMBER) {
      result[0] = new Literal(Predicate.number(t.text));
    } else if (t.type == SqlToken.PARAMETER) {
      result[0] = new Parameter(copy.nextParameterIndex());
    } else if (t.equals("-") && copy.peek().type == SqlToken.NUMBER) {
      // A minus directly before a number is folded into a negative literal; a minus before
      // anything else reaches the syntax error at the end.
      result[0] = new Literal(Predicate.number("-" + copy.next().text));
    } else if (t.equals("NULL")) {
      result[0] = new Literal(null);
    } else if (t.equals("TRUE") || t.equals("FALSE")) {
      result[0] = new Literal(Boolean.valueOf(t.text.toLowerCase()));
    } else if (t.isIdentifier() && copy.peek().equals("(") && !t.quoted) {
      // Only an unquoted name followed by ( is a call; a quoted name is read as a column.
      copy.next();
      String name = t.text;
      if (AggregateFunction.isAggregate(name)) {
        Expression argument = null;
        // A * argument, as in COUNT(*), leaves the argument null; an aggregate takes at most one
        // argument.
        if (!copy.accept("*")) {
          parseValue(copy, false, null, result);
          argument = result[0];
        }
        copy.expect(")");
        result[0] = new AggregateFunction(name, argument);
        return;
      }
      // Other names must be formatters known to FunctionLibrary, checked here at parse time rather
      // than at evaluation.
      if (!FunctionLibrary.isFormatter(name)) {
        throw copy.error("The function [" + name + "] does not exist.");
      }
      List<Expression> args = new ArrayList<Expression>();
      // An empty argument list, as in f(), is allowed.
      if (!copy.accept(")")) {
        do {
          parseValue(copy, false, null, result);
          args.add(result[0]);
        } while (copy.accept(","));
        copy.expect(")");
      }
      result[0] = new Function(name, args);
    } else if (t.isIdentifier()) {
      // As in parseName, only the last part of a dotted name is kept.
      String name = t.text;
      while (copy.peek().equals(".")) {
        copy.next();
        SqlToken part = copy.next();
        if (!part.isIdentifier()) {
          throw copy.error("Expected a column name after [" + name + ".].");
        }
        name = part.text;
      }
      result[0] = new Column(name);
    } else {
      throw copy.error("Syntax error near [" + t.text + "].");
    }
  }

  /** A column of the current row. */
  static class Column extends Expression {
    public final String name;

    Column(String name) {
      this.name = name;
    }

    public boolean isSimple() {
      return true;
    }

    public Expression simplify() {
      return this;
    }

    public void appendTo(StringBuilder query, SqlDialect engine) {
      query.append(engine.quoteIdentifier(name));
    }

    /**
     * The value is read from the current row through the context, by name.
     */
    public Object evaluate(EvalContext control) throws Exception {
      return control.getColumnValue(name);
    }
  }

  /** A constant: text, number, boolean or null. */
  static class Literal extends Expression {
    public final Object value;

    Literal(Object value) {
      this.value = value;
    }

    public boolean isSimple() {
      return true;
    }

    public Expression simplify() {
      return this;
    }

    public void appendTo(StringBuilder query, SqlDialect engine) {
      if (value == null) {
        query.append("NULL");
      } else if (value instanceof String) {
        // Single quotes are doubled, so it's becomes 'it''s'; other non-null values are written by
        // Predicate.text.
        query.append("'").append(((String) value).replace("'", "''")).append("'");
      } else {
        query.append(Predicate.text(value));
      }
    }

    public Object evaluate(EvalContext control) {
      return value;
    }
  }

  /** A '?' parameter: its bound value, never SQL text. */
  static class Parameter extends Expression {
    public final int index;

    Parameter(int index) {
      this.index = index;
    }

    public boolean isSimple() {
      return true;
    }

    public Expression simplify() {
      return this;
    }

    /**
     * The placeholder is written instead of the value, so the bound value never enters the SQL
     * text.
     */
    public void appendTo(StringBuilder query, SqlDialect engine) {
      query.append("?");
    }

    /**
     * index was assigned by the container while parsing; EvalContext counts parameters from 1.
     */
    public Object evaluate(EvalContext control) throws Exception {
      return control.getParameter(index);
    }
  }

  /** A function or formatter of FunctionLibrary; its arguments are passed as text. */
  static class Function extends Expression {
    public final String name;
    public final List<Expression> args;

    Function(String name, List<Expression> args) {
      this.name = name;
      this.args = args;
    }

    public boolean isSimple() {
      return false;
    }

    public Expression simplify() {
      return this;
    }

    public void appendTo(StringBuilder query, SqlDialect engine) {
      query.append(name.toUpperCase()).append("(");
      for (int i = 0; i < args.size(); i++) {
        if (i > 0) {
          query.append(", ");
        }
        args.get(i).appendTo(query, engine);
      }
      query.append(")");
    }

    /**
     * Every argument is turned into text with Predicate.text before the call, and a new formatter
     * is created on each evaluation.
     */
    public Object evaluate(EvalContext control) throws Exception {
      String[] values = new String[args.size()];
      for (int i = 0; i < values.length; i++) {
        values[i] = Predicate.text(args.get(i).evaluate(control));
      }
      Formatter f = FunctionLibrary.createFormatter(name);
      // The first argument is passed alone and the rest as an array: with arguments a, b, c, first
      // is a and rest is b, c; with none, first is null and rest is empty, since the copy starts
      // at min(1, 0) = 0 with length 0.
      String first = values.length > 0 ? values[0] : null;
      String[] rest = new String[Math.max(0, values.length - 1)];
      System.arraycopy(values, Math.min(1, values.length), rest, 0, rest.length);
      return f.evaluate(first, rest);
    }
  }
}
