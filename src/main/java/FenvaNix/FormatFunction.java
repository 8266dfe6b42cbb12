/*
 * Formats a value with a pattern: it first asks Environment.toDataType(val) to format itself, and
 * if that throws anything, parses val as a default-locale number and applies format as a
 * DecimalFormat pattern; when both attempts fail the input comes back unchanged.
 */
package FenvaNix;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormatFunction extends FunctionBase implements
		Formatter {
	public FormatFunction() {
		super();
	}

	@Override
	public String formatArgs(String[] argv) throws FunctionException {

		// Exactly two arguments are required; null or any other count throws the localized
		// FunctionException.
		if (argv == null || argv.length != 2) {
			throw Localizer.newException(FormatterUtil.getFunctionName(this),
					"Two parameters are required.", new Object[0]);
		}
		String val = argv[0];
                String format = argv[1];
                try {
                   return Environment.toDataType(val).format(format);
                }
                catch (Exception e) {
                    try {
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        Number n = nf.parse(val);
                        // On this path, val 3.14159 with pattern 0.00 yields 3.14.
                        NumberFormat pf = new DecimalFormat(format);
                        return pf.format(n);
                    }
		    catch (Exception e1) {}                
                }

		return val;
	}

	public String getDescription() {
		return "<rsb:info title='FORMAT(value, format)' desc='Returns the value formatted with the specified format.'>"
				+ "<ns prefix=SqlString         name=http://formatters.example/string />"
				+ "<input name='value' desc='The string to format.' req='true' />"
				+ "<input name='format' desc='The string specifying the syntax of the date format.' req='true'/>"
				+ "<output desc='The formatted string.'/></rsb:info>";
	}

}
