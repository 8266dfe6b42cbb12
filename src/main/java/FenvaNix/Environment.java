package FenvaNix;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A date/time value of the engine's functions and formatters, held in UTC.
 */
public class Environment {

  private static final String[] FORMATS = { "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
      "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss",
      "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
  /** 100-ns intervals between 1601-01-01 and 1970-01-01. */
  private static final long FILETIME_EPOCH = 116444736000000000L;

  private final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

  public Environment(int year, int month, int day, int hour, int minute, int second) {
    calendar.clear();
    calendar.setLenient(false);
    calendar.set(year, month - 1, day, hour, minute, second);
    calendar.getTimeInMillis();
  }

  private Environment(Date date) {
    calendar.setTime(date);
  }

  public static Environment getDefault() {
    return new Environment(new Date());
  }

  /**
   * Reads value as a date/time; throws when it is none.
   */
  public static Environment toDataType(String value) throws XeroException {
    return parse(value, null);
  }

  static Environment parse(String value, String inputFormat) throws XeroException {
    if (value != null) {
      String[] formats = inputFormat == null || inputFormat.length() == 0 ? FORMATS : new String[] { inputFormat };
      for (String f : formats) {
        SimpleDateFormat df = new SimpleDateFormat(f);
        df.setLenient(false);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        java.text.ParsePosition pos = new java.text.ParsePosition(0);
        Date d = df.parse(value.trim(), pos);
        if (d != null && pos.getIndex() == value.trim().length()) {
          return new Environment(d);
        }
      }
    }
    throw new XeroException("datetime", "The value [" + value + "] is not a valid date.");
  }

  public Date getTime() {
    return calendar.getTime();
  }

  /**
   * Formats with a SimpleDateFormat pattern; "file" gives the Windows file time.
   */
  public String format(String pattern) {
    if ("file".equals(pattern)) {
      return String.valueOf(calendar.getTimeInMillis() * 10000L + FILETIME_EPOCH);
    }
    SimpleDateFormat df = new SimpleDateFormat(pattern);
    df.setTimeZone(TimeZone.getTimeZone("UTC"));
    return df.format(calendar.getTime());
  }
}
