/*
 * Base for formatters: subclasses implement formatArgs, and evaluate passes the value plus any
 * extra arguments to mergeAndFormat, which joins them into one array and hands that to formatArgs.
 */
package FenvaNix;

import java.util.ArrayList;
import java.util.List;

public abstract class FunctionBase {

    // Default namespace mappings
    public static final String SQL_STRING_NS = "<ns prefix=SqlString         name=http://www.rssbus.com/formatters/string />";
    public static final String SQL_DATE_NS = "<ns prefix=SqlDate         name=http://www.rssbus.com/formatters/string />";
    public static final String SQL_MATH_NS = "<ns prefix=SqlMath        name=http://www.rssbus.com/formatters/string />";

    /*
     * Formats the given arguments.
     */
    public abstract String formatArgs(String[] args) throws XeroException;

    /*
     * Merges both argument arrays and formats the result.
     */
    public String mergeAndFormat(String[] arr1, String[] arr2) throws XeroException {
        List list = new ArrayList();

        // A null or empty arr1 is skipped, so its items simply do not appear.
        if ((arr1 != null) && (arr1.length > 0)) {
            for (String item1 : arr1) list.add(item1);
        }

        // arr2 has no null check, so a null arr2 throws NullPointerException here.
        if (arr2.length > 0) {
            for (String item2 : arr2) list.add(item2);
        }

        // Order is arr1 then arr2; for example, evaluate("x", {"a","b"}) calls
        // formatArgs({"x","a","b"}).
        return formatArgs((String[]) list.toArray(new String[0]));
    }

    /*
     * As a formatter, the formatted value is the first argument.
     */
    public String evaluate(String value, String[] args) throws XeroException {
        // Null args become an empty array, so evaluate("x", null) formats just {"x"}.
        return mergeAndFormat(new String[] { value }, args == null ? new String[0] : args);
    }

}
