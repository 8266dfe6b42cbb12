/*
 * SQL-style formatter that turns five integer strings into a datetime string in yyyy-MM-dd
 * HH:mm:ss form, with seconds fixed at 0. It checks the argument count first, then parses each
 * part in turn, so the first bad part stops parsing and the error names that part.
 */
package FenvaNix;

public class SmallDateTimeFromPartsFunction extends FunctionBase implements Formatter {

  /**
   * Lists the five required inputs in the same order in which formatArgs reads them.
   */
  public String getDescriptor() {
      return "<rsb:info title='SMALLDATETIMEFROMPARTS(year, month, day, hour, minute)' desc='Returns the datetime value for the specified date and time.'>"
						+ "<ns prefix=SqlDate         name=http://www.vendor.example/formatters/string />"
						+ "<input name='year' desc='The integer expression specifying the year.' req='true'/>"
						+ "<input name='month' desc='The integer expression specifying the month.' req='true'/>"
						+ "<input name='day' desc='The integer expression specifying the day.' req='true'/>"
						+ "<input name='hour' desc='The integer expression specifying the hour.' req='true'/>"
						+ "<input name='minute' desc='The integer expression specifying the minute.' req='true'/>"
						+ "<output desc='The datetime value for the specified date and time.' xs:type='datetime'/>"
						+ "</rsb:info>";
  }

  @Override
  public String formatArgs(String[] input) throws FunctionException {

		int year;
		int month;
		int day;
		int hour;
		int minute;

		// Fewer or more than five values fail here before any parsing starts.
		if (input.length != 5) {
			throw Localizer.createException(StringUtil.className(this), "You must set five parameters.", new Object[0]);
		}

		try {
			// Integer.parseInt accepts only whole numbers, so a value such as "7.5" or " 7" fails.
			// The error for each part names that part.
			year = Integer.parseInt(input[0]);
		}
		catch (Exception e) {
			throw Localizer.createException(StringUtil.className(this), "Year is not a valid value.", new Object[0]);
		}

		try {
			month = Integer.parseInt(input[1]);
		}
		catch (Exception e) {
			throw Localizer.createException(StringUtil.className(this), "Month is not a valid value.", new Object[0]);
		}

		try {
			day = Integer.parseInt(input[2]);
		}
		catch (Exception e) {
			throw Localizer.createException(StringUtil.className(this), "Day is not a valid value.", new Object[0]);
		}

		try {
			hour = Integer.parseInt(input[3]);
		}
		catch (Exception e) {
			throw Localizer.createException(StringUtil.className(this), "Hour is not a valid value.", new Object[0]);
		}

		try {
			minute = Integer.parseInt(input[4]);
		}
		catch (Exception e) {
			throw Localizer.createException(StringUtil.className(this), "Minutes is not a valid value.", new Object[0]);
		}

		// No range check is done here: a value such as month 13 goes to Environment exactly as
		// parsed. The second is always 0, so the result always ends in ":00".
		return new Environment(year, month, day, hour, minute, 0).format("yyyy-MM-dd HH:mm:ss");
	}
}
