package FenvaNix;

import java.util.Hashtable;
import java.util.Map;

/**
 * The registry of the names a script or query can use: the formatters/SQL functions
 * (LEFT, REPLACE, ISNULL, ...) and the operations of rsb:call. Names match ignoring case.
 * The Xero operations register themselves with registerOperation(name, class).
 */
public class FunctionLibrary {

  private static final Hashtable<String, Class<? extends Formatter>> formatters = new Hashtable<String, Class<? extends Formatter>>();
  private static final Hashtable<String, Class<? extends Operation>> operations = new Hashtable<String, Class<? extends Operation>>();

  static {
    formatters.put("format", FormatFunction.class);
    formatters.put("htmldecode", HtmlDecodeFunction.class);
    formatters.put("isbetween", IsBetweenFunction.class);
    formatters.put("isnull", IsNullFunction.class);
    formatters.put("left", LeftFunction.class);
    formatters.put("percentage", PercentageFormatter.class);
    formatters.put("power", PowerFunction.class);
    formatters.put("replace", ReplaceFunction.class);
    formatters.put("smalldatetimefromparts", SmallDateTimeFromPartsFunction.class);
    formatters.put("equals", StringCompareFormatter.class);
    formatters.put("tofiletime", ToFileTimeFunction.class);
    formatters.put("ifmatches", ValueMatchFunction.class);
  }

  /**
   * Registers (or replaces) the operation class that rsb:call op="name" creates (null removes it);
   * returns the class registered before, or null.
   */
  public static Class<? extends Operation> registerOperation(String name, Class<? extends Operation> operationClass) {
    if (operationClass == null) {
      return operations.remove(name.toLowerCase());
    }
    return operations.put(name.toLowerCase(), operationClass);
  }

  /**
   * A new instance of the formatter or function name; an unknown name gives an error naming it.
   */
  public static Formatter createFormatter(String name) throws XeroException {
    Class<? extends Formatter> c = formatters.get(name.toLowerCase());
    if (c == null) {
      throw new XeroException("rsb:formatter", "The function [" + name + "] does not exist.");
    }
    try {
      return c.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      throw new XeroException("rsb:formatter", "The function [" + name + "] could not be created: " + e);
    }
  }

  public static boolean isFormatter(String name) {
    return formatters.containsKey(name.toLowerCase());
  }

  /**
   * The registered name of a formatter class, or null.
   */
  static String nameOf(Class<?> formatterClass) {
    for (Map.Entry<String, Class<? extends Formatter>> e : formatters.entrySet()) {
      if (e.getValue() == formatterClass) {
        return e.getKey();
      }
    }
    return null;
  }

  /**
   * A new instance of the operation name; an unregistered name gives an error naming it.
   */
  public static Operation createOperation(String name) throws XeroException {
    Class<? extends Operation> c = operations.get(name.toLowerCase());
    if (c == null) {
      throw new XeroException("rsb:call", "The operation [" + name + "] is not available.");
    }
    try {
      return c.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      throw new XeroException("rsb:call", "The operation [" + name + "] could not be created: " + e);
    }
  }

  /** The name an operation class is registered under, or null. */
  static String operationName(Class<?> operationClass) {
    for (Map.Entry<String, Class<? extends Operation>> e : operations.entrySet()) {
      if (e.getValue() == operationClass) {
        return e.getKey();
      }
    }
    return null;
  }

  public FunctionDefinition findFunction(String name, RequestExecutor context) throws XeroException {
    return new FunctionDefinition(name, createFormatter(name));
  }

  public Formatter findFormatter(String name, RequestExecutor context) throws XeroException {
    return createFormatter(name);
  }

  public Operation findOperation(String name, RequestExecutor context) throws XeroException {
    return createOperation(name);
  }

  /**
   * No templates are registered: every name is an error.
   */
  public TemplateDefinition findTemplate(String name, RequestExecutor context) throws XeroException {
    throw new XeroException("rsb:template", "The template [" + name + "] does not exist.");
  }

  /**
   * The public static method function of class service taking the arguments (as strings), or
   * taking a FunctionContext first and then the arguments.
   */
  public java.lang.reflect.Method findMethod(String service, String function, String[] arguments, RequestExecutor context)
      throws Exception {
    Class<?> c = Class.forName(service);
    for (java.lang.reflect.Method m : c.getMethods()) {
      if (m.getName().equals(function) && java.lang.reflect.Modifier.isStatic(m.getModifiers())) {
        int n = m.getParameterTypes().length;
        if (n == arguments.length || (n == arguments.length + 1 && m.getParameterTypes()[0] == FunctionContext.class)) {
          return m;
        }
      }
    }
    throw new NoSuchMethodException(service + "." + function);
  }
}
