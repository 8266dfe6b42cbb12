/*
 * Formatter that tests the attribute value against its first parameter with
 * ValueComparator.matches. It returns the second parameter on a match and the third otherwise,
 * defaulting to "true" and "false". describe returns the usage info as markup.
 */
package FenvaNix;

public class ValueMatchFunction extends FormatterBase implements Formatter {
    public String describe() {
        return "<rsb:info title='[rss:attr | ifmatches(value[, ifmatch][, ifnotmatch])]' desc='Returns the second parameter if the attribute value matches the first parameter, otherwise the third.'><ns prefix=String         name=http://www.formatters.example/formatters/string /><input name='value'      desc='The value that will be compared with the attribute value.' required='true' /><input name='ifmatch'    desc='The value returned if the attribute value matches with the parameter value.' default='true'  /><input name='ifnotmatch' desc='The value returned if the attribute value does not match the parameter value.' default='false' /><output desc='The result of the match.'/></rsb:info>";
    }

    @Override
    public String evaluate(String arg, String[] args) throws XeroException {
        String ret1 = "true";
        String ret2 = "false";
        // The compared value is required; without it the call fails with XeroException.
        if (args.length < 1) {
            throw new XeroException(FormatterUtil.className(this), "You must set at least one parameter.");
        }
        // Example: args {x, "yes"} gives "yes" when matches accepts x, and "false" otherwise,
        // because the third default stays in force; parameters after the third are ignored.
        if (args.length > 1) {
            ret1 = args[1];
        }
        if (args.length > 2) {
            ret2 = args[2];
        }
        return ValueComparator.matches(arg, args[0]) ? ret1 : ret2;
    }
}
