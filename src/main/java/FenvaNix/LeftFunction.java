/*
 * Implements a LEFT(string, count) formatter that returns the first count characters of its first
 * argument.
 */
package FenvaNix;

public class LeftFunction extends FunctionBase implements Formatter {

    public LeftFunction() {
    }

    public String getInfo() {
        return "<rsb:info title='LEFT ( character_expression , integer_expression )' desc='Returns the specified number of characters counting from the left of the specified string.'><ns prefix=SqlString         name=http://www.vendor.example/formatters/string /><input name='character_expression' desc='The character expression.' required='true' /><input name='integer_expression' desc='The positive integer that specifies how many characters will be returned counting from the left of character_expression.' required='true' /><output desc='The substring.'/></rsb:info>";
    }

    @Override
    public String formatArgs(String args[])
            throws FunctionException {
        // Any argument count other than exactly two is rejected before either argument is read.
        if (args.length != 2)
        {
        	throw Localizer.createException("left", "Two parameters are required.", new Object[0]);
        }

        // A null string yields null, and the count is never checked.
        if (args[0] == null)
            return null;
        String s = args[0];
        int i = -1;
        try {
            i = Integer.parseInt(args[1]);
        } catch (Exception exception) {
        }
        // An unparsable count stays at -1 and so raises the same error as a negative one; zero is
        // allowed and yields an empty string.
        if (i < 0)
        {
        	throw Localizer.createException("left", "The count value requires a positive number.", new Object[0]);
        }

        // Counts past the end are clamped: "abcdef" with 3 gives "abc", and "ab" with 5 gives
        // "ab".
        return s.substring(0, Math.min(s.length(), i));
    }
}
