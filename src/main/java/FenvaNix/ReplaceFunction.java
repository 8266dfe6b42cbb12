/*
 * Formatter function that checks its three arguments and hands the replacement itself to a shared
 * StringOps instance.
 */
package FenvaNix;

/**
 * Replaces all occurrences of a string with another string.
 * 
 */
public class ReplaceFunction extends FunctionBase implements Formatter {

	private static final StringOps stringFunctions = new StringOps();

	public String getInfo() {
		return "<rsb:info title='REPLACE(string_expression, string_pattern, string_replacement)' desc='Replaces all occurrences of a string with another string.'><ns prefix=SqlString         name=http://www.vendor.example/formatters/string /><input name='string_expression' desc='The string expression to be searched. Can be a character or binary data type.' req='true' /><input name='string_pattern' desc='The substring to be found. Cannot be an empty string.' req='true'/><input name='string_replacement' desc='The replacement string.' req='true'/><output desc='The new string.'/></rsb:info>";
	}

	@Override
	public String formatArgs(String[] arguments) throws XeroException {

		// A null array or any count other than three throws the localized error; an extra or
		// missing argument is never silently ignored.
		if (arguments == null || arguments.length != 3) {
			throw Localizer.error(StringUtil.getSimpleName(this),
					"You must set three parameters.", new Object[0]);
		}

		// A null in any position yields null rather than an error, so a missing value passes
		// straight through.
		if (arguments[0] == null || arguments[1] == null
				|| arguments[2] == null) {
			return null;
		}

		// The first argument is the searched text, and the pattern and replacement travel as a
		// two-element array, in that order.
		return stringFunctions.replace(arguments[0], new String[] { arguments[1],
				arguments[2], });
	}

}
