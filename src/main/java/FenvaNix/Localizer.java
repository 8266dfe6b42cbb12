/*
 * Static helpers that format engine messages and wrap them in FunctionException or XeroException.
 * The exception builders differ only in the type they return and in whether args are applied.
 */
package FenvaNix;

import java.text.MessageFormat;

/**
 * Builds the messages and exceptions of the engine; {0}-style placeholders are filled from args.
 */
final class Localizer {

  private Localizer() {
  }

  static String localize(String message) {
    return message;
  }

  static String localize(String message, Object[] args) {
    if (args == null || args.length == 0) {
      return message;
    }
    // Every apostrophe is doubled because MessageFormat treats one as a quote. For example, "can't
    // open {0}" with {"x"} gives "can't open x"; left unescaped, the text after the apostrophe
    // would stay literal.
    return MessageFormat.format(message.replace("'", "''"), args);
  }

  static String translate(String message) {
    return message;
  }

  static FunctionException createException(String name, String message, Object[] args) {
    return new FunctionException(name, localize(message, args));
  }

  static FunctionException newException(String name, String message, Object[] args) {
    return createException(name, message, args);
  }

  static FunctionException createFunctionException(String name, String message, Object[] args) {
    return createException(name, message, args);
  }

  static XeroException error(String name, String message, Object[] args) {
    return new XeroException(name, localize(message, args));
  }

  static XeroException createError(String name, String message) {
    return new XeroException(name, message);
  }
}
