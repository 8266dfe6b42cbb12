/*
 * Gives JDBC callers fixed product and driver identity strings by overriding five methods of the
 * base metadata class. Every other metadata method is inherited unchanged.
 */
package cdata.jdbc.xero;

import FenvaNix.BaseConnection;
import FenvaNix.BaseDatabaseMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class XeroDatabaseMetaData extends BaseDatabaseMetaData implements DatabaseMetaData {

	public XeroDatabaseMetaData(BaseConnection conn) {
		super(conn);
	}
	
	@Override
	public String getDatabaseProductName() throws SQLException
	{
		return "Acme JDBC Driver for Xero 2015";
	}

	
	@Override
	public String getDatabaseProductVersion() throws SQLException
	{
		// The product version carries a build number, while getDriverVersion reports only "15.0",
		// which matches the major and minor values below.
		return "15.0.5652";
	}
	
	@Override
	public int getDriverMajorVersion() {
		return 15;
	}
	
	@Override
	public int getDriverMinorVersion() {
		return 0;
	}


	@Override
	public String getDriverVersion() throws SQLException {
		return "15.0";
	}

}
