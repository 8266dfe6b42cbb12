/*
 * Names three data sources; getAll returns a fresh copy of values(), and fromName needs an exact
 * constant name.
 */
package FenvaNix;

enum DataSourceType {
    FROM_DATA,
    FROM_COLUMNS,
    FROM_SCRIPTINFO;

    public static final DataSourceType[] getAll() {
        return (DataSourceType[])values().clone();
    }
    public static DataSourceType fromName(String str) {
        return Enum.valueOf(DataSourceType.class, str);
    }
}
