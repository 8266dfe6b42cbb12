/*
 * Adds named input parameters and output values for stored-procedure calls to the prepared
 * statement. Named setters store values in namedParameters, and run passes them, together with the
 * positional parameters and the row limit, to QueryEngine.execute. The engine's result supplies
 * the result set, the update count and the output row. Every getter reads from that output row, so
 * a call must be executed before any output value is read. registerOutParameter only records the
 * requested type code in outParameters.
 */
package FenvaNix;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The JDBC CallableStatement handed out by the connection (ObjectFactory.createCallableStatement)
 * for EXEC of a stored procedure. Named parameters are kept by name and given to the procedure
 * beside those of the SQL; output values are read from the procedure's output row, which the
 * query engine puts in outputRow when it runs the call.
 */
public class BaseCallableStatement extends BasePreparedStatement implements CallableStatement {
  /**
   * Keys are names exactly as given. Setting the same name again replaces the earlier value, and a
   * null value is stored as a null entry, not removed.
   */
  protected final Map<String, Object> namedParameters = new HashMap<String, Object>();
  /**
   * Keys are ordered by their text, ignoring case. So the Integer index 2 and the name "2" share
   * one entry, as do "Total" and "TOTAL", and a later registration replaces the earlier type.
   */
  protected final TreeMap<Object, Integer> outParameters = new TreeMap<Object, Integer>((a, b) -> a.toString().compareToIgnoreCase(b.toString()));
  /**
   * Null until a call has run, so outRow refuses to read before then.
   */
  protected ResultSet outputRow = null;

  public BaseCallableStatement(String sql, BaseConnection connection) {
    super(sql, connection);
  }

  @Override
  protected boolean run(String sql, Object[] parameters) throws SQLException {
    // The whole engine result is kept in lastResult, and its parts are copied into the fields
    // below.
    lastResult = QueryEngine.execute(getInternalConnection(), sql, parameters, namedParameters, getRowLimit());
    resultSet = lastResult.resultSet;
    updateCount = lastResult.updateCount;
    // Each run replaces the output row, so values read after a later execute come from that later
    // call.
    outputRow = lastResult.outputRow;
    // Following the JDBC execute contract, this returns true only when the call produced a result
    // set; a call that only gives an update count returns false.
    return resultSet != null;
  }

  protected void setParameter(String name, Object value) throws SQLException {
    // Runs checkOpen before storing, as registerOut and outRow do, so every named setter, every
    // registration and every getter shares that check.
    checkOpen();
    namedParameters.put(name, value);
  }

  /**
   * Only the type code is stored; the scale and type-name arguments of the overloads never reach
   * this method.
   */
  protected void registerOut(Object parameter, int sqlType) throws SQLException {
    checkOpen();
    outParameters.put(parameter, sqlType);
  }

  private ResultSet outRow() throws SQLException {
    checkOpen();
    // Reading before any execute, or after a run whose result had no output row, fails with this
    // message instead of a null pointer.
    if (outputRow == null) {
      throw new SQLException("The call has given no output values; execute it first.");
    }
    return outputRow;
  }

  public boolean wasNull() throws SQLException {
    // Asks the output row itself, so the answer concerns the last value read from that row through
    // any getter here.
    return outRow().wasNull();
  }


  /**
   * The index is boxed to an Integer key, so it can collide with a name whose text is the same
   * digits.
   */
  public void registerOutParameter(int p0, int p1) throws SQLException {
    registerOut(p0, p1);
  }

  public void registerOutParameter(int p0, int p1, int p2) throws SQLException {
    // The scale p2 is not kept; only the index and the type code are recorded.
    registerOut(p0, p1);
  }

  /**
   * Index getters read column p0 of the output row, so a JDBC parameter index must equal the
   * position of that value's column in the row.
   */
  public java.lang.String getString(int p0) throws SQLException {
    return outRow().getString(p0);
  }

  public boolean getBoolean(int p0) throws SQLException {
    return outRow().getBoolean(p0);
  }

  public byte getByte(int p0) throws SQLException {
    return outRow().getByte(p0);
  }

  public short getShort(int p0) throws SQLException {
    return outRow().getShort(p0);
  }

  public int getInt(int p0) throws SQLException {
    return outRow().getInt(p0);
  }

  public long getLong(int p0) throws SQLException {
    return outRow().getLong(p0);
  }

  public float getFloat(int p0) throws SQLException {
    return outRow().getFloat(p0);
  }

  public double getDouble(int p0) throws SQLException {
    return outRow().getDouble(p0);
  }

  /**
   * This scale form delegates unchanged to getBigDecimal(int, int) of the output row.
   */
  public java.math.BigDecimal getBigDecimal(int p0, int p1) throws SQLException {
    return outRow().getBigDecimal(p0, p1);
  }

  public byte[] getBytes(int p0) throws SQLException {
    return outRow().getBytes(p0);
  }

  public java.sql.Date getDate(int p0) throws SQLException {
    return outRow().getDate(p0);
  }

  public java.sql.Time getTime(int p0) throws SQLException {
    return outRow().getTime(p0);
  }

  public java.sql.Timestamp getTimestamp(int p0) throws SQLException {
    return outRow().getTimestamp(p0);
  }

  public java.lang.Object getObject(int p0) throws SQLException {
    return outRow().getObject(p0);
  }

  public java.math.BigDecimal getBigDecimal(int p0) throws SQLException {
    return outRow().getBigDecimal(p0);
  }

  /**
   * The type map is passed on to the output row as given.
   */
  public java.lang.Object getObject(int p0, java.util.Map<java.lang.String, java.lang.Class<?>> p1) throws SQLException {
    return outRow().getObject(p0, p1);
  }

  public java.sql.Ref getRef(int p0) throws SQLException {
    return outRow().getRef(p0);
  }

  public java.sql.Blob getBlob(int p0) throws SQLException {
    return outRow().getBlob(p0);
  }

  public java.sql.Clob getClob(int p0) throws SQLException {
    return outRow().getClob(p0);
  }

  public java.sql.Array getArray(int p0) throws SQLException {
    return outRow().getArray(p0);
  }

  public java.sql.Date getDate(int p0, java.util.Calendar p1) throws SQLException {
    return outRow().getDate(p0, p1);
  }

  public java.sql.Time getTime(int p0, java.util.Calendar p1) throws SQLException {
    return outRow().getTime(p0, p1);
  }

  public java.sql.Timestamp getTimestamp(int p0, java.util.Calendar p1) throws SQLException {
    return outRow().getTimestamp(p0, p1);
  }

  /**
   * The type name p2 is dropped; only the index and the type code are recorded.
   */
  public void registerOutParameter(int p0, int p1, java.lang.String p2) throws SQLException {
    registerOut(p0, p1);
  }

  /**
   * Name registrations share outParameters with index registrations and are matched ignoring case.
   */
  public void registerOutParameter(java.lang.String p0, int p1) throws SQLException {
    registerOut(p0, p1);
  }

  public void registerOutParameter(java.lang.String p0, int p1, int p2) throws SQLException {
    registerOut(p0, p1);
  }

  public void registerOutParameter(java.lang.String p0, int p1, java.lang.String p2) throws SQLException {
    registerOut(p0, p1);
  }

  public java.net.URL getURL(int p0) throws SQLException {
    return outRow().getURL(p0);
  }

  public void setURL(java.lang.String p0, java.net.URL p1) throws SQLException {
    // A URL is stored as its text, and a null URL as null.
    setParameter(p0, p1 == null ? null : p1.toString());
  }

  public void setNull(java.lang.String p0, int p1) throws SQLException {
    // The SQL type code is not kept, so a named null is a plain null entry.
    setParameter(p0, null);
  }

  public void setBoolean(java.lang.String p0, boolean p1) throws SQLException {
    // Primitive values are autoboxed into the map, so setBoolean stores a Boolean object.
    setParameter(p0, p1);
  }

  public void setByte(java.lang.String p0, byte p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setShort(java.lang.String p0, short p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setInt(java.lang.String p0, int p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setLong(java.lang.String p0, long p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setFloat(java.lang.String p0, float p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setDouble(java.lang.String p0, double p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setBigDecimal(java.lang.String p0, java.math.BigDecimal p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setString(java.lang.String p0, java.lang.String p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setBytes(java.lang.String p0, byte[] p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setDate(java.lang.String p0, java.sql.Date p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setTime(java.lang.String p0, java.sql.Time p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setTimestamp(java.lang.String p0, java.sql.Timestamp p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setAsciiStream(java.lang.String p0, java.io.InputStream p1, int p2) throws SQLException {
    // The stream is read through the inherited readBytes before storing, so the map holds bytes,
    // not the stream; the length p2 is not passed on.
    setParameter(p0, readBytes(p1));
  }

  public void setBinaryStream(java.lang.String p0, java.io.InputStream p1, int p2) throws SQLException {
    // The stream is read through readBytes as in setAsciiStream above, so both give a byte array.
    setParameter(p0, readBytes(p1));
  }

  public void setObject(java.lang.String p0, java.lang.Object p1, int p2, int p3) throws SQLException {
    // The target type and the scale are ignored; the object is stored as given.
    setParameter(p0, p1);
  }

  public void setObject(java.lang.String p0, java.lang.Object p1, int p2) throws SQLException {
    setParameter(p0, p1);
  }

  public void setObject(java.lang.String p0, java.lang.Object p1) throws SQLException {
    setParameter(p0, p1);
  }

  public void setCharacterStream(java.lang.String p0, java.io.Reader p1, int p2) throws SQLException {
    // A Reader goes through the inherited readChars, and the map stores what that returns instead
    // of the reader.
    setParameter(p0, readChars(p1));
  }

  public void setDate(java.lang.String p0, java.sql.Date p1, java.util.Calendar p2) throws SQLException {
    // The Calendar is not applied; the date object is stored as given, as in the two-argument
    // form.
    setParameter(p0, p1);
  }

  public void setTime(java.lang.String p0, java.sql.Time p1, java.util.Calendar p2) throws SQLException {
    setParameter(p0, p1);
  }

  public void setTimestamp(java.lang.String p0, java.sql.Timestamp p1, java.util.Calendar p2) throws SQLException {
    // As with setDate and setTime, the Calendar is ignored.
    setParameter(p0, p1);
  }

  public void setNull(java.lang.String p0, int p1, java.lang.String p2) throws SQLException {
    // The type code and the type name are both dropped for a named null.
    setParameter(p0, null);
  }

  public java.lang.String getString(java.lang.String p0) throws SQLException {
    // Name getters pass the name to the output row's lookup, so the column names of the
    // procedure's output row decide what is found.
    return outRow().getString(p0);
  }

  public boolean getBoolean(java.lang.String p0) throws SQLException {
    return outRow().getBoolean(p0);
  }

  public byte getByte(java.lang.String p0) throws SQLException {
    return outRow().getByte(p0);
  }

  public short getShort(java.lang.String p0) throws SQLException {
    return outRow().getShort(p0);
  }

  public int getInt(java.lang.String p0) throws SQLException {
    return outRow().getInt(p0);
  }

  public long getLong(java.lang.String p0) throws SQLException {
    return outRow().getLong(p0);
  }

  public float getFloat(java.lang.String p0) throws SQLException {
    return outRow().getFloat(p0);
  }

  public double getDouble(java.lang.String p0) throws SQLException {
    return outRow().getDouble(p0);
  }

  public byte[] getBytes(java.lang.String p0) throws SQLException {
    return outRow().getBytes(p0);
  }

  public java.sql.Date getDate(java.lang.String p0) throws SQLException {
    return outRow().getDate(p0);
  }

  public java.sql.Time getTime(java.lang.String p0) throws SQLException {
    return outRow().getTime(p0);
  }

  public java.sql.Timestamp getTimestamp(java.lang.String p0) throws SQLException {
    return outRow().getTimestamp(p0);
  }

  public java.lang.Object getObject(java.lang.String p0) throws SQLException {
    return outRow().getObject(p0);
  }

  public java.math.BigDecimal getBigDecimal(java.lang.String p0) throws SQLException {
    return outRow().getBigDecimal(p0);
  }

  public java.lang.Object getObject(java.lang.String p0, java.util.Map<java.lang.String, java.lang.Class<?>> p1) throws SQLException {
    // The type map goes to the output row unchanged, as in the index form.
    return outRow().getObject(p0, p1);
  }

  public java.sql.Ref getRef(java.lang.String p0) throws SQLException {
    return outRow().getRef(p0);
  }

  public java.sql.Blob getBlob(java.lang.String p0) throws SQLException {
    return outRow().getBlob(p0);
  }

  public java.sql.Clob getClob(java.lang.String p0) throws SQLException {
    return outRow().getClob(p0);
  }

  public java.sql.Array getArray(java.lang.String p0) throws SQLException {
    return outRow().getArray(p0);
  }

  public java.sql.Date getDate(java.lang.String p0, java.util.Calendar p1) throws SQLException {
    return outRow().getDate(p0, p1);
  }

  public java.sql.Time getTime(java.lang.String p0, java.util.Calendar p1) throws SQLException {
    return outRow().getTime(p0, p1);
  }

  public java.sql.Timestamp getTimestamp(java.lang.String p0, java.util.Calendar p1) throws SQLException {
    return outRow().getTimestamp(p0, p1);
  }

  public java.net.URL getURL(java.lang.String p0) throws SQLException {
    return outRow().getURL(p0);
  }

  public java.sql.RowId getRowId(int p0) throws SQLException {
    // RowId reads pass through to the output row like the other getters.
    return outRow().getRowId(p0);
  }

  public java.sql.RowId getRowId(java.lang.String p0) throws SQLException {
    return outRow().getRowId(p0);
  }

  public void setRowId(java.lang.String p0, java.sql.RowId p1) throws SQLException {
    // The RowId object itself is stored.
    setParameter(p0, p1);
  }

  public void setNString(java.lang.String p0, java.lang.String p1) throws SQLException {
    // National-character setters store plain strings, the same as setString.
    setParameter(p0, p1);
  }

  public void setNCharacterStream(java.lang.String p0, java.io.Reader p1, long p2) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public void setNClob(java.lang.String p0, java.sql.NClob p1) throws SQLException {
    // Reads the whole NClob from position 1, since JDBC positions start at 1, into one String with
    // the length cast to int; a null NClob is stored as null.
    setParameter(p0, p1 == null ? null : p1.getSubString(1, (int) p1.length()));
  }

  public void setClob(java.lang.String p0, java.io.Reader p1, long p2) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public void setBlob(java.lang.String p0, java.io.InputStream p1, long p2) throws SQLException {
    // The length hint p2 is not passed on; the whole stream is read through readBytes.
    setParameter(p0, readBytes(p1));
  }

  public void setNClob(java.lang.String p0, java.io.Reader p1, long p2) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public java.sql.NClob getNClob(int p0) throws SQLException {
    return outRow().getNClob(p0);
  }

  public java.sql.NClob getNClob(java.lang.String p0) throws SQLException {
    return outRow().getNClob(p0);
  }

  public void setSQLXML(java.lang.String p0, java.sql.SQLXML p1) throws SQLException {
    // An SQLXML value is stored as the text from getString, and a null as null.
    setParameter(p0, p1 == null ? null : p1.getString());
  }

  public java.sql.SQLXML getSQLXML(int p0) throws SQLException {
    // Whatever the output row gives is returned; no conversion happens here.
    return outRow().getSQLXML(p0);
  }

  public java.sql.SQLXML getSQLXML(java.lang.String p0) throws SQLException {
    return outRow().getSQLXML(p0);
  }

  public java.lang.String getNString(int p0) throws SQLException {
    return outRow().getNString(p0);
  }

  public java.lang.String getNString(java.lang.String p0) throws SQLException {
    return outRow().getNString(p0);
  }

  public java.io.Reader getNCharacterStream(int p0) throws SQLException {
    // Character streams come straight from the output row, as for every other getter.
    return outRow().getNCharacterStream(p0);
  }

  public java.io.Reader getNCharacterStream(java.lang.String p0) throws SQLException {
    return outRow().getNCharacterStream(p0);
  }

  public java.io.Reader getCharacterStream(int p0) throws SQLException {
    return outRow().getCharacterStream(p0);
  }

  public java.io.Reader getCharacterStream(java.lang.String p0) throws SQLException {
    return outRow().getCharacterStream(p0);
  }

  public void setBlob(java.lang.String p0, java.sql.Blob p1) throws SQLException {
    // A Blob is copied whole from position 1 into a byte array, the same form the stream setters
    // store.
    setParameter(p0, p1 == null ? null : p1.getBytes(1, (int) p1.length()));
  }

  public void setClob(java.lang.String p0, java.sql.Clob p1) throws SQLException {
    // A Clob is copied whole into a String, the same form setClob gives when passed a Reader.
    setParameter(p0, p1 == null ? null : p1.getSubString(1, (int) p1.length()));
  }

  public void setAsciiStream(java.lang.String p0, java.io.InputStream p1, long p2) throws SQLException {
    setParameter(p0, readBytes(p1));
  }

  public void setBinaryStream(java.lang.String p0, java.io.InputStream p1, long p2) throws SQLException {
    setParameter(p0, readBytes(p1));
  }

  public void setCharacterStream(java.lang.String p0, java.io.Reader p1, long p2) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public void setAsciiStream(java.lang.String p0, java.io.InputStream p1) throws SQLException {
    // The no-length overloads read through the same helpers as the length forms, so both store the
    // same kind of value.
    setParameter(p0, readBytes(p1));
  }

  public void setBinaryStream(java.lang.String p0, java.io.InputStream p1) throws SQLException {
    setParameter(p0, readBytes(p1));
  }

  public void setCharacterStream(java.lang.String p0, java.io.Reader p1) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public void setNCharacterStream(java.lang.String p0, java.io.Reader p1) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public void setClob(java.lang.String p0, java.io.Reader p1) throws SQLException {
    // Like setCharacterStream, this stores the text from readChars.
    setParameter(p0, readChars(p1));
  }

  public void setBlob(java.lang.String p0, java.io.InputStream p1) throws SQLException {
    setParameter(p0, readBytes(p1));
  }

  public void setNClob(java.lang.String p0, java.io.Reader p1) throws SQLException {
    setParameter(p0, readChars(p1));
  }

  public <T> T getObject(int p0, java.lang.Class<T> p1) throws SQLException {
    // Conversion to the requested class is left entirely to the output row.
    return outRow().getObject(p0, p1);
  }

  public <T> T getObject(java.lang.String p0, java.lang.Class<T> p1) throws SQLException {
    return outRow().getObject(p0, p1);
  }

  public void setObject(java.lang.String p0, java.lang.Object p1, java.sql.SQLType p2, int p3) throws SQLException {
    // The SQLType and the scale are ignored for named objects, as the int-type forms ignore
    // theirs.
    setParameter(p0, p1);
  }

  public void setObject(java.lang.String p0, java.lang.Object p1, java.sql.SQLType p2) throws SQLException {
    setParameter(p0, p1);
  }

  public void registerOutParameter(int p0, java.sql.SQLType p1) throws SQLException {
    // Records getVendorTypeNumber(); for a java.sql.JDBCType this is the matching java.sql.Types
    // code, so JDBCType.INTEGER records 4.
    registerOut(p0, p1.getVendorTypeNumber());
  }

  public void registerOutParameter(int p0, java.sql.SQLType p1, int p2) throws SQLException {
    registerOut(p0, p1.getVendorTypeNumber());
  }

  public void registerOutParameter(int p0, java.sql.SQLType p1, java.lang.String p2) throws SQLException {
    // The type name p2 is dropped, as in the int-type form.
    registerOut(p0, p1.getVendorTypeNumber());
  }

  public void registerOutParameter(java.lang.String p0, java.sql.SQLType p1) throws SQLException {
    registerOut(p0, p1.getVendorTypeNumber());
  }

  public void registerOutParameter(java.lang.String p0, java.sql.SQLType p1, int p2) throws SQLException {
    registerOut(p0, p1.getVendorTypeNumber());
  }

  public void registerOutParameter(java.lang.String p0, java.sql.SQLType p1, java.lang.String p2) throws SQLException {
    // Name registrations with a SQLType go into the same case-insensitive map as index
    // registrations, so they can replace an entry made by index.
    registerOut(p0, p1.getVendorTypeNumber());
  }

}
