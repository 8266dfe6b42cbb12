/*
 * A formatter that checks whether a numeric attribute value lies in an inclusive range. The range
 * comes from its first two arguments. It returns the third argument or "true" when the value is
 * inside, and the fourth or "false" when it is outside. getDescription supplies the usage text,
 * and evaluate does the check.
 */
package FenvaNix;

public class IsBetweenFunction extends FormatterBase implements Formatter
{
	public IsBetweenFunction()
	{
	}

	public String getDescription() 
	{
		return "<rsb:info title='[rss:attr | isbetween(lowvalue, highvalue[, ifbetween][, ifnotbetween])]' desc='Returns true (or ifbetween) if the attribute value is greater than or equal to the first parameter value and less than or equal to the second parameter value, false (or ifnotbetween) otherwise.'><ns prefix=Math             name=http://www.rssbus.com/formatters/math /><input name='lowvalue' desc='The lower bound of the range to check.' required='true' /><input name='highvalue' desc='The higher bound of the range to check.' required='true' /><input name='ifbetween'    desc='The value returned if the attribute value is greater than or equal to the first parameter value and less than or equal to the second parameter value.' default='true'  /><input name='ifnotbetween' desc='The value returned if the attribute value is less than the first parameter value or greater than the second parameter value.' default='false' /><output desc='The string true/false or ifbetween/ifnotbetween as described.'/></rsb:info>"; 
	}

	/**
	 * Evaluates the between function with the parameters set to args 
	 */
	@Override
	public String evaluate(String value, String[]args)throws XeroException 
	{	
		if (args.length < 2)
			throw new XeroException(StringUtil.getTypeName(this), "You must set two parameters.");

		// Text that is not a number becomes 0.0. For example, value "abc" with bounds "-1" and "1"
		// counts as between.
		double test    = StringUtil.toDouble(value, 0.0);
		double bound_1 = StringUtil.toDouble(args[0], 0.0);
		double bound_2 = StringUtil.toDouble(args[1], 0.0);
		String retval_1, retval_2;
		
		// The optional results are read only when at least three or four arguments are given.
		retval_1 = args == null || args.length <= 2 ? "true" : args[2];
		retval_2 = args == null || args.length <= 3 ? "false" : args[3];
		
		// Both ends are inclusive: "5" with bounds "5","10" returns retval_1. Reversed bounds such
		// as "10","5" match no value, so retval_2 comes back.
		if ((test >= bound_1) && (test <= bound_2))
			return retval_1;
		else
			return retval_2;
	}
}
