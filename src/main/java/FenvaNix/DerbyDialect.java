/*
 * Supplies embedded Derby column type names, capability flags and identifier and expression
 * formatting to BaseDialect, and hands quoting and formatting to SqlFormatting with this dialect's
 * settings. The first call to connect registers a JVM shutdown hook for this instance before
 * passing on to the base class. shutdownDerby asks the embedded driver to shut down the whole
 * Derby system rather than one database.
 */
package FenvaNix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

class DerbyDialect extends BaseDialect {

    public static final String DRIVER_CLASS_NAME = "org.apache.derby.jdbc.EmbeddedDriver";
    private boolean shutdownHookAdded;

    public DerbyDialect() {
    }

    @Override
    public String getTimestampType() {
        return "timestamp";
    }

    @Override
    public String getDoubleType() {
        return "double";
    }

    @Override
    public String getTimeType() {
        return "time";
    }

    @Override
    protected int getMaxPrecision() {
        return 31;
    }

    @Override
    public String getIntegerType() {
        return "integer";
    }

    @Override
    public String getBigintType() {
        return "bigint";
    }

    @Override
    public String getSmallintType() {
        return "smallint";
    }

    /**
     * Derby has no tinyint type, so one-byte integers are declared as smallint.
     */
    @Override
    public String getTinyintType() {
        return "smallint";
    }

    @Override
    public String getVarcharType(int i) {
        // Lengths up to 32672 give varchar(n), so 100 gives varchar(100); anything larger, such as
        // 40000, gives LONG VARCHAR.
        if (i > 32672)
            return "LONG VARCHAR";
        else
            return "varchar(" + i + ")";
    }

    @Override
    public String getDriverClassName() {
        return "org.apache.derby.jdbc.EmbeddedDriver";
    }

    @Override
    public boolean supportsBatch() {
        return false;
    }

    @Override
    public boolean supportsUnicode() {
        return false;
    }

    @Override
    public boolean supportsSequences() {
        return false;
    }

    @Override
    public boolean supportsTransactions() {
        return true;
    }

    @Override
    protected BaseDialect createDialect() {
        return new DerbyDialect();
    }

    @Override
    public String quoteIdentifier(String s, String s1) throws Exception {
        return SqlFormatting.quoteIdentifier(s, s1, getSettings());
    }

    @Override
    public String formatExpression(Expression expression) throws Exception {
        return SqlFormatting.formatExpression(expression, getSettings());
    }

    @Override
    public Connection connect(String s)
            throws SQLException {
        // The hook is registered before the base connect runs, so it is in place even if that call
        // throws.
        registerShutdownHook();
        return super.connect(s);
    }

    public void shutdownDerby() throws SQLException {
        try {
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (SQLException _ex) {
            // Error code 50000 with state XJ015 is how Derby reports a normal shutdown
            if (_ex.getErrorCode() == 50000 && "XJ015".equals(_ex.getSQLState())) {
            }
        }
    }

    private void registerShutdownHook() {
        // The flag keeps repeated connects on the same dialect from adding more than one hook.
        if (shutdownHookAdded)
            return;

        Runtime.getRuntime().addShutdownHook(new DerbyShutdownHook(this));

        shutdownHookAdded = true;
    }

}
