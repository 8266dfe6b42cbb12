/*
 * Parses either a CASE expression or a select list from an ItemContainer token stream into
 * selectItems, and flags whether the result is aggregate-only. A CASE chain becomes one CaseNode
 * holding parallel condition and result vectors, an optional ELSE result and an alias; otherwise
 * isBare marks a select list with no aggregates and no WHERE clause.
 */
package FenvaNix;

import java.util.Vector;

class CaseExpression extends ExpressionBase
{
  public boolean hasAggregate = false;
  public boolean isBare = false;

  public CaseExpression(ItemContainer copy) throws Exception
  {
    SqlToken t = copy.peek();

    if ( t.equals("case") && !t.quoted )
    {
      copy.next();

      parseWhen(copy);

      while (!copy.atEnd())
      {
        copy.next();
        if (t.isEnd())
          break;
      }

      // The CASE form is always flagged as aggregate.
      hasAggregate = true;
    }
    else
    {
      parseSelectList(copy, false);

      hasAggregate = allFunctions(copy);
      isBare = !hasAggregate && (whereClause == null || whereClause.length() <= 0);
    }
  }

  private CaseExpression()
  {
  }

  /**
   * A CASE item of a select list, its CASE token consumed: the WHEN part read through END and
   * its alias (the constructor would read on to the end of the statement).
   */
  static CaseNode parseCase(ItemContainer copy) throws XeroException
  {
    CaseExpression c = new CaseExpression();
    try
    {
      c.parseWhen(copy);
    }
    catch (XeroException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Errors other than XeroException are rethrown as the container's error with their message;
      // the result is the CaseNode that parseWhen added.
      throw copy.error(e.getMessage());
    }
    return (CaseNode) c.selectItems.get(0);
  }

  /**
   * Returns false when a WHERE clause exists or no item is an AggregateFunction, returns true when
   * every item is one, and throws when only some are; for example, COUNT(x), y gives 1 of 2 and
   * throws.
   */
  private boolean allFunctions(ItemContainer copy) throws Exception
  {
    int count = 0;

    if (whereClause != null && whereClause.length() > 0)
      return false;

    for (Expression p : selectItems)
    {
      if (p instanceof AggregateFunction)
        count++;
    }

    if (count > 0)
    {
      if (count == selectItems.size())
        return true;

      throw copy.error("Expected functions in SELECT clause.");
    }

    return false;
  }

  private void parseWhen(ItemContainer copy) throws Exception
  {
    CaseNode cn = new CaseNode("");
    SqlToken t = copy.peek();

    if ( t.equals("when") )
    {
      t = copy.next();

      Predicate p;
      Expression[] v = new Expression[1];

      cn.conditions = new Vector<Predicate>();
      cn.results = new Vector<Expression>();

      while (!copy.atEnd())
      {
        p = parseCondition(copy);

        copy.expect("then");
        t = copy.next();

        parseValue(copy, true, null, v);
        // Conditions and results are added in pairs, so index i of each vector belongs to the same
        // WHEN.
        cn.conditions.add(p);
        cn.results.add(v[0]);

        t = copy.peek();
        if (t.equals("else"))
        {
          t = copy.next();
          t = copy.next();

          parseValue(copy, true, null, v);
          cn.elseResult = v[0];

        }

        t = copy.next();

        if (t.equals("end"))
          break;
      }

      // The token after END is taken as the alias, with an optional AS skipped first.
      t = copy.next();

      if (t.equals("as"))
        t = copy.next();

      String al = t.text;

      cn.alias = al;

      selectItems.add(cn);
    }
    else
    {
      throw copy.error("Expected 'WHEN' clause.");
    }
  }

}
