/*
 * Each execute call parses the SQL, builds a fresh engine around the connection, the positional
 * parameters, the named inputs and a ScriptRunner made from the connection's properties, and hands
 * the statement to select, modify or exec. Those three share two helpers: constant turns a literal
 * or '?' into a value, and criteria turns the equality conditions of a WHERE into script inputs.
 * Row is the EvalContext that lets expressions read a script row's values by column name. Inside
 * the engine failures travel as XeroException, and execute converts them once, at the top, into a
 * DatabaseException.
 */
package FenvaNix;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Answers a statement's SQL by running the table scripts of the catalog (BaseStatement.run calls
 * execute). SELECT runs the table's GET, INSERT its POST, UPDATE its MERGE and DELETE its DELETE
 * method; EXEC runs a stored procedure. Equality conditions on columns in a WHERE joined by AND
 * go to the script as inputs; the full WHERE, ORDER BY and LIMIT are then applied to the rows the
 * script pushes. '?' parameters are read as values from the parameter array, never as SQL text.
 * With AutoCache the rows a SELECT returns are also written to the cache database (CacheDatabase);
 * with Offline a SELECT of a table the connection may name runs there alone and INSERT, UPDATE and
 * DELETE are refused.
 */
public class QueryEngine {

  /** What a statement gives: a result set, or an update count (-1 when there is a result set). */
  public static class Result {
    /**
     * Stays null when the statement gives only an update count.
     */
    public ResultSet resultSet = null;
    /**
     * Only modify sets a count; select and exec leave it at -1.
     */
    public long updateCount = -1;
    /** For EXEC: the first row of the procedure's output, or null. */
    public ResultSet outputRow = null;
  }

  private final InternalConnection connection;
  private final Object[] parameters;
  private final Map<String, Object> named;
  private final ScriptRunner runner;

  private QueryEngine(InternalConnection connection, Object[] parameters, Map<String, Object> named) {
    this.connection = connection;
    this.parameters = parameters;
    // A null map becomes an empty one so exec can loop over it without a check.
    this.named = named == null ? new HashMap<String, Object>() : named;
    // Without a connection the runner gets empty settings.
    Properties props = connection == null ? new Properties() : connection.getProperties();
    this.runner = new ScriptRunner(connection, props);
  }

  /**
   * Runs sql with parameters (index 1 first; null for none) and, for EXEC, the procedure inputs
   * given by name in named (null for none); a result set gives no more than rowLimit rows (0 for
   * no limit). Every failure, a script's rsb:throw included, is an SQLException with its message.
   */
  public static Result execute(InternalConnection connection, String sql, Object[] parameters,
      Map<String, Object> named, int rowLimit)
      throws SQLException {
    if (connection != null) {
      connection.log("Executing query: [" + sql + "]", 2);
    }
    try {
      SqlStatement statement = SqlStatement.parse(sql);
      QueryEngine engine = new QueryEngine(connection, parameters, named);
      if (statement instanceof ExpressionBase) {
        // Offline with a named table: table is called only so that a table outside the
        // connection's Tables still fails. The cache database then answers the original SQL text
        // and parameters itself, so no GET runs and select's WHERE, ORDER BY and LIMIT handling is
        // skipped. A SELECT that names no table still goes to select.
        if (engine.isSet("Offline") && statement.tableName != null) {
          engine.table(statement.tableName);
          Result result = new Result();
          result.resultSet = CacheDatabase.select(connection, sql, parameters, rowLimit);
          return result;
        }
        return engine.select((ExpressionBase) statement, rowLimit);
      }
      if (statement instanceof ModifyStatement) {
        ModifyStatement m = (ModifyStatement) statement;
        // EXEC still runs while Offline; INSERT, UPDATE and DELETE are refused before any script
        // runs.
        if (!m.kind.equals("EXEC") && engine.isSet("Offline")) {
          throw new XeroException("sql", m.kind + " is refused while Offline is true.");
        }
        return m.kind.equals("EXEC") ? engine.exec(m, rowLimit) : engine.modify(m);
      }
      throw new XeroException("sql", "The statement is not supported by this driver: [" + sql + "]");
    } catch (XeroException e) {
      if (connection != null) {
        connection.log("Error: " + e.getMessage(), 1);
      }
      DatabaseException error = new DatabaseException(e.getMessage());
      error.initCause(e);
      throw error;
    }
  }

  /** True when the connection's setting name is true. */
  private boolean isSet(String name) {
    // Only the text true, in any case, counts; a missing setting or a null connection gives false.
    return connection != null && "true".equalsIgnoreCase(connection.getProperty(name));
  }

  /** The values of one row for expression evaluation. */
  private class Row implements EvalContext {
    final TableMetaData table;
    final Item item;

    Row(TableMetaData table, Item item) {
      this.table = table;
      this.item = item;
    }

    /**
     * The name resolves through the table's column, and the item is read under that column's name.
     */
    public Object getColumnValue(String name) throws XeroException {
      if (table == null) {
        throw new XeroException("sql", "Column [" + name + "] does not exist: the query names no table.");
      }
      return item.getValue(table.getColumn(name).name);
    }

    public Object getParameter(int index) throws XeroException {
      return parameter(index);
    }
  }

  /**
   * Parameters are numbered from 1: with two values, index 2 reads parameters[1] and index 3
   * fails.
   */
  private Object parameter(int index) throws XeroException {
    if (parameters == null || index > parameters.length) {
      throw new XeroException("sql", "No value was given for parameter " + index + ".");
    }
    return parameters[index - 1];
  }

  /**
   * Evaluates against a Row with no table, so an expression that names a column fails with the
   * no-table error; other exceptions are rewrapped with their message.
   */
  private Object constant(Expression e) throws XeroException {
    try {
      return e.evaluate(new Row(null, new Item()));
    } catch (XeroException x) {
      throw x;
    } catch (Exception x) {
      throw new XeroException("sql", x.getMessage());
    }
  }

  /** Every column an expression names. */
  private static void collectColumns(Expression e, List<String> names) {
    // Walks predicates (both sides and the list), function arguments, aggregate arguments and CASE
    // parts; literals and parameters add nothing, and a name used twice is added twice.
    if (e instanceof ExpressionBase.Column) {
      names.add(((ExpressionBase.Column) e).name);
    } else if (e instanceof Predicate) {
      Predicate p = (Predicate) e;
      collectColumns(p.left, names);
      if (p.right != null) {
        collectColumns(p.right, names);
      }
      if (p.list != null) {
        for (Expression x : p.list) {
          collectColumns(x, names);
        }
      }
    } else if (e instanceof ExpressionBase.Function) {
      for (Expression x : ((ExpressionBase.Function) e).args) {
        collectColumns(x, names);
      }
    } else if (e instanceof AggregateFunction && ((AggregateFunction) e).argument != null) {
      collectColumns(((AggregateFunction) e).argument, names);
    } else if (e instanceof CaseNode) {
      CaseNode c = (CaseNode) e;
      for (Expression x : c.conditions) {
        collectColumns(x, names);
      }
      for (Expression x : c.results) {
        collectColumns(x, names);
      }
      if (c.elseResult != null) {
        collectColumns(c.elseResult, names);
      }
    }
  }

  private static void checkColumns(TableMetaData table, Expression e) throws XeroException {
    // Runs before any script, so a bad column name fails before anything is fetched. The getColumn
    // result is discarded; the call is kept for any exception it raises for the name.
    List<String> names = new ArrayList<String>();
    collectColumns(e, names);
    for (String name : names) {
      if (table == null) {
        throw new XeroException("sql", "Column [" + name + "] does not exist: the query names no table.");
      }
      table.getColumn(name);
    }
  }

  /** The inputs a WHERE gives a script: column = value conditions joined by AND. */
  private Item criteria(TableMetaData table, Expression where) throws XeroException {
    // Only top-level AND parts with = count, with the column on either side, so Id = ? and 5 = Id
    // both give inputs; the other side must be a literal or parameter whose value is not null.
    // Example: WHERE Id = ? AND Price > 3 with parameter 7 gives Id=7 and ignores Price. These
    // inputs only narrow what the script fetches; select still applies the whole WHERE afterwards.
    Item input = new Item();
    if (where instanceof Predicate) {
      for (Predicate p : ((Predicate) where).conjuncts()) {
        if (!p.operator.equals("=")) {
          continue;
        }
        Expression column = p.left instanceof ExpressionBase.Column ? p.left : p.right;
        Expression value = column == p.left ? p.right : p.left;
        if (column instanceof ExpressionBase.Column
            && (value instanceof ExpressionBase.Literal || value instanceof ExpressionBase.Parameter)) {
          Object v = constant(value);
          if (v != null) {
            input.setValue(table.getColumn(((ExpressionBase.Column) column).name).name, Predicate.text(v));
          }
        }
      }
    }
    return input;
  }

  /** The sections the operations read: _query with the Table, _update with the values set. */
  private static Map<String, Record> sections(TableMetaData table, Item update) {
    // Built fresh for each script run; with no update the _update section is empty.
    Map<String, Record> sections = new HashMap<String, Record>();
    Record query = new Record();
    query.setValue("Table", table.getTableName());
    sections.put("_query", query);
    Record values = new Record();
    if (update != null) {
      values.copyFrom(update);
    }
    sections.put("_update", values);
    return sections;
  }

  private Result select(ExpressionBase s, int rowLimit) throws XeroException {
    TableMetaData table = s.tableName == null ? null : table(s.tableName);
    for (Expression e : s.selectItems) {
      checkColumns(table, e);
    }
    if (s.where != null) {
      checkColumns(table, s.where);
    }
    for (OrderByItem o : s.orderBy) {
      checkColumns(table, new ExpressionBase.Column(o.getPropertyName()));
    }
    List<Row> rows = new ArrayList<Row>();
    // A local copy, because paging may be handed to the script below.
    int offset = s.offset;
    if (table == null) {
      // One empty row, so a SELECT without a table gives exactly one row.
      rows.add(new Row(null, new Item()));
    } else {
      Item input = criteria(table, s.where);
      // Paging goes to the script only when nothing after the fetch changes which rows survive: no
      // WHERE to filter, no ORDER BY to reorder, no aggregate needing every row. Example: LIMIT 10
      // OFFSET 20 asks the script for 10 items from 20; offset becomes 0 so the local loop does
      // not skip 20 more, while the LIMIT is still applied locally.
      if (s.where == null && s.orderBy.isEmpty() && s.limit >= 0
          && s.selectItems.stream().noneMatch(e -> e instanceof AggregateFunction)) {
        input.setValue("MaxOutputItems", String.valueOf(s.limit));
        input.setValue("OutputOffset", String.valueOf(s.offset));
        offset = 0;
      }
      List<Item> items = runner.run(table, "GET", input, sections(table, null));
      for (Item item : items) {
        rows.add(new Row(table, item));
      }
    }
    try {
      if (s.where != null) {
        List<Row> kept = new ArrayList<Row>();
        for (Row r : rows) {
          // The full WHERE is tested here, including the conditions criteria could not pass to the
          // script.
          if (((Predicate) s.where).test(r)) {
            kept.add(r);
          }
        }
        rows = kept;
      }
      if (!s.orderBy.isEmpty()) {
        final List<OrderByItem> order = s.orderBy;
        final List<String> keys = new ArrayList<String>();
        for (OrderByItem o : order) {
          // Each ORDER BY name resolves to its column name; a query with no table cannot reach
          // this with ORDER BY, since checkColumns has already failed.
          keys.add(table.getColumn(o.getPropertyName()).name);
        }
        Collections.sort(rows, (a, b) -> {
          for (int i = 0; i < keys.size(); i++) {
            String x = a.item.getValue(keys.get(i));
            String y = b.item.getValue(keys.get(i));
            // A null value sorts before any value and other values compare through
            // Predicate.compare; DESC negates the whole result, so nulls end up last. The first
            // key that differs decides, and Collections.sort is stable, so full ties keep the
            // script's order.
            int c = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : Predicate.compare(x, y));
            if (c != 0) {
              return order.get(i).isAscending() ? c : -c;
            }
          }
          return 0;
        });
      }
      List<String> names = new ArrayList<String>();
      List<Integer> types = new ArrayList<Integer>();
      List<Object[]> values = new ArrayList<Object[]>();
      List<Item> cached = new ArrayList<Item>();
      // Any aggregate item turns the whole result into a single row.
      boolean aggregate = false;
      for (Expression e : s.selectItems) {
        aggregate |= e instanceof AggregateFunction;
      }
      // SELECT * uses every column of the table in its declared order, read from each item by
      // name.
      if (s.selectAll) {
        if (table == null) {
          throw new XeroException("sql", "SELECT * needs a table.");
        }
        for (ColumnInfo c : table.getColumns()) {
          names.add(c.name);
          types.add(c.getSqlType());
        }
      } else {
        for (int i = 0; i < s.selectItems.size(); i++) {
          Expression e = s.selectItems.get(i);
          names.add(s.aliases.get(i));
          types.add(typeOf(table, e));
        }
      }
      // Aggregates see all rows that passed the WHERE; a plain item in the same list takes its
      // value from the first such row, or null when none passed. Example: SELECT COUNT(*), Name
      // over three rows gives 3 and the first row's Name. LIMIT, OFFSET and rowLimit do not apply
      // to this row.
      if (aggregate) {
        Object[] row = new Object[s.selectItems.size()];
        for (int i = 0; i < row.length; i++) {
          Expression e = s.selectItems.get(i);
          row[i] = e instanceof AggregateFunction ? ((AggregateFunction) e).aggregate(rows)
              : rows.isEmpty() ? null : e.evaluate(rows.get(0));
        }
        values.add(row);
      } else {
        // Example: 25 rows, OFFSET 20 and LIMIT 10 give end 25 and rows 20 to 24; an offset past
        // the end gives no rows. rowLimit then caps the count separately.
        int end = s.limit < 0 ? rows.size() : Math.min(rows.size(), offset + s.limit);
        for (int r = Math.min(offset, rows.size()); r < end; r++) {
          if (rowLimit > 0 && values.size() >= rowLimit) {
            break;
          }
          Row row = rows.get(r);
          Object[] out = new Object[names.size()];
          for (int i = 0; i < out.length; i++) {
            out[i] = s.selectAll ? row.item.getValue(names.get(i)) : s.selectItems.get(i).evaluate(row);
          }
          values.add(out);
          // Only the items actually returned are collected, so AutoCache writes this page rather
          // than everything fetched; aggregate queries collect nothing.
          cached.add(row.item);
        }
      }
      // A failed cache write becomes a XeroException and fails the SELECT even though the rows
      // were read.
      if (table != null && isSet("AutoCache")) {
        try {
          CacheDatabase.write(connection, table, cached);
        } catch (SQLException e) {
          throw new XeroException("cache", e.getMessage());
        }
      }
      Result result = new Result();
      int[] t = new int[types.size()];
      for (int i = 0; i < t.length; i++) {
        t[i] = types.get(i);
      }
      result.resultSet = ResultSetUtils.build(table == null ? null : table.getTableName(), names.toArray(new String[0]), t, values);
      return result;
    } catch (XeroException e) {
      throw e;
    } catch (Exception e) {
      throw new XeroException("sql", e.getMessage());
    }
  }

  private static int typeOf(TableMetaData table, Expression e) throws XeroException {
    // A column gives its own type, COUNT BIGINT, SUM and AVG DECIMAL, any other aggregate its
    // argument's type, and every other expression VARCHAR.
    if (e instanceof ExpressionBase.Column) {
      return table.getColumn(((ExpressionBase.Column) e).name).getSqlType();
    }
    if (e instanceof AggregateFunction) {
      AggregateFunction a = (AggregateFunction) e;
      if (a.name.equals("COUNT")) {
        return Types.BIGINT;
      }
      if (a.name.equals("SUM") || a.name.equals("AVG")) {
        return Types.DECIMAL;
      }
      return typeOf(table, a.argument);
    }
    return Types.VARCHAR;
  }

  /** The table named name, when the connection's Tables setting lets it be used. */
  private TableMetaData table(String name) throws XeroException {
    // Without a connection there is no Tables setting to check.
    if (connection != null && !connection.usesTable(name)) {
      throw new XeroException("sql", "Table [" + name + "] is not among the connection's Tables (Tables=" + connection.getProperty("Tables") + ").");
    }
    return TableMetaData.forTable(name);
  }

  private Result modify(ModifyStatement m) throws XeroException {
    // Refused before the table is even looked up.
    if (connection != null && connection.isReadOnly()) {
      throw new XeroException("sql", m.kind + " is not allowed: the connection is read-only (ReadOnly=true).");
    }
    TableMetaData table = table(m.tableName);
    Item values = new Item();
    for (int i = 0; i < m.columns.size(); i++) {
      ColumnInfo c = table.getColumn(m.columns.get(i));
      // A read-only column is still accepted when it is a key, so keys can be handed to the
      // script.
      if (c.isReadOnly() && !c.isKey()) {
        throw new XeroException("sql", "Column [" + c.name + "] of table [" + table.getTableName() + "] is read-only.");
      }
      // Values must be constants or parameters: an expression naming a column fails in constant. A
      // NULL value leaves the column out of the inputs.
      Object v = constant(m.values.get(i));
      if (v != null) {
        values.setValue(c.name, Predicate.text(v));
      }
    }
    Result result = new Result();
    if (m.kind.equals("INSERT")) {
      List<Item> pushed = runner.run(table, "POST", values, sections(table, values));
      // Counts the items the POST script pushes, but gives 1 when it pushes none.
      result.updateCount = Math.max(1, pushed.size());
      return result;
    }
    if (m.where != null) {
      checkColumns(table, m.where);
    }
    String method = m.kind.equals("UPDATE") ? "MERGE" : "DELETE";
    List<String> keys = table.getPrimaryKeys(table.getTableName());
    Item given = criteria(table, m.where);
    // byKey holds when the table has primary keys, the WHERE has exactly as many AND parts as
    // keys, and criteria found a value for every key. Example: keys [Id] with WHERE Id = 5 runs
    // the method once with Id=5 and no GET; WHERE Id = 5 AND Name = 'x' has two parts and takes
    // the GET path.
    boolean byKey = !keys.isEmpty() && m.where instanceof Predicate
        && ((Predicate) m.where).conjuncts().size() == keys.size();
    for (String k : keys) {
      byKey &= given.getValue(k) != null;
    }
    List<Item> targets = new ArrayList<Item>();
    if (byKey) {
      targets.add(given);
    } else {
      // Find the rows the WHERE picks, then run the method once per row with its key.
      for (Item row : runner.run(table, "GET", given, sections(table, null))) {
        // With no WHERE every fetched row is a target; a table without primary keys gives empty
        // key items.
        if (m.where == null || test((Predicate) m.where, new Row(table, row))) {
          Item key = new Item();
          for (String k : keys) {
            key.setValue(k, row.getValue(k));
          }
          targets.add(key);
        }
      }
    }
    for (Item target : targets) {
      // The key values go in first and the SET values after; every run gets the same _update
      // section.
      Item input = new Item();
      input.copyFrom(target);
      input.copyFrom(values);
      runner.run(table, method, input, sections(table, values));
    }
    // The count is the number of script runs, whether or not each one changed a row.
    result.updateCount = targets.size();
    return result;
  }

  private static boolean test(Predicate where, Row row) throws XeroException {
    // Like constant, rewraps anything but a XeroException raised while testing a row.
    try {
      return where.test(row);
    } catch (XeroException e) {
      throw e;
    } catch (Exception e) {
      throw new XeroException("sql", e.getMessage());
    }
  }

  private Result exec(ModifyStatement m, int rowLimit) throws XeroException {
    TableMetaData proc = TableMetaData.forProcedure(m.tableName);
    List<ParamInfo> inputs = new ArrayList<ParamInfo>();
    List<ParamInfo> outputs = new ArrayList<ParamInfo>();
    // Every parameter whose type is not input counts as an output.
    for (ParamInfo p : proc.getParameters()) {
      (p.type.equals("input") ? inputs : outputs).add(p);
    }
    Item input = new Item();
    // Named inputs are appended to the statement's own lists as literals, after any positional
    // ones, so both kinds go through the same loop.
    for (Map.Entry<String, Object> e : named.entrySet()) {
      m.columns.add(e.getKey());
      m.values.add(new ExpressionBase.Literal(e.getValue()));
    }
    for (int i = 0; i < m.columns.size(); i++) {
      ParamInfo p = null;
      String name = m.columns.get(i);
      // An unnamed value binds by position among the inputs: the first positional value fills the
      // first input, the second the second.
      if (name == null) {
        if (i >= inputs.size()) {
          throw new XeroException("sql", "Too many parameters for procedure [" + proc.getTableName() + "].");
        }
        p = inputs.get(i);
      } else {
        // Names match without regard to case; when several inputs match, the last one wins.
        for (ParamInfo q : inputs) {
          if (q.name.equalsIgnoreCase(name)) {
            p = q;
          }
        }
        if (p == null) {
          throw new XeroException("sql", "Parameter [" + name + "] does not exist for procedure [" + proc.getTableName() + "].");
        }
      }
      Object v = constant(m.values.get(i));
      if (v != null) {
        input.setValue(p.name, Predicate.text(v));
      }
    }
    // Defaults fill only inputs still unset, and the required check comes after, so a default
    // satisfies it.
    for (ParamInfo p : inputs) {
      if (input.getValue(p.name) == null && p.defaultValue != null) {
        input.setValue(p.name, p.defaultValue);
      }
      if (input.getValue(p.name) == null && "true".equalsIgnoreCase(p.required)) {
        throw new XeroException("sql", "The parameter [" + p.name + "] of procedure [" + proc.getTableName() + "] is required.");
      }
    }
    // Procedures run with no method and no sections.
    List<Item> pushed = runner.run(proc, null, input);
    List<String> names = new ArrayList<String>();
    for (ParamInfo p : outputs) {
      names.add(p.name);
    }
    // With no declared outputs the columns are every name the pushed items carry, in first-seen
    // order.
    if (names.isEmpty()) {
      for (Item row : pushed) {
        for (Object n : row.findNames("*")) {
          if (!names.contains(n)) {
            names.add((String) n);
          }
        }
      }
    }
    int[] types = new int[names.size()];
    // All output columns are typed VARCHAR.
    java.util.Arrays.fill(types, Types.VARCHAR);
    List<Object[]> values = new ArrayList<Object[]>();
    for (Item row : pushed) {
      if (rowLimit > 0 && values.size() >= rowLimit) {
        break;
      }
      Object[] out = new Object[names.size()];
      for (int i = 0; i < out.length; i++) {
        out[i] = row.getValue(names.get(i));
      }
      values.add(out);
    }
    try {
      Result result = new Result();
      String[] n = names.toArray(new String[0]);
      result.resultSet = ResultSetUtils.build(proc.getTableName(), n, types, values);
      // A second result set holding only the first row, already moved onto it with next; with no
      // rows it is empty and left unpositioned.
      result.outputRow = ResultSetUtils.build(proc.getTableName(), n, types,
          values.isEmpty() ? new ArrayList<Object[]>() : values.subList(0, 1));
      if (!values.isEmpty()) {
        result.outputRow.next();
      }
      return result;
    } catch (SQLException e) {
      throw new XeroException("sql", e.getMessage());
    }
  }
}
