/*
 * Holds a parsed SQL condition, an operator over left and either right or a list, used two ways:
 * appendTo writes it back as SQL and test evaluates it against an EvalContext, through number,
 * text, compare, like and isTrue.
 */
package FenvaNix;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A condition: a comparison (=, !=, <>, <, <=, >, >=, LIKE, NOT LIKE, IN, NOT IN, IS NULL,
 * IS NOT NULL) or AND / OR / NOT of conditions. A comparison with NULL is false. Values compare as
 * numbers when both are numbers, otherwise as text.
 */
class Predicate extends Expression {

  public final String operator;
  public final Expression left;
  public final Expression right;
  public final List<Expression> list;

  Predicate(String operator, Expression left, Expression right) {
    this(operator, left, right, null);
  }

  Predicate(String operator, Expression left, Expression right, List<Expression> list) {
    // Upper-cased so the switches in test and appendTo match whatever case the parser gave; a null
    // operator throws here.
    this.operator = operator.toUpperCase();
    this.left = left;
    this.right = right;
    this.list = list;
  }

  public boolean isSimple() {
    return left.isSimple() && (right == null || right.isSimple());
  }

  public Expression simplify() {
    return this;
  }

  public void appendTo(StringBuilder query, SqlDialect engine) {
    // NOT writes and tests only left; right and list are ignored.
    if (operator.equals("NOT")) {
      query.append("NOT (");
      left.appendTo(query, engine);
      query.append(")");
      return;
    }
    // AND and OR are wrapped in parentheses so nesting keeps its grouping in the SQL, e.g. (a = 1
    // OR b = 2).
    boolean logical = operator.equals("AND") || operator.equals("OR");
    if (logical) {
      query.append("(");
    }
    left.appendTo(query, engine);
    query.append(" ").append(operator);
    // A list wins over right: IN with values 1 and 2 writes x IN (1, 2).
    if (list != null) {
      query.append(" (");
      for (int i = 0; i < list.size(); i++) {
        if (i > 0) {
          query.append(", ");
        }
        list.get(i).appendTo(query, engine);
      }
      query.append(")");
    } else if (right != null) {
      query.append(" ");
      right.appendTo(query, engine);
    }
    if (logical) {
      query.append(")");
    }
  }

  public Object evaluate(EvalContext control) throws Exception {
    return Boolean.valueOf(test(control));
  }

  public boolean test(EvalContext control) throws Exception {
    switch (operator) {
      case "AND":
        return isTrue(left.evaluate(control)) && isTrue(right.evaluate(control));
      case "OR":
        return isTrue(left.evaluate(control)) || isTrue(right.evaluate(control));
      case "NOT":
        return !isTrue(left.evaluate(control));
      case "IS NULL":
        return left.evaluate(control) == null;
      case "IS NOT NULL":
        return left.evaluate(control) != null;
      case "IN":
      // A NULL left value gives false for both IN and NOT IN; NULL list items never match.
      case "NOT IN": {
        Object value = left.evaluate(control);
        if (value == null) {
          return false;
        }
        boolean found = false;
        for (Expression e : list) {
          Object item = e.evaluate(control);
          if (item != null && compare(value, item) == 0) {
            found = true;
            break;
          }
        }
        // IN is true when found, NOT IN when not found.
        return operator.equals("IN") == found;
      }
      default:
        break;
    }
    Object a = left.evaluate(control);
    Object b = right.evaluate(control);
    // Holds for every operator below, so != and NOT LIKE are false with a NULL side too.
    if (a == null || b == null) {
      return false;
    }
    switch (operator) {
      case "=": return compare(a, b) == 0;
      case "!=": case "<>": return compare(a, b) != 0;
      case "<": return compare(a, b) < 0;
      case "<=": return compare(a, b) <= 0;
      case ">": return compare(a, b) > 0;
      case ">=": return compare(a, b) >= 0;
      case "LIKE": return like(text(a), text(b));
      case "NOT LIKE": return !like(text(a), text(b));
      default:
        throw new XeroException("sql", "Unknown operator [" + operator + "].");
    }
  }

  static boolean isTrue(Object value) {
    // Booleans stand for themselves; other values count only when their text is "true" in any
    // case, so 1 is false.
    return value != null && (value instanceof Boolean ? (Boolean) value : "true".equalsIgnoreCase(text(value)));
  }

  /**
   * Text of a value; whole numbers lose a trailing ".0".
   */
  static String text(Object value) {
    if (value == null) {
      return null;
    }
    if (value instanceof Double || value instanceof BigDecimal) {
      BigDecimal d = value instanceof Double ? BigDecimal.valueOf((Double) value) : (BigDecimal) value;
      d = d.stripTrailingZeros();
      // 2.0 strips to 2 and gives "2"; 100.0 strips to 1E+2 with scale -2, which setScale(0) turns
      // into "100" rather than "1E+2".
      return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }
    return value.toString();
  }

  static BigDecimal number(Object value) {
    if (value instanceof Number) {
      return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
    }
    if (value instanceof String) {
      try {
        // Text is trimmed, so " 12 " is 12; text that is no number gives null, sending compare to
        // text.
        return new BigDecimal(((String) value).trim());
      } catch (NumberFormatException e) {
        return null;
      }
    }
    return null;
  }

  static int compare(Object a, Object b) {
    BigDecimal x = number(a);
    BigDecimal y = number(b);
    // Numeric first: "10" against 9 gives 10 > 9, where text comparison would put "10" before "9".
    if (x != null && y != null) {
      return x.compareTo(y);
    }
    if (a instanceof Boolean || b instanceof Boolean) {
      return text(a).compareToIgnoreCase(text(b));
    }
    return text(a).compareTo(text(b));
  }

  /**
   * SQL LIKE: % any run of characters, _ one character; ignores case.
   */
  static boolean like(String value, String pattern) {
    StringBuilder regex = new StringBuilder();
    for (char c : pattern.toCharArray()) {
      if (c == '%') {
        regex.append(".*");
      } else if (c == '_') {
        regex.append('.');
      } else {
        // Other characters are quoted, so . or * are literal; "a_c%" means a, any one character,
        // c, then any run.
        regex.append(java.util.regex.Pattern.quote(String.valueOf(c)));
      }
    }
    // matches needs the whole value to fit, and DOTALL lets % and _ span line breaks.
    return java.util.regex.Pattern.compile(regex.toString(), java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL)
        .matcher(value).matches();
  }

  /**
   * The conditions joined by AND at the top of this one (itself when it is no AND).
   */
  List<Predicate> conjuncts() {
    List<Predicate> result = new ArrayList<Predicate>();
    // Both sides must be Predicates to be split; otherwise the AND stays one item. (a AND b) AND c
    // gives [a, b, c].
    if (operator.equals("AND") && left instanceof Predicate && right instanceof Predicate) {
      result.addAll(((Predicate) left).conjuncts());
      result.addAll(((Predicate) right).conjuncts());
    } else {
      result.add(this);
    }
    return result;
  }
}
