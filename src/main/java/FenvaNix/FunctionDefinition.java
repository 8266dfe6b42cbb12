package FenvaNix;

/**
 * A function of FunctionLibrary found by name.
 */
public class FunctionDefinition {
  public final String name;
  public final Formatter function;

  FunctionDefinition(String name, Formatter function) {
    this.name = name;
    this.function = function;
  }
}
