package FenvaNix;

import java.util.Vector;

/**
 * CASE WHEN condition THEN result ... [ELSE result] END [AS alias]: the result of the first
 * condition that holds, else elseResult (null when there is none).
 */
class CaseNode extends Expression {
  public Vector<Predicate> conditions = new Vector<Predicate>();
  public Vector<Expression> results = new Vector<Expression>();
  public Expression elseResult = null;
  public String alias;

  CaseNode(String alias) {
    this.alias = alias;
  }

  public boolean isSimple() {
    return false;
  }

  public Expression simplify() {
    return this;
  }

  public void appendTo(StringBuilder query, SqlDialect engine) {
    query.append("CASE");
    for (int i = 0; i < conditions.size(); i++) {
      query.append(" WHEN ");
      conditions.get(i).appendTo(query, engine);
      query.append(" THEN ");
      results.get(i).appendTo(query, engine);
    }
    if (elseResult != null) {
      query.append(" ELSE ");
      elseResult.appendTo(query, engine);
    }
    query.append(" END");
  }

  public Object evaluate(EvalContext control) throws Exception {
    for (int i = 0; i < conditions.size(); i++) {
      if (conditions.get(i).test(control)) {
        return results.get(i).evaluate(control);
      }
    }
    return elseResult == null ? null : elseResult.evaluate(control);
  }
}
