package FenvaNix;

/**
 * A named script template: its script text.
 */
public class TemplateDefinition {
  public final String name;
  public final String text;

  TemplateDefinition(String name, String text) {
    this.name = name;
    this.text = text;
  }
}
