/*
 * Computes one SQL aggregate over a list of rows and writes the call back into query text. The
 * name is upper-cased, and a null argument stands for COUNT(*). evaluate throws for any single
 * row, so the caller must collect the rows and call aggregate, which folds them in one pass and
 * skips null values.
 */
package FenvaNix;

import java.math.BigDecimal;
import java.util.List;

/**
 * COUNT(*), COUNT(x), SUM(x), MIN(x), MAX(x) or AVG(x) over the rows of a query; nulls are left
 * out. Evaluated over all rows with aggregate(rows).
 */
class AggregateFunction extends Expression {

  /**
   * The pipes let isAggregate match whole names only: "sum" becomes "|SUM|" and is found, while
   * "SU" becomes "|SU|" and is not.
   */
  static final String NAMES = "|COUNT|SUM|MIN|MAX|AVG|";

  public final String name;
  public final Expression argument;

  AggregateFunction(String name, Expression argument) {
    // The name is upper-cased once here, so appendTo writes it in one case and the equals checks
    // in aggregate match whatever case the query used.
    this.name = name.toUpperCase();
    this.argument = argument;
  }

  static boolean isAggregate(String name) {
    return NAMES.contains("|" + name.toUpperCase() + "|");
  }

  public boolean isSimple() {
    return false;
  }

  public Expression simplify() {
    return this;
  }

  public void appendTo(StringBuilder query, SqlDialect engine) {
    query.append(name).append("(");
    if (argument == null) {
      query.append("*");
    } else {
      argument.appendTo(query, engine);
    }
    query.append(")");
  }

  public Object evaluate(EvalContext control) throws Exception {
    throw new XeroException("sql", "The aggregate " + name + " can only be used in the select list.");
  }

  public Object aggregate(List<? extends EvalContext> rows) throws Exception {
    long count = 0;
    BigDecimal sum = BigDecimal.ZERO;
    Object best = null;
    for (EvalContext row : rows) {
      // With no argument every row yields a non-null Boolean, so COUNT(*) counts all rows,
      // including rows whose columns are null.
      Object value = argument == null ? Boolean.TRUE : argument.evaluate(row);
      if (value == null) {
        continue;
      }
      count++;
      if (name.equals("SUM") || name.equals("AVG")) {
        BigDecimal n = Predicate.number(value);
        if (n == null) {
          throw new XeroException("sql", name + " needs numbers, not [" + value + "].");
        }
        sum = sum.add(n);
      } else if (name.equals("MIN") || name.equals("MAX")) {
        // The value is kept when it is the first non-null value or when the comparison matches the
        // direction. For MIN only a strictly smaller value replaces best; for MAX any value not
        // smaller replaces it, so a tie takes the later row. For example, MIN over 5, 2, 9 ends at
        // 2.
        if (best == null || (Predicate.compare(value, best) < 0) == name.equals("MIN")) {
          best = value;
        }
      }
    }
    switch (name) {
      case "COUNT": return Long.valueOf(count);
      // When there are no non-null values, SUM and AVG give null while COUNT gives 0.
      case "SUM": return count == 0 ? null : sum;
      // DECIMAL64 rounds to 16 digits, half-even, so a sum of 10 over 3 rows gives
      // 3.333333333333333 instead of failing on the non-terminating quotient.
      case "AVG": return count == 0 ? null : sum.divide(BigDecimal.valueOf(count), java.math.MathContext.DECIMAL64);
      // MIN and MAX return the kept row value as it was, or null when every value was null or
      // there were no rows.
      default: return best;
    }
  }
}
