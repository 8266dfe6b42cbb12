/*
 * Formats the input number as a US-locale percentage, taking the number of fraction digits from
 * the first parameter, which defaults to 2. getDescription returns the markup that documents this
 * function and its count input.
 */
package FenvaNix;

import java.text.NumberFormat;
import java.util.Locale;

/**
* Formats a numeric value as a percentage.
**/
public class PercentageFormatter extends FormatterBase implements Formatter
{

	public String getDescription()
	{
		return "<rsb:info title='[rss:attr | percentage([count])]' desc='Returns the numeric value formatted as a percentage.'>" +

			"<ns prefix=String         name=http://www.formatters.example/formatters/string />" +
			"<input name='count' desc='Indicates how many places to the right of the decimal are displayed.' default='2'/>" +
				"<output desc='The original value formated as a percentage.'/>" +
			"</rsb:info>";
	}

	@Override
	public String evaluate(String input, String[] params) throws FunctionException
	{
		int count = 2;

		if (params != null && params.length > 0)
		{
			count = FormatterUtil.parseInt(params[0], 2);
		}
		double val = FormatterUtil.parseDouble(input, 0.0);

		// The percent instance multiplies by 100, so input "0.1234" with count 1 gives "12.3%"; a
		// negative count skips both digit setters and keeps the instance's own settings.
		NumberFormat format = NumberFormat.getPercentInstance(Locale.US);
		if (count >= 0)
		{
			format.setMaximumFractionDigits(count);
			format.setMinimumFractionDigits(count);
		}
		return format.format(val);
	}
}
