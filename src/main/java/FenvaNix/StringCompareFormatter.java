/*
 * Compares an attribute value with a given string and returns one of two caller-chosen results.
 */
package FenvaNix;

public class StringCompareFormatter extends FormatterBase implements Formatter
{
    /**
     * Returns a markup description of the call syntax, the three inputs and their defaults.
     */
    public String getDescriptor()
    {
        return "<rsb:info title='[rss:attr | " + StringUtil.nameOf(this) + "(value[, ifequals][, ifnotequals])]' desc='Compares the attribute value with the first parameter value and returns true (or ifequals) if it they are equal and false (or ifnotequals) if they are not.'>" + "<ns prefix=String         name=http://www.vendor.example/formatters/string />" + "<input name='value' desc='The string to compare with the attribute value.' required='true' />" + "<input name='ifequals' desc='The value returned if attribute value equals the value represented by the first parameter.' default= 'true' />" + "<input name='ifnotequals' desc='The value returned if attribute value does not equal the value represented by the first parameter.' default= 'false' />" + "<output desc='The string true/false or equals/notequals as described.'/>" + "</rsb:info>";
    }

    /**
     * Comparison is exact and case-sensitive; the optional second and third parameters replace the
     * defaults true and false, e.g. value a with parameters b, yes, no returns no. Passing no
     * parameters raises an error.
     */
    @Override
    public String evaluate(String s, String as[])
            throws XeroException
    {
        String s1 = "true";
        String s2 = "false";
        if(as.length < 1)
            throw new XeroException(StringUtil.nameOf(this), "You must set at least one parameter.");
        if(as.length > 1)
            s1 = as[1];
        if(as.length > 2)
            s2 = as[2];
        return s.equals(as[0]) ? s1 : s2;
    }
}
