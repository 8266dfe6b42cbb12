/*
 * Keeps parameter values by 1-based index in a sorted map and turns them into a dense array only
 * when a statement runs, passing the SQL and that array to the inherited execute, executeQuery and
 * executeUpdate that take both. Setters that receive streams, readers, Blobs, Clobs, SQLXML or
 * URLs read the whole content first and store a byte[] or String. Other setters store the value as
 * given. Each addBatch saves a separate snapshot of the current values, and executeBatch runs
 * every snapshot as an update in the order they were added.
 */
package FenvaNix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The JDBC PreparedStatement handed out by the connection (ObjectFactory.createPreparedStatement).
 * Parameter values are kept by index and go to the query engine as values with the SQL, never
 * pasted into its text.
 */
public class BasePreparedStatement extends BaseStatement implements PreparedStatement {
  /**
   * Fixed at construction, so every execute, batch row and query of this statement uses the same
   * text.
   */
  protected final String sql;
  /**
   * A TreeMap keeps keys ascending, so lastKey is the highest index set. Setting an index again
   * replaces its earlier value.
   */
  protected final TreeMap<Integer, Object> parameters = new TreeMap<Integer, Object>();
  /**
   * Each entry is its own array from parameterValues, so later setter calls cannot change rows
   * already queued.
   */
  private final List<Object[]> batchParameters = new ArrayList<Object[]>();

  public BasePreparedStatement(String sql, BaseConnection connection) {
    super(connection);
    this.sql = sql;
  }

  /**
   * The open check comes first, so a closed statement rejects even a valid index. Only indexes
   * below 1 are refused; there is no upper bound.
   */
  protected void setParameter(int index, Object value) throws SQLException {
    checkOpen();
    if (index < 1) {
      throw new SQLException("Invalid parameter index: " + index);
    }
    parameters.put(index, value);
  }

  /**
   * The values set, index 1 first; an index never set is null.
   */
  protected Object[] parameterValues() {
    // The length is the highest index set, so gaps become null. For example, with indexes 1 and 3
    // set, the array has length 3 and values[1] stays null. With nothing set it is empty.
    Object[] values = new Object[parameters.isEmpty() ? 0 : parameters.lastKey()];
    for (Integer i : parameters.keySet()) {
      values[i - 1] = parameters.get(i);
    }
    return values;
  }

  /**
   * Reads the stream to its end and returns all of its bytes. A null stream gives null, so the
   * parameter becomes SQL NULL. An IOException becomes an SQLException that keeps the cause.
   */
  static byte[] readBytes(InputStream in) throws SQLException {
    if (in == null) {
      return null;
    }
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      return out.toByteArray();
    } catch (IOException e) {
      throw new SQLException("Could not read the stream: " + e.getMessage(), e);
    }
  }

  static String readChars(Reader in) throws SQLException {
    if (in == null) {
      return null;
    }
    try {
      StringBuilder sb = new StringBuilder();
      char[] buf = new char[4096];
      int n;
      // Reader.read returns -1 at end of input, which ends the loop; the characters are appended
      // in 4096-char chunks.
      while ((n = in.read(buf)) > 0) {
        sb.append(buf, 0, n);
      }
      return sb.toString();
    } catch (IOException e) {
      throw new SQLException("Could not read the stream: " + e.getMessage(), e);
    }
  }

  /**
   * Decodes the whole stream as UTF-16 big-endian; a null stream gives null.
   */
  static String readUnicode(InputStream in, int length) throws SQLException {
    byte[] b = readBytes(in);
    return b == null ? null : new String(b, StandardCharsets.UTF_16BE);
  }

  public ResultSet executeQuery() throws SQLException {
    // Parameters stay set after running, so a second call reuses them until clearParameters or new
    // setter calls change them.
    return executeQuery(sql, parameterValues());
  }

  public int executeUpdate() throws SQLException {
    // The long count from the shared update path is narrowed to int here. executeLargeUpdate below
    // returns it unchanged.
    return (int) executeUpdate(sql, parameterValues());
  }

  public long executeLargeUpdate() throws SQLException {
    return executeUpdate(sql, parameterValues());
  }

  public boolean execute() throws SQLException {
    return execute(sql, parameterValues());
  }

  public void clearParameters() throws SQLException {
    checkOpen();
    parameters.clear();
  }

  public void addBatch() throws SQLException {
    checkOpen();
    // Only snapshots the values; the current parameters stay set and carry into the next row
    // unless replaced.
    batchParameters.add(parameterValues());
  }

  public void clearBatch() throws SQLException {
    checkOpen();
    batchParameters.clear();
  }

  public int[] executeBatch() throws SQLException {
    checkOpen();
    // One count per queued row, in the order addBatch was called.
    int[] counts = new int[batchParameters.size()];
    try {
      for (int i = 0; i < counts.length; i++) {
        counts[i] = (int) executeUpdate(sql, batchParameters.get(i));
      }
    } finally {
      // Runs whether every row succeeds or one throws. The queue is always empty afterwards, and
      // on an exception no counts are returned.
      batchParameters.clear();
    }
    return counts;
  }

  public ResultSetMetaData getMetaData() throws SQLException {
    checkOpen();
    // Comes from the last result set the base statement holds, so it is null until a query has
    // produced one.
    return resultSet == null ? null : resultSet.getMetaData();
  }

  public ParameterMetaData getParameterMetaData() throws SQLException {
    throw new SQLFeatureNotSupportedException("Parameter metadata is not supported.");
  }

  public void addBatch(String sql) throws SQLException {
    // A prepared statement has fixed SQL, so batches may only add parameter rows through
    // addBatch().
    throw new SQLException("addBatch(String) cannot be used on a PreparedStatement.");
  }


  public void setNull(int p0, int p1) throws SQLException {
    // The SQL type code is not stored; the parameter is a plain null.
    setParameter(p0, null);
  }

  public void setBoolean(int p0, boolean p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setByte(int p0, byte p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setShort(int p0, short p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setInt(int p0, int p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setLong(int p0, long p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setFloat(int p0, float p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setDouble(int p0, double p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setBigDecimal(int p0, java.math.BigDecimal p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setString(int p0, java.lang.String p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setBytes(int p0, byte[] p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setDate(int p0, java.sql.Date p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setTime(int p0, java.sql.Time p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setTimestamp(int p0, java.sql.Timestamp p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setAsciiStream(int p0, java.io.InputStream p1, int p2) throws SQLException {
    byte[] b = readBytes(p1);
    // Bytes are decoded as US-ASCII into a String, so the parameter is stored as text rather than
    // bytes.
    setParameter(p0, b == null ? null : new String(b, StandardCharsets.US_ASCII));
  }

  public void setUnicodeStream(int p0, java.io.InputStream p1, int p2) throws SQLException {
    setParameter(p0, readUnicode(p1, p2));
  }

  public void setBinaryStream(int p0, java.io.InputStream p1, int p2) throws SQLException {
    setParameter(p0, readBytes(p1));
  }

  /**
   * The target SQL type is not recorded; the object is stored as given.
   */
  public void setObject(int p0, java.lang.Object p1, int p2) throws SQLException {
    setParameter(p0, p1);
  }

  public void setObject(int p0, java.lang.Object p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setCharacterStream(int p0, java.io.Reader p1, int p2) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public void setRef(int p0, java.sql.Ref p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setBlob(int p0, java.sql.Blob p1) throws SQLException {
    // Copies the whole Blob from position 1 into a byte[], so the bytes remain even after the Blob
    // is freed. The length is narrowed to int.
    setParameter(p0, p1 == null ? null : p1.getBytes(1, (int) p1.length()));
  }

  public void setClob(int p0, java.sql.Clob p1) throws SQLException {
    // Copies the whole Clob text from position 1, stored as a String.
    setParameter(p0, p1 == null ? null : p1.getSubString(1, (int) p1.length()));
  }

  public void setArray(int p0, java.sql.Array p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setDate(int p0, java.sql.Date p1, java.util.Calendar p2) throws SQLException {
    // The Calendar is not applied; the date is stored as given.
    setParameter(p0, p1);
  }

  public void setTime(int p0, java.sql.Time p1, java.util.Calendar p2) throws SQLException {
    setParameter(p0, p1);
  }

  public void setTimestamp(int p0, java.sql.Timestamp p1, java.util.Calendar p2) throws SQLException {
    setParameter(p0, p1);
  }

  public void setNull(int p0, int p1, java.lang.String p2) throws SQLException {
    setParameter(p0, null);
  }

  public void setURL(int p0, java.net.URL p1) throws SQLException {
    // Stored in its string form, not as a URL object.
    setParameter(p0, p1 == null ? null : p1.toString());
  }

  public void setRowId(int p0, java.sql.RowId p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setNString(int p0, java.lang.String p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setNCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException {
    // The length argument is not used; the reader is read to its end.
    setParameter(p0, readChars(p1));
  }

  public void setNClob(int p0, java.sql.NClob p1) throws SQLException {
    setParameter(p0, p1 == null ? null : p1.getSubString(1, (int) p1.length()));
  }

  public void setClob(int p0, java.io.Reader p1, long p2) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public void setBlob(int p0, java.io.InputStream p1, long p2) throws SQLException {
    setParameter(p0, readBytes(p1));
  }

  public void setNClob(int p0, java.io.Reader p1, long p2) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public void setSQLXML(int p0, java.sql.SQLXML p1) throws SQLException {
    // Stored as the SQLXML's string value; a null SQLXML stores null.
    setParameter(p0, p1 == null ? null : p1.getString());
  }

  public void setObject(int p0, java.lang.Object p1, int p2, int p3) throws SQLException {
    setParameter(p0, p1);
  }

  public void setAsciiStream(int p0, java.io.InputStream p1, long p2) throws SQLException {
    byte[] b = readBytes(p1);
    setParameter(p0, b == null ? null : new String(b, StandardCharsets.US_ASCII));
  }

  public void setBinaryStream(int p0, java.io.InputStream p1, long p2) throws SQLException {
    setParameter(p0, readBytes(p1));
  }

  public void setCharacterStream(int p0, java.io.Reader p1, long p2) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public void setAsciiStream(int p0, java.io.InputStream p1) throws SQLException {
    byte[] b = readBytes(p1);
    setParameter(p0, b == null ? null : new String(b, StandardCharsets.US_ASCII));
  }

  public void setBinaryStream(int p0, java.io.InputStream p1) throws SQLException {
    setParameter(p0, readBytes(p1));
  }

  public void setCharacterStream(int p0, java.io.Reader p1) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public void setNCharacterStream(int p0, java.io.Reader p1) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public void setClob(int p0, java.io.Reader p1) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public void setBlob(int p0, java.io.InputStream p1) throws SQLException {
    setParameter(p0, readBytes(p1));
  }

  public void setNClob(int p0, java.io.Reader p1) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public void setObject(int p0, java.lang.Object p1, java.sql.SQLType p2, int p3) throws SQLException {
    setParameter(p0, p1);
  }

  public void setObject(int p0, java.lang.Object p1, java.sql.SQLType p2) throws SQLException {
    setParameter(p0, p1);
  }

}
