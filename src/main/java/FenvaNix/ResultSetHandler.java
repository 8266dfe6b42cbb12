/*
 * Receiver for query results: assigns values and flags by parameter name with a cache choice,
 * assigns strings by index, and loads one or more records from a java.sql.ResultSet for a
 * statement.
 */
package FenvaNix;

import java.sql.ResultSet;

interface ResultSetHandler {

	public void assignObject(String param, ColumnValue value, boolean cache)
                throws FunctionException;
        public void assignFlag(String param, boolean cache)
                throws FunctionException;
	public void loadRecord(String statement, ResultSet rs)
                throws Exception;
        public void loadRecordAlt(String statement, ResultSet rs)
                throws Exception;
        public void loadRecords(String statement, ResultSet rs)
                throws Exception;
	public void assignIndexed(int index, String value)
                throws FunctionException;

}
