/*
 * Turns two column-to-value maps into one parameterized SQL statement against tableName: only
 * whereValues gives DELETE, only setValues gives INSERT, and both give UPDATE. Column names go in
 * brackets, and each value is replaced by a placeholder @_N while the value itself goes into
 * parameters under "_N". N is the current size of parameters, so numbering continues from whatever
 * parameters already holds, and each further buildCommand call on the same instance appends more
 * entries.
 */
package FenvaNix;

import java.util.Enumeration;
import java.util.Hashtable;

class SqlCommandBuilder
{

    public SqlCommandBuilder()
    {
        tableName = "";
        whereValues = new Hashtable<String, String>();
        setValues = new Hashtable<String, String>();
        parameters = new Hashtable<String, String>();
    }

    public String buildCommand()
            throws Exception
    {
        // With both maps empty there is no statement to build, so the call throws.
        if (setValues.size() == 0 && whereValues.size() == 0)
            throw new Exception("Unable to execute the command. Either 'after' or 'before' element must be presented.");
        if (setValues.size() == 0)
            return buildDelete();
        if (whereValues.size() == 0)
            return buildInsert();
        else
            return buildUpdate();
    }

    private String buildUpdate()
    {
        String s2;
        StringBuilder stringbuilder;
        s2 = buildWhereClause();
        stringbuilder = new StringBuilder();

        // In UPDATE the WHERE clause is built first, so its values take the low numbers. With set
        // name→"Bob" (quoted) and where id→7 on an empty parameters map, this gives UPDATE [t] SET
        // [name]=@_1 WHERE [id]=@_0, with _0=7 and _1=Bob.
        Enumeration<String> enumeration = setValues.keys();
        while (enumeration.hasMoreElements())
        {
            if (stringbuilder.length() > 0)
                stringbuilder.append(",");
            String key = enumeration.nextElement();
            int size = parameters.size();
            stringbuilder.append("[").append(unquote(key)).append("]").append("=").append("@_").append(size);
            parameters.put("_" + size, unquote(setValues.get(key)));
        }
        StringBuilder stringbuilder1 = new StringBuilder();
        stringbuilder1.append("UPDATE ").append("[").append(tableName).append("]").append(" SET ").append(stringbuilder).append(" WHERE ").append(s2);
        return stringbuilder1.toString();
    }

    private String buildInsert() {
        StringBuilder stringbuilder = new StringBuilder();
        StringBuilder stringbuilder1 = new StringBuilder();

        Enumeration<String> enumeration = setValues.keys();
        while (enumeration.hasMoreElements())
        {
            // The column list and the placeholder list get their commas together, so the Nth
            // column stays paired with the Nth placeholder even though Hashtable key order is
            // unspecified.
            if (stringbuilder.length() > 0)
            {
                stringbuilder.append(",");
                stringbuilder1.append(",");
            }
            String key = enumeration.nextElement();
            int size = parameters.size();
            stringbuilder.append("[").append(unquote(key)).append("]");
            stringbuilder1.append("@_").append(size);
            parameters.put("_" + size, unquote(setValues.get(key)));
        }
        StringBuilder stringbuilder2 = new StringBuilder();
        stringbuilder2.append("INSERT INTO [").append(tableName).append("] ").append("(").append(stringbuilder.toString()).append(") ").append("VALUES(").append(stringbuilder1.toString()).append(")");
        return stringbuilder2.toString();
    }

    private static String unquote(String s)
    {
        // Only strings longer than two characters that both start and end with a double quote lose
        // those quotes, so a quoted a becomes a, while a bare pair of quotes is kept as is.
        if (s.length() > 2 && s.startsWith("\"") && s.endsWith("\""))
            s = s.substring(1, s.length() - 1);
        return s;
    }

    private String buildDelete()
    {
        String s;
        StringBuilder stringbuilder;
        s = buildWhereClause();
        stringbuilder = new StringBuilder();
        stringbuilder.append("DELETE FROM [").append(tableName).append("] ").append("WHERE ").append(s);
        return stringbuilder.toString();
    }

    // Each value becomes a named parameter @_N, stored under the key "_N"
    private String buildWhereClause()
    {
        StringBuilder stringbuilder;
        stringbuilder = new StringBuilder();
        Enumeration<String> enumeration = whereValues.keys();
        while (enumeration.hasMoreElements())
        {
            // Conditions are joined with AND; both callers reach this only when whereValues is
            // non-empty, as guaranteed by buildCommand.
            if (stringbuilder.length() > 0)
                stringbuilder.append(" AND ");
            String key = enumeration.nextElement();
            int size = parameters.size();
            stringbuilder.append("[").append(unquote(key)).append("]").append("=").append("@_").append(size);
            parameters.put("_" + size, unquote(whereValues.get(key)));
        }
        return stringbuilder.toString();
    }

    /**
     * Callers fill these public fields before buildCommand; tableName goes into brackets as given,
     * and map keys are column names, with keys and values optionally wrapped in double quotes.
     */
    public String tableName;
    public Hashtable<String, String> whereValues;
    public Hashtable<String, String> setValues;
    public Hashtable<String, String> parameters;
}
