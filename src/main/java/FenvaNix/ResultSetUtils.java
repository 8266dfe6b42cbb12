/*
 * Builds in-memory JDBC result sets and reads column facts from existing ones. build fills a
 * CachedRowSet from column names, java.sql.Types codes and row arrays, converting each cell with
 * toSqlValue and naming each type with typeName. The remaining helpers read values, column
 * metadata and primary-key membership.
 */
package FenvaNix;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

class ResultSetUtils {

	/**
	 * A read-only result set of the given columns (java.sql.Types codes) and rows, each row one
	 * value per column; values are converted to the column's type with toSqlValue.
	 */
	public static ResultSet build(String table, String[] names, int[] types, List<Object[]> rows) throws SQLException {
		RowSetMetaDataImpl md = new RowSetMetaDataImpl();
		if (names.length > 0) { // RowSetMetaDataImpl refuses a count of 0; unset, it reports 0
			md.setColumnCount(names.length);
		}
		// Columns are 1-based, so array slot i maps to column i+1. types must have at least as
		// many entries as names, and every column is marked nullable and tagged with the table
		// name, or with an empty name when table is null.
		for (int i = 0; i < names.length; i++) {
			md.setColumnName(i + 1, names[i]);
			md.setColumnLabel(i + 1, names[i]);
			md.setColumnType(i + 1, types[i]);
			md.setColumnTypeName(i + 1, typeName(types[i]));
			md.setTableName(i + 1, table == null ? "" : table);
			md.setNullable(i + 1, java.sql.ResultSetMetaData.columnNullable);
		}
		CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
		rs.setMetaData(md);
		for (Object[] row : rows) {
			rs.moveToInsertRow();
			for (int i = 0; i < names.length; i++) {
				// A cell that fails conversion becomes SQL NULL rather than an error; each row
				// must hold at least names.length values.
				Object value = toSqlValue(row[i], types[i]);
				if (value == null) {
					rs.updateNull(i + 1);
				} else {
					rs.updateObject(i + 1, value);
				}
			}
			rs.insertRow();
			rs.moveToCurrentRow();
			// back to the last row, so the next row is inserted after it rather than before the first
			rs.last();
		}
		// Read-only is set only after all inserts, and beforeFirst leaves the cursor before row 1,
		// so the caller's first next() lands on it.
		rs.setReadOnly(true);
		rs.beforeFirst();
		return rs;
	}

	static String typeName(int type) {
		switch (type) {
			case Types.BOOLEAN: return "BOOLEAN";
			case Types.TIMESTAMP: return "TIMESTAMP";
			case Types.DATE: return "DATE";
			case Types.TIME: return "TIME";
			case Types.DECIMAL: return "DECIMAL";
			case Types.DOUBLE: return "DOUBLE";
			case Types.REAL: return "REAL";
			case Types.INTEGER: return "INTEGER";
			case Types.SMALLINT: return "SMALLINT";
			case Types.BIGINT: return "BIGINT";
			// Any code not listed, such as Types.CHAR, is named VARCHAR.
			default: return "VARCHAR";
		}
	}

	/**
	 * The value as the Java type of the SQL type; text that does not read as that type gives null.
	 */
	static Object toSqlValue(Object value, int type) {
		if (value == null) {
			return null;
		}
		String text = Predicate.text(value);
		try {
			switch (type) {
				// Boolean.valueOf never fails: any text other than "true", in any case, gives
				// false rather than null.
				case Types.BOOLEAN: return value instanceof Boolean ? value : Boolean.valueOf(text.trim());
				// The exact conversions throw on a fraction or an overflow, so "3.0" gives 3, but
				// "2.5" or "3000000000" give null through the catch.
				case Types.INTEGER: case Types.SMALLINT: return Integer.valueOf(new BigDecimal(text.trim()).intValueExact());
				case Types.BIGINT: return Long.valueOf(new BigDecimal(text.trim()).longValueExact());
				case Types.DECIMAL: return new BigDecimal(text.trim());
				case Types.DOUBLE: return Double.valueOf(text.trim());
				case Types.REAL: return Float.valueOf(text.trim());
				case Types.TIMESTAMP:
					return new java.sql.Timestamp(Environment.parse(text, null).getTime().getTime());
				case Types.DATE:
					return new java.sql.Date(Environment.parse(text, null).getTime().getTime());
				// Types.TIME and any unlisted code fall here and keep the text form.
				default: return text;
			}
		} catch (Exception e) {
			return null;
		}
	}



	public static Object getColumnValue(ResultSet result, int index) throws SQLException {
		return result.getObject(index);
	}

	public static String getColumnName2(ResultSet result, int index) throws SQLException {
    	return result.getMetaData().getColumnName(index);
	}


	public static int getColumnCount2(ResultSet result) throws SQLException {
		return result.getMetaData().getColumnCount();
	}

	public static boolean isPrimaryKeyColumn(TableMetaData meta, ResultSet result, int index) throws SQLException {
		List pks = meta.getPrimaryKeys(meta.getTableName());
		// Membership is judged by column name against the table's primary-key list; a null list is
		// an error.
		if (pks == null) {
			throw new DatabaseException(Localizer.translate("Internal Error: Primary keys were not available."));
		}
		return ListUtils.contains(result.getMetaData().getColumnName(index), pks);
	}

	public static int getColumnType2(ResultSet result, int index) throws SQLException {
		return result.getMetaData().getColumnType(index);
	}

	public static int getColumnDisplaySize2(ResultSet result, int index) throws SQLException {
		return result.getMetaData().getColumnDisplaySize(index);
	}
}
