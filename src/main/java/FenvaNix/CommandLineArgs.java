package FenvaNix;

import java.util.HashSet;
import java.util.Set;

/**
 * The options given on the command line, by name without the leading dash.
 */
public class CommandLineArgs {
  private final Set<String> options = new HashSet<String>();

  void addOption(String name) {
    options.add(name.toLowerCase());
  }

  public boolean hasOption(String name) {
    return options.contains(name.toLowerCase());
  }
}
