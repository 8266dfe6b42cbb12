package FenvaNix;

import java.util.Locale;

/**
 * The language the driver's messages are given in; XeroDriver sets it before it registers.
 */
public class Localization {
  private static Locale locale = Locale.ENGLISH;

  public static void setLanguage(String language) {
    locale = new Locale(language);
  }

  public static Locale getLocale() {
    return locale;
  }
}
