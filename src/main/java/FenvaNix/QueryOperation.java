/*
 * Copies every setting of the calling context into a new InternalConnection, initializes it, and
 * runs the query through QueryEngine.execute with no parameters and no row limit; each row then
 * becomes one pushed record.
 */
package FenvaNix;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;

/**
 * Runs the SQL query of the input "query" on a connection with the calling connection's settings
 * and gives one record per row, named by column.
 */
class QueryOperation implements Operation {

  public void execute(OperationInput input) throws XeroException {
    String sql = input.get("query");
    if (FormatterUtil.isEmpty(sql)) {
      throw new XeroException("Query", "query must be set.");
    }
    try {
      InternalConnection conn = new InternalConnection();
      for (Map.Entry<Object, Object> e : input.getContext().entrySet()) {
        // Keys and values are cast to String; a failed cast ends as a XeroException from the last
        // catch.
        conn.setProperty((String) e.getKey(), (String) e.getValue());
      }
      conn.initialize();
      ResultSet rs = QueryEngine.execute(conn, sql, null, null, 0).resultSet;
      // A statement that gives only a count pushes nothing.
      if (rs == null) {
        return;
      }
      ResultSetMetaData md = rs.getMetaData();
      while (rs.next()) {
        for (int i = 1; i <= md.getColumnCount(); i++) {
          String v = rs.getString(i);
          if (v != null) {
            input.set(md.getColumnLabel(i), v);
          }
        }
        input.push();
      }
    } catch (XeroException e) {
      throw e;
    } catch (SQLException e) {
      throw new XeroException("Query", e.getMessage());
    } catch (Exception e) {
      throw new XeroException("Query", e.getMessage());
    }
  }
}
