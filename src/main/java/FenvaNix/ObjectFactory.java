package FenvaNix;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * Makes the driver's JDBC objects: the connection over a configured InternalConnection and the
 * statements whose SQL the query engine runs.
 */
public class ObjectFactory {

  // The operations the table and procedure scripts call with rsb:call op="...".
  static {
    FunctionLibrary.registerOperation("xeroadoXero", XeroProcedure.class);
    FunctionLibrary.registerOperation("xeroadoOAuth", XeroOAuthAuthorizer.class);
    // sys_connect calls it with Operation xeroReceiveData, the GET that XeroSelectOperation makes.
    FunctionLibrary.registerOperation("xeroadoStoredProcedures", XeroSelectOperation.class);
  }

  public static Connection createConnection(InternalConnection conn) throws Exception {
    return new cdata.jdbc.xero.XeroConnection(conn);
  }

  public static Statement createStatement(BaseConnection conn) {
    return new BaseStatement(conn);
  }

  public static PreparedStatement createPreparedStatement(String sql, BaseConnection conn) {
    return new BasePreparedStatement(sql, conn);
  }

  public static CallableStatement createCallableStatement(String sql, BaseConnection conn) {
    return new BaseCallableStatement(sql, conn);
  }
}
