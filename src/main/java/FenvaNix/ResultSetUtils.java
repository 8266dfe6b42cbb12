package FenvaNix;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

class ResultSetUtils {



	/**
	 * JDBC column indexes are 1-based in all these helpers.
	 */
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
		// Null means the keys are unavailable and throws. It is not treated as "not a key".
		List pks = meta.getPrimaryKeys(meta.getTableName());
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
