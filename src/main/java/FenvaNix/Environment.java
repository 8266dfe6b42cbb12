package FenvaNix;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * A date/time value of the engine's functions and formatters, held in UTC; as the environment of
 * a request (RequestExecutor), the settings, output formatter and operation runner it uses.
 */
public class Environment {

  private Settings settings = new Settings();
  private OutputFormatter formatter = null;
  private SectionRunner sectionRunner = new SectionRunner(settings);
  private Object writerConfig = null;

  /**
   * The environment of requests run with settings, writing output with formatter (or none).
   */
  public Environment(Settings settings, OutputFormatter formatter) {
    this.settings = settings;
    this.formatter = formatter;
    this.sectionRunner = new SectionRunner(settings);
  }

  public Settings getSettings() {
    return settings;
  }

  public OutputFormatter getFormatter() {
    return formatter;
  }

  public SectionRunner getSectionRunner() {
    return sectionRunner;
  }

  /** The configuration the output writers are made with; none by default. */
  public Object getWriterConfig() {
    return writerConfig;
  }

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

  /**
   * Reads a date/time written in one of the usual ISO and SQL forms; the flags are kept for the
   * callers (XeroProcedure), which read every value the same way.
   */
  static Environment parseDate(String value, boolean localTime, boolean strict) throws XeroException {
    return parse(value, null);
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
