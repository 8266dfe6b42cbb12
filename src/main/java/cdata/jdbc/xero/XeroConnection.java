/*
 * Wraps an internal connection as a JDBC Connection and runs a runtime key check before building
 * any statement. createStatement, prepareStatement and prepareCall each read the "rtk" property
 * from the shared internal connection and pass it to the license manager with a one-element array
 * that receives a result code. Each then clears needsLicenseCheck, may set trialLimit to 20, and
 * hands construction to ObjectFactory. The two prepare methods also log the SQL text at level 5
 * first, and getMetaData builds a new metadata object on every call.
 */
package cdata.jdbc.xero;

import FenvaNix.BaseConnection;
import FenvaNix.InternalConnection;
import FenvaNix.LicenseManager;
import FenvaNix.ObjectFactory;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class XeroConnection extends BaseConnection implements Connection {

	public XeroConnection(InternalConnection value) {
		super(value);
	}
	
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		checkResultSetOptions(resultSetType, resultSetConcurrency, resultSetHoldability);
		// check the runtime key; a result between 1 and 30 sets a limit of 20
		InternalConnection conn = this.internalConnection;
		// The array is an out-parameter: checkRuntimeKey writes its result code into element 0,
		// and the test below reads it back.
		int[] retVal = new int[1];
		String runtimeKey = conn.getProperty("rtk");
		LicenseManager.checkRuntimeKey(13, getClass(), runtimeKey, retVal);
		// The flag is cleared whatever the result was. A result of 15 sets trialLimit to 20, while
		// a result of 0 or 31 leaves trialLimit as it was.
		conn.needsLicenseCheck = false;
		if (retVal[0] > 0 && retVal[0] <= 30) {
			conn.trialLimit = 20;
		}
		return ObjectFactory.createStatement(this);
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		// No instance is cached, so each call gets a separate object bound to this connection.
		return new XeroDatabaseMetaData(this);
	}
	
    public PreparedStatement prepareStatement(String value)  throws SQLException {
		// check the runtime key; a result between 1 and 30 sets a limit of 20
		InternalConnection conn = this.internalConnection;
		int[] retVal = new int[1];
		String runtimeKey = conn.getProperty("rtk");
		LicenseManager.checkRuntimeKey(13, getClass(), runtimeKey, retVal);
		conn.needsLicenseCheck = false;
		if (retVal[0] > 0 && retVal[0] <= 30) {
			conn.trialLimit = 20;
		}
		// The SQL is logged verbatim, literal values included, before the statement object exists.
		this.internalConnection.log("PrepareStatement: [" + value + "]", 5);
		    return ObjectFactory.createPreparedStatement(value, this);
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		// check the runtime key; a result between 1 and 30 sets a limit of 20
		InternalConnection conn = this.internalConnection;
		int[] retVal = new int[1];
		String runtimeKey = conn.getProperty("rtk");
		LicenseManager.checkRuntimeKey(13, getClass(), runtimeKey, retVal);
		conn.needsLicenseCheck = false;
		if (retVal[0] > 0 && retVal[0] <= 30) {
			conn.trialLimit = 20;
		}
		// The same logging as prepareStatement, under a "PrepareCall" label.
		this.internalConnection.log("PrepareCall: [" + sql + "]", 5);
		return ObjectFactory.createCallableStatement(sql, this);	}

}
