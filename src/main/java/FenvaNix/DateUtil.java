/*
 * Converts certificate ASN.1 time strings to Dates and formats Dates, always in UTC with the US
 * locale; toDate strips a trailing Z, adds the century to two-digit years, pads missing seconds,
 * then parses the first 14 characters.
 */
package FenvaNix;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of certificates: ASN.1 times read and dates written in UTC.
 */
class DateUtil {
  private DateUtil() {
  }

  /**
   * A new formatter per call, since SimpleDateFormat is not thread-safe.
   */
  private static SimpleDateFormat utc(String pattern) {
    SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
    f.setTimeZone(TimeZone.getTimeZone("UTC"));
    return f;
  }

  /** A UTCTime (YYMMDDHHMM[SS]Z, years below 50 in 20xx) or GeneralizedTime (YYYYMMDDHHMMSSZ). */
  static Date toDate(String time) {
    String t = time.endsWith("Z") ? time.substring(0, time.length() - 1) : time;
    try {
      // For example, 10-character "9912312359" becomes "199912312359" here, and the check below
      // pads it to "19991231235900".
      if (t.length() == 10 || t.length() == 12) {
        int yy = Integer.parseInt(t.substring(0, 2));
        t = (yy < 50 ? "20" : "19") + t;
      }
      if (t.length() == 12)
        t = t + "00";
      return utc("yyyyMMddHHmmss").parse(t.substring(0, 14));
    }
    catch (ParseException | RuntimeException e) {
      // Also catches number and index errors from short or non-numeric input.
      throw new CertificateException2(271, "Invalid certificate: bad time " + time + ".");
    }
  }

  static String format(Date date, String pattern) {
    return utc(pattern).format(date);
  }
}
